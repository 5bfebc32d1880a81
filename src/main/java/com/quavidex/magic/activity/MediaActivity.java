/*
 * Pages through the photos returned by the MediaRepository singleton, opening at the
 * "EXTRA_POSITION" extra, or at 0 when that extra is absent. Window flags follow orientation:
 * landscape hides the navigation and status bars and lays out without limits, while portrait shows
 * the status bar again. These flags are applied in initViews for the starting orientation and
 * again on each configuration change. While alive, the activity is listed in the repository's
 * pendingItems and is removed from it in onDestroy.
 */
package com.quavidex.magic.activity;

import android.content.res.Configuration;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;

import androidx.viewbinding.ViewBinding;

import app.listeners.MediaBackClickListener;
import app.media.MediaRepository;

import com.quavidex.magic.adapter.MediaPagerAdapter;
import com.quavidex.magic.databinding.ActivityMediaBinding;

public class MediaActivity extends BaseActivity<ActivityMediaBinding> {

    /**
     * Default page index used when the launching intent carries no position.
     */
    public static final int NO_VALUE = 0;
    public MediaPagerAdapter pagerAdapter;
    public int pendingPosition = -1;
    /**
     * Records the starting orientation. It stays 0 when the configuration is neither landscape nor
     * portrait.
     */
    public int orientation;
    /**
     * -1 while unlocked; the back button sets it when it turns the screen back to portrait.
     */
    public int lockedOrientation = -1;

    @Override
    public ViewBinding createBinding() {
        return ActivityMediaBinding.inflate(getLayoutInflater());
    }

    @Override
    public void initViews(Bundle savedInstanceState) {
        enableTransparentStatusBar();

        // The back button's listener receives this activity, which lets it set lockedOrientation.
        binding.ivBack.setOnClickListener(new MediaBackClickListener(this));
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            orientation = Configuration.ORIENTATION_LANDSCAPE;
            lp.systemUiVisibility = View.SYSTEM_UI_FLAG_HIDE_NAVIGATION;
            lp.flags |= WindowManager.LayoutParams.FLAG_FULLSCREEN; //隐藏状态栏
            getWindow().setAttributes(lp);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
        } else if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            orientation = Configuration.ORIENTATION_PORTRAIT;
            lp.flags &= (~WindowManager.LayoutParams.FLAG_FULLSCREEN); //显示状态栏
            getWindow().setAttributes(lp);
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
        }

        int pendPosition = getIntent().getIntExtra("EXTRA_POSITION", NO_VALUE);
        pagerAdapter = new MediaPagerAdapter(getSupportFragmentManager(),
                MediaRepository.SingletonHolder.INSTANCE.loadPhotos());
        // Keeps two pages on each side of the current one alive, so nearby swipes don't rebuild
        // fragments.
        binding.viewPager.setOffscreenPageLimit(2);

        binding.viewPager.setAdapter(pagerAdapter);
        // Must come after setAdapter. ViewPager clamps an index outside the loaded list to the
        // nearest valid page.
        binding.viewPager.setCurrentItem(pendPosition);
        // Pairs with the removal in onDestroy, so the repository holds this activity only while it
        // exists.
        MediaRepository.SingletonHolder.INSTANCE.pendingItems.add(this);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) { //横屏
            lp.systemUiVisibility = View.SYSTEM_UI_FLAG_HIDE_NAVIGATION;
            lp.flags |= WindowManager.LayoutParams.FLAG_FULLSCREEN;//隐藏状态栏
            getWindow().setAttributes(lp);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
        } else { //竖屏
            lp.flags &= (~WindowManager.LayoutParams.FLAG_FULLSCREEN); //显示状态栏
            getWindow().setAttributes(lp);
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
        }
    }

    @Override
    public void onDestroy() {
        MediaRepository.SingletonHolder.INSTANCE.pendingItems.remove(this);
        super.onDestroy();
    }

}
