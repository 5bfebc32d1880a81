/*
 * Binds R.layout.activity_privacy_agreement to a LinearLayout root and a WebView; inflate creates
 * the tree with no parent and delegates to bind, which casts the root and looks up the children.
 */
package com.quavidex.magic.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.quavidex.magic.R;

public final class ActivityPrivacyAgreementBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootLayout;

  @NonNull
  public final WebView webView;

  public ActivityPrivacyAgreementBinding(@NonNull LinearLayout rootLayout,
      @NonNull LinearLayout privacyLayout, @NonNull WebView webView) {
    this.rootLayout = rootLayout;
    this.webView = webView;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootLayout;
  }

  @NonNull
  public static ActivityPrivacyAgreementBinding inflate(@NonNull LayoutInflater inflater) {
    return bind(inflater.inflate(R.layout.activity_privacy_agreement, null, false));
  }

  @NonNull
  public static ActivityPrivacyAgreementBinding bind(@NonNull View rootView) {
    // The constructor takes the privacy_layout view second and the WebView third, so the lookups
    // must stay in that order; a missing id gives null.
    return new ActivityPrivacyAgreementBinding((LinearLayout) rootView,
        (LinearLayout) rootView.findViewById(R.id.privacy_layout),
        (WebView) rootView.findViewById(R.id.web_view));
  }
}
