/*
 * Resets static state that would otherwise carry from one test to the next in the shared JVM.
 * process nulls singleton fields by reflection, resets flags and counters, empties registries,
 * then closes the game centre client's connection and floating window. startApplication builds and
 * creates a new GameApplication on the Robolectric application's base context, so a test can start
 * the app over after process().
 */
package host;

import android.content.Context;

import com.cydavio.GameApplication;
import com.sdk.core.social.AgentManager;
import com.tencent.mmkv.MMKV;
import com.xiaomi.gamecenter.sdk.GameCenterServiceStandIn;
import com.xiaomi.gamecenter.sdk.MiCommplatform;
import com.xiaomi.gamecenter.sdk.SDKConnection;
import com.xiaomi.gamecenter.sdk.anti.MiAntiSDK;
import com.xiaomi.gamecenter.sdk.ui.mifloat.floatwindow.MiFloatManager;
import com.xiaomi.hy.dj.HyDJ;

import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.List;

import app.core.base.SingletonBase;
import app.pay.order.CallbackDispatcher;

/**
 * A process restart for tests: one JVM runs every test, so the app's singletons and the stores' static
 * state are dropped between them, as a new process would start without them.
 */
public final class Restart {
    private Restart() {
    }

    public static void process() throws Exception {
        SingletonBase.Registry.instances.clear();
        clear(CallbackDispatcher.class, "instance");
        clear(MMKV.class, "appContext");
        clear(MMKV.class, "rootDir");
        clear(AgentManager.class, "instance");
        clear(app.core.window.GameManager.class, "instance");
        clear(com.xiaomi.onetrack.util.oaid.OaidManager.class, "instance");
        // The flag is reset to false so MmkvHelper initialises again, now that MMKV's context and
        // root directory fields were cleared above.
        Field initialized = app.asset.crypt.MmkvHelper.class.getDeclaredField("initialized");
        initialized.setAccessible(true);
        initialized.setBoolean(null, false);
        for (Class<?> type : new Class<?>[] {ad.base.core.AdController.class, ad.base.core.AdRegistry.class,
                ad.base.core.NativeAdProxy.class, ad.feed.view.MediationDispatcher.class,
                ad.feed.view.card.AdInitializer.class, ad.feed.view.SplashAdLoader.class}) {
            clear(type, "instance");
        }
        app.settings.StageTracker.reportedStage = -1;
        app.settings.StageTracker.startTime = 0;
        app.remote.config.StatManager.instance = null;
        app.stats.core.EventRouter.instance = null;
        app.core.remote.config.params.StatCache.instance = null;
        // The list is read and cleared in place rather than replaced, so any holder of the same
        // list object also sees it empty.
        Field modules = app.modules.registry.ModuleRegistry.class.getDeclaredField("modules");
        modules.setAccessible(true);
        ((List<?>) modules.get(null)).clear();
        gameCentre();
    }

    /** The game centre client's process-wide state: no service, player, ball, notice or paid billing. */
    private static void gameCentre() {
        SDKConnection.getInstance().disconnect();
        MiFloatManager.getInstance().close(null);
        MiFloatManager.getInstance().release();
        // These calls reset the game centre's touch flag, crash notice, anti-addiction user and
        // both paid flags that a test may have set.
        MiCommplatform.getInstance().setTouch(false);
        MiCommplatform.crashNotice = null;
        MiAntiSDK.setUserInfo(null);
        GameCenterServiceStandIn.paid = false;
        HyDJ.paid = false;
    }

    /** The application's start in the new process: a GameApplication attached to the app's base and created. */
    public static GameApplication startApplication() throws Exception {
        GameApplication application = new GameApplication();
        // attachBaseContext is protected, so it is reached by reflection; it runs before onCreate,
        // in the same order the platform uses.
        Method attach = GameApplication.class.getDeclaredMethod("attachBaseContext", Context.class);
        attach.setAccessible(true);
        attach.invoke(application, RuntimeEnvironment.getApplication().getBaseContext());
        application.onCreate();
        return application;
    }

    /**
     * Works only on static fields of object type: an instance field makes set throw, a primitive
     * one rejects null, and a missing name throws NoSuchFieldException, which fails process.
     */
    private static void clear(Class<?> type, String name) throws Exception {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        field.set(null, null);
    }
}
