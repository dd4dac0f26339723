/*
 * Opens WebActivity the way the game does and checks its WebView settings, the download prompt,
 * the error screen, the script bridge and the file chooser. openUrl builds the game activity,
 * calls its openUrl, checks that the started intent targets WebActivity and carries the address
 * under WebLauncher.EXTRA_URL, and builds the page from that intent. Tests then drive the
 * WebView's clients and listeners through Robolectric shadows. Teardown stops the file server if
 * one was started, destroys the game activity and restarts the process.
 */
package com.web;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.webkit.ValueCallback;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;

import com.cydavio.GameUnityActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Map;

import app.web.WebLauncher;
import host.FileServer;
import host.Restart;

@RunWith(RobolectricTestRunner.class)
public class WebActivityTest {
    /**
     * Set by openUrl; endProcess destroys it without a null check, so every test must open its
     * page through openUrl.
     */
    private ActivityController<GameUnityActivity> game;
    /**
     * Started only by the download test, so teardown stops it only when present.
     */
    private FileServer server;

    @After
    public void endProcess() throws Exception {
        if (server != null) {
            server.stop();
        }
        game.pause().stop().destroy();
        Restart.process();
    }

    /** The game opens the address; the page is started with the intent that call gives. */
    private WebActivity openUrl(String url) {
        game = Robolectric.buildActivity(GameUnityActivity.class).setup();
        game.get().openUrl(url);
        // The page start may be posted, so the main looper is run before the started intent is
        // read.
        shadowOf(Looper.getMainLooper()).idle();
        Intent page = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(WebActivity.class.getName(), page.getComponent().getClassName());
        assertEquals(url, page.getStringExtra(WebLauncher.EXTRA_URL));
        // Building from the captured intent gives the page the same extras the game put in.
        return Robolectric.buildActivity(WebActivity.class, page).setup().get();
    }

    @Test
    public void openUrlOpensTheWebPageWithItsScriptsOn() {
        WebActivity page = openUrl("http://127.0.0.1/news.html");

        assertTrue(page.webView.getSettings().getJavaScriptEnabled());
        // Scripts are on, but a secure page may never load insecure content.
        assertEquals(WebSettings.MIXED_CONTENT_NEVER_ALLOW, page.webView.getSettings().getMixedContentMode());
        assertNotNull(shadowOf(page.webView).getWebViewClient());
    }

    @Test
    public void aFileLinkIsFetchedFromItsServerOnceThePlayerAgrees() throws Exception {
        byte[] file = "a guide to the game".getBytes(StandardCharsets.UTF_8);
        server = FileServer.serving(file);
        WebActivity page = openUrl(server.url("/"));

        // The listener gets the file's address, empty user agent and content disposition, a PDF
        // mime type and the file's length, as the WebView would pass them.
        shadowOf(page.webView).getDownloadListener().onDownloadStart(server.url("/guide.pdf"), "", "", "application/pdf", file.length);
        AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(ask.isShowing());
        // Agreeing starts the fetch from the file server.
        ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        // The file must arrive in the page's external downloads directory, and its bytes must
        // equal what the server served.
        File fetched = FileServer.arrived(page.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), file.length);
        assertNotNull(fetched);
        assertArrayEquals(file, Files.readAllBytes(fetched.toPath()));
    }

    @Test
    public void aDownloadDismissedWithBackIsAskedAgainNextTime() {
        WebActivity page = openUrl("http://127.0.0.1/files.html");
        shadowOf(page.webView).getDownloadListener().onDownloadStart("http://127.0.0.1/a.pdf", "", "", "application/pdf", 1);
        AlertDialog first = ShadowAlertDialog.getLatestAlertDialog();
        // Cancelling dismisses the dialog without an answer, as Back does; the second download
        // must then show a new dialog rather than reuse the old one or ask nothing.
        first.cancel();
        shadowOf(Looper.getMainLooper()).idle();

        shadowOf(page.webView).getDownloadListener().onDownloadStart("http://127.0.0.1/b.pdf", "", "", "application/pdf", 1);
        AlertDialog second = ShadowAlertDialog.getLatestAlertDialog();
        assertNotSame(first, second);
        assertTrue(second.isShowing());
    }

    /** A request of the page's main frame or of one of its images. */
    private static WebResourceRequest request(boolean mainFrame) {
        return new WebResourceRequest() {
            // Both kinds of request use the same image address, so only isForMainFrame decides how
            // the error is handled.
            @Override public Uri getUrl() { return Uri.parse("http://127.0.0.1/news.png"); }
            @Override public boolean isForMainFrame() { return mainFrame; }
            @Override public boolean isRedirect() { return false; }
            @Override public boolean hasGesture() { return false; }
            @Override public String getMethod() { return "GET"; }
            @Override public Map<String, String> getRequestHeaders() { return null; }
        };
    }

    @Test
    public void onlyAFailedPageNotAFailedImageShowsTheErrorScreen() {
        WebActivity page = openUrl("http://127.0.0.1/news.html");
        android.webkit.WebViewClient client = shadowOf(page.webView).getWebViewClient();

        // The error itself is null; for a request that is not the main frame, the error layout
        // stays hidden and loadState stays 0.
        client.onReceivedError(page.webView, request(false), null);
        assertEquals(View.GONE, page.errorLayout.getVisibility());
        assertEquals(0, page.loadState);

        client.onReceivedError(page.webView, request(true), null);
        assertEquals(View.VISIBLE, page.errorLayout.getVisibility());
    }

    @Test
    public void thePagesBridgeHandsBackTheRewardAndTheJump() {
        WebActivity page = openUrl("http://127.0.0.1/event.html");
        // Robolectric's WebView shadow keeps added script interfaces in a private map named
        // javascriptInterfaces, read here by reflection; the first value is taken as the JsBridge,
        // which holds while it is the only interface.
        Map<String, Object> bridges = ReflectionHelpers.getField(shadowOf(page.webView), "javascriptInterfaces");
        WebActivity.JsBridge bridge = (WebActivity.JsBridge) bridges.values().iterator().next();

        bridge.giveReward("100 gems");
        ShadowActivity shadow = shadowOf(page);
        // giveReward sets result code 2 with the reward text in the result extras; jumpTo then
        // replaces the code with 3.
        assertEquals(2, shadow.getResultCode());
        assertTrue(shadow.getResultIntent().getExtras().toString().contains("100 gems"));

        bridge.jumpTo("shop");
        assertEquals(3, shadow.getResultCode());
    }

    @Test
    public void aFileInputOpensTheChooserAndGetsThePickedFile() {
        WebActivity page = openUrl("http://127.0.0.1/form.html");
        // A one-element array lets the lambda hand the chosen files back out.
        Uri[][] picked = new Uri[1][];
        ValueCallback<Uri[]> input = value -> picked[0] = value;

        // The chooser parameters are null, so the page has to build its own chooser intent.
        shadowOf(page.webView).getWebChromeClient().onShowFileChooser(page.webView, input, null);
        ShadowActivity.IntentForResult chooser = shadowOf(page).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_CHOOSER, chooser.intent.getAction());
        Uri photo = Uri.parse("content://photos/1");
        // The result is matched to the chooser by its intent; the picked photo's Uri must come
        // back to the input as a one-element array.
        shadowOf(page).receiveResult(chooser.intent, Activity.RESULT_OK, new Intent().setData(photo));

        assertArrayEquals(new Uri[] {photo}, picked[0]);
    }
}
