package device;

import android.os.Binder;
import android.os.Parcel;

import java.util.UUID;

/**
 * Stand-in for the device maker's id service (a Samsung device's, as the host plays it), which the system provides
 * on the maker's devices only: its binder answers the id call (transaction 1) with the id this device was given
 * when it was made. The host runner and the tests bind it for the maker's service.
 */
public class OaidServiceStandIn extends Binder {
    public final String oaid = UUID.randomUUID().toString();

    @Override
    protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) {
        if (code != 1) {
            return false;
        }
        reply.writeNoException();
        reply.writeString(oaid);
        return true;
    }
}
