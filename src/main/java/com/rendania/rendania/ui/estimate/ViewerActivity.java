/*
 * Shows a remote document inside a WebView by loading it through a web document viewer page.
 * onCreate sets the layout and posts a TaskRunnable2 to run 300 ms later. setupViewer reads
 * web_url from the intent, configures the WebView with the shared webViewClient, starts the load
 * and shows the loading indicator. onDestroy pauses the WebView if it was created.
 */
package com.rendania.rendania.ui.estimate;

import app.dispatch2.TaskRunnable2;

import common.ClickListener;

import app.core.PerformanceTracker;

import app.web.BaseActivity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.rendania.rendania.R;

import app.contract.ui.ViewerWebViewClient;

import java.lang.reflect.Method;

public class ViewerActivity extends BaseActivity {
    public static int LOG_LEVEL = 0;
    public WebView webView = null;
    public String url = null;
    public int progress = 0;

    /**
     * One client instance is created with the activity and attached by setupViewer.
     */
    public final ViewerWebViewClient webViewClient = new ViewerWebViewClient(this);

    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        trace = PerformanceTracker.createTrace(this);
        if (trace != null) trace.start();

        setContentView(R.layout.activity_viewer);

        // A Handler created without arguments binds to the looper of the thread running onCreate,
        // the main thread, so the runnable runs there after 300 ms.
        new Handler().postDelayed(new TaskRunnable2(26, this), 300);
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();

        // A null webView means no WebView was set up, so nothing is paused; lookup or invocation
        // errors are printed and do not stop destruction.
        try {
            if (webView != null) {
                // Pause the WebView through reflection
                Method method = Class.forName("android.webkit.WebView")
                        .getMethod("onPause", (Class[]) null);
                method.invoke(webView, (Object[]) null);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Reads "web_url" and loads it inside the viewer; the URL is encoded before it is appended,
     * so query characters in it stay part of the document address.
     */
    public static void setupViewer(ViewerActivity activity){
        try {
            Intent intent = activity.getIntent();
            if (intent != null) {
                // A missing extra gives a null url; Uri.encode returns null for it, so the loaded
                // address ends in the text null.
                activity.url = intent.getStringExtra("web_url");

                activity.findViewById(R.id.back_button).setOnClickListener(new ClickListener(9, activity));

                activity.webView = (WebView) activity.findViewById(R.id.webView);
                activity.webView.getSettings().setJavaScriptEnabled(true);
                activity.webView.setWebChromeClient(new WebChromeClient());
                activity.webView.setWebViewClient(activity.webViewClient);
                activity.webView.getSettings().setPluginState(WebSettings.PluginState.ON);
                activity.webView.getSettings().setBuiltInZoomControls(true);
                activity.webView.getSettings().setAllowFileAccess(true);
                activity.webView.getSettings().setSupportZoom(true);
                activity.webView.getSettings().setUseWideViewPort(true);
                activity.webView.getSettings().setLoadWithOverviewMode(true);
                activity.webView.getSettings().setDomStorageEnabled(true);
                // Passing true also removes cached files on disk, so the page is fetched again
                // rather than served from the cache.
                activity.webView.clearCache(true);

                // Mixed content is always allowed, so http resources can load inside the https
                // viewer page.
                activity.webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);

                activity.webView.invalidate();

                activity.webView.loadUrl("https://docs.google.com/viewer?url=" + Uri.encode(activity.url, ":/"));

                activity.showLoading();
            }
        } catch (Exception e){
            e.printStackTrace();
        }
    }
}
