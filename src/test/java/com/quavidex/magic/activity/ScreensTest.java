/*
 * Checks the launch screens: the splash routes by the stored KEY_AGREE flag, and the consent
 * screen's text spans open the agreement pages while its buttons store or refuse consent. The
 * agreement page shows a loading dialog until its WebView reports the page finished. Each help
 * topic opens a detail screen that shows only its own section. Consent is read and written through
 * MMKV's default instance, so each test sets KEY_AGREE itself before building the activity that
 * reads it.
 */
package com.quavidex.magic.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.os.Looper;
import android.text.Spanned;
import android.view.View;

import app.media.PrivacyTextSpans;

import com.quavidex.magic.R;
import com.quavidex.magic.databinding.ActivityHelpDetailBinding;
import com.quavidex.magic.databinding.ActivityPermissionBinding;
import com.tencent.mmkv.MMKV;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

/**
 * Launch, consent, agreement page and help.
 */
@RunWith(RobolectricTestRunner.class)
public class ScreensTest {

    /**
     * Stores the flag, builds the splash, and returns the class name of the screen it starts once
     * its delay has run.
     */
    private static String openedAfterSplash(boolean agreed) {
        MMKV.defaultMMKV().encode("KEY_AGREE", agreed);
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        assertEquals("1.0.0", splash.binding.versionText.getText().toString());
        // 2100 ms of main-looper time lets the splash's delayed step run; the splash must then be
        // finishing and have started its next screen.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2100));
        assertTrue(splash.isFinishing());
        return shadowOf(splash).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void splashOpensConsentOnFirstRunAndMainOnceAgreed() {
        // Each call writes the flag first, so the first run sees false and the second sees true.
        assertEquals(PermissionActivity.class.getName(), openedAfterSplash(false));
        assertEquals(MainActivity.class.getName(), openedAfterSplash(true));
    }

    @Test
    public void consentLinksOpenTheirPagesAgreeOpensMainDisagreeCloses() {
        MMKV.defaultMMKV().encode("KEY_AGREE", false);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION);
        PermissionActivity activity = Robolectric.buildActivity(PermissionActivity.class).setup().get();
        ActivityPermissionBinding b = activity.binding;
        Spanned text = (Spanned) b.tvContent.getText();
        // Clicks the first UserAgreementSpan in the consent text directly, in place of a tap on
        // the TextView.
        text.getSpans(0, text.length(), PrivacyTextSpans.UserAgreementSpan.class)[0].onClick(b.tvContent);
        Intent page = shadowOf(activity).getNextStartedActivity();
        assertEquals(PrivacyAgreementActivity.class.getName(), page.getComponent().getClassName());
        assertEquals("User Agreement", page.getStringExtra("title"));
        assertEquals("file:///android_asset/agreement.html", page.getStringExtra("url"));
        text.getSpans(0, text.length(), PrivacyTextSpans.PrivacyPolicySpan.class)[0].onClick(b.tvContent);
        page = shadowOf(activity).getNextStartedActivity();
        assertEquals("Privacy Policy", page.getStringExtra("title"));
        assertEquals("file:///android_asset/privacy.html", page.getStringExtra("url"));

        // Agree must store KEY_AGREE as true, start MainActivity and finish the consent screen.
        b.tvAgree.performClick();
        assertTrue(MMKV.defaultMMKV().decodeBool("KEY_AGREE", false));
        assertEquals(MainActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());

        // Cleared again so the disagree path can be shown to leave the flag false.
        MMKV.defaultMMKV().encode("KEY_AGREE", false);
        activity = Robolectric.buildActivity(PermissionActivity.class).setup().get();
        activity.binding.tvDisagree.performClick();
        assertTrue(activity.isFinishing());
        assertFalse(MMKV.defaultMMKV().decodeBool("KEY_AGREE", false));
    }

    @Test
    public void agreementPageShowsLoadingUntilFinished() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PrivacyAgreementActivity.class)
                .putExtra("title", "Privacy Policy").putExtra("url", "file:///android_asset/privacy.html");
        PrivacyAgreementActivity activity = Robolectric.buildActivity(PrivacyAgreementActivity.class, intent).setup().get();
        assertEquals("file:///android_asset/privacy.html", shadowOf(activity.binding.webView).getLastLoadedUrl());
        assertTrue(activity.loadingDialog.getDialog().isShowing());
        // Calls the WebView client's onPageFinished directly, then idles the main looper so the
        // loading dialog can be dismissed.
        shadowOf(activity.binding.webView).getWebViewClient().onPageFinished(activity.binding.webView, "");
        shadowOf(Looper.getMainLooper()).idle();
        // The dialog may be gone entirely or only hidden; either one passes.
        assertTrue(activity.loadingDialog.getDialog() == null || !activity.loadingDialog.getDialog().isShowing());
        activity.getTitleBar().homeView.performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void helpTopicsOpenTheirSectionAndAnUnknownTitleNone() {
        HelpActivity help = Robolectric.buildActivity(HelpActivity.class).setup().get();
        // items and titles share indexes: item i must open a detail with titles[i] in its TITLE
        // extra.
        View[] items = {help.binding.layoutItem1, help.binding.layoutItem2, help.binding.layoutItem3,
                help.binding.layoutItem4, help.binding.layoutItem5, help.binding.layoutItem6};
        int[] titles = {R.string.help_topic1, R.string.help_topic2, R.string.help_topic3, R.string.help_topic4,
                R.string.help_topic5, R.string.help_topic6};
        for (int i = 0; i < items.length; i++) {
            items[i].performClick();
            Intent detail = shadowOf(help).getNextStartedActivity();
            assertEquals(help.getString(titles[i]), detail.getStringExtra("TITLE"));
            View[] sections = topics(Robolectric.buildActivity(HelpDetailActivity.class, detail).setup().get());
            for (int j = 0; j < sections.length; j++) {
                // For topic i only section i is visible, and the rest are GONE.
                assertEquals(i == j ? View.VISIBLE : View.GONE, sections[j].getVisibility());
            }
        }
        // A title that matches no topic is still shown as the heading, but every section stays
        // hidden.
        Intent unknown = new Intent(help, HelpDetailActivity.class).putExtra("TITLE", "Other");
        HelpDetailActivity detail = Robolectric.buildActivity(HelpDetailActivity.class, unknown).setup().get();
        assertEquals("Other", detail.binding.tvTitle.getText().toString());
        for (View section : topics(detail)) {
            assertEquals(View.GONE, section.getVisibility());
        }
    }

    /**
     * Sections in the same order as the help items, so index i matches items[i] in the test above.
     */
    private static View[] topics(HelpDetailActivity activity) {
        ActivityHelpDetailBinding b = activity.binding;
        return new View[]{b.llTopic1, b.llTopic2, b.llTopic3, b.llTopic4, b.llTopic5, b.llTopic6};
    }
}
