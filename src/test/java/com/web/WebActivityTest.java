package com.web;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.webkit.ValueCallback;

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
    private ActivityController<GameUnityActivity> game;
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
        shadowOf(Looper.getMainLooper()).idle();
        Intent page = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(WebActivity.class.getName(), page.getComponent().getClassName());
        assertEquals(url, page.getStringExtra(WebLauncher.EXTRA_URL));
        return Robolectric.buildActivity(WebActivity.class, page).setup().get();
    }

    @Test
    public void openUrlOpensTheWebPageWithItsScriptsOn() {
        WebActivity page = openUrl("http://127.0.0.1/news.html");

        assertTrue(page.webView.getSettings().getJavaScriptEnabled());
        assertNotNull(shadowOf(page.webView).getWebViewClient());
    }

    @Test
    public void aFileLinkIsFetchedFromItsServerOnceThePlayerAgrees() throws Exception {
        byte[] file = "a guide to the game".getBytes(StandardCharsets.UTF_8);
        server = FileServer.serving(file);
        WebActivity page = openUrl(server.url("/"));

        shadowOf(page.webView).getDownloadListener().onDownloadStart(server.url("/guide.pdf"), "", "", "application/pdf", file.length);
        AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(ask.isShowing());
        ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        File fetched = FileServer.arrived(page.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), file.length);
        assertNotNull(fetched);
        assertArrayEquals(file, Files.readAllBytes(fetched.toPath()));
    }

    @Test
    public void thePagesBridgeHandsBackTheRewardAndTheJump() {
        WebActivity page = openUrl("http://127.0.0.1/event.html");
        Map<String, Object> bridges = ReflectionHelpers.getField(shadowOf(page.webView), "javascriptInterfaces");
        WebActivity.JsBridge bridge = (WebActivity.JsBridge) bridges.values().iterator().next();

        bridge.giveReward("100 gems");
        ShadowActivity shadow = shadowOf(page);
        assertEquals(2, shadow.getResultCode());
        assertTrue(shadow.getResultIntent().getExtras().toString().contains("100 gems"));

        bridge.jumpTo("shop");
        assertEquals(3, shadow.getResultCode());
    }

    @Test
    public void aFileInputOpensTheChooserAndGetsThePickedFile() {
        WebActivity page = openUrl("http://127.0.0.1/form.html");
        Uri[][] picked = new Uri[1][];
        ValueCallback<Uri[]> input = value -> picked[0] = value;

        shadowOf(page.webView).getWebChromeClient().onShowFileChooser(page.webView, input, null);
        ShadowActivity.IntentForResult chooser = shadowOf(page).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_CHOOSER, chooser.intent.getAction());
        Uri photo = Uri.parse("content://photos/1");
        shadowOf(page).receiveResult(chooser.intent, Activity.RESULT_OK, new Intent().setData(photo));

        assertArrayEquals(new Uri[] {photo}, picked[0]);
    }
}
