/*
 * Hosts a WebView screen that shows either an HTML string fetched and decrypted at start-up or, if
 * none was obtained, a URL passed in the launching Intent. onCreate configures the WebView
 * settings, zoom and header layout from Intent extras. It attaches the inner clients only when no
 * HTML string was loaded: ViewClient drives the loading and error views through the shared
 * loadState field, ChromeClient hands file picks to onActivityResult through filePathCallback, and
 * DownloadHandler confirms and queues downloads. JsBridge lets page script set the activity result
 * or close it, and the back key, close button and script all end in finish().
 */
package com.web;

import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.DownloadListener;
import android.webkit.JavascriptInterface;
import android.webkit.JsResult;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ex.wdxys.mi.R;

import java.math.BigDecimal;
import java.util.List;

import app.asset.crypt.ConfigStore;
import app.download.worker.DownloadManager;
import app.core.base.common.util.SectionLoader;
import app.core.base.common.util.Logger;
import app.core.base.common.util.PlanAesCrypt;
import app.model.DownloadItem;
import app.settings.ActivityTracker;
import app.text.codec.strings.decoder.StringDecoder;
import app.text.codec.strings.decoder.TextDecoder;

public class WebActivity extends Activity {
    /**
     * Passed by openFileChooser and matched in onActivityResult, so only the file picker's answer
     * reaches filePathCallback.
     */
    private static final int REQUEST_CODE_PICK_FILE = 36865;
    public WebView webView;
    public TextView retryText;
    public RelativeLayout errorLayout;
    public View loadingView = null;
    /**
     * Starts empty and is replaced in onCreate by loaded content; a non-empty value means the page
     * is loaded inline and no clients or bridge are installed.
     */
    public String html = "";

    /**
     * Set by ChromeClient.onShowFileChooser and cleared after one answer, so each WebView file
     * request is answered at most once.
     */
    public ValueCallback<Uri[]> filePathCallback;
    /**
     * Latest value reported by onProgressChanged, in the 0 to 100 range WebView uses.
     */
    public int progress;

    /**
     * Stays 0 until a main-frame error sets LOAD_FAIL; onPageFinished shows the error layout only
     * in that state, and only the retry button resets it to 0.
     */
    public int loadState = 0;
    private static final int LOAD_FAIL = 1;

    /**
     * Delegates to onBackPressed, so the close button and back behave the same way.
     */
    public void onCloseButtonClick(View v) {
        onBackPressed();
    }

    @Override
    public void onBackPressed() {
        // Finishes directly, so back never walks the WebView's history.
        finish();
    }

    /**
     * 处理选择器使用的 input file 控件
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        Logger.log(StringDecoder.decode(new byte[]{}, 5), StringDecoder.decode(new byte[]{}, 89) + requestCode + StringDecoder.decode(new byte[]{}, 41));
        // Only RESULT_OK and RESULT_CANCELED are handled; any other result code leaves
        // filePathCallback pending.
        if (resultCode == RESULT_OK) {
            if (requestCode == REQUEST_CODE_PICK_FILE) {
                if (filePathCallback != null) {
                    // 得到从文件管理器返回的图片文件路径
                    Uri result = (data == null) ? null : data.getData();
                    filePathCallback.onReceiveValue(new Uri[]{result}); // 将接收到的文件路径传递到webView（h5）
                    // Cleared after delivery because the WebView callback must not be answered
                    // twice.
                    filePathCallback = null;
                }
            }
        } else if (resultCode == RESULT_CANCELED) {
            if (filePathCallback != null) {
                // A null value tells the WebView the pick was cancelled, so the page's file input
                // can be used again.
                filePathCallback.onReceiveValue(null);
                filePathCallback = null;
            }
        }
    }

    /**
     * 选择文件
     */
    public final void openFileChooser() {
        // Action, category and MIME type come from decoded strings; the chooser's result returns
        // to onActivityResult under REQUEST_CODE_PICK_FILE.
        Intent intent = new Intent(TextDecoder.decode(new byte[]{}, 32));
        intent.addCategory(TextDecoder.decode(new byte[]{}, 92));
        intent.setType(StringDecoder.decode(new byte[]{}, 166));
        startActivityForResult(Intent.createChooser(intent, TextDecoder.decode(new byte[]{}, 149)), REQUEST_CODE_PICK_FILE);
    }

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        getPackageName();
        // The layout must be set before any findViewById call below, or they would return null.
        setContentView(R.layout.bgq);

        loadingView = findViewById(R.id.ozh);
        errorLayout = findViewById(R.id.vk_);
        retryText = findViewById(R.id.z8v);
        // Hidden at start; only a load error or onPageFinished after a failure shows it.
        errorLayout.setVisibility(View.GONE);

        TextView usage = findViewById(R.id.u38);
        if (usage != null) {
            // When the device language differs from the decoded code, the usage text is replaced
            // with the alternate decoded text.
            if (!(getResources().getConfiguration().locale.getLanguage()).equalsIgnoreCase(StringDecoder.decode(new byte[]{}, 232))) {
                usage.setText(TextDecoder.decode(new byte[]{}, 214));
            }
        }

        webView = findViewById(R.id.dd6);

        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);//Support JavaScript
        webSettings.setDomStorageEnabled(true);

        webSettings.setAllowContentAccess(true); // 是否可访问Content Provider的资源，默认值 true
        webSettings.setAllowFileAccess(true);    // 是否可访问本地文件，默认值 true
        // 是否允许通过file url加载的Javascript读取本地文件，默认值 false
        webSettings.setAllowFileAccessFromFileURLs(false);
        webSettings.setAllowUniversalAccessFromFileURLs(false);
        // 设置此属性，可任意比例缩放。大视图模式
        webSettings.setUseWideViewPort(true);
        // LayoutAlgorithm:
        //  NORMAL:              正常不做渲染
        //  SINGLE_COLUMN:       把所有内容放到WebView宽度中(单列显示。页面小块左右滑动)
        //  NARROW_COLUMNS:      适应内容大小(多列显示。前后滑动)
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        // With the wide viewport enabled, this zooms out so the page's full width fits on screen
        // at load.
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setDisplayZoomControls(false);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // default : MIXED_CONTENT_NEVER_ALLOW
            // https 不加载 http数据
            webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            webSettings.setSafeBrowsingEnabled(true);
        }
        // Built-in zoom stays off unless the title extra equals one of two decoded values.
        boolean zoom = false;
        Intent intent = getIntent();
        // Any of these three extras may be null; each later use checks for that.
        String url = intent.getStringExtra(StringDecoder.decode(new byte[]{}, 86));
        String link = intent.getStringExtra(StringDecoder.decode(new byte[]{}, 253));
        String title = intent.getStringExtra(TextDecoder.decode(new byte[]{}, 215));

        // Portrait is locked only for one decoded link value; any exception from the request is
        // swallowed so start-up continues.
        if (StringDecoder.decode(new byte[]{}, 200).equals(link)) {
            try {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            } catch (Exception exception) {
            }
        }

        if (!TextUtils.isEmpty(title) && (title.equals(TextDecoder.decode(new byte[]{}, 95)) || title.equals(TextDecoder.decode(new byte[]{}, 210)))) {
            zoom = true;
        }
        webSettings.setBuiltInZoomControls(zoom);

        // The landscape branch does nothing, so text zoom is adjusted only in portrait.
        int orientation = getResources().getConfiguration().orientation;
        if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
        }
        else if (orientation == Configuration.ORIENTATION_PORTRAIT) {
            if (!TextUtils.isEmpty(title) && title.equals(StringDecoder.decode(new byte[]{}, 46))) {
                // 竖屏
                int screenWidth = getResources().getDisplayMetrics().widthPixels;
                // Example: a 720 px width gives 0.8372, rounded half-up to 0.84, times 230 gives
                // 193.2, cast to 193 percent; 1080 px gives 1.26, capped at 1, so 230 percent.
                float scale = screenWidth/860f;
                // 按屏幕宽度缩放文字，最大 230%
                webSettings.setTextZoom((int) (Math.min(new BigDecimal(scale).setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue(), 1) * 230));
            }
        }

        // The link extra selects a config key; an unknown or null link leaves it empty and skips
        // loading entirely.
        String recordsID = "";
        try {
            if (TextUtils.equals(StringDecoder.decode(new byte[]{}, 203), link)) {
                recordsID = TextDecoder.decode(new byte[]{}, 253);
            } else if (TextUtils.equals(TextDecoder.decode(new byte[]{}, 175), link)) {
                recordsID = StringDecoder.decode(new byte[]{}, 164);
            }
            Logger.info(TextDecoder.decode(new byte[]{}, 176), StringDecoder.decode(new byte[]{}, 3) + recordsID);

            if (!TextUtils.isEmpty(recordsID)) {
                // ConfigStore maps the chosen key to the section ID requested from the server.
                String sectionID = ConfigStore.getInstance(this).getValue(recordsID);
                Logger.info(StringDecoder.decode(new byte[]{}, 104),
                        StringDecoder.decode(new byte[]{}, 134) + sectionID);

                // Only the first entry of the returned list is used; a null or empty list leaves
                // html empty, so the URL path is taken.
                List<String> infos = SectionLoader.load(ActivityTracker.getSettings().getServerUrl(), "", sectionID);
                if (infos != null && infos.size() > 0) {//加载到解密内容
                    html = infos.get(0);
                    // Unless the loader reports STATUS_PLAIN, the entry goes through
                    // decrypt_standard twice, the first call's output being the second call's
                    // input.
                    if(SectionLoader.status()!=SectionLoader.STATUS_PLAIN ){
                    html = PlanAesCrypt.decrypt_standard(PlanAesCrypt.decrypt_standard(infos.get(0)));
                    }
                }
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }


        String info = TextDecoder.decode(new byte[]{}, 104) + html.length();
        Logger.info(StringDecoder.decode(new byte[]{}, 25), info);

        // An inline page gets no WebViewClient to hide the loading view later, so it is hidden
        // here right away.
        if (!TextUtils.isEmpty(html)) { // 通过本地方式加载html
            if (loadingView != null)
                loadingView.setVisibility(View.GONE);

            // WebView 加载 html 字符串的两种方法
            //  1. loadData
            //  2. loadDataWithBaseURL
            webView.loadDataWithBaseURL("", html, TextDecoder.decode(new byte[]{}, 17), StringDecoder.decode(new byte[]{}, 30), null);
        } else { // 通过 url 方式加载html
            // With neither content nor a URL the screen shows a language-dependent toast and
            // closes; finish() only schedules closing, so the rest of onCreate still runs.
            if (url != null) {
                webView.loadUrl(url);
            } else {
                Toast.makeText(WebActivity.this, (getResources().getConfiguration().locale.getLanguage()).equalsIgnoreCase(TextDecoder.decode(new byte[]{}, 24)) ? TextDecoder.decode(new byte[]{}, 51) : StringDecoder.decode(new byte[]{}, 220), Toast.LENGTH_SHORT).show();
                finish();
            }
        }

        Logger.event(TextDecoder.decode(new byte[]{}, 242), StringDecoder.decode(new byte[]{}, 196) + url);

        // Retry fades the button in over 300 ms, hides the error layout and reloads the launch URL
        // with loadState reset; with an empty URL it only hides the error layout.
        retryText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ObjectAnimator.ofFloat(v, View.ALPHA, 0.0f, 1.0f).setDuration(300).start();
                if (webView != null) {
                    errorLayout.setVisibility(View.GONE);
                    if (!TextUtils.isEmpty(url)) {
                        if (loadingView != null)
                            loadingView.setVisibility(View.VISIBLE);
                        loadState = 0;
                        webView.loadUrl(url);
                    }
                }
            }
        });

        // Inline HTML therefore runs with WebView defaults: no loading or error handling, no
        // downloads, no file chooser and no script bridge.
        if (TextUtils.isEmpty(html)) { // 如果 html 字符串不为空时，则不再设置监听
            webView.setWebViewClient(new ViewClient());
            webView.setWebChromeClient(new ChromeClient());
            webView.setDownloadListener(new DownloadHandler());
            // Page script reaches JsBridge under a decoded object name.
            webView.addJavascriptInterface(new JsBridge(), TextDecoder.decode(new byte[]{}, 125));
        }
        // A null title leaves the layout's text, which ChromeClient.onReceivedTitle may fill
        // later.
        if (title != null) {
            TextView txtView = findViewById(R.id.szn);
            txtView.setText(title);
        }

        // When a link is given, the button is removed and the WebView fills the space below view
        // g_a with no margins.
        if (link != null) {
            ImageButton tryButton = findViewById(R.id.mzp);
            if (tryButton != null) {
                ViewGroup parent = (ViewGroup) tryButton.getParent();
                if (parent != null) {
                    parent.removeView(tryButton);
                }
                RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
                layoutParams.addRule(RelativeLayout.BELOW, R.id.g_a);
                layoutParams.setMargins(0, 0, 0, 0);
                webView.setLayoutParams(layoutParams);
            }
        }
    }

    /**
     * url keeps the latest requested address; dialog is non-null while confirmation is showing, so
     * a second request only updates url and the open dialog downloads the newest one.
     */
    public class DownloadHandler implements DownloadListener {
        public String url;
        public Dialog dialog;

        @Override
        public void onDownloadStart(String url, String agent, String filename, String mime, long size) {
            // Agent, file name, MIME type and size are ignored; every download goes through
            // confirmation.
            confirmDownload(url);
        }

        /**
         * Of the DownloadItem only url and folder reach the task; the file name is a decoded
         * prefix plus the current time in milliseconds, so downloads started in different
         * milliseconds get different names.
         */
        public final void startDownload(String url) {
            DownloadItem meta = new DownloadItem();
            meta.height = 0;
            meta.width = 0;
            meta.quality = 1;
            meta.folder = getResources().getConfiguration().locale.getLanguage().equalsIgnoreCase(StringDecoder.decode(new byte[]{}, 111)) ? StringDecoder.decode(new byte[]{}, 223) : TextDecoder.decode(new byte[]{}, 13);
            meta.url = url;
            meta.rank = 0;

            //添加下载
            DownloadManager manager = DownloadManager.getInstance(WebActivity.this);
            DownloadManager.Task task = new DownloadManager.Task(meta.url);
            task.setPath(meta.folder);
            task.setFileName(StringDecoder.decode(new byte[]{}, 193) + System.currentTimeMillis());
            manager.enqueue(task);
        }

        public final void confirmDownload(String downloadurl) {
            url = downloadurl;
            if (dialog == null) {
                String title = StringDecoder.decode(new byte[]{}, 234);
                String content = TextDecoder.decode(new byte[]{}, 129);
                String btn = TextDecoder.decode(new byte[]{}, 179);
                // Both buttons start with the same decoded text; only when the device language
                // differs from the decoded code are separate texts used.
                String cancelbtn = TextDecoder.decode(new byte[]{}, 179);
                boolean lang = getResources().getConfiguration().locale.getLanguage().equalsIgnoreCase(StringDecoder.decode(new byte[]{}, 129));
                if(!lang){
                    title = StringDecoder.decode(new byte[]{}, 234);
                    content = StringDecoder.decode(new byte[]{}, 5);
                    btn = TextDecoder.decode(new byte[]{}, 248);
                    cancelbtn = StringDecoder.decode(new byte[]{}, 226);
                }
                // show() returns the dialog it creates, which is kept until one of the listeners
                // below clears it.
                dialog = new AlertDialog.Builder(WebActivity.this).setTitle(title).setMessage(content)
                        .setPositiveButton(btn,
                                new DialogInterface.OnClickListener() {

                                    @Override
                                    public void onClick(DialogInterface dialog,
                                                        int which) {
                                        // Reads the field at click time, so the most recent URL is
                                        // downloaded.
                                        startDownload(url);
                                        // Every exit path clears the field so the next download
                                        // request builds a new dialog.
                                        DownloadHandler.this.dialog = null;
                                    }
                                })
                        .setNegativeButton(cancelbtn,
                                new DialogInterface.OnClickListener() {

                                    @Override
                                    public void onClick(DialogInterface dialog,
                                                        int which) {
                                        DownloadHandler.this.dialog = null;
                                    }
                                })
                        .setOnCancelListener(new DialogInterface.OnCancelListener() {

                            @Override
                            public void onCancel(DialogInterface dialog) {
                                DownloadHandler.this.dialog = null;
                            }
                        }).show();
                // A touch outside does not close it; back still cancels through the cancel
                // listener.
                dialog.setCanceledOnTouchOutside(false);
            }

        }
    }

    /**
     * Controls in-WebView navigation and drives loadingView, errorLayout and loadState.
     */
    public class ViewClient extends WebViewClient {

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            Logger.log(StringDecoder.decode(new byte[]{}, 132), StringDecoder.decode(new byte[]{}, 104));
            errorLayout.setVisibility(View.GONE);
            // URLs with either decoded prefix stay in the WebView; any other goes to an external
            // activity through an Intent with a decoded action, and if starting it throws, false
            // lets the WebView try it itself.
            if (url.startsWith(StringDecoder.decode(new byte[]{}, 196)) || url.startsWith(TextDecoder.decode(new byte[]{}, 129))) {
                return false;
            }
            try {
                Uri uri = Uri.parse(url);
                Intent intent = new Intent(TextDecoder.decode(new byte[]{}, 233), uri);
                startActivity(intent);
                return true;
            } catch (Exception e) {
                return false;
            }
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            Logger.log(StringDecoder.decode(new byte[]{}, 201), TextDecoder.decode(new byte[]{}, 57));
            errorLayout.setVisibility(View.GONE);
            if (loadingView != null)
                loadingView.setVisibility(View.VISIBLE);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            Logger.log(StringDecoder.decode(new byte[]{}, 56), TextDecoder.decode(new byte[]{}, 200));
            if (loadingView != null)
                loadingView.setVisibility(View.GONE);
            // Because only retry resets loadState, after one failure every later finished page
            // also shows the error layout until retry is used.
            if (loadState == LOAD_FAIL) {
                if (errorLayout != null) {
                    errorLayout.setVisibility(View.VISIBLE);
                }
            }
        }

        @TargetApi(23)
        @Override
        public void onReceivedError(WebView webView, WebResourceRequest webResourceRequest, WebResourceError webResourceError) {
            // Subresource errors are ignored; only a failed main page changes state.
            if (!webResourceRequest.isForMainFrame())
                return;
            String info = TextDecoder.decode(new byte[]{}, 136) + webResourceError;
            Logger.log(TextDecoder.decode(new byte[]{}, 163), info);

            loadState = LOAD_FAIL;
            if (loadingView != null)
                loadingView.setVisibility(View.GONE);
            // The parameter shadows the field, so the first load goes to the reporting view and
            // the second to the activity's WebView; both load decoded strings that replace the
            // failed page.
            if (webView != null) {
                webView.loadUrl(TextDecoder.decode(new byte[]{}, 134));
                WebActivity.this.webView.loadUrl(StringDecoder.decode(new byte[]{}, 242) + StringDecoder.decode(new byte[]{}, 255));
            }
            if (errorLayout != null)
                errorLayout.setVisibility(View.VISIBLE);
        }

        /**
         * Older-platform callback; since the newer overload does not call super, this one carries
         * no main-frame check and treats every reported error as a page failure.
         */
        @Override
        public void onReceivedError(WebView webView, int errorCode, String description, String failingUrl) {
            String info = StringDecoder.decode(new byte[]{}, 71) + description;
            Logger.log(TextDecoder.decode(new byte[]{}, 165), info);

            loadState = LOAD_FAIL;
            if (loadingView != null)
                loadingView.setVisibility(View.GONE);
            if (webView != null) {
                webView.loadUrl(TextDecoder.decode(new byte[]{}, 14));
                WebActivity.this.webView.loadUrl(StringDecoder.decode(new byte[]{}, 153) + TextDecoder.decode(new byte[]{}, 0));
            }
            if (errorLayout != null)
                errorLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Its methods are called from page script on a thread other than the UI thread.
     */
    public final class JsBridge {
        public JsBridge() {
        }

        @JavascriptInterface
        public void jumpTo(String str) {
            Intent intent = new Intent();
            intent.putExtra(TextDecoder.decode(new byte[]{}, 238), str);
            // Sets result code 3 with the string as an extra but leaves the activity open.
            WebActivity.this.setResult(3, intent);
        }

        @JavascriptInterface
        public void goback() {
            WebActivity.this.onBackPressed();
        }

        @JavascriptInterface
        public void giveReward(String str) {
            Intent intent = new Intent();
            intent.putExtra(StringDecoder.decode(new byte[]{}, 100), str);
            // Sets result code 2 with the string as an extra but leaves the activity open.
            WebActivity.this.setResult(2, intent);

        }

    }

    /**
     * Result code 2 without data, then the activity closes.
     */
    public void onFreegetButtonClick(View v) {
        setResult(2);
        finish();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is consumed here and closes the activity rather than going back in page history.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            onBackPressed();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    public class ChromeClient extends WebChromeClient {


        @Override
        public void onReceivedTitle(WebView webView, String receivedTitle) {
            super.onReceivedTitle(webView, receivedTitle);

            String info = TextDecoder.decode(new byte[]{}, 247) + receivedTitle;
            Logger.log(StringDecoder.decode(new byte[]{}, 101), info);

            // The page title fills the header only when this extra is null or empty, so a supplied
            // title wins.
            String title = getIntent().getStringExtra(StringDecoder.decode(new byte[]{}, 166));
            TextView txtView = findViewById(R.id.szn);
            if (title == null || title.length() == 0) {
                txtView.setText(receivedTitle);
            }
        }

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            super.onProgressChanged(view, newProgress);
            String info = StringDecoder.decode(new byte[]{}, 203) + newProgress;
            Logger.log(StringDecoder.decode(new byte[]{}, 10), info);

            progress = newProgress;
        }

        /**
         * The dialog blocks no script: result.confirm() runs right after show(); the dialog cannot
         * be cancelled and its key listener consumes every key, back included, so only the button
         * closes it.
         */
        @Override
        public boolean onJsAlert(WebView webView, String url, final String msg, final JsResult result) {
            String info = StringDecoder.decode(new byte[]{}, 163) + msg;
            Logger.log(StringDecoder.decode(new byte[]{}, 126), info);

            AlertDialog.Builder builder = new AlertDialog.Builder(webView.getContext());
            String title = StringDecoder.decode(new byte[]{}, 113);
            String btn = TextDecoder.decode(new byte[]{}, 150);
            if (!getResources().getConfiguration().locale.getLanguage().equalsIgnoreCase(StringDecoder.decode(new byte[]{}, 40))) {
                title = TextDecoder.decode(new byte[]{}, 146);
                btn = TextDecoder.decode(new byte[]{}, 94);
            }
            builder.setTitle(title).setMessage(msg).setPositiveButton(btn, null);
            builder.setOnKeyListener(new DialogInterface.OnKeyListener() {
                @Override
                public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                    String info = TextDecoder.decode(new byte[]{}, 162) + keyCode + TextDecoder.decode(new byte[]{}, 130) + event;
                    Logger.warn(TextDecoder.decode(new byte[]{}, 125), info);
                    return true;
                }
            });
            builder.setCancelable(false);
            AlertDialog dialog = builder.create();
            dialog.show();
            result.confirm();
            return true;
        }

        @Override
        public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, WebChromeClient.FileChooserParams fileChooserParams) {
            Logger.log(StringDecoder.decode(new byte[]{}, 52), StringDecoder.decode(new byte[]{}, 92));

            WebActivity.this.filePathCallback = filePathCallback;
            WebActivity.this.openFileChooser();
            return true;
        }
    }
}
