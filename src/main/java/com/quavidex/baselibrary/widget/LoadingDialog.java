/*
 * Wraps an AlertDialog that shows a spinning progress image with a message. The dialog is built
 * lazily on the first show() by the inner Builder, which inflates the layout, sizes the window and
 * applies any message, cancel flag and dismiss listener stored before then. Setters keep their
 * value in fields and also forward it to the Builder once it exists, so they work before or after
 * show(). Later show() calls reuse the same dialog and restart the animation. dismissWithSuccess
 * and dismissWithFailure swap the spinner for a result image, then close the dialog after two
 * seconds and reset the views for the next show().
 */
package com.quavidex.baselibrary.widget;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.SystemClock;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.quavidex.baselibrary.R;

public class LoadingDialog {

    private Context mContext;
    private AlertDialog mAlertDialog;
    /**
     * Null until the first show(); every forwarding method checks it, so calls made earlier only
     * update the fields below.
     */
    private Builder mBuilder;
    /**
     * Created by the Builder; show() and dismiss() start and stop it around each display.
     */
    private LoadingAnimationDrawable animationDrawable;
    /**
     * 是否显示，默认false
     */
    private boolean mHasShow = false;
    private DialogInterface.OnDismissListener mOnDismissListener;
    private CharSequence mMessage;
    private int mMessageResId;
    private boolean mCancel;

    public LoadingDialog(Context context) {
        this.mContext = context;
    }

    private int dip2px(float dpValue) {
        float scale = mContext.getResources().getDisplayMetrics().density;
        // Adding 0.5 before truncating rounds to the nearest pixel, e.g. 340dp at density 2.625
        // gives 892.5 + 0.5 = 893.
        return (int) (dpValue * scale + 0.5f);
    }

    private void dismissDialog() {

        // The two-second wait runs on a background thread so the UI thread is not blocked, and
        // onPostExecute runs back on the main thread, where touching the dialog and its views is
        // allowed.
        new AsyncTask<String, Integer, Long>() {
            @Override
            public Long doInBackground(String... strings) {
                SystemClock.sleep(2000);
                return null;
            }

            @Override
            public void onPostExecute(Long result) {
                super.onPostExecute(result);

                //重置状态
                LoadingDialog.this.dismiss();
                // Runs after the dismiss so the next show() starts with the spinner visible, both
                // result images hidden and empty text.
                reset();
            }

        }.execute();
    }

    private void reset() {
        if (mBuilder != null) {
            mBuilder.reset();
        }
    }

    /**
     * Only hides the dialog; the dialog and Builder are kept so a later show() can reuse them.
     */
    public void dismiss() {
        if (animationDrawable != null) {
            animationDrawable.stop();
        }
        if (mAlertDialog != null) {
            mAlertDialog.dismiss();
        }
    }

    /**
     * Before the first show() there is no Builder, so only the message is stored; the delayed
     * dismiss still runs and does nothing to a missing dialog.
     */
    public void dismissWithFailure(CharSequence message) {

        showFailureImage();
        this.mMessage = message;

        if (mBuilder != null) {
            mBuilder.setMessage(message);
        }

        //延时消失
        dismissDialog();
    }

    public void dismissWithSuccess(CharSequence message) {

        showSuccessImage();
        this.mMessage = message;

        if (mBuilder != null) {
            mBuilder.setMessage(message);
        }

        //延时消失
        dismissDialog();
    }

    public boolean isShowing() {
        if (mAlertDialog != null) {
            return mAlertDialog.isShowing();
        }
        return false;
    }

    /**
     * Through the Builder this flag controls both outside touches and the back key.
     */
    public LoadingDialog setCanceledOnTouchOutside(boolean canceled) {

        this.mCancel = canceled;
        if (mBuilder != null) {
            mBuilder.setCanceledOnTouchOutside(canceled);
        }

        return this;
    }

    public LoadingDialog setMessage(int messageId) {
        this.mMessageResId = messageId;
        if (mBuilder != null) {
            mBuilder.setMessage(messageId);
        }
        return this;
    }

    public LoadingDialog setMessage(CharSequence message) {
        this.mMessage = message;
        if (mBuilder != null) {
            mBuilder.setMessage(message);
        }
        return this;
    }

    public void setOnDismissListener(DialogInterface.OnDismissListener onDismissListener) {
        this.mOnDismissListener = onDismissListener;
        if (mAlertDialog != null) {
            mAlertDialog.setOnDismissListener(onDismissListener);
        }
    }

    public void show() {
        // The flag makes sure the dialog is built only once; the Builder constructor already shows
        // it and starts the animation.
        if (!mHasShow) {
            mBuilder = new Builder();
        } else {
            // Both fields are non-null here because the first call ran the Builder constructor.
            mAlertDialog.show();
            animationDrawable.start();
        }
        mHasShow = true;
    }

    public void showFailureImage() {
        if (mBuilder != null) {
            mBuilder.showFailureImage();
        }
    }

    public void showSuccessImage() {
        if (mBuilder != null) {
            mBuilder.showSuccessImage();
        }
    }

    /**
     * Inner class that writes the outer fields mAlertDialog and animationDrawable, and holds the
     * inflated views.
     */
    public class Builder {
        private Window mAlertDialogWindow;
        private TextView tvMessage;
        public AnimationDrawable adProgressSpinner;
        private ImageView ivSuccess;
        private ImageView ivFailure;
        private ImageView ivProgressSpinner;

        /**
         * Needs the views found in the constructor.
         */
        public void reset() {
            ivProgressSpinner.setVisibility(View.VISIBLE);
            ivFailure.setVisibility(View.GONE);
            ivSuccess.setVisibility(View.GONE);
            tvMessage.setText("");
        }

        public void setCanceledOnTouchOutside(boolean cancel) {
            mAlertDialog.setCanceledOnTouchOutside(cancel);
            mAlertDialog.setCancelable(cancel);
        }

        public void setMessage(int resId) {
            if (tvMessage != null) {
                tvMessage.setText(resId);
            }
        }

        public void setMessage(CharSequence message) {
            if (tvMessage != null) {
                tvMessage.setText(message);
            }
        }

        public void showFailureImage() {
            ivProgressSpinner.setVisibility(View.GONE);
            ivFailure.setVisibility(View.VISIBLE);
        }

        public void showSuccessImage() {
            ivProgressSpinner.setVisibility(View.GONE);
            ivSuccess.setVisibility(View.VISIBLE);
        }

        private Builder() {
            mAlertDialog = new AlertDialog.Builder(mContext).create();

            // The window is configured and given its content view only after the dialog is first
            // shown.
            mAlertDialog.show();
            // Clearing these flags lets the dialog window take focus and interact with the soft
            // keyboard, whose state the dialog leaves unchanged.
            mAlertDialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                    | WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
            mAlertDialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_UNCHANGED);
            mAlertDialogWindow = mAlertDialog.getWindow();
            WindowManager.LayoutParams lp = mAlertDialogWindow.getAttributes();
            // A 340dp width, no dimming behind the dialog, and a transparent background, so only
            // the layout's own drawing shows.
            lp.width = dip2px(340);
            lp.dimAmount = 0f;
            mAlertDialogWindow.setAttributes(lp);
            mAlertDialogWindow.setGravity(Gravity.CENTER);
            mAlertDialogWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            View viewInflate = LayoutInflater.from(mContext).inflate(R.layout.layout_loading, null);
            viewInflate.setFocusable(true);
            viewInflate.setFocusableInTouchMode(true);
            mAlertDialogWindow.setContentView(viewInflate);
            tvMessage = mAlertDialogWindow.findViewById(R.id.tv_loading_message);

            ivSuccess = mAlertDialogWindow.findViewById(R.id.iv_success);
            ivFailure = mAlertDialogWindow.findViewById(R.id.iv_failure);
            ivProgressSpinner = mAlertDialogWindow.findViewById(R.id.iv_progress_spinner);

            animationDrawable = new LoadingAnimationDrawable(mContext);
            ivProgressSpinner.setImageDrawable(animationDrawable);
            animationDrawable.start();

            // The resource id is applied first and the CharSequence second, so when both were set
            // the text wins.
            if (mMessageResId != 0) {
                setMessage(mMessageResId);
            }

            if (mMessage != null) {
                setMessage(mMessage);
            }
            mAlertDialog.setCanceledOnTouchOutside(mCancel);
            mAlertDialog.setCancelable(mCancel);
            // A dialog closed by the back key or an outside touch stops the spinner as dismiss()
            // does; show() starts it again.
            mAlertDialog.setOnCancelListener(dialog -> animationDrawable.stop());
            // A listener set after the first show() is attached by setOnDismissListener itself.
            mAlertDialog.setOnDismissListener(mOnDismissListener);
        }
    }
}
