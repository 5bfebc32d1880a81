/*
 * Shows image thumbnails in a RecyclerView with an optional selection mode. Selection lives in
 * selectedPositions, highlightedPosition and selectedCount, which onBindViewHolder reads to set
 * each check icon. Click and long-click listeners, created anew on every bind, receive the adapter
 * and the position. setAllSelected rewrites the selection and rebinds every row through
 * notifyDataSetChanged.
 */
package com.quavidex.magic.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.gallery.PicClickListener;
import app.gallery.PicLongClickListener;

import com.bumptech.glide.Glide;
import com.quavidex.magic.R;
import com.quavidex.magic.bean.MediaData;
import com.quavidex.magic.databinding.ItemPicBinding;

import java.util.ArrayList;
import java.util.List;

public class PicAdapter extends RecyclerView.Adapter<PicAdapter.PicViewHolder> {

    public final Context context;
    public boolean selectionMode;
    /**
     * -1 means no highlight; a matching row is shown as selected even when it is not in
     * selectedPositions.
     */
    public int highlightedPosition = -1;
    public PicSelectionListener listener;
    public boolean allSelected;
    /**
     * Holds indexes into mediaList, not the items themselves.
     */
    public final List<Integer> selectedPositions = new ArrayList<>();
    public int selectedCount;
    public List<MediaData> mediaList;

    public PicAdapter(Context context) {
        // The application context is used for Glide loads, so the adapter holds no reference to an
        // activity.
        this.context = context.getApplicationContext();
        mediaList = new ArrayList<>();
    }

    @NonNull
    public PicViewHolder createHolder(@NonNull ViewGroup parent) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View itemView = inflater.inflate(R.layout.item_pic, parent, false);
        ItemPicBinding binding = ItemPicBinding.bind(itemView);
        return new PicViewHolder(binding);
    }

    /**
     * Selecting all sets selectedCount to the list size; clearing resets it and the highlight.
     */
    public void setAllSelected(boolean selectedAll) {
        allSelected = selectedAll;
        if (allSelected) {
            selectedCount = mediaList.size();
            // Clearing before refilling avoids duplicates from earlier picks; with 3 items the
            // list becomes [0, 1, 2].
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
    public void onBindViewHolder(@NonNull PicViewHolder picViewHolder, int position) {
        MediaData mediaData = mediaList.get(position);
        Glide.with(context).load(mediaData.getUri()).into(picViewHolder.binding.checkImage);
        // Stores the row position on the image view for code that reads it back from the view.
        picViewHolder.binding.checkImage.setTag(position);

        if (selectionMode) {
            picViewHolder.binding.checkIcon.setVisibility(View.VISIBLE);
        } else {
            picViewHolder.binding.checkIcon.setVisibility(View.GONE);
        }

        // Reset first, because a recycled holder may still show the selection of the row it
        // displayed before.
        picViewHolder.binding.checkIcon.setSelected(false);
        for (Integer integer : selectedPositions) {
            // integer is unboxed to compare with the int position, so this compares values, not
            // references.
            if (integer == position) picViewHolder.binding.checkIcon.setSelected(true);
        }
        if (highlightedPosition == position) picViewHolder.binding.checkIcon.setSelected(true);

        // Each bind creates new listeners that capture this row's holder and position.
        picViewHolder.binding.checkImage.setOnClickListener(
            new PicClickListener(this, picViewHolder, position));

        picViewHolder.binding.checkImage.setOnLongClickListener(
            new PicLongClickListener(this, position));
    }

    @NonNull
    @Override
    public PicViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return createHolder(parent);
    }

    public static class PicViewHolder extends RecyclerView.ViewHolder {
        public final ItemPicBinding binding;

        public PicViewHolder(@NonNull ItemPicBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
        }
    }

    public interface PicSelectionListener {
    }
}
