/*
 * Centered progress dialog showing a continuously rotating image that the user cannot dismiss.
 * createBinding builds the binding by hand. setupViews strips the window down to the content size
 * and disables cancelling. It then starts the rotation animation with a linear interpolator and
 * hands key events to LoadingKeyListener.
 */
package com.quavidex.magic.dialog;

import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.dialog.LoadingKeyListener;

import com.quavidex.magic.R;
import com.quavidex.magic.databinding.DialogLoadingBinding;

public class LoadingDialogFragment extends BaseDialog<DialogLoadingBinding> {

    @Override
    public DialogLoadingBinding inflateBinding(@NonNull LayoutInflater inflater, @Nullable ViewGroup container) {
        return createBinding(container);
    }

    @Override
    public void setupViews(View root, @Nullable Bundle savedInstanceState) {
        // Requesting a window feature after the content is created may throw on some platform
        // levels; here it asks for a window without a title bar.
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Pan mode moves the window rather than resizing it when a soft keyboard appears.
        getDialog().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        getDialog().getWindow().getDecorView().setPadding(0, 0, 0, 0);
        getDialog().getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        // Wrap content on both axes, together with the zeroed decor padding, sizes the window to
        // the image itself.
        getDialog().getWindow().setLayout(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        getDialog().setCanceledOnTouchOutside(false);
        // Calling setCancelable on the Dialog itself disables back-key cancelling regardless of
        // the base class's cancelable field.
        getDialog().setCancelable(false);

        Window window = getDialog().getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.gravity = Gravity.CENTER;
        // The gravity change takes effect only once the modified attributes are written back here.
        window.setAttributes(lp);

        // root is the binding's root, so this finds the same view as binding.ivLoading.
        ImageView loadingImg = root.findViewById(R.id.iv_loading);
        Animation operatingAnim = AnimationUtils.loadAnimation(getActivity(), R.anim.loading_rotate);
        LinearInterpolator lin = new LinearInterpolator();
        // A linear interpolator keeps the rotation speed constant instead of easing in and out on
        // each cycle.
        operatingAnim.setInterpolator(lin);
        loadingImg.startAnimation(operatingAnim);
        // Replaces any key listener set by the base class, since a Dialog keeps only one.
        getDialog().setOnKeyListener(new LoadingKeyListener(this));
    }

    public DialogLoadingBinding createBinding(@Nullable ViewGroup container) {
        View view = getLayoutInflater().inflate(R.layout.dialog_loading, container, false);
        int id = R.id.iv_loading;
        ImageView ivLoading = view.findViewById(id);
        if (ivLoading == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
        }

        // The cast requires the layout root to be a LinearLayout.
        return new DialogLoadingBinding((LinearLayout) view, ivLoading);
    }
}
