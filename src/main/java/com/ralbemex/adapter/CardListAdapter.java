/*
 * Binds each CardData to a card_item row in one of two layouts. An empty or "0" card URL selects
 * the credit-card layout; anything else selects the savings-card layout. Each layout fills the
 * same four title/value slots and the bottom message from different CardData getters, with a dash
 * placeholder when a value is empty. An apply status of "1" swaps the payment-time fields for an
 * example image. When clickable, a tap goes through CardItemClickListener to the detail or login
 * screen.
 */
package com.ralbemex.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralbemex.data.BankCatalog;
import com.ralbemex.data.CardData;
import com.huishuakapa19.credit.R;

import java.util.ArrayList;

public class CardListAdapter extends BaseAdapter{

	Context context;
	private ArrayList<CardData> cards;
	/**
	 * Checked each time a row is bound; it only decides whether a click listener is attached.
	 */
	private boolean clickable;//是否允许点击进入详情页面
	/**
	 * These view fields are overwritten on every getView call, so after any bind they refer to the
	 * most recently bound row only.
	 */
	private ImageView bankLogo;
	private TextView bankName,bankType,freeTime;
	private TextView leftTopTitle,leftTopValue,leftBtmTitle,leftBtmValue;
	private TextView rightTopTitle,rightTopValue,rightBtmTitle,rightBtmValue;
	private TextView btmMsg,leftPayTime,leftPayDesc;
	private ImageView example;

	public CardListAdapter(Context context){

		this.context=context;
		cards=new ArrayList<CardData>();
		clickable=true;
	}
	 
	@Override
	public int getCount() {
		return cards.size();
	}

	@Override
	public Object getItem(int position) {
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		View contentView=convertView;
		if(contentView==null){
			contentView=LayoutInflater.from(context).inflate(R.layout.card_item, parent,false);
		}
		bankLogo=ViewHolderUtil.findView(contentView, R.id.card_item_banklogo);
		bankName=ViewHolderUtil.findView(contentView, R.id.card_item_bankname);
		bankType=ViewHolderUtil.findView(contentView, R.id.card_item_banktype);
		freeTime=ViewHolderUtil.findView(contentView, R.id.card_item_freetime);
		leftTopTitle=ViewHolderUtil.findView(contentView, R.id.card_item_lefttop_title);
		leftTopValue=ViewHolderUtil.findView(contentView, R.id.card_item_lefttop_value);
		leftBtmTitle=ViewHolderUtil.findView(contentView, R.id.card_item_leftbtm_title);
		leftBtmValue=ViewHolderUtil.findView(contentView, R.id.card_item_leftbtm_value);
		rightTopTitle=ViewHolderUtil.findView(contentView, R.id.card_item_righttop_title);
		rightTopValue=ViewHolderUtil.findView(contentView, R.id.card_item_righttop_value);
		rightBtmTitle=ViewHolderUtil.findView(contentView, R.id.card_item_rightbtm_title);
		rightBtmValue=ViewHolderUtil.findView(contentView, R.id.card_item_rightbtm_value);
		btmMsg=ViewHolderUtil.findView(contentView, R.id.card_item_btm_msg);
		leftPayTime=ViewHolderUtil.findView(contentView, R.id.card_item_leftpay_time);
		leftPayDesc=ViewHolderUtil.findView(contentView, R.id.card_item_leftpay_desc);
		example=ViewHolderUtil.findView(contentView, R.id.card_item_example);
		CardData card=cards.get(position);
		// Example rows show the example image and hide the payment-time pair; other rows show the
		// pair and hide the image.
		if ("1".equals(card.getApplyStatus())) {
			example.setVisibility(View.VISIBLE);
			leftPayDesc.setVisibility(View.GONE);
			leftPayTime.setVisibility(View.GONE);
		} else {
			example.setVisibility(View.GONE);
			leftPayDesc.setVisibility(View.VISIBLE);
			leftPayTime.setVisibility(View.VISIBLE);
		}
		bankLogo.setImageResource(BankCatalog.getLogoById(card.getBankCode()));
		// When the card name ends in four digits, for example "Card1234", the bank's short name
		// replaces it in the title.
		if(isLast4Numeric(card.getCardName())){
			bankName.setText(BankCatalog.getShortNameById(card.getBankCode())+" "+card.getCardDesc());
		}else{
			bankName.setText(card.getCardName()+" "+card.getCardDesc());
		}
		// An empty or "0" card URL marks a credit card; any other value is treated as a savings
		// card.
		if(TextUtils.isEmpty(card.getCardUrl())||"0".equals(card.getCardUrl())){//信用卡
			bankType.setBackgroundResource(R.drawable.card_type_credit_bg);
			bankType.setText("信用卡");
			if(!TextUtils.isEmpty(card.getApplyUrl())){
				// The free-interest text is built from getApplyUrl, so a value of "50" shows
				// "50天免息期".
				freeTime.setText(card.getApplyUrl()+"天免息期");
			}else{
				freeTime.setText("  -  "+"天免息期");
			}
			leftPayDesc.setText("天内还款");
			if(!TextUtils.isEmpty(card.getPoint())){
				leftPayTime.setText(card.getPoint());
			}else{
				leftPayTime.setText("  -  ");
			}
			leftTopTitle.setText("应还");
			setTextOrDash(card.getFee(), leftTopValue);
			leftBtmTitle.setText("最低");
			setTextOrDash(card.getInterest(), leftBtmValue);
			rightTopTitle.setText("未出账单");
			setTextOrDash(card.getLimit(), rightTopValue);
			rightBtmTitle.setText("剩余额度");
			setTextOrDash(card.getRequirement(), rightBtmValue);
			if(!TextUtils.isEmpty(card.getBenefit())){
				btmMsg.setText("账单日期："+card.getBenefit());
			}else{
				btmMsg.setText("账单日期：  -  ");
			}
		}else{//储蓄卡
			bankType.setBackgroundResource(R.drawable.card_type_common_bg);
			bankType.setText("储蓄卡");
			// Cleared explicitly so a recycled view that last showed a credit card loses its
			// free-interest text.
			freeTime.setText("");
			if(!TextUtils.isEmpty(card.getRemark())){
				leftPayTime.setText(card.getRemark());
				leftPayDesc.setText("月");
			}else{
				leftPayTime.setText("");
				leftPayDesc.setText("");
			}
			leftTopTitle.setText("转入");
			setTextOrDash(card.getTag(), leftTopValue);
			leftBtmTitle.setText("转出");
			setTextOrDash(card.getLink(), leftBtmValue);
			rightTopTitle.setText("总消费");
			setTextOrDash(card.getPhone(), rightTopValue);
			rightBtmTitle.setText("总剩余");
			setTextOrDash(card.getDescription(), rightBtmValue);
			setTextOrDash(card.getExtra(), btmMsg);
		} 
		if(clickable){
			contentView.setOnClickListener(new CardItemClickListener(this, card));
		}
		return contentView;
	}
	
	/**
	 * The list is copied, so later changes to newCards do not reach the adapter; the caller must call
	 * notifyDataSetChanged.
	 */
	public void setCards(ArrayList<CardData> newCards){
		// Passing null throws a NullPointerException from addAll after the list has already been
		// cleared.
		cards.clear();
		cards.addAll(newCards);
	}
	
	public void setClickable(boolean clickable){
		this.clickable=clickable;
	}
	
	/**
	 * True only for input longer than four characters whose last four parse as an int. "ab1234"
	 * gives true, "1234" gives false for being too short, and "x-123" gives true because "-123"
	 * parses.
	 */
	private boolean isLast4Numeric(String input){
		boolean result=false;
		if(!TextUtils.isEmpty(input)&&input.length()>4){
			try{
				Integer.parseInt(input.substring(input.length()-4, input.length()));
				result=true;
			}catch(Exception e){
				//do nothing 
			}
		}
		return result;
	}
	
	/**
	 * Null and empty values both show the "  -  " placeholder.
	 */
	private void setTextOrDash(String value,TextView view){
		if(TextUtils.isEmpty(value)){
			view.setText("  -  ");
		}else{
			view.setText(value);
		}
	}
}
