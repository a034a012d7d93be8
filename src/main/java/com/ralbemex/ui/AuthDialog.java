/*
 * Builds a fixed-width login dialog whose title, password hint and visible inputs are chosen by
 * two constructor flags. When hassms is true, the password and account inputs are hidden.
 * Otherwise hasaccount picks between two layouts: online-banking login (password plus account
 * field) or mailbox login (password only, auth-code view hidden). hideAuthCode lets a caller hide
 * the auth-code view after construction.
 */
package com.ralbemex.ui;

import android.app.Dialog;
import android.content.Context;
import android.content.res.Resources;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.huishuakapa19.credit.R;

public class AuthDialog extends Dialog {

	public AuthDialog(Context context, boolean hassms, boolean hasaccount) {
		super(context, R.style.updateDialog);
		LayoutInflater inflater = LayoutInflater.from(getContext());
		View view = inflater.inflate(R.layout.dialog_refresh_dialog, null);
		setContentView(view);
		// Taps outside the dialog are ignored, so it closes only through its own controls or the
		// back key.
		setCanceledOnTouchOutside(false);
		Window window = getWindow();
		TextView tvtitle = (TextView)findViewById(R.id.auth_title);
		// The title depends only on hasaccount, even in SMS mode where the inputs below are
		// hidden.
		if(hasaccount){
			tvtitle.setText("网银登录");
		}else{
			tvtitle.setText("邮箱登录");
		}
		WindowManager.LayoutParams layoutParams = window.getAttributes();
		// 287 dp is converted to pixels for the current screen, and the height follows the
		// content.
		layoutParams.width = dpToPx(287);
		layoutParams.height = LinearLayout.LayoutParams.WRAP_CONTENT;
		window.setAttributes(layoutParams);
		// In SMS mode the auth-code view keeps whatever visibility the layout gives it.
		if(hassms){
			findViewById(R.id.auth_pwd).setVisibility(View.GONE);
			findViewById(R.id.edit_account).setVisibility(View.GONE);
		}else{
			findViewById(R.id.auth_pwd).setVisibility(View.VISIBLE);
			if(!hasaccount){
				findViewById(R.id.show_auth_code).setVisibility(View.GONE);
				((EditText)findViewById(R.id.auth_pwd)).setHint("请输入邮箱密码");
				findViewById(R.id.edit_account).setVisibility(View.GONE);
			}else{
				((EditText)findViewById(R.id.auth_pwd)).setHint("请输入网银密码");
				findViewById(R.id.edit_account).setVisibility(View.VISIBLE);
			}
		}
	}

	/**
	 * Converts dip to pixels with the display density, truncating toward zero; e.g. 287 dp at
	 * density 2.0 gives 574 px.
	 */
	private int dpToPx(float dip){
		Resources resources = getContext().getResources();
		return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dip, resources.getDisplayMetrics());
	}

	public void hideAuthCode(){
		findViewById(R.id.show_auth_code).setVisibility(View.GONE);
	}
	
}
