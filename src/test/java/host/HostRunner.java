/*
 * Plays the host's part. It binds services, points the app's server settings at loopback, starts
 * the launcher activity, then replays a script read from the file named by the calls system
 * property. A line is either "click <text>", which taps a visible text view in the dialog in
 * front, or a call found by reflection and run with JSON arguments converted to its parameter
 * types. After each line, settle runs the main looper and two thread pools until they go quiet,
 * then the result is printed. snap saves a PNG of any activity started or new dialog shown by that
 * line.
 */
package host;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.unity3d.player.UnityPlayer;
import com.xiaomi.gamecenter.sdk.GameCenterServiceStandIn;
import com.xiaomi.gamecenter.sdk.thread.AppExecutors;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.ThreadPoolExecutor;

import app.core.app.common.concurrent.ExecutorHolder;
import device.OaidServiceStandIn;
import gameserver.GameServerStandIn;

/**
 * Plays the host's part: starts the app and its launcher activity under Robolectric, then makes the calls
 * that the game's scripts would make, with the game server's stand-in on loopback, the game centre's service stand-in and the device maker's id service bound, one a line of the file named by -Dcalls, as {@code name(args)} with
 * the arguments as JSON values (an object for a HashMap); {@code Class.method(args)} calls a static entry point.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class HostRunner {
    /**
     * Count of saved screens; snap increments it before naming the file, so files start at
     * screen-1.png.
     */
    private int screens;

    @Test
    public void play() throws Exception {
        // Messages to the game side are printed rather than delivered anywhere.
        UnityPlayer.gameSide = (object, method, message) ->
                System.out.println("  unity <- " + object + "." + method + "(" + message + ")");
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        // The first activity that matches MAIN and LAUNCHER in the app's package is the one
        // started; if none is found, get(0) throws.
        List<ResolveInfo> found = RuntimeEnvironment.getApplication().getPackageManager().queryIntentActivities(launch, 0);
        Class<? extends Activity> launcher = Class.forName(found.get(0).activityInfo.name).asSubclass(Activity.class);
        shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindService(
                new ComponentName(RuntimeEnvironment.getApplication(), "GameCenterService"), new GameCenterServiceStandIn());
        // The manufacturer matches the component bound below, so the app's device id lookup
        // reaches the bound OaidServiceStandIn object.
        ShadowBuild.setManufacturer("samsung");
        Intent idService = new Intent().setClassName("com.samsung.android.deviceidservice",
                "com.samsung.android.deviceidservice.DeviceIdService");
        shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindServiceForIntent(
                idService, idService.getComponent(), new OaidServiceStandIn());
        // The game server, game centre server and stats server settings all point at one loopback
        // server; each Settings.set call runs ResourceSource.init again.
        GameServerStandIn server = GameServerStandIn.start();
        Settings.set("server_url", server.url());
        Settings.set("gamecenter_server_url", server.url());
        System.out.println("game server stand-in at " + server.url());
        String trackUrl;
        // Binding port 0 picks a free port, and the socket closes at the end of the try, so
        // nothing listens at the analytics URL.
        try (ServerSocket free = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            trackUrl = "http://127.0.0.1:" + free.getLocalPort();
        }
        Settings.set("track_server_url", trackUrl);
        System.out.println("analytics servers at " + trackUrl + " (none answers: no analytics job gets that far)");
        Settings.set("stats_server_url", server.url());
        // The launch intent is passed in so the activity gets the same intent a launcher would
        // send; setup takes it through create, start and resume.
        Activity activity = Robolectric.buildActivity(launcher, launch).setup().get();
        System.out.println("started " + RuntimeEnvironment.getApplication().getClass().getName() + " / " + launcher.getName());
        settle();

        // Each line is trimmed first; blank lines and lines starting with # are skipped.
        for (String line : Files.readAllLines(Paths.get(System.getProperty("calls")))) {
            line = line.trim();
            if (line.isEmpty() || line.startsWith("#")) {
                continue;
            }
            System.out.println("> " + line);
            // The dialog in front before the line is both the target of a click and the baseline
            // for spotting a new dialog afterwards.
            Dialog dialogBefore = ShadowDialog.getLatestDialog();
            // "click " is six characters, so substring(6) is the button text; for example, "click
            // OK" taps the shown text view reading OK.
            Object result = line.startsWith("click ") ? click(dialogBefore, line.substring(6).trim()) : call(activity, line);
            settle();
            System.out.println("  = " + show(result));
            // Only one started activity is taken per line; a class inside the app is built, set up
            // and captured, and any other class lands in the ClassNotFoundException branch.
            Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            if (started != null && started.getComponent() != null) {
                try {
                    Class<? extends Activity> next = Class.forName(started.getComponent().getClassName()).asSubclass(Activity.class);
                    snap(Robolectric.buildActivity(next, started).setup().get().getWindow().getDecorView());
                } catch (ClassNotFoundException outside) {
                    System.out.println("  started an Activity outside the app: " + started.getComponent().flattenToShortString());
                }
            }
            Dialog dialog = ShadowDialog.getLatestDialog();
            // A dialog is captured only if it is a different object from the one before and is
            // still showing, so a dialog that stays open across lines is saved once.
            if (dialog != null && dialog != dialogBefore && dialog.isShowing()) {
                snap(dialog.getWindow().getDecorView());
            }
        }
    }

    /** The player's tap on the button of the dialog in front whose text is {@code text}. */
    private static boolean click(Dialog dialog, String text) {
        // Returns false when there is no dialog, it is not showing, or no visible text view
        // matches; otherwise returns performClick's result, which is true only if a click listener
        // ran.
        View button = dialog == null || !dialog.isShowing() ? null : findText(dialog.getWindow().getDecorView(), text);
        return button != null && button.performClick();
    }

    private static View findText(View view, String text) {
        // Depth-first search in child order; the first match wins. isShown requires the view and
        // all its ancestors to be visible, and contentEquals compares characters only, so text
        // styling does not affect a match.
        if (view instanceof TextView && view.isShown() && text.contentEquals(((TextView) view).getText())) {
            return view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = findText(((ViewGroup) view).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    private Object call(Activity activity, String line) throws Exception {
        // The name is what comes before the first '(' and the arguments are what lies between it
        // and the last ')', wrapped in brackets so they parse as one JSON array; login("a", 3)
        // gives name login and args ["a",3]. A line without '(' throws here.
        String name = line.substring(0, line.indexOf('('));
        JSONArray args = new JSONArray("[" + line.substring(line.indexOf('(') + 1, line.lastIndexOf(')')) + "]");
        Class<?> target = activity.getClass();
        Object receiver = activity;
        // With a dot, the part before the last dot is a class name and only static methods match,
        // as in com.x.Foo.bar(1); without one, only instance methods of the activity match.
        if (name.contains(".")) {
            target = Class.forName(name.substring(0, name.lastIndexOf('.')));
            name = name.substring(name.lastIndexOf('.') + 1);
            receiver = null;
        }
        // getMethods lists public methods, inherited ones included. An overload whose arguments
        // fail to convert is skipped through the RuntimeException catch, and the first method that
        // matches name, count, staticness and conversion is invoked.
        for (Method method : target.getMethods()) {
            if (!method.getName().equals(name) || method.getParameterCount() != args.length()
                    || (receiver == null) != Modifier.isStatic(method.getModifiers())) {
                continue;
            }
            Object[] values = new Object[args.length()];
            try {
                for (int i = 0; i < values.length; i++) {
                    values[i] = convert(args.get(i), method.getParameterTypes()[i]);
                }
            } catch (RuntimeException wrongTypes) {
                continue;
            }
            // An exception thrown by the invoked method arrives wrapped in
            // InvocationTargetException and ends play.
            return method.invoke(receiver, values);
        }
        throw new NoSuchMethodException(line);
    }

    private static Object convert(Object value, Class<?> type) {
        // JSON null becomes a null String; any other value uses its toString, so 3 becomes "3".
        if (type == String.class) {
            return value == JSONObject.NULL ? null : value.toString();
        }
        // Numbers are narrowed through Number, so 2.7 into an int gives 2; a non-number throws
        // ClassCastException, which call treats as a mismatch.
        if (type == int.class) return ((Number) value).intValue();
        if (type == long.class) return ((Number) value).longValue();
        if (type == float.class) return ((Number) value).floatValue();
        if (type == double.class) return ((Number) value).doubleValue();
        if (type == boolean.class) return (Boolean) value;
        // Only a parameter declared exactly as HashMap matches, not Map; each value goes through
        // optString, so nested values become their string form.
        if (type == HashMap.class) {
            JSONObject object = (JSONObject) value;
            HashMap<String, String> map = new HashMap<>();
            for (Iterator<String> keys = object.keys(); keys.hasNext(); ) {
                String key = keys.next();
                map.put(key, object.optString(key));
            }
            return map;
        }
        // Any other parameter type rejects this overload.
        throw new IllegalArgumentException(type.getName());
    }

    /** Runs the main looper and the background pools (the app's, the game centre's) until all are quiet, a second
     * of the app's time at most. */
    private static void settle() throws InterruptedException {
        // Both casts assume the executors are ThreadPoolExecutors, and a different kind throws
        // ClassCastException.
        ThreadPoolExecutor pool = (ThreadPoolExecutor) ExecutorHolder.getExecutor();
        ThreadPoolExecutor centre = (ThreadPoolExecutor) AppExecutors.getInstance().getExecutor();
        // Runs up to 100 rounds of idling and a 20 ms sleep, about two seconds of wall time. It
        // stops early once the app pool has no active task and an empty queue and the game centre
        // pool has no active task; the game centre pool's queue is not checked.
        for (int i = 0; i < 100; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
            if (pool.getActiveCount() == 0 && pool.getQueue().isEmpty() && centre.getActiveCount() == 0) {
                break;
            }
        }
        // Then advances the main looper's clock by one second, so tasks posted with delays inside
        // that second also run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    private static String show(Object result) {
        // int arrays and object arrays are printed element by element; anything else goes through
        // String.valueOf, so null prints as "null".
        if (result instanceof int[]) return Arrays.toString((int[]) result);
        if (result instanceof Object[]) return Arrays.toString((Object[]) result);
        return String.valueOf(result);
    }

    private void snap(View view) throws Exception {
        // A view not yet laid out has zero size, so each missing dimension falls back on its own,
        // to 320 wide or 470 high.
        int width = view.getWidth() > 0 ? view.getWidth() : 320;
        int height = view.getHeight() > 0 ? view.getHeight() : 470;
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        // The path is relative to the working directory; if the target folder is missing,
        // FileOutputStream throws.
        File file = new File("target/screen-" + (++screens) + ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("  screen saved: " + file.getPath());
    }
}
