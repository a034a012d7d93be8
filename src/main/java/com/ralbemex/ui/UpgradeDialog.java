/*
 * Shows an upgrade prompt built through a nested builder. Callers set the title, message, button
 * callbacks and whether cancel is hidden, then create() inflates the layout, fills it and wires
 * the buttons. Clicks reach the stored callbacks through the confirm and cancel adapters, which
 * leave dismissal to those callbacks. Touches outside the dialog cancel it.
 */
package com.ralbemex.ui;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.huishuakapa19.credit.R;

public class UpgradeDialog extends Dialog {

	public UpgradeDialog(Context context, int theme) {
		super(context, theme);
	}
	
	/**
	 * Collects settings and applies them only when create() runs, so later changes do not affect
	 * dialogs already created.
	 */
	public static class Builder{
        private Context context;
        private CharSequence title;
        private CharSequence message;
        /**
         * Package-private so the click adapters can read the callbacks when a button is pressed.
         */
        OnClickListener positiveListener;
        OnClickListener negativeListener;
        private boolean cancelHidden = false;

        public Builder(Context context){
            this.context = context;
        }


        public Builder setMessage(CharSequence message){
            this.message = message;
            return this;
        }

        public Builder setTitle(CharSequence title){
            this.title = title;
            return this;
        }

        public Builder setPositiveButton(OnClickListener listener){
            positiveListener = listener;
            return this;
        }

        public Builder setNegativeButton(OnClickListener listener){
            negativeListener = listener;
            return this;
        }

        /**
         * Unlike the other setters this returns nothing, so it cannot be chained.
         */
        public void setCancelHidden(boolean hidden){
            cancelHidden = hidden;
        }

        public UpgradeDialog create(){
            LayoutInflater inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // Each call builds a new dialog that reads the builder's current fields.
            final UpgradeDialog dialog = new UpgradeDialog(context, R.style.upgradedialog);
            dialog.setCanceledOnTouchOutside(true);
            View layout = inflater.inflate(R.layout.dialog_upgrade, null);
            // A null or empty title hides the title view rather than showing it blank.
            if(TextUtils.isEmpty(title)){
                layout.findViewById(R.id.title).setVisibility(View.GONE);
            }else{
                ((TextView)layout.findViewById(R.id.title)).setText(title);
            }
            ImageView confirm = (ImageView)layout.findViewById(R.id.confirm);
            TextView cancel = (TextView)layout.findViewById(R.id.cancel);
            // Without a positive callback the confirm image gets no click listener, so tapping it
            // does nothing.
            if(positiveListener != null){
                confirm.setOnClickListener(new UpgradeConfirmListener(this, dialog));
            }
            // Hiding cancel takes precedence: the negative callback is then never attached, even
            // if one was set.
            if(cancelHidden){
                layout.findViewById(R.id.cancelview).setVisibility(View.GONE);
            }else if(negativeListener != null){
                cancel.setOnClickListener(new UpgradeCancelListener(this, dialog));
            }
            TextView content = (TextView)layout.findViewById(R.id.content);
            // A null message leaves the content text empty.
            content.setText(message);
            dialog.setContentView(layout);
            return dialog;
        }

    }

}
