/*
 * Shows an app-update prompt whose version text comes from the update info held by the
 * AppUpdateManager singleton. Both the cancel and update buttons go to one click handler, which
 * dismisses the dialog and then passes the tapped view on to the caller's clickListener.
 */
package com.quavidex.magic.dialog;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.quavidex.baselibrary.http.bean.QuaviDexUpdateApkMessage;
import com.quavidex.baselibrary.manager.AppUpdateManager;
import com.quavidex.magic.R;
import com.quavidex.magic.databinding.DialogAppUpdateBinding;

public class AppUpdateDialog extends BaseDialog<DialogAppUpdateBinding> implements View.OnClickListener {

    @Override
    public DialogAppUpdateBinding inflateBinding(@NonNull LayoutInflater inflater, @Nullable ViewGroup container) {
        return DialogAppUpdateBinding.inflate(inflater, container, false);
    }

    @Override
    public void setupViews(View root, @Nullable Bundle savedInstanceState) {
        // The update bean must already be loaded when the dialog is shown; a null here throws when
        // getVersionName is called below.
        QuaviDexUpdateApkMessage.UpdatesBean updateBean = AppUpdateManager.getInstance().getUpdateBean();

        binding.tvVersion.setText(getString(R.string.update_version, updateBean.getVersionName()));

        binding.tvCancel.setOnClickListener(this);
        binding.tvUpdate.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // The dialog is dismissed before the caller is notified, and the same listener receives
        // taps from both buttons, so it must tell them apart by the view's id.
        dismissAllowingStateLoss();
        if (null != clickListener) {
            clickListener.onClick(v);
        }
    }
}
