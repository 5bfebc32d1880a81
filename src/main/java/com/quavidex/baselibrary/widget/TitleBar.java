/*
 * Lays out a horizontal bar in code: a "<" home view that starts hidden, a title that fills the
 * free width, and a row of text actions at the end. The screen sets itself as the home listener,
 * and each action tap goes to that action's own performAction.
 */
package com.quavidex.baselibrary.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quavidex.baselibrary.utils.DensityUtil;

/**
 * A screen's title bar: a home button reporting to the screen's click listener under
 * androidx.appcompat.R.id.home, the title, and text actions on the right.
 */
public class TitleBar extends LinearLayout {

    public final TextView homeView;
    public final TextView titleView;
    public final LinearLayout actionLayout;

    public TitleBar(Context context) {
        super(context);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        int padding = DensityUtil.dp2px(12);
        setPadding(padding, padding, padding, padding);
        homeView = new TextView(context);
        // With this id, screens that share one click listener can tell the home tap apart by
        // comparing v.getId() with androidx.appcompat.R.id.home.
        homeView.setId(androidx.appcompat.R.id.home);
        homeView.setText("<");
        homeView.setTextColor(Color.BLACK);
        // Reuses the 12 dp bar padding as the gap between the arrow and the title.
        homeView.setPadding(0, 0, padding, 0);
        homeView.setVisibility(GONE);
        addView(homeView);
        titleView = new TextView(context);
        titleView.setTextColor(Color.BLACK);
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        // Zero width with weight 1 gives the title whatever space the home view and the actions
        // leave, which pushes the actions to the right edge.
        addView(titleView, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        actionLayout = new LinearLayout(context);
        addView(actionLayout);
    }

    public void setOnHomeClickListener(View.OnClickListener listener) {
        homeView.setOnClickListener(listener);
    }

    public void setDisplayShowHomeEnabled(boolean enabled) {
        homeView.setVisibility(enabled ? VISIBLE : GONE);
    }

    public void setTitle(CharSequence title) {
        titleView.setText(title);
    }

    public void setTitle(int resId) {
        titleView.setText(resId);
    }

    /**
     * Adds the action's text on the right and returns its view; a tap calls performAction.
     */
    public TextView addAction(TextAction action) {
        TextView view = new TextView(getContext());
        view.setText(action.text);
        view.setTextColor(Color.BLACK);
        view.setOnClickListener(action::performAction);
        // Actions appear left to right in the order they are added.
        actionLayout.addView(view);
        return view;
    }

    /**
     * A title bar action shown as text.
     */
    public abstract static class TextAction {
        public final String text;

        public TextAction(String text) {
            this.text = text;
        }

        public abstract void performAction(View view);
    }
}
