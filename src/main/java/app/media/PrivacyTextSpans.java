package app.media;

import android.content.Context;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import com.quavidex.magic.activity.PrivacyAgreementActivity;

public class PrivacyTextSpans {
    public Context context;

    public PrivacyTextSpans(Context context) {
        this.context = context;
    }

    /**
     * The constructor ignores its argument, so listener is always null and clicks only open the
     * agreement screen.
     */
    public class UserAgreementSpan extends ClickableSpan {
        public final View.OnClickListener listener = null;

        public UserAgreementSpan(View.OnClickListener listener) {
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            // Link colour comes from a raw resource id and must match the current resource table.
            int color = context.getResources().getColor(2131034164);
            ds.setColor(color);
        }

        @Override
        public void onClick(View view) {
            if (listener != null) {
                listener.onClick(view);
            }
            PrivacyAgreementActivity.start(context, context.getString(2131624156), context.getString(2131624154));
        }
    }

    /**
     * Like UserAgreementSpan, but opens the privacy policy text.
     */
    public class PrivacyPolicySpan extends ClickableSpan {
        public final View.OnClickListener listener = null;

        public PrivacyPolicySpan(View.OnClickListener listener) {
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            int color = context.getResources().getColor(2131034164);
            ds.setColor(color);
        }

        @Override
        public void onClick(View view) {
            if (listener != null) {
                listener.onClick(view);
            }
            PrivacyAgreementActivity.start(context, context.getString(2131624116), context.getString(2131624153));
        }
    }
}
