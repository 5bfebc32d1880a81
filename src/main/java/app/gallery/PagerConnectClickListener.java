/*
 * Handles a tap on a pager page that asks to connect a device. When the adapter has a listener, it
 * posts a connect event on the default EventBus and then finishes the activity that listener
 * holds.
 */
package app.gallery;

import android.app.Activity;
import android.view.View;

import app.listeners.ReplacePageListener;

import com.quavidex.magic.adapter.ViewPagerAdapter;
import com.quavidex.magic.bean.CommonEvent;

import org.greenrobot.eventbus.EventBus;

import java.util.Objects;

public final class PagerConnectClickListener implements View.OnClickListener {
    public final ViewPagerAdapter adapter;
    public final int position;

    public PagerConnectClickListener(ViewPagerAdapter viewPagerAdapter, int position) {
        this.adapter = viewPagerAdapter;
        this.position = position;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        ViewPagerAdapter.PageListener pageListener = this.adapter.listener;
        if (pageListener != null) {
            // The cast means only a ReplacePageListener works here. Any other PageListener
            // implementation throws ClassCastException on click.
            Activity pageActivity = ((ReplacePageListener) pageListener).activity;
            Objects.requireNonNull(pageActivity);
            // The event is posted before finish(). With no listener set, the tap does nothing at
            // all.
            EventBus.getDefault().post(new CommonEvent("EVENT_DEVICE_CONNECT"));
            pageActivity.finish();
        }
    }
}
