package com.jz.overseasdk.ui.activity;

import android.app.ActionBar;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.MenuItem;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.jz.overseasdk.sdk.LoginManager2;
import com.jz.overseasdk.ui.base.KuBaseActivity;

/**
 * Web payment page. Loads the "load_url" extra ("intent_url" when that is missing); the page
 * talks back through window.KuWebCommonActivity.
 */
public class KuWebCommonActivity extends KuBaseActivity {

    private WebView webView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        webView = new WebView(this);
        setContentView(webView);
        // Hidden until the page asks for it through showActionBar.
        ActionBar actionBar = getActionBar();
        if (actionBar != null) {
            actionBar.hide();
        }

        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setDomStorageEnabled(true);
        // Keeps links inside this page instead of handing them to a browser.
        webView.setWebViewClient(new WebViewClient());
        webView.addJavascriptInterface(new WebPayBridge(), "KuWebCommonActivity");

        String url = getIntent().getStringExtra("load_url");
        if (TextUtils.isEmpty(url)) {
            url = getIntent().getStringExtra("intent_url");
        }
        webView.loadUrl(url);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The action bar's up button closes the page.
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        webView.destroy();
        super.onDestroy();
    }

    /**
     * Called by the page's scripts on a background thread, so each call moves to the UI thread.
     */
    private class WebPayBridge {
        @JavascriptInterface
        public void onGooglePay(final String googleId) {
            Log.d("web-pay", "pay " + googleId);
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Pays the order made before this page opened, with the product the page chose.
                    LoginManager2.getInstance().confirmPendingOrder(KuWebCommonActivity.this, googleId);
                }
            });
        }

        @JavascriptInterface
        public void showActionBar() {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    KuWebCommonActivity.this.showActionBar();
                }
            });
        }

        @JavascriptInterface
        public void closePage() {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    finish();
                }
            });
        }

        @JavascriptInterface
        public void onPaySuccess(String googleId) {
            Log.d("web-pay", "success " + googleId);
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    LoginManager2.getInstance().onGooglePurchase(KuWebCommonActivity.this);
                    finish();
                }
            });
        }
    }
}
