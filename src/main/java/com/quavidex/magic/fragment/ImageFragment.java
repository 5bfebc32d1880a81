package com.quavidex.magic.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.quavidex.magic.databinding.FragmentImageBinding;

/**
 * Shows one image in a page; the path is taken through the constructor, not arguments.
 */
public class ImageFragment extends BaseFragment<FragmentImageBinding> {

    public String imageUrl;

    /**
     * A non-default constructor means the system cannot recreate this fragment after process
     * death.
     */
    public ImageFragment(String path){
        this.imageUrl = path;
    }

    @Override
    public FragmentImageBinding inflateBinding(@NonNull LayoutInflater inflater, @Nullable ViewGroup container) {
        return FragmentImageBinding.inflate(inflater, container, false);
    }

    @Override
    public void initViews(Bundle savedInstanceState) {
        // Glide is bound to this fragment, so the load is cancelled with its lifecycle.
        Glide.with(this)
                .load(imageUrl)
                .into(binding.photoView);
    }

}
