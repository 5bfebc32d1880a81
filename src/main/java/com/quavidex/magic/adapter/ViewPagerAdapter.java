/*
 * Builds one ViewPager page per DeviceReplaceInfo, showing its background, picture and model name.
 * A page whose model equals the brand of StreamManager's current device is marked as connected;
 * the others show a connect button handled by PagerConnectClickListener. Pages are plain views
 * that instantiateItem adds to the container and destroyItem removes, matched to their keys by
 * identity in isViewFromObject. POSITION_NONE rebuilds every page on notifyDataSetChanged, so the
 * connected marker follows a device change.
 */
package com.quavidex.magic.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import app.camera.stream.StreamManager;
import app.gallery.PagerConnectClickListener;

import com.quavidex.magic.R;
import com.quavidex.magic.bean.DeviceReplaceInfo;

import java.util.ArrayList;
import java.util.List;

public class ViewPagerAdapter extends PagerAdapter {

    public Context context;
    public PageListener listener;
    /**
     * The empty list is replaced by the constructor argument, which is held by reference.
     */
    public List<DeviceReplaceInfo> devices = new ArrayList<>();

    public ViewPagerAdapter(Context context, List<DeviceReplaceInfo> devices) {
        this.context = context;
        this.devices = devices;
    }

    @Override
    public int getCount() {
        return devices.size();
    }

    @Override
    public int getItemPosition(@NonNull Object object) {
        return POSITION_NONE;
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_pager_view, container, false);
        DeviceReplaceInfo deviceInfo = devices.get(position);
        LinearLayout bgLay = view.findViewById(R.id.lay_device);
        TextView tvModel = view.findViewById(R.id.tv_model);
        TextView tvConnected = view.findViewById(R.id.tv_connected);
        TextView tvConnect = view.findViewById(R.id.tv_connect);
        ImageView ivDevice = view.findViewById(R.id.iv_device);

        bgLay.setBackgroundResource(deviceInfo.getBgColor());
        ivDevice.setImageResource(deviceInfo.getModelPic());
        tvModel.setText(deviceInfo.getModel());

        // Checked for null first, since no device may be connected; the model name is compared
        // against the device's brand.
        if (StreamManager.getInstance().deviceInfo != null &&
            deviceInfo.getModel().equals(StreamManager.getInstance().deviceInfo.getBrand())) {
            tvConnected.setVisibility(View.VISIBLE);
            tvConnect.setVisibility(View.GONE);
        } else {
            tvConnected.setVisibility(View.GONE);
            tvConnect.setVisibility(View.VISIBLE);
        }

        // The last page never shows either label, even if it matches: INVISIBLE keeps the space of
        // the connected label, while GONE removes the button. With 4 devices this is position 3.
        if (position == devices.size() - 1) {
            tvConnected.setVisibility(View.INVISIBLE);
            tvConnect.setVisibility(View.GONE);
        }

        // Attached on every page, including the last, where the button is hidden.
        tvConnect.setOnClickListener(new PagerConnectClickListener(this, position));

        // PagerAdapter leaves adding the page to the adapter; the returned view is the key that
        // isViewFromObject and destroyItem use.
        container.addView(view);
        return view;
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        return view == object;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        container.removeView((View) object);
    }

    public interface PageListener {
    }
}
