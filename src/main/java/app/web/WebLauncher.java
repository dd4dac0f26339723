/*
 * Holds a single shared instance with two ways to open an address. openUrl hands the address to
 * whichever app handles ACTION_VIEW. openPage starts the in-app web activity by class name, with
 * the url, title and link as extras.
 */
package app.web;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

/** Opens pages: the app's own web page for its pages, the browser for other addresses. */
public class WebLauncher {
    public static final String WEB_ACTIVITY = "com.web.WebActivity";
    public static final String EXTRA_URL = "url";
    public static final String EXTRA_TITLE = "title";
    public static final String EXTRA_LINK = "link";

    private static final WebLauncher instance = new WebLauncher();

    public static WebLauncher getInstance() {
        return instance;
    }

    public void openUrl(Activity activity, String url) {
        activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
    }

    public void openPage(Context context, String url, String title, String link) {
        // The class is named as a string, so the activity must be declared in the app's manifest
        // for startActivity to find it.
        Intent intent = new Intent().setClassName(context, WEB_ACTIVITY)
                .putExtra(EXTRA_URL, url).putExtra(EXTRA_TITLE, title).putExtra(EXTRA_LINK, link);
        // Starting an activity from a non-activity context without FLAG_ACTIVITY_NEW_TASK throws
        // on Android.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}
