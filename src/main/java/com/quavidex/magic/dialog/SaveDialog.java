/*
 * Shows a message passed in the fragment arguments under the key INTENT_DIALOG_TIP, with its
 * binding built by checking that tv_tip exists.
 */
package com.quavidex.magic.dialog;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.quavidex.magic.R;
import com.quavidex.magic.databinding.DialogSaveBinding;

public class SaveDialog extends BaseDialog<DialogSaveBinding> {

    @Override
    public DialogSaveBinding inflateBinding(@NonNull LayoutInflater inflater, @Nullable ViewGroup container) {
        View view = inflater.inflate(R.layout.dialog_save, container, false);
        int id = R.id.tv_tip;
        TextView tvTip = view.findViewById(id);
        if (tvTip == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
        }
        // The cast requires the layout root to be a RelativeLayout.
        return new DialogSaveBinding((RelativeLayout) view, tvTip);
    }

    @Override
    public void setupViews(View root, @Nullable Bundle savedInstanceState) {
        // Arguments must be set before the dialog is shown, or getArguments() returns null and
        // this throws; a missing key yields null, which setText shows as empty text.
        String msg = getArguments().getString("INTENT_DIALOG_TIP");
        binding.tvTip.setText(msg);
    }
}
