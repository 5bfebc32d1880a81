/*
 * Builds each screen's view tree in code: a vertical container holds the subclass's binding root,
 * and the title bar is added to it only when asked for. onCreate calls createBinding, sets the
 * content and registers on EventBus before it calls initViews, so subclasses can use binding and
 * getTitleBar there. onDestroy undoes the registration.
 */
package com.quavidex.magic.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.viewbinding.ViewBinding;

import com.quavidex.baselibrary.widget.TitleBar;
import com.quavidex.magic.bean.CommonEvent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Base of every screen: inflates the screen's binding under an optional title bar, then hands over
 * to initViews, and delivers app-wide events to onCommonEvent while the screen exists.
 */
public abstract class BaseActivity<VB extends ViewBinding> extends AppCompatActivity implements View.OnClickListener {

    public VB binding;

    public LinearLayout contentLayout;

    public TitleBar titleBar;

    @Override
    @SuppressWarnings("unchecked")
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The cast is unchecked, so a binding of the wrong type fails only where a subclass reads
        // binding as its own type.
        binding = (VB) createBinding();
        contentLayout = new LinearLayout(this);
        contentLayout.setOrientation(LinearLayout.VERTICAL);
        contentLayout.addView(binding.getRoot(), new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
        // contentLayout has to exist before initViews runs, because getTitleBar inserts the bar
        // into it.
        setContentView(contentLayout);
        if (!EventBus.getDefault().isRegistered(this)) {
            // EventBus requires at least one @Subscribe method on the class it registers;
            // onCommonEvent provides one even when a subclass adds none.
            EventBus.getDefault().register(this);
        }
        initViews(savedInstanceState);
    }

    public abstract ViewBinding createBinding();

    public abstract void initViews(Bundle savedInstanceState);

    /**
     * The title bar is added above the screen's content the first time a screen asks for it.
     */
    public TitleBar getTitleBar() {
        if (titleBar == null) {
            titleBar = new TitleBar(this);
            titleBar.setOnHomeClickListener(this);
            // Index 0 puts the bar above the content added in onCreate, and the home view reports
            // to this activity's onClick.
            contentLayout.addView(titleBar, 0, new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        }
        return titleBar;
    }

    public void enableTransparentStatusBar() {
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        getWindow().setStatusBarColor(Color.TRANSPARENT);
        // This call replaces every system UI flag, so a light-status-bar flag set earlier is
        // cleared as well.
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
    }

    @Override
    public void onClick(View v) {
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCommonEvent(CommonEvent event) {
    }

    @Override
    protected void onDestroy() {
        // Unregistering before super.onDestroy stops events from being delivered to a screen that
        // is being destroyed.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        super.onDestroy();
    }
}
