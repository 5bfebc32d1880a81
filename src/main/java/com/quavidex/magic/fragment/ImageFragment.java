package com.quavidex.magic.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.quavidex.magic.databinding.FragmentImageBinding;

/**
 * Shows one image in a page; the path given to the constructor is kept in the arguments, so a
 * fragment that the system recreates shows it too.
 */
public class ImageFragment extends BaseFragment<FragmentImageBinding> {

    public String imageUrl;

    /**
     * The system recreates the fragment through this one after a configuration change or process
     * death.
     */
    public ImageFragment(){
    }

    public ImageFragment(String path){
        this.imageUrl = path;
        Bundle arguments = new Bundle();
        arguments.putString("EXTRA_IMAGE_URL", path);
        setArguments(arguments);
    }

    @Override
    public FragmentImageBinding inflateBinding(@NonNull LayoutInflater inflater, @Nullable ViewGroup container) {
        return FragmentImageBinding.inflate(inflater, container, false);
    }

    @Override
    public void initViews(Bundle savedInstanceState) {
        imageUrl = requireArguments().getString("EXTRA_IMAGE_URL");
        // Glide is bound to this fragment, so the load is cancelled with its lifecycle.
        Glide.with(this)
                .load(imageUrl)
                .into(binding.photoView);
    }

}
