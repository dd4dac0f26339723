package com.xiaomi.onetrack.util.oaid.binder;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;

import app.codec.text.table.bytes.StringDecoder;

public interface IOpenIdService extends IInterface
{

    public static abstract class Stub extends Binder
        implements IOpenIdService
    {

        public static IOpenIdService asInterface(IBinder ibinder)
        {
            if (ibinder == null)
                return null;
            android.os.IInterface iinterface = ibinder.queryLocalInterface(StringDecoder.decode(new byte[] {
                
            }, 210));
            if (iinterface != null && (iinterface instanceof IOpenIdService))
                return (IOpenIdService) iinterface;
            else
                return new Proxy(ibinder);
        }

        public static class Proxy implements IOpenIdService
        {

            public IBinder asBinder()
            {
                return remote;
            }

            public String getIdentifier(String s, String s1, String s2)
            {
                android.os.Parcel parcel;
                android.os.Parcel parcel1;
                parcel = Parcel.obtain();
                parcel1 = Parcel.obtain();
                String s3;
                try
                {
                    parcel.writeInterfaceToken(StringDecoder.decode(new byte[] {
                       
                    }, 130));
                    parcel.writeString(s);
                    parcel.writeString(s1);
                    parcel.writeString(s2);
                    remote.transact(1, parcel, parcel1, 0);
                    parcel1.readException();
                    s3 = parcel1.readString();
                }
                catch (Exception exception)
                {
                    exception.printStackTrace();
                    return null;
                }
                finally
                {
                    parcel.recycle();
                    parcel1.recycle();
                }
                return s3;
            }

            public IBinder remote;

            public Proxy(IBinder ibinder)
            {
                remote = ibinder;
            }
        }
    }

}
