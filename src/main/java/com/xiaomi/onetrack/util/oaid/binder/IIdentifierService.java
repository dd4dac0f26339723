/*
 * Defines a client-side binder proxy for a remote service that reports an OAID and whether
 * tracking is enabled. IdentifierProxy wraps a given IBinder and sends getOaid as code 1 and
 * isTrackingEnabled as code 2, each after an interface token. It turns any failure into null or
 * false.
 */
package com.xiaomi.onetrack.util.oaid.binder;

import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;

import app.codec.text.impl.table.bytes.XorDecoder;

public interface IIdentifierService extends IInterface {
    boolean isTrackingEnabled();

    String getOaid();

    final class IdentifierProxy implements IIdentifierService {

        private IBinder remote;

        public IdentifierProxy(IBinder iBinder) {
            this.remote = iBinder;
        }

        @Override
        public boolean isTrackingEnabled() {
            Parcel _data = Parcel.obtain();
            Parcel _reply = Parcel.obtain();
            try {
                _data.writeInterfaceToken(XorDecoder.decodeXor(new byte[]{}, 153));
                remote.transact(IBinder.FIRST_CALL_TRANSACTION + 1, _data, _reply, 0);//调用第二个方法
                _reply.readException();
                int result = _reply.readInt();
                // Returns true only when the reply int is 0; any non-zero value gives false.
                return !(result != 0);
            } catch (Throwable t) {

            } finally {
                _data.recycle();
                _reply.recycle();
            }
            // Reached after any caught failure, with nothing logged, so an error gives the same
            // false as a non-zero reply.
            return false;
        }

        @Override
        public String getOaid() {
            String _result = null;
            Parcel _data = Parcel.obtain();
            Parcel _reply = Parcel.obtain();
            try {
                _data.writeInterfaceToken(XorDecoder.decodeXor(new byte[]{}, 104));
                this.remote.transact(IBinder.FIRST_CALL_TRANSACTION, _data, _reply, 0);//调用第一个方法，FIRST_CALL_TRANSACTION定义为1.
                _reply.readException();
                _result = _reply.readString();//返回接口方法的返回值
            } catch (Throwable t) {
                t.printStackTrace();
            }
            // These run after the catch as well, because the catch swallows every Throwable; a
            // failed call therefore still recycles both parcels and returns null.
            _data.recycle();
            _reply.recycle();
            return _result;
        }

        @Override
        public IBinder asBinder() {
            return this.remote;
        }

    }

}
