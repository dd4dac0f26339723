/*
 * Defines a one-method binder proxy that asks a remote service for its OAID. OaidProxy sends the
 * interface token with transaction code 3 and returns the reply string, or null when the call
 * fails.
 */
package com.xiaomi.onetrack.util.oaid.binder;

import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;

import app.codec.text.impl.table.bytes.XorDecoder;

public interface IOaidService extends IInterface {
    String getOaid();

    final class OaidProxy implements IOaidService {

        private IBinder remote;

        public OaidProxy(IBinder iBinder) {
            this.remote = iBinder;
        }

        @Override
        public String getOaid() {
            String _result = null;
            Parcel _data = Parcel.obtain();
            Parcel _reply = Parcel.obtain();
            try {
                _data.writeInterfaceToken(XorDecoder.decodeXor(new byte[]{}, 31));
                this.remote.transact(IBinder.FIRST_CALL_TRANSACTION + 2, _data, _reply, 0);//调用第三个方法，FIRST_CALL_TRANSACTION定义为1.
                _reply.readException();
                _result = _reply.readString();//返回接口方法的返回值
            } catch (Throwable t) {
                // Any failure, including an exception the remote side reported through
                // readException, is printed and leaves _result null.
                t.printStackTrace();
            }
            _data.recycle();
            _reply.recycle();
            return _result;
        }

        @Override
        public IBinder asBinder() {
            // Returns the wrapped binder, so framework code that needs the remote object can reach
            // it.
            return this.remote;
        }
    }
}
