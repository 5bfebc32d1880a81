/*
 * Provides two clickable text spans, one opening the user agreement and one the privacy policy in
 * PrivacyAgreementActivity, each drawing its text in the link color taken from the outer context's
 * resources.
 */
package app.media;

import android.content.Context;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import com.quavidex.magic.R;
import com.quavidex.magic.activity.PrivacyAgreementActivity;

public class PrivacyTextSpans {
    public Context context;

    /**
     * Both spans use this context for colors, strings and starting the activity.
     */
    public PrivacyTextSpans(Context context) {
        this.context = context;
    }

    /**
     * Inner class, so each span needs an enclosing PrivacyTextSpans and reads its context.
     */
    public class UserAgreementSpan extends ClickableSpan {
        public final View.OnClickListener listener = null;

        public UserAgreementSpan(View.OnClickListener listener) {
        }

        /**
         * Only sets the color; without a call to ClickableSpan's default, no underline is added.
         */
        @Override
        public void updateDrawState(TextPaint ds) {
            int color = context.getResources().getColor(R.color.color_link);
            ds.setColor(color);
        }

        @Override
        public void onClick(View view) {
            if (listener != null) {
                listener.onClick(view);
            }
            // Title and address both come from string resources.
            PrivacyAgreementActivity.start(context, context.getString(R.string.user_agreement), context.getString(R.string.user_agreement_url));
        }
    }

    public class PrivacyPolicySpan extends ClickableSpan {
        public final View.OnClickListener listener = null;

        public PrivacyPolicySpan(View.OnClickListener listener) {
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            int color = context.getResources().getColor(R.color.color_link);
            ds.setColor(color);
        }

        @Override
        public void onClick(View view) {
            if (listener != null) {
                listener.onClick(view);
            }
            // Same as the user agreement span, but with the privacy policy title and address.
            PrivacyAgreementActivity.start(context, context.getString(R.string.privacy_policy), context.getString(R.string.privacy_url));
        }
    }
}
