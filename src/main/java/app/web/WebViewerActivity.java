package app.web;

import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.rendania.rendania.http.json.JSSiteFile;

/**
 * Shows the web page of a site file (file type "02", opened from its badge in the image pager),
 * with the partner's name as the title.
 */
public class WebViewerActivity extends BaseActivity {
    public WebView webView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        webView = new WebView(this);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new WebViewClient());
        setContentView(webView);
        setTitle(getIntent().getStringExtra("partner_name"));
        JSSiteFile siteFile = (JSSiteFile) getIntent().getSerializableExtra("web_param");
        if (siteFile != null) {
            webView.loadUrl(siteFile.getDownload_url());
        }
    }
}
