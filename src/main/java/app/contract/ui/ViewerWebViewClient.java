/*
 * Follows a WebView page load for a ViewerActivity and closes its loading indicator when the page
 * finishes or fails. onPageStarted sets pageStarted; onPageFinished then hides the loading at
 * once, or, if no start was seen, counts the call in the activity's progress field and schedules
 * another check after 50 ms. onPageFinished and onReceivedError both stop the activity's trace
 * when one exists, while HTTP and SSL errors are only logged before the default handling runs.
 */
package app.contract.ui;

import app.dispatch2.TaskRunnable2;
import logging.LOG;
import app.web.BaseActivity;

import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.Handler;
import android.webkit.SslErrorHandler;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.rendania.rendania.ui.estimate.ViewerActivity;

public final class ViewerWebViewClient extends WebViewClient {
    public final ViewerActivity activity;
    /**
     * Once onPageStarted sets it, it stays true for this client, so every later onPageFinished
     * takes the immediate hide path.
     */
    public boolean pageStarted = false;

    public ViewerWebViewClient(ViewerActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onPageFinished(WebView view, String url) {

        ViewerActivity viewerActivity = activity;
        int i = ViewerActivity.LOG_LEVEL;

        LOG.w("ViewerActivity", "onPageFinished " + url);

        try {
            if(pageStarted)
            {
                viewerActivity.hideLoading();

            }
            else {

                // 때로는 페이지는 시작없이 onPageFinished를 호출하는 경우가 발생 처리 보완
               viewerActivity.progress++;
                // 5회까지는 잠시 후 다시 확인하고, 넘으면 로딩을 닫는다
                if(viewerActivity.progress <= 5)
                {
                    // Posts TaskRunnable2 with code 27 and this client, 50 ms later, to a Handler
                    // on the calling thread's looper. progress lives on the activity: if it starts
                    // at 0, the sixth finish without a start raises it to 6 and hides the loading
                    // instead.
                    new Handler().postDelayed(
                         new TaskRunnable2(27, this), 50);

                }
                else {

                    viewerActivity.hideLoading();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // http 통신 퍼포먼스 확인
        if (viewerActivity.trace != null) viewerActivity.trace.stop();
    }

    @Override
    public final void onPageStarted(WebView view, String url, Bitmap favIcon) {

        int i = ViewerActivity.LOG_LEVEL;

        LOG.w("ViewerActivity", "onPageStarted ");
        pageStarted = true;
    }

    @Override
    public final void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
        super.onReceivedError(view, request, error);
        int i = ViewerActivity.LOG_LEVEL;


        LOG.w("ViewerActivity", "onReceivedError " + error.getErrorCode());
        BaseActivity viewerActivity = activity;
        // Errors on any resource, not only the main page, hide the loading and stop the trace.
        viewerActivity.hideLoading();
        // http 통신 퍼포먼스 확인
        if (viewerActivity.trace != null) viewerActivity.trace.stop();
    }

    @Override
    public final void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse) {
        int i = ViewerActivity.LOG_LEVEL;

        LOG.w("ViewerActivity", "onReceivedHttpError ");
        super.onReceivedHttpError(view, request, errorResponse);
    }

    @Override
    public final void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
        int i = ViewerActivity.LOG_LEVEL;

        LOG.w("ViewerActivity", "onReceivedSslError " + error.getUrl());
        // super keeps the default WebViewClient handling, which cancels the load on an SSL error.
        super.onReceivedSslError(view, handler, error);
    }

}
