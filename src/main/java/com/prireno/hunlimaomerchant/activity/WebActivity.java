package com.prireno.hunlimaomerchant.activity;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.prireno.hunlimaomerchant.R;
import com.prireno.hunlimaomerchant.helper.GrowingHelper;
import com.prireno.hunlimaomerchant.manager.AccountManager;

/**
 * Shows a web page in the app. The toolbar shows the given title, or else the page's own title.
 */
public class WebActivity extends ToolbarBaseActivity {

    private WebView mWebView;

    public static void start(Context context, String url) {
        start(context, url, (String) null);
    }

    public static void start(Context context, String url, String title) {
        Intent intent = new Intent(context, WebActivity.class);
        intent.putExtra("url", url);
        intent.putExtra("title", title);
        context.startActivity(intent);
    }

    /**
     * With isNeedLogin the page is opened as the signed-in merchant: mid and key are added to the
     * url, as RetrofitHelper adds them to every request. The 婚多多 login page and the hotel
     * confirmation form need them.
     */
    public static void start(Context context, String url, boolean isNeedLogin) {
        if (isNeedLogin) {
            url = Uri.parse(url).buildUpon()
                    .appendQueryParameter("mid", AccountManager.getUser().id + "")
                    .appendQueryParameter("key", AccountManager.getToken())
                    .build().toString();
        }
        start(context, url);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web);

        String title = getIntent().getStringExtra("title");
        if (title != null) setTitle(title);

        mWebView = (WebView) findViewById(R.id.wv_content);
        mWebView.getSettings().setJavaScriptEnabled(true);
        // Links open here rather than in a browser.
        mWebView.setWebViewClient(new WebViewClient());
        WebChromeClient chromeClient = new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String pageTitle) {
                if (title == null) setTitle(pageTitle);
            }
        };
        mWebView.setWebChromeClient(chromeClient);
        GrowingHelper.trackWebView(mWebView, chromeClient);

        mWebView.loadUrl(getIntent().getStringExtra("url"));
    }

    @Override
    public void onBackPressed() {
        if (mWebView.canGoBack()) {
            mWebView.goBack();
        } else {
            super.onBackPressed();
        }
    }
}
