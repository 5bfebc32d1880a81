package com.quavidex.magic.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;

import org.robolectric.RuntimeEnvironment;

import com.quavidex.magic.R;
import com.quavidex.magic.databinding.ActivityHelpDetailBinding;
import com.quavidex.magic.databinding.ActivityPermissionBinding;
import com.quavidex.magic.databinding.ActivityReplaceDeviceBinding;
import com.quavidex.magic.databinding.ActivitySplashBinding;
import com.tencent.mmkv.MMKV;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

/**
 * Launch, consent, agreement page, replace device, help and about screens.
 */
@RunWith(RobolectricTestRunner.class)
public class ScreensTest {

    @Test
    public void splashShowsVersionAndOpensConsentOnFirstRun() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        assertEquals("1.0.0", ((ActivitySplashBinding) splash.binding).versionText.getText().toString());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2100));
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(PermissionActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void consentLinksOpenPagesAndAgreeOpensMain() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.ACCESS_FINE_LOCATION);
        PermissionActivity activity = Robolectric.buildActivity(PermissionActivity.class).setup().get();
        ActivityPermissionBinding b = (ActivityPermissionBinding) activity.binding;
        Spanned text = (Spanned) b.tvContent.getText();
        ClickableSpan[] links = text.getSpans(0, text.length(), ClickableSpan.class);
        assertEquals(2, links.length);
        links[0].onClick(b.tvContent);
        Intent page = shadowOf(activity).getNextStartedActivity();
        assertEquals(PrivacyAgreementActivity.class.getName(), page.getComponent().getClassName());

        b.tvAgree.performClick();
        assertTrue(MMKV.defaultMMKV().decodeBool("KEY_AGREE", false));
        assertEquals(MainActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void agreementPageShowsLoadingUntilFinished() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PrivacyAgreementActivity.class)
                .putExtra("title", "Privacy Policy").putExtra("url", "file:///android_asset/privacy.html");
        PrivacyAgreementActivity activity = Robolectric.buildActivity(PrivacyAgreementActivity.class, intent).setup().get();
        assertEquals("file:///android_asset/privacy.html", shadowOf(activity.binding.webView).getLastLoadedUrl());
        assertTrue(activity.loadingDialog.getDialog().isShowing());
        shadowOf(activity.binding.webView).getWebViewClient().onPageFinished(activity.binding.webView, "");
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.loadingDialog.getDialog() == null || !activity.loadingDialog.getDialog().isShowing());
        activity.getTitleBar().homeView.performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void replaceDeviceShowsThreeCards() {
        ReplaceDeviceActivity activity = Robolectric.buildActivity(ReplaceDeviceActivity.class).setup().get();
        ActivityReplaceDeviceBinding b = (ActivityReplaceDeviceBinding) activity.binding;
        assertEquals(3, b.viewPager.getAdapter().getCount());
        View card = b.viewPager.getChildAt(0);
        assertEquals(View.VISIBLE, card.findViewById(R.id.tv_connect).getVisibility());
    }

    @Test
    public void helpTopicOpensMatchingSection() {
        HelpActivity help = Robolectric.buildActivity(HelpActivity.class).setup().get();
        help.binding.layoutItem3.performClick();
        Intent detail = shadowOf(help).getNextStartedActivity();
        assertEquals(help.getString(R.string.help_topic3), detail.getStringExtra("TITLE"));
        HelpDetailActivity activity = Robolectric.buildActivity(HelpDetailActivity.class, detail).setup().get();
        ActivityHelpDetailBinding b = (ActivityHelpDetailBinding) activity.binding;
        assertEquals(View.VISIBLE, b.llTopic3.getVisibility());
        assertEquals(View.GONE, b.llTopic1.getVisibility());
    }

    @Test
    public void aboutShowsVersion() {
        AboutUsActivity about = Robolectric.buildActivity(AboutUsActivity.class).setup().get();
        assertNotNull(about.binding.versionText.getText());
        assertEquals("1.0.0", about.binding.versionText.getText().toString());
    }
}
