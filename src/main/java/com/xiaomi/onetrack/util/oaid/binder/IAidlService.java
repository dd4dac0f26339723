/*
 * Defines a binder interface for reading OAID and VAID values, with a server-side Stub and a
 * client-side StubProxy that must agree on transaction codes and parcel layout. Codes start at
 * IBinder.FIRST_CALL_TRANSACTION, which is 1, so getOaid is 1, getVaid 2, isSupported 3,
 * getOaidByPackage 4 and getVaidByPackage 5. Each request carries the interface token first and,
 * for the package methods, the package name next, and each reply holds the no-exception marker and
 * then the result. Callers get an instance from Stub.asInterface.
 */
package com.xiaomi.onetrack.util.oaid.binder;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import app.codec.text.impl.table.bytes.StringDecoder;
import app.codec.text.impl.table.bytes.XorDecoder;

public interface IAidlService extends IInterface {

    /**
     * 获取OAID
     */
    public String getOaid();

    /**
     * 获取VAID
     */
    public String getVaid();

    /**
     * 是否支持
     */
    public boolean isSupported();

    /**
     * 根据包名获取OAID
     */
    public String getOaidByPackage(String pckName);

    /**
     * 根据包名获取VAID
     */
    public String getVaidByPackage(String pckName);

    /**
     * Server-side base class: subclasses supply the five methods, and onTransact unpacks each
     * incoming call into one of them.
     */
    abstract class Stub extends Binder implements IAidlService {

        /**
         * Returns null for a null binder, the local object when the binder lives in this process
         * and implements IAidlService, and otherwise a StubProxy that forwards each call across
         * processes.
         */
        public static IAidlService asInterface(IBinder binder) {
            if (binder == null) {
                return null;
            }
            IInterface iInterface = binder.queryLocalInterface(XorDecoder.decodeXor(new byte[]{}, 28));
            if (iInterface != null && (iInterface instanceof IAidlService)) {
                return (IAidlService) iInterface;
            }
            return new StubProxy(binder);
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            final String descriptor = XorDecoder.decodeXor(new byte[]{}, 150);

            switch (code) {
                // Answers the framework's interface query with the descriptor, without checking a
                // token.
                case IBinder.INTERFACE_TRANSACTION: {
                    reply.writeString(descriptor);
                    return true;
                }
                case 1: {
                    // enforceInterface throws SecurityException when the request's token does not
                    // match the descriptor, so no method runs for a mismatched caller.
                    data.enforceInterface(descriptor);
                    String result0 = getOaid();
                    reply.writeNoException();
                    reply.writeString(result0);
                    return true;
                }
                case 2: {
                    data.enforceInterface(descriptor);
                    String result1 = getVaid();
                    reply.writeNoException();
                    reply.writeString(result1);
                    return true;
                }
                case 3: {
                    data.enforceInterface(descriptor);
                    boolean bResult = isSupported();
                    reply.writeNoException();
                    // Booleans travel as 1 or 0; StubProxy.isSupported reads any non-zero int as
                    // true.
                    reply.writeInt(bResult ? 1 : 0);
                    return true;
                }
                case 4: {
                    data.enforceInterface(descriptor);
                    // The package name is read after the token because the proxy writes them in
                    // that order.
                    String callingPckName = data.readString();
                    String result2 = getOaidByPackage(callingPckName);
                    reply.writeNoException();
                    reply.writeString(result2);
                    return true;
                }
                case 5: {
                    data.enforceInterface(descriptor);
                    String callingPckName = data.readString();
                    String result3 = getVaidByPackage(callingPckName);
                    reply.writeNoException();
                    reply.writeString(result3);
                    return true;
                }
            }
            // Codes outside 1 to 5 go to Binder's default handling.
            return super.onTransact(code, data, reply, flags);
        }

        /**
         * Client side: each method fills a request parcel, sends it to the remote binder, reads
         * the reply and recycles both parcels afterwards.
         */
        public static class StubProxy implements IAidlService {
            private IBinder remote;

            public StubProxy(IBinder iBinder) {
                this.remote = iBinder;
            }

            @Override
            public IBinder asBinder() {
                return null;
            }

            @Override
            public String getOaid() {
                String _result = null;
                Parcel _data = Parcel.obtain(), _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(StringDecoder.decode(new byte[]{}, 80));
                    // A synchronous call (flags 0) with code 1, which Stub.onTransact routes to
                    // getOaid.
                    remote.transact(IBinder.FIRST_CALL_TRANSACTION, _data, _reply, 0);//调用第一个方法，FIRST_CALL_TRANSACTION定义为1.
                    // readException rethrows an exception the remote side reported; that and any
                    // transport failure are caught below, so the caller just gets null.
                    _reply.readException();
                    _result = _reply.readString();//返回接口方法的返回值
                } catch (Exception t) {
                    t.printStackTrace();
                } finally {
                    _data.recycle();
                    _reply.recycle();
                }
                return _result;
            }

            @Override
            public String getVaid() {
                String _result = null;
                Parcel _data = Parcel.obtain(), _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(XorDecoder.decodeXor(new byte[]{}, 80));
                    remote.transact(IBinder.FIRST_CALL_TRANSACTION + 1, _data, _reply, 0);//调用第二个方法，FIRST_CALL_TRANSACTION定义为1.
                    _reply.readException();
                    _result = _reply.readString();//返回接口方法的返回值
                } catch (Exception t) {
                    t.printStackTrace();
                } finally {
                    _data.recycle();
                    _reply.recycle();
                }
                return _result;
            }

            @Override
            public boolean isSupported() {
                boolean result = false;
                Parcel _data = Parcel.obtain(), _reply = Parcel.obtain();

                try {
                    _data.writeInterfaceToken(XorDecoder.decodeXor(new byte[]{}, 236));
                    remote.transact(IBinder.FIRST_CALL_TRANSACTION + 2, _data, _reply, 0);
                    _reply.readException();
                    // Any non-zero reply counts as supported; a failure anywhere in the call
                    // recycles both parcels and returns false.
                    int intResult = _reply.readInt();
                    if (intResult != 0) {
                        result = true;
                    } else {
                        result = false;
                    }
                    _reply.recycle();
                    _data.recycle();
                    return result;
                } catch (Throwable e) {
                    _reply.recycle();
                    _data.recycle();
                }
                return false;

            }

            @Override
            public String getOaidByPackage(String pckName) {
                String _result = null;
                Parcel _data = Parcel.obtain(), _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(XorDecoder.decodeXor(new byte[]{}, 142));
                    // The package name follows the token, matching the order in which Stub reads
                    // them for code 4.
                    _data.writeString(pckName);
                    remote.transact(IBinder.FIRST_CALL_TRANSACTION + 3, _data, _reply, 0);//调用第四个方法，FIRST_CALL_TRANSACTION定义为1.
                    _reply.readException();
                    _result = _reply.readString();//返回接口方法的返回值
                } catch (Exception t) {
                    t.printStackTrace();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            @Override
            public String getVaidByPackage(String pckName) {
                String _result = null;
                Parcel _data = Parcel.obtain(), _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(XorDecoder.decodeXor(new byte[]{}, 255));
                    _data.writeString(pckName);
                    // Code 5 reaches getVaidByPackage on the server; a failure is printed and the
                    // method returns null.
                    remote.transact(IBinder.FIRST_CALL_TRANSACTION + 4, _data, _reply, 0);//调用第五个方法，FIRST_CALL_TRANSACTION定义为1.
                    _reply.readException();
                    _result = _reply.readString();//返回接口方法的返回值
                } catch (Exception t) {
                    t.printStackTrace();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }
        }

    }

}
