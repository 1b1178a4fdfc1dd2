/*
 * Shows the policy page in a WebView, loading the URL stored under config key
 * "ku_poblicy_page_url" with JavaScript on. initView sets up the WebView, registers a WebPayBridge
 * under the script name "KuWebCommonActivity", attaches chromeClient, loads the page and wires the
 * OK button. The OK button reopens KuPrivatePolicyActivity and finishes. Geolocation prompts are
 * answered by comparing the asking origin with the configured URL through isSameOrigin. The back
 * key is ignored.
 */
package com.jz.overseasdk.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.webkit.GeolocationPermissions;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.jz.overseasdk.manager.KuConfigManager;
import com.jz.overseasdk.ui.base.KuBaseActivity;

public class KuPrivatePolicycontentActivity extends KuBaseActivity
{


    private Activity activity;
    private WebView policyWebView;

    private Button okButton;
    private void initView(View view)
    {
        ImageView backImage = (ImageView) view.findViewWithTag("ku_game_private_policy_activity_policy_back_iv");
        TextView policyBody = (TextView) view.findViewWithTag("ku_private_body");
        policyWebView = (WebView) view.findViewWithTag("ku_game_private_policy_activity_policy_wb");
        okButton = (Button) view.findViewWithTag("ku_sdk_ok");
        final WebSettings webSettings = policyWebView.getSettings();
        policyWebView.setVerticalScrollBarEnabled(false);
        // Transparent, so the layout background shows through.
        policyWebView.setBackgroundColor(Color.TRANSPARENT);
        WebPayBridge webPayBridge = new WebPayBridge(this);
        // Page scripts reach the bridge as KuWebCommonActivity; only its methods marked
        // @JavascriptInterface can be called from the page.
        policyWebView.addJavascriptInterface(webPayBridge,"KuWebCommonActivity");
        webSettings.setSupportZoom(false);
        webSettings.setSaveFormData(false);
        webSettings.setJavaScriptEnabled(true);
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        webSettings.setBuiltInZoomControls(false);
        webSettings.setDomStorageEnabled(true);
        webSettings.setDatabaseEnabled(true);

        String appCachePath = getApplicationContext().getDir("cache", Context.MODE_PRIVATE).getPath();
        // LOAD_NO_CACHE makes each load go to the network, ignoring cached copies.
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        webSettings.setAllowFileAccess(true);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);

        // API 19 and later load images automatically; older versions do not.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT)
        {
            policyWebView.getSettings().setLoadsImagesAutomatically(true); //支持自动加载图片
        }
        else
        {
            policyWebView.getSettings().setLoadsImagesAutomatically(false);
        }
        // chromeClient is set by a field initializer, which runs during construction, so it is
        // already non-null here.
        policyWebView.setWebChromeClient(chromeClient);
        // Read from config here, and read again on every geolocation prompt.
        String policyURL = KuConfigManager.getInstance().getConfigParam("ku_poblicy_page_url");
        policyWebView.loadUrl(policyURL);
        okButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                Intent intent = new Intent(activity, KuPrivatePolicyActivity.class);
                startActivity(intent);
                finish();
            }
        });

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        activity = this;
        final View contentView = getResourceHelper().inflateLayout(this, "ku_sdk_private_policy_1_activity_layout");
        setContentView(contentView);
        initView(contentView);

    }

    /**
     * Empty body with no call to super, so pressing back does nothing; the OK button is the way
     * out.
     */
    @Override
    public void onBackPressed()
    {
        
    }



    private WebChromeClient chromeClient = new WebChromeClient()
    {

        @Override
        public void onGeolocationPermissionsShowPrompt( String origin, GeolocationPermissions.Callback callback)
        {
            String policyURL = KuConfigManager.getInstance().getConfigParam("ku_poblicy_page_url");
            // Grants location only when the asking origin matches the configured page's scheme,
            // host and port. The retain argument false means the answer is not remembered, so the
            // next request prompts again.
            callback.invoke(origin, isSameOrigin(origin, policyURL), false);
            super.onGeolocationPermissionsShowPrompt(origin, callback);

        }
    };

    /**
     * Returns false if either value is null. Scheme and host are compared ignoring case, and ports
     * exactly. Uri.getPort gives -1 when no port is written, so an origin with scheme https and
     * host h matches a URL with the same scheme, host and any path, but not one that writes port
     * 443, since 443 differs from -1.
     */
    private static boolean isSameOrigin(String origin, String url)
    {
        if (origin == null || url == null)
        {
            return false;
        }
        Uri originUri = Uri.parse(origin);
        Uri urlUri = Uri.parse(url);
        return originUri.getScheme() != null && originUri.getScheme().equalsIgnoreCase(urlUri.getScheme())
            && originUri.getHost() != null && originUri.getHost().equalsIgnoreCase(urlUri.getHost())
            && originUri.getPort() == urlUri.getPort();
    }


    /**
     * Methods exposed to page script through addJavascriptInterface; the WebView calls them on its
     * own background thread, not the UI thread.
     */
    private class WebPayBridge {
        WebPayBridge(Activity activity) {

        }
        @JavascriptInterface
        public void onGooglePay(String googleId) {
            // Logs the given id under the tag "web-pay"; the other three bridge methods do
            // nothing.
            Log.d("web-pay", googleId);
        }
        @JavascriptInterface
        public void showActionBar() {

        }
        @JavascriptInterface
        public void closePage() {

        }
        @JavascriptInterface
        public void onPaySuccess(String googleId) {

        }
    }
}
