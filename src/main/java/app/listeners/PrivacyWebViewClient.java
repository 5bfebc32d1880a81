/*
 * WebView client for the privacy agreement page. It closes the activity's loading dialog when a
 * page finishes loading, and turns the web view background white when an error is reported for a
 * resource.
 */
package app.listeners;

import android.graphics.Color;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.quavidex.magic.activity.PrivacyAgreementActivity;

// 页面加载
public class PrivacyWebViewClient extends WebViewClient {
    public final PrivacyAgreementActivity activity;
    public PrivacyWebViewClient(PrivacyAgreementActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPageFinished(WebView webView, String url) {
        PrivacyAgreementActivity activity = this.activity;
        super.onPageFinished(webView, url);
        // dismissAllowingStateLoss lets this run even after the activity has saved its state,
        // where a plain dismiss would throw IllegalStateException.
        activity.loadingDialog.dismissAllowingStateLoss();
    }

    @Override
    public void onReceivedError(WebView webView, WebResourceRequest webResourceRequest, WebResourceError webResourceError) {
        PrivacyAgreementActivity activity = this.activity;
        super.onReceivedError(webView, webResourceRequest, webResourceError);
        // This callback fires for failing subresources as well as the main page, so any failed
        // request turns the background white.
        activity.binding.webView.setBackgroundColor(Color.WHITE);
    }

}
