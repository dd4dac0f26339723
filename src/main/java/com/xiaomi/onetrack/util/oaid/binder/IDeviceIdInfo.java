/*
 * Client side of a Binder interface with one call that returns a string identifier.
 * Stub.asInterface turns an IBinder into an IDeviceIdInfo: it prefers an object already living in
 * this process and otherwise wraps the binder in Proxy. Proxy.getId sends transaction code 1 and
 * reads one string from the reply.
 */
package com.xiaomi.onetrack.util.oaid.binder;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;

import app.codec.text.table.bytes.StringDecoder;
import app.codec.text.impl.table.bytes.XorDecoder;

public interface IDeviceIdInfo
    extends android.os.IInterface
{
    public static abstract class Stub
        extends Binder
        implements IDeviceIdInfo
    {

        public IDeviceIdInfo asInterface(IBinder binder)
        {
            if (binder == null)
            {
                return null;
            }
            // queryLocalInterface returns non-null only when this process attached an interface
            // under this descriptor; the instanceof check below also rejects null.
            IInterface iinterface = binder.queryLocalInterface(StringDecoder.decode(new byte[]{
            
            }, 56));
            if (iinterface instanceof IDeviceIdInfo)
                {
                    return (IDeviceIdInfo) iinterface;
                }
            return new IDeviceIdInfo.Proxy(binder);
        }

        public Stub()
        {
            attachInterface(this, XorDecoder.decodeXor(new byte[]{
            
            }, 70));
        }
    }

    public String getId();

    class Proxy implements IDeviceIdInfo
    {
        private IBinder remote;

        public android.os.IBinder asBinder()
        {
            return remote;
        }

        public String getId()
        {
        	String result = null;
        	Parcel data = Parcel.obtain();
            Parcel reply = Parcel.obtain();
            try
            {
                data.writeInterfaceToken(XorDecoder.decodeXor(new byte[]{
                
                }, 106));
                // Flag 0 makes the call synchronous, so reply is filled when transact returns.
                remote.transact(1, data, reply, 0);
                reply.readException();
                result = reply.readString();
            }
            catch (Throwable _ex)
            {
                // Any failure, including a remote exception rethrown by readException, is only
                // logged, and result stays null.
                _ex.printStackTrace();
            }
            reply.recycle();
            data.recycle();
            return result;
        }

        public Proxy(IBinder binder)
        {
        	remote = binder;
        }
    }

}
