/*
 * Supplies one ImageFragment per MediaData item to a ViewPager, each built from the item's Uri.
 * Returning POSITION_NONE makes the pager rebuild every page on notifyDataSetChanged, so changes
 * to the items list show up. Only the visible page is resumed.
 */
package com.quavidex.magic.adapter;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.quavidex.magic.bean.MediaData;
import com.quavidex.magic.fragment.ImageFragment;

import java.util.List;

public class MediaPagerAdapter extends FragmentStatePagerAdapter {

    /**
     * Held by reference, so the caller's later edits appear after notifyDataSetChanged.
     */
    public List<MediaData> items;

    public MediaPagerAdapter(@NonNull FragmentManager fm, List<MediaData> items) {
        super(fm, FragmentStatePagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        this.items = items;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public int getItemPosition(@NonNull Object object) {
        return POSITION_NONE;
    }

    @NonNull
    @Override
    public Fragment getItem(int position) {
        MediaData mediaData = items.get(position);
        ImageFragment imageFragment = new ImageFragment(mediaData.getUri());
        return imageFragment;
    }
}
