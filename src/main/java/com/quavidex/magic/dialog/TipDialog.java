/*
 * Lightweight tip dialog that shows a string resource without dimming the screen behind it.
 * Outside taps close it, key events go to TipKeyListener, and its binding is built by checking
 * that tv_tip exists.
 */
package com.quavidex.magic.dialog;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.dialog.TipKeyListener;

import com.quavidex.magic.R;
import com.quavidex.magic.databinding.DialogSavedBinding;

public class TipDialog extends BaseDialog<DialogSavedBinding> {

    /**
     * Must be set to a valid string resource before showing; the default of 0 makes setText throw
     * Resources.NotFoundException.
     */
    public int tipResId;

    @Override
    public DialogSavedBinding inflateBinding(@NonNull LayoutInflater inflater, @Nullable ViewGroup container) {
        View view = inflater.inflate(R.layout.dialog_saved, container, false);
        int id = R.id.tv_tip;
        TextView tvTip = view.findViewById(id);
        if (tvTip == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
        }
        // The cast requires the layout root to be a LinearLayout.
        return new DialogSavedBinding((LinearLayout) view, tvTip);
    }

    @Override
    public void setupViews(View root, @Nullable Bundle savedInstanceState) {
        // Clearing the dim flag leaves the screen underneath at full brightness.
        getDialog().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        // Overrides the base class's cancelable setting, so outside taps always close this dialog.
        getDialog().setCanceledOnTouchOutside(true);
        getDialog().setOnKeyListener(new TipKeyListener(this));
        binding.tvTip.setText(tipResId);
    }
}
