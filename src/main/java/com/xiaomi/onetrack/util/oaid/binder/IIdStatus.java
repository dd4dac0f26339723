/*
 * Client-side proxy for a remote identifier-status service reached over Binder. Each Proxy call
 * obtains a pair of parcels and writes the interface token. It then sends a fixed transaction code
 * on the IBinder given to the constructor: 2 for isEnabled, 3 for getOaidValue and 6 for reset. It
 * reads the reply after readException, so a remote failure becomes a local exception. Those
 * exceptions are swallowed, and callers see false, null or nothing instead.
 */
package com.xiaomi.onetrack.util.oaid.binder;

import android.os.Binder;
import android.os.IBinder;
import android.os.Parcel;

import app.codec.text.table.bytes.StringDecoder;
import app.codec.text.impl.table.bytes.XorDecoder;

public interface IIdStatus
    extends android.os.IInterface
{
    public boolean isEnabled();

    public String getOaidValue();

    public boolean isSupported();

    public void reset();

    public static abstract class Stub
        extends Binder
        implements IIdStatus
    {

        public static class Proxy
            implements IIdStatus
        {

            /**
             * Answers false locally without sending any transaction to the remote side.
             */
            public boolean isSupported()
            {
                return  false;
            }

            public boolean isEnabled()
            {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try
                {    
            	   data.writeInterfaceToken(XorDecoder.decodeXor(new byte[]{
                       
                    }, 103));
                    remote.transact(2, data, reply, 0);
                    reply.readException();
                    // The reply int is read inverted: a reply of 1 yields false and a reply of 0
                    // yields true.
                    if(0 != reply.readInt() )
                    {
                        return false;
                    }
                    else
                    {
                        // A zero reply means enabled
                        reply.recycle();
                        data.recycle();
    					return true;
                    }
                }
                catch(Throwable t)
                {
                    // Reached when writing the token, transacting or readException throws; the
                    // method then falls through and returns false.
                    reply.recycle();    
                    data.recycle();
                    t.printStackTrace();
                }
                return false;
            }

            public IBinder asBinder()
            {
                return remote;
            }

            public String getOaidValue()
            {
            	Parcel data;
                Parcel reply;
                reply = Parcel.obtain();
                data = Parcel.obtain();
                String result;
                try
                {
                    data.writeInterfaceToken(StringDecoder.decode(new byte[]{
                    
                    }, 230));
                    remote.transact(3, data, reply, 0);
                    reply.readException();
    				result = reply.readString();
                }
                catch(Throwable t)
                {
                    // A remote exception or a dead binder yields null, so callers must treat null
                    // as meaning no value.
                    result = null;
                }
                reply.recycle();
                data.recycle();
                return result;
            }

            public void reset()
            {
            	Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try
                {
                    data.writeInterfaceToken(XorDecoder.decodeXor(new byte[]{
                    
                    }, 97));
                    // Only readException is checked; no data is read back for this call, so a
                    // failure is invisible to the caller.
                    remote.transact(6, data, reply, 0);
                    reply.readException();
                }
                catch(Throwable t)
                {
                }
                reply.recycle();
                data.recycle();
                return ;
            }

            private IBinder remote;

            public Proxy(IBinder binder)
            {
            	remote = binder;
            }
        }
    }

}
