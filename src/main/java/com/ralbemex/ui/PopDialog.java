/*
 * Builds a themed dialog from an optional title, a message and up to two button texts with
 * listeners. The Builder only stores values; create inflates a fresh layout on each call, hides
 * the title row when the title is null or empty, and hides any button whose text is null together
 * with the divider, giving the remaining button a standalone background. Button clicks are wired
 * only when both the text and the listener are given, and create returns the dialog without
 * showing it.
 */
package com.ralbemex.ui;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.huishuakapa19.credit.R;

public class PopDialog extends Dialog {

    public PopDialog(Context context, int theme) {
        super(context, theme);
    }

    /**
     * Without an explicit theme, R.style.dialog is used.
     */
    public PopDialog(Context context) {
        this(context, R.style.dialog);
    }

    public static class Builder {
        private Context context;
        private CharSequence title;
        private CharSequence message;
        private CharSequence negativeText;
        private CharSequence positiveText;
        /**
         * These two are package-private, so classes in this package can reach them directly.
         */
        DialogInterface.OnClickListener positiveListener;
        DialogInterface.OnClickListener negativeListener;
        /**
         * No setter changes this, so the close button stays hidden.
         */
        private boolean cancelable;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setMessage(CharSequence message) {
            this.message = message;
            return this;
        }

        public Builder setTitle(CharSequence title) {
            this.title = title;
            return this;
        }

        public Builder setPositiveButton(CharSequence text, DialogInterface.OnClickListener listener) {
            this.positiveText = text;
            this.positiveListener = listener;
            return this;

        }

        public Builder setNegativeButton(CharSequence text, DialogInterface.OnClickListener listener) {
            this.negativeText = text;
            this.negativeListener = listener;
            return this;
        }

        public PopDialog create() {

            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

            final PopDialog dialog = new PopDialog(context);
            // A touch outside the dialog cancels it, even though the close view stays hidden.
            dialog.setCanceledOnTouchOutside(true);
            View layout = inflater.inflate(R.layout.view_pop_dialog, null);
            if (TextUtils.isEmpty(this.title)) {

                layout.findViewById(R.id.pop_title_parent).setVisibility(View.GONE);
            } else {
                ((TextView) layout.findViewById(R.id.pop_title)).setText(title);
            }
            Button btnConfirm = (Button) layout.findViewById(R.id.pop_confirm);
            Button btnCancel = (Button) layout.findViewById(R.id.pop_cancel);
            View divider = layout.findViewById(R.id.pop_btn_divider);
            View close = layout.findViewById(R.id.pop_close);
            if (this.cancelable) {
                close.setVisibility(View.VISIBLE);
                close.setOnClickListener(new DismissClickListener(this, dialog));
            } else {
                close.setVisibility(View.GONE);
            }
            // Example: when only setNegativeButton was called, the confirm button and divider are
            // hidden and the cancel button takes btn_setup_selector as its background.
            if (positiveText != null) {
                btnConfirm.setText(positiveText);
                if (this.positiveListener != null) {
                    // A button given text but no listener is still shown, with no click handler
                    // set here.
                    btnConfirm.setOnClickListener(new ConfirmClickListener(this, dialog));
                }
            } else {
                btnConfirm.setVisibility(View.GONE);
                btnCancel.setBackgroundResource(R.drawable.btn_setup_selector);
                divider.setVisibility(View.GONE);

            }
            // When both texts are null, both buttons and the divider end up hidden.
            if (negativeText != null) {
                btnCancel.setText(negativeText);
                if (this.negativeListener != null) {
                    btnCancel.setOnClickListener(new CancelClickListener(this, dialog));
                }
            } else {
                btnCancel.setVisibility(View.GONE);
                btnConfirm.setBackgroundResource(R.drawable.btn_setup_selector);
                divider.setVisibility(View.GONE);

            }
            ((TextView) layout.findViewById(R.id.pop_content)).setText(message);
            dialog.setContentView(layout);
            return dialog;
        }

    }

}
