/*
 * Confirm-delete dialog that builds its binding by hand, checking each required TextView in turn.
 * Its cancel and confirm buttons get listener objects that receive this fragment. An optional
 * tipResId replaces the layout's tip text. The caller supplies the ConfirmListener through the
 * public listener field.
 */
package com.quavidex.magic.dialog;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.dialog.DeleteCancelClickListener;
import app.dialog.DeleteConfirmClickListener;

import com.quavidex.magic.R;
import com.quavidex.magic.databinding.DialogDeleteBinding;

public class DeleteDialogFragment extends BaseDialog<DialogDeleteBinding> {

    /**
     * 0 keeps the tip text from the layout; any other value is used as a string resource id in
     * setupViews.
     */
    public int tipResId = 0;
    public ConfirmListener listener;

    public interface ConfirmListener {
        void onConfirm();
    }

    @Override
    public DialogDeleteBinding inflateBinding(@NonNull LayoutInflater inflater, @Nullable ViewGroup container) {
        // The inflater passed in is ignored; createBinding uses the fragment's own
        // getLayoutInflater.
        return createBinding(container);
    }

    @Override
    public void setupViews(View root, @Nullable Bundle savedInstanceState) {
        binding.tvCancel.setOnClickListener(new DeleteCancelClickListener(this));
        binding.tvConfirm.setOnClickListener(new DeleteConfirmClickListener(this));
        if (0 != tipResId) {
            binding.tvTip.setText(tipResId);
        }
    }

    public DialogDeleteBinding createBinding(@Nullable ViewGroup container) {
        View view = getLayoutInflater().inflate(R.layout.dialog_delete, container, false);
        // id always holds the id of the view being looked up, so the exception names the first
        // missing one; for example, if tv_confirm is absent, id is R.id.tv_confirm when the lookup
        // fails and the message names that resource.
        int id = R.id.tv_cancel;
        TextView tvCancel = view.findViewById(id);
        if (tvCancel != null) {
            id = R.id.tv_confirm;
            TextView tvConfirm = view.findViewById(id);
            if (tvConfirm != null) {
                id = R.id.tv_tip;
                TextView tvTip = view.findViewById(id);
                if (tvTip != null) {
                    // The cast requires the layout root to be a FrameLayout; any other root throws
                    // ClassCastException.
                    return new DialogDeleteBinding((FrameLayout) view, tvCancel, tvConfirm, tvTip);
                }
            }
        }

        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
    }
}
