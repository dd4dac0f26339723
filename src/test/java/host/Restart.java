package host;

import com.tencent.mmkv.MMKV;
import com.xiaomi.gamecenter.sdk.GameCenterServiceStandIn;
import com.xiaomi.gamecenter.sdk.MiCommplatform;
import com.xiaomi.gamecenter.sdk.SDKConnection;
import com.xiaomi.gamecenter.sdk.anti.MiAntiSDK;
import com.xiaomi.gamecenter.sdk.ui.mifloat.floatwindow.MiFloatManager;
import com.xiaomi.hy.dj.HyDJ;

import java.lang.reflect.Field;

import app.core.base.SingletonBase;

/**
 * A process restart for tests: one JVM runs every test, so the app's singletons and the stores' static
 * state are dropped between them, as a new process would start without them.
 */
public final class Restart {
    private Restart() {
    }

    public static void process() throws Exception {
        SingletonBase.ConflictNode.instances.clear();
        clear(MMKV.class, "appContext");
        clear(MMKV.class, "rootDir");
        Field initialized = app.asset.crypt.MmkvHelper.class.getDeclaredField("initialized");
        initialized.setAccessible(true);
        initialized.setBoolean(null, false);
        gameCentre();
    }

    /** The game centre client's process-wide state: no service, player, ball, notice or paid billing. */
    private static void gameCentre() {
        SDKConnection.getInstance().disconnect();
        MiFloatManager.getInstance().close(null);
        MiFloatManager.getInstance().release();
        MiCommplatform.getInstance().setTouch(false);
        MiCommplatform.crashNotice = null;
        MiAntiSDK.setUserInfo(null);
        GameCenterServiceStandIn.paid = false;
        HyDJ.paid = false;
    }

    private static void clear(Class<?> type, String name) throws Exception {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        field.set(null, null);
    }
}
