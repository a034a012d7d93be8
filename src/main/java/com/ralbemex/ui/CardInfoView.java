/*
 * Compound view that inflates the item_open_card layout into itself and exposes its checkbox, bank
 * logo and four text views through getters, so callers fill in the content directly. The child
 * references are looked up once at construction. The show-checkbox flag is kept alongside and is
 * false until set.
 */
package com.ralbemex.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralbemex.adapter.ViewHolderUtil;
import com.huishuakapa19.credit.R;

/**
 * @Description 自定义银行卡信息展示
 */
public class CardInfoView extends FrameLayout {
    private ImageView bankLogoView;
    private TextView bankTopView, bankBottomView;
    private TextView infoTopView, infoBottomView;
    private CheckBox checkCard;

    private boolean showCheckBox;

    public CardInfoView(Context context) {
        super(context);
        initView();
    }

    public CardInfoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    /**
     * inflate attaches the layout as children of this FrameLayout, so the lookups below search
     * only this view's own tree.
     */
    private void initView() {
        LayoutInflater.from(getContext()).inflate(R.layout.item_open_card, this);
        checkCard = ViewHolderUtil.findView(this, R.id.checkCard);
        bankLogoView = ViewHolderUtil.findView(this, R.id.back_logo);
        bankTopView = ViewHolderUtil.findView(this, R.id.bank_info_name);
        bankBottomView = ViewHolderUtil.findView(this, R.id.bank_info_num);
        infoTopView = ViewHolderUtil.findView(this, R.id.person_num);
        infoBottomView = ViewHolderUtil.findView(this, R.id.person_about);

    }

    public ImageView getmBankLogoView() {
        return bankLogoView;
    }

    public TextView getmBankTop() {
        return bankTopView;
    }

    public TextView getmBankBottom() {
        return bankBottomView;
    }

    public TextView getmInfoTop() {
        return infoTopView;
    }

    public TextView getmInfoBottom() {
        return infoBottomView;
    }

    public CheckBox getmCheckCard() {
        return checkCard;
    }

    public boolean getIsShowCheckBox() {
        return showCheckBox;
    }

    /**
     * Only stores the flag that getIsShowCheckBox returns.
     */
    public void setIsShowCheckBox(boolean show) {
        this.showCheckBox = show;
        if (checkCard == null) {
        }
    }

}
