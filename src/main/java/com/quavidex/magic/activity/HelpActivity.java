/*
 * Lists six help topics and handles every click itself. The six rows and the title bar's home view
 * share this one listener, which tells them apart by view id and opens HelpDetailActivity with the
 * matching topic string.
 */
package com.quavidex.magic.activity;

import android.os.Bundle;
import android.view.View;

import androidx.viewbinding.ViewBinding;

import com.quavidex.magic.R;
import com.quavidex.magic.databinding.ActivityHelpBinding;

/**
 * Help screen listing six topics; each opens HelpDetailActivity with the topic's title.
 */
public class HelpActivity extends BaseActivity<ActivityHelpBinding> {

    @Override
    public ViewBinding createBinding() {
        return ActivityHelpBinding.inflate(getLayoutInflater());
    }

    @Override
    public void initViews(Bundle savedInstanceState) {
        getTitleBar().setTitle(R.string.help);
        getTitleBar().setDisplayShowHomeEnabled(true);
        // Each row reports to onClick, so the rows' ids must stay in step with the
        // R.id.layout_item checks there.
        binding.layoutItem1.setOnClickListener(this);
        binding.layoutItem2.setOnClickListener(this);
        binding.layoutItem3.setOnClickListener(this);
        binding.layoutItem4.setOnClickListener(this);
        binding.layoutItem5.setOnClickListener(this);
        binding.layoutItem6.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // This id comes from the title bar that getTitleBar created with this activity as its
        // listener.
        if (id == androidx.appcompat.R.id.home) {
            finish();
        } else if (id == R.id.layout_item1) {
            // Passes the resolved text rather than the resource id, so the detail screen receives
            // the title in the current locale.
            HelpDetailActivity.start(this, getString(R.string.help_topic1));
        } else if (id == R.id.layout_item2) {
            HelpDetailActivity.start(this, getString(R.string.help_topic2));
        } else if (id == R.id.layout_item3) {
            HelpDetailActivity.start(this, getString(R.string.help_topic3));
        } else if (id == R.id.layout_item4) {
            HelpDetailActivity.start(this, getString(R.string.help_topic4));
        } else if (id == R.id.layout_item5) {
            HelpDetailActivity.start(this, getString(R.string.help_topic5));
        } else if (id == R.id.layout_item6) {
            HelpDetailActivity.start(this, getString(R.string.help_topic6));
        }
    }
}
