/*
 * Shows video thumbnails in a RecyclerView with an optional selection mode and a minutes:seconds
 * duration label. Selection lives in selectedPositions, highlightedPosition and selectedCount,
 * which onBindViewHolder reads to set each check icon. Click and long-click listeners, created
 * anew on every bind, receive the adapter and the position. setAllSelected rewrites the selection
 * and rebinds every row. The duration comes from MediaMetadataRetriever and is rounded to whole
 * seconds before formatting.
 */
package com.quavidex.magic.adapter;

import android.content.Context;
import android.media.MediaMetadataRetriever;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.gallery.VideoClickListener;
import app.gallery.VideoLongClickListener;

import com.bumptech.glide.Glide;
import com.quavidex.magic.R;
import com.quavidex.magic.bean.MediaData;
import com.quavidex.magic.databinding.ItemVideoBinding;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

public class VideoAdapter extends RecyclerView.Adapter<VideoAdapter.VideoViewHolder> {

    public Context context;
    public boolean selectionMode;
    public int highlightedPosition = -1;
    public VideoSelectionListener listener;
    /**
     * Holds indexes into mediaList, so the index of every selected row can be found here.
     */
    public List<Integer> selectedPositions = new ArrayList<>();
    public int selectedCount;
    public List<MediaData> mediaList;
    public boolean allSelected;

    public VideoAdapter(Context context) {
        this.context = context.getApplicationContext();
        mediaList = new ArrayList<>();
    }

    @NonNull
    public VideoViewHolder createHolder(@NonNull ViewGroup parent) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View itemView = inflater.inflate(R.layout.item_video, parent, false);
        ItemVideoBinding binding = ItemVideoBinding.bind(itemView);
        return new VideoViewHolder(binding);
    }

    public void setAllSelected(boolean selectedAll) {
        allSelected = selectedAll;
        if (allSelected) {
            // Selecting all sets selectedCount to the list size; clearing zeroes it and the highlight.
            selectedCount = mediaList.size();
            // Cleared before refilling so no index appears twice; with 4 items the list becomes
            // [0, 1, 2, 3].
            selectedPositions.clear();
            for (int i = 0; i < mediaList.size(); i++) {
                selectedPositions.add(i);
            }
        } else {
            selectedCount = 0;
            highlightedPosition = -1;
            selectedPositions.clear();
        }
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return mediaList.size();
    }

    @Override
    public void onBindViewHolder(@NonNull VideoViewHolder videoViewHolder, int position) {
        MediaData mediaData = mediaList.get(position);
        Glide.with(context).load(mediaData.getUri()).into(videoViewHolder.binding.playIcon);
        videoViewHolder.binding.playIcon.setTag(position);

        if (selectionMode) {
            videoViewHolder.binding.checkIcon.setVisibility(View.VISIBLE);
        } else {
            videoViewHolder.binding.checkIcon.setVisibility(View.GONE);
        }

        // Reset first, because a recycled holder may still show the selection of another row.
        videoViewHolder.binding.checkIcon.setSelected(false);
        for (Integer integer : selectedPositions) {
            // integer is unboxed, so this compares the numeric value with position.
            if (integer == position) videoViewHolder.binding.checkIcon.setSelected(true);
        }

        // Show the video duration as minutes:seconds
        String secondsText;
        // Stays 0 when any read fails, including a missing duration, where parseFloat(null) throws
        // and is caught, so the label shows "00:00".
        float durationMs = 0;
        // Reads metadata on every bind, on the UI thread; the retriever is released after each read.
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(mediaData.getUri());
            String duration = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
            durationMs = Float.parseFloat(duration);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                retriever.release();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // For 125600 ms: 2 minutes, then 5.6 s rounds to 6, giving "02:06".
        int minutes = (int) (durationMs / 1000 / 60);
        int seconds = new BigDecimal(durationMs / 1000 % 60).setScale(0, BigDecimal.ROUND_HALF_UP).intValue();
        // Rounding up to 60 seconds rolls into the minutes, so 59.6 s gives "01:00".
        if (seconds == 60) {
            minutes++;
            seconds = 0;
        }
        // Pads single digits: 7 becomes "07" and 12 stays "12"; minutes above 99 are shown in
        // full, so 125 minutes gives "125:00".
        secondsText = (seconds < 10 ? "0" + seconds : seconds) + "";
        videoViewHolder.binding.durationText.setText((minutes < 10 ? "0" + minutes : String.valueOf(minutes)) + ":" + secondsText);

        // Applied after the stored selections, so the highlighted row is shown as checked either
        // way.
        if (highlightedPosition == position) videoViewHolder.binding.checkIcon.setSelected(true);

        // New listeners capture this holder and position on every bind.
        videoViewHolder.binding.playIcon.setOnClickListener(
            new VideoClickListener(this, videoViewHolder, position));

        videoViewHolder.binding.playIcon.setOnLongClickListener(
            new VideoLongClickListener(this, position));
    }

    @NonNull
    @Override
    public VideoViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return createHolder(parent);
    }

    public static class VideoViewHolder extends RecyclerView.ViewHolder {
        public final ItemVideoBinding binding;

        public VideoViewHolder(@NonNull ItemVideoBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
        }
    }

    public interface VideoSelectionListener {
    }
}
