/*
 * Shows a swipeable gallery of three device entries with a dot indicator that follows the current
 * page. initViews fills deviceList, hands it to a ViewPagerAdapter, then binds the page
 * transformer and the indicator to the same ViewPager. Page callbacks go through a
 * ReplacePageListener set on the adapter, and the streaming flag of an activity-scoped StreamingVm
 * is observed through ReplaceDeviceObserver. Tapping the title bar's home button finishes the
 * activity.
 */
package com.quavidex.magic.activity;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.View;

import androidx.lifecycle.ViewModelProvider;
import androidx.viewbinding.ViewBinding;

import app.listeners.ReplaceDeviceObserver;
import app.listeners.ReplacePageListener;
import app.media.ApkInstallHelper;

import com.quavidex.magic.R;
import com.quavidex.magic.adapter.ViewPagerAdapter;
import com.quavidex.magic.bean.DeviceReplaceInfo;
import com.quavidex.magic.databinding.ActivityReplaceDeviceBinding;
import com.quavidex.magic.utils.GalleryTransformer;
import com.quavidex.magic.vm.StreamingVm;
import com.zhpan.indicator.base.BaseIndicatorView;

import java.util.ArrayList;
import java.util.List;

public class ReplaceDeviceActivity extends BaseActivity<ActivityReplaceDeviceBinding> {
    /**
     * Filled in initViews before it is handed to the adapter; the order of entries here is the
     * page order.
     */
    public List<DeviceReplaceInfo> deviceList = new ArrayList<>();
    public ViewPagerAdapter viewPagerAdapter;
    public StreamingVm streamingVm;

    @Override
    public ViewBinding createBinding() {
        return ActivityReplaceDeviceBinding.inflate(getLayoutInflater());
    }

    @Override
    public void initViews(Bundle savedInstanceState) {
        getTitleBar().setTitle(R.string.replace_device);
        getTitleBar().setDisplayShowHomeEnabled(true);
        // add data
        deviceList.add(new DeviceReplaceInfo("M1", R.mipmap.ic_device_m1, R.mipmap.bg_device_m1));
        deviceList.add(new DeviceReplaceInfo("M1 pro", R.mipmap.ic_device_m1_pro, R.mipmap.bg_device_m1_pro));
        deviceList.add(new DeviceReplaceInfo(getString(R.string.device_name_3), R.mipmap.ic_device_3, R.mipmap.bg_device_3));
        // Create the adapter
        viewPagerAdapter = new ViewPagerAdapter(this, deviceList);
        // Set up the ViewPager with the adapter
        binding.viewPager.setOffscreenPageLimit(2);
        // With an offscreen limit of 2 and only three entries, every page stays attached while
        // swiping. The false passed to setPageTransformer keeps the normal child drawing order.
        binding.viewPager.setAdapter(viewPagerAdapter);
        binding.viewPager.setPageTransformer(false, new GalleryTransformer());
        // Callback event
        viewPagerAdapter.listener = new ReplacePageListener(this);
        // Add indicator
        BaseIndicatorView indicatorView = binding.indicatorView;
        int normalColor = getResources().getColor(R.color.indicator_normal);
        int checkColor = getResources().getColor(R.color.indicator_checked);
        indicatorView.setSliderColor(normalColor, checkColor);
        // Unselected dots are 6dp wide and the selected one is 17dp wide; every dot is 6dp tall
        // with a 10dp gap.
        float normalDotSize = ApkInstallHelper.dp2px(6f);
        float checkDotSize = ApkInstallHelper.dp2px(17f);
        indicatorView.setSliderWidth(normalDotSize, checkDotSize);
        indicatorView.setSliderHeight(ApkInstallHelper.dp2px(6f));
        indicatorView.setSliderGap(ApkInstallHelper.dp2px(10f));
        indicatorView.setSlideMode(4);
        indicatorView.setIndicatorStyle(4);
        indicatorView.setupWithViewPager(binding.viewPager);
        // Streaming status observer
        streamingVm = new ViewModelProvider(this, new ViewModelProvider.NewInstanceFactory()).get(StreamingVm.class);
        // This StreamingVm is owned by this activity's own ViewModelStore, so it is a separate
        // instance from the one any other activity obtains.
        streamingVm.streamingLive.observe(this, new ReplaceDeviceObserver(this));
    }

    @Override
    @SuppressLint("CheckResult")
    public void onClick(View v) {
        // Only the home id is handled; clicks on any other view do nothing here.
        if (v.getId() == androidx.appcompat.R.id.home) finish();
    }
}
