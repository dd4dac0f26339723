/*
 * Binder client for a service that maps three string arguments to a string identifier.
 * Stub.asInterface returns the in-process implementation when the binder holds one, and otherwise
 * a Proxy. Proxy.getIdentifier writes the three strings in order after the interface token, sends
 * transaction code 1 and reads a single string back.
 */
package com.xiaomi.onetrack.util.oaid.binder;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;

import app.codec.text.table.bytes.StringDecoder;

public interface IIdentifierService2 extends IInterface
{

    public static abstract class Stub extends Binder
        implements IIdentifierService2
    {

        public static IIdentifierService2 asInterface(IBinder binder)
        {
            if (binder == null)
                return null;
            android.os.IInterface iinterface = binder.queryLocalInterface(StringDecoder.decode(new byte[] {
                
            }, 129));
            // A local object found under the descriptor but of some other type falls back to a
            // proxy around the same binder.
            if (iinterface != null && (iinterface instanceof IIdentifierService2))
                return (IIdentifierService2) iinterface;
            else
                return new Proxy(binder);
        }

        public static class Proxy implements IIdentifierService2
        {

            public IBinder asBinder()
            {
                return remote;
            }

            public String getIdentifier(String s, String s1, String s2)
            {
                android.os.Parcel data;
                android.os.Parcel reply;
                data = Parcel.obtain();
                reply = Parcel.obtain();
                String result;
                try
                {
                    data.writeInterfaceToken(StringDecoder.decode(new byte[] {
                       
                    }, 33));
                    // Parcel data is read sequentially, so the remote side receives the arguments
                    // in exactly this order; reordering these writes changes which value reaches
                    // which parameter.
                    data.writeString(s);
                    data.writeString(s1);
                    data.writeString(s2);
                    remote.transact(1, data, reply, 0);
                    reply.readException();
                    result = reply.readString();
                }
                catch (Exception exception)
                {
                    // On failure the method returns null; the finally block still recycles both
                    // parcels before that return completes.
                    exception.printStackTrace();
                    return null;
                }
                finally
                {
                    data.recycle();
                    reply.recycle();
                }
                return result;
            }

            public IBinder remote;

            public Proxy(IBinder binder)
            {
                remote = binder;
            }
        }
    }

}
