/*
 * Base for this package's dialogs, built on DialogFragment. onCreateView asks the subclass for its
 * ViewBinding, stores it in binding, and makes the window background transparent. It then applies
 * the cancelable setting to outside touches and the back key, and only after that calls
 * setupViews, so subclasses can use both binding and getDialog(). Callers set the public listener
 * fields and cancelable before show; onDestroy fires the dismiss callback once and drops both
 * listeners.
 */
package com.quavidex.magic.dialog;

import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.viewbinding.ViewBinding;

public abstract class BaseDialog<T extends ViewBinding> extends DialogFragment {
    public View.OnClickListener clickListener;
    public DialogInterface.OnDismissListener dismissListener;
    /**
     * Read only in onCreateView, so it must be set before the view is created; the default of
     * false blocks outside taps and the back key.
     */
    public boolean cancelable = false;
    public T binding;

    public abstract T inflateBinding(@NonNull LayoutInflater inflater, @Nullable ViewGroup container);

    public abstract void setupViews(View root, @Nullable Bundle savedInstanceState);

    /**
     * Adds the fragment with an empty tag and commits with commitAllowingStateLoss, so showing
     * after the host has saved its state does not throw, although the dialog may not survive a
     * state restore.
     */
    public void show(FragmentManager manager) {
        FragmentTransaction transaction = manager.beginTransaction();
        transaction.add(this, "");
        transaction.commitAllowingStateLoss();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // binding must be assigned before setupViews runs, because subclasses read the field
        // there.
        binding = inflateBinding(inflater, container);

        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        getDialog().setCanceledOnTouchOutside(cancelable);
        if (!cancelable) {
            // Swallow the back key so the dialog cannot be dismissed with it
            getDialog().setOnKeyListener(new DialogInterface.OnKeyListener() {
                @Override
                public boolean onKey(DialogInterface dialogInterface, int keyCode, KeyEvent event) {
                    // Consumes back-key events whose repeat count is 0, which covers both the down
                    // and the up event of a single press; repeated events while the key is held
                    // return false and get default handling.
                    return keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0;
                }
            });
        }

        setupViews(binding.getRoot(), savedInstanceState);
        return binding.getRoot();
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onDestroy() {
        // The dismiss callback is invoked from onDestroy with a null DialogInterface, so
        // implementations must not use that argument; clearing the field ensures it fires once.
        if (null != dismissListener) {
            dismissListener.onDismiss(null);
            dismissListener = null;
        }
        // Dropping clickListener releases the caller's handler once the fragment is gone.
        clickListener = null;
        super.onDestroy();
    }
}
