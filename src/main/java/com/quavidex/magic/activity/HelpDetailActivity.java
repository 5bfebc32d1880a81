/*
 * Shows the help text for one topic, chosen by the title that launched the screen. start puts the
 * title into the "TITLE" extra. initViews reads it back, writes it to the header, and makes
 * visible the one topic section whose string resource equals it.
 */
package com.quavidex.magic.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.viewbinding.ViewBinding;

import com.quavidex.magic.R;
import com.quavidex.magic.databinding.ActivityHelpDetailBinding;

public class HelpDetailActivity extends BaseActivity<ActivityHelpDetailBinding> {

    /**
     * The "TITLE" key must match the key that initViews reads. Callers are expected to pass one of
     * the help_topic strings so that a section gets shown.
     */
    public static void start(Context context, String title) {
        Intent intent = new Intent(context, HelpDetailActivity.class);
        intent.putExtra("TITLE", title);
        context.startActivity(intent);
    }

    @Override
    public ViewBinding createBinding() {
        return ActivityHelpDetailBinding.inflate(getLayoutInflater());
    }

    @Override
    public void initViews(Bundle savedInstanceState) {
        getTitleBar().setDisplayShowHomeEnabled(true);
        // Launching through start supplies this extra, and the equals calls below dereference it.
        String mTitle = getIntent().getStringExtra("TITLE");

        binding.tvTitle.setText(mTitle);

        // Only the section matching the requested title is shown
        if (mTitle.equals(getString(R.string.help_topic1))) {
            binding.llTopic1.setVisibility(View.VISIBLE);

        } else if (mTitle.equals(getString(R.string.help_topic2))) {
            binding.llTopic2.setVisibility(View.VISIBLE);

        } else if (mTitle.equals(getString(R.string.help_topic3))) {
            binding.llTopic3.setVisibility(View.VISIBLE);

        } else if (mTitle.equals(getString(R.string.help_topic4))) {
            binding.llTopic4.setVisibility(View.VISIBLE);

        } else if (mTitle.equals(getString(R.string.help_topic5))) {
            binding.llTopic5.setVisibility(View.VISIBLE);

        } else if (mTitle.equals(getString(R.string.help_topic6))) {
            binding.llTopic6.setVisibility(View.VISIBLE);
        }
    }

    @Override
    @SuppressLint("CheckResult")
    public void onClick(View v) {
        // Only the appcompat home id is acted on, and it closes the screen. Clicks on any other
        // view do nothing here.
        if (v.getId() == androidx.appcompat.R.id.home) {
            finish();
        }
    }

}
