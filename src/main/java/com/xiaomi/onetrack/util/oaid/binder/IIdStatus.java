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

            public boolean isSupported()
            {
                return  false;
            }

            public boolean isEnabled()
            {
                Parcel parcel = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try
                {    
            	   parcel.writeInterfaceToken(XorDecoder.decodeXor(new byte[]{
                       
                    }, 103));
                    remote.transact(2, parcel, reply, 0);
                    reply.readException();
                    if(0 != reply.readInt() )
                    {
                        return false;
                    }
                    else
                    {
                        // A zero reply means enabled
                        reply.recycle();
                        parcel.recycle();
    					return true;
                    }
                }
                catch(Throwable t)
                {
                    reply.recycle();    
                    parcel.recycle();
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
            	Parcel parcel;
                Parcel reply;
                reply = Parcel.obtain();
                parcel = Parcel.obtain();
                String reply_value;
                try
                {
                    parcel.writeInterfaceToken(StringDecoder.decode(new byte[]{
                    
                    }, 230));
                    remote.transact(3, parcel, reply, 0);
                    reply.readException();
    				reply_value = reply.readString();
                }
                catch(Throwable t)
                {
                    reply_value = null;
                }
                reply.recycle();
                parcel.recycle();
                return reply_value;
            }

            public void reset()
            {
            	Parcel parcel = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try
                {
                    parcel.writeInterfaceToken(XorDecoder.decodeXor(new byte[]{
                    
                    }, 97));
                    remote.transact(6, parcel, reply, 0);
                    reply.readException();
                }
                catch(Throwable t)
                {
                }
                reply.recycle();
                parcel.recycle();
                return ;
            }

            private IBinder remote;

            public Proxy(IBinder ibinder)
            {
            	remote = ibinder;
            }
        }
    }

}
