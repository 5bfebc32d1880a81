/*
 * Shows a titled web page, used for the privacy policy. start passes the "title" and "url" extras.
 * initViews reads them, configures the WebView, shows a loading dialog and loads the URL, with
 * page events handled by a PrivacyWebViewClient built on this activity. onDestroy blanks, detaches
 * and destroys the WebView.
 */
package com.quavidex.magic.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;

import androidx.appcompat.R;
import androidx.viewbinding.ViewBinding;

import app.listeners.PrivacyLongClickListener;
import app.listeners.PrivacyWebViewClient;

import com.quavidex.magic.databinding.ActivityPrivacyAgreementBinding;
import com.quavidex.magic.dialog.LoadingDialogFragment;

public class PrivacyAgreementActivity extends BaseActivity<ActivityPrivacyAgreementBinding> {

    /**
     * Shown in initViews before the page starts loading. Nothing in this class dismisses it.
     */
    public LoadingDialogFragment loadingDialog;
    public static final int DEFAULT_CODE = 0;

    public static void start(Context ctx, String title, String privacyUrl) {
        Intent intent = new Intent(ctx, PrivacyAgreementActivity.class);
        intent.putExtra("title", title);
        intent.putExtra("url", privacyUrl);
        ctx.startActivity(intent);
    }

    @Override
    public ViewBinding createBinding() {
        return ActivityPrivacyAgreementBinding.inflate(getLayoutInflater());
    }

    @Override
    public void initViews(Bundle savedInstanceState) {
        String mTitle = getIntent().getStringExtra("title");
        String mUrl = getIntent().getStringExtra("url");

        getTitleBar().setDisplayShowHomeEnabled(true);
        getTitleBar().setTitle(mTitle);

        WebSettings settings = binding.webView.getSettings();
        // Together with overview mode, the page is laid out at its own viewport width and then
        // zoomed out to fit the screen.
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        //设置webview缓存
        settings.setDatabaseEnabled(true);
        // LOAD_NO_CACHE makes every load fetch from the network instead of the cache.
        settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setSupportMultipleWindows(false);

        // The same shared listener instance is attached to every WebView.
        binding.webView.setOnLongClickListener(PrivacyLongClickListener.INSTANCE);
        binding.webView.setWebViewClient(new PrivacyWebViewClient(this));

        loadingDialog = new LoadingDialogFragment();
        loadingDialog.show(getSupportFragmentManager());
        //加载网页
        binding.webView.loadUrl(mUrl);

    }

    @Override
    @SuppressLint("CheckResult")
    public void onClick(View v) {
        // R here is androidx.appcompat.R because of the import, so this id is the action bar's
        // home button.
        if (R.id.home == v.getId()) {
            finish();
        }
    }


    @Override
    public void onDestroy() {
        // Loading an empty page and clearing the history first stops the current content. The view
        // is then removed from its parent before destroy, because WebView should be detached
        // before being destroyed.
        binding.webView.loadDataWithBaseURL(null, "", "text/html", "utf-8", null);
        binding.webView.clearHistory();

        ((ViewGroup) binding.webView.getParent())
                .removeView(binding.webView);
        binding.webView.destroy();
        super.onDestroy();
    }

}
