/*
 * Shows the first-run consent text, with the privacy-policy and user-agreement phrases made
 * clickable and link-colored. Agreeing stores "KEY_AGREE" as true in MMKV and then requests
 * storage and location permissions, whose combined result goes to PermissionGrantedListener.
 * Disagreeing closes the screen.
 */
package com.quavidex.magic.activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.graphics.Color;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.viewbinding.ViewBinding;

import app.listeners.PermissionGrantedListener;
import app.media.PrivacyTextSpans;
import com.tbruyelle.rxpermissions2.RxPermissions;

import com.quavidex.magic.R;
import com.quavidex.magic.databinding.ActivityPermissionBinding;
import com.tencent.mmkv.MMKV;

public class PermissionActivity extends BaseActivity<ActivityPermissionBinding> {
    public static final int DEFAULT_CODE = 0;

    @Override
    public ViewBinding createBinding() {
        return ActivityPermissionBinding.inflate(getLayoutInflater());
    }

    @Override
    public void initViews(Bundle savedInstanceState) {
        binding.tvAgree.setOnClickListener(this);
        binding.tvDisagree.setOnClickListener(this);
        PrivacyTextSpans spans = new PrivacyTextSpans(this);
        TextView content = binding.tvContent;
        // Make the two link phrases inside the text clickable and colored
        SpannableStringBuilder builder = new SpannableStringBuilder(spans.context.getString(R.string.permission_content));
        // indexOf finds only the first occurrence of each phrase. Each phrase must appear in
        // permission_content, because a result of -1 would give setSpan a negative start.
        int secondStart = spans.context.getString(R.string.permission_content).indexOf(spans.context.getString(R.string.privacy_policy_link));
        int firstStart = spans.context.getString(R.string.permission_content).indexOf(spans.context.getString(R.string.user_agreement_link));
        // Each phrase gets two spans over the same range: one that handles the tap and one that
        // colors it. For a phrase at index 10 with length 6, both spans cover the range from 10 to
        // 16, excluding text typed at either edge.
        builder.setSpan(spans.new PrivacyPolicySpan(null), secondStart,
                spans.context.getString(R.string.privacy_policy_link).length() + secondStart, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        builder.setSpan(new ForegroundColorSpan(ContextCompat.getColor(spans.context, R.color.color_link)), secondStart,
                spans.context.getString(R.string.privacy_policy_link).length() + secondStart, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        builder.setSpan(spans.new UserAgreementSpan(null), firstStart,
                spans.context.getString(R.string.user_agreement_link).length() + firstStart, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        builder.setSpan(new ForegroundColorSpan(ContextCompat.getColor(spans.context, R.color.color_link)), firstStart,
                spans.context.getString(R.string.user_agreement_link).length() + firstStart, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        content.setText(builder);
        // LinkMovementMethod is what delivers taps in a TextView to clickable spans. Without it,
        // the phrases would only be colored.
        content.setMovementMethod(LinkMovementMethod.getInstance());
        // A transparent highlight means a pressed link shows no background tint.
        content.setHighlightColor(Color.TRANSPARENT);
    }

    @Override
    @SuppressLint("CheckResult")
    public void onClick(View v) {
        if (v.getId() == R.id.tv_agree) {
            // Consent is saved before the permission prompt, so it is recorded whatever the user
            // answers to the system dialogs.
            MMKV.defaultMMKV().encode("KEY_AGREE", true);
            new RxPermissions(this).request(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                    Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION)
                    .subscribe(new PermissionGrantedListener(this));

        } else if (v.getId() == R.id.tv_disagree) {
            // Declining only closes this screen, and nothing is stored.
            finish();
        }
    }

}
