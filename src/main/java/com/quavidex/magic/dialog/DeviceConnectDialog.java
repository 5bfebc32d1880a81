/*
 * Bottom-anchored prompt to connect a device, showing a looping frame animation that starts when
 * the views are set up and stops in onDestroy. Tapping cancel or connect dismisses the dialog, and
 * only connect calls listener.onConnect. Outside taps always close it, and key events go to
 * DeviceConnectKeyListener.
 */
package com.quavidex.magic.dialog;

import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.dialog.DeviceConnectKeyListener;

import com.quavidex.magic.R;
import com.quavidex.magic.databinding.DialogDeviceConnectBinding;

public class DeviceConnectDialog extends BaseDialog<DialogDeviceConnectBinding> implements View.OnClickListener {

    public AnimationDrawable loadingAnimation;

    @Override
    public DialogDeviceConnectBinding inflateBinding(@NonNull LayoutInflater inflater, @Nullable ViewGroup container) {
        return DialogDeviceConnectBinding.inflate(inflater, container, false);
    }

    @Override
    public void setupViews(View root, @Nullable Bundle savedInstanceState) {
        getDialog().getWindow().setGravity(Gravity.BOTTOM);
        // This runs after the base onCreateView has applied cancelable, so outside taps cancel the
        // dialog whatever the field says.
        getDialog().setCanceledOnTouchOutside(true);

        binding.tvCancel.setOnClickListener(this);
        binding.tvConnect.setOnClickListener(this);
        // The cast requires the image's drawable to be an AnimationDrawable; the reference is kept
        // so onDestroy can stop it.
        loadingAnimation = (AnimationDrawable) binding.ivConnecting.getDrawable();
        loadingAnimation.start();
        // A Dialog holds one key listener, so this replaces the back-key blocker the base class
        // installs when cancelable is false.
        getDialog().setOnKeyListener(new DeviceConnectKeyListener(this));
    }

    @Override
    public void onClick(View v) {
        // Cancel only dismisses; connect also notifies the listener, if one has been set.
        dismissAllowingStateLoss();
        if (R.id.tv_connect == v.getId()) {
            if (null != listener) {
                listener.onConnect();
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // loadingAnimation is null if setupViews never ran, for example when no view was created.
        if (null != loadingAnimation && loadingAnimation.isRunning()) {
            loadingAnimation.stop();
        }
    }

    public interface ConnectListener {
        void onConnect();
    }

    public ConnectListener listener;
}
