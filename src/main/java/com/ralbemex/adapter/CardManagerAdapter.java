/*
 * Drives a swipeable list of cards held by reference from the caller, showing each card's name,
 * bank logo and limit. Each row has two tap targets: the bill control records the row in the
 * static selectedPosition and starts a BillLoadTask, and the preview control opens the card detail
 * screen. When the server reports success, the task deletes the local card record, posts a
 * RefreshRunnable that removes the selected row, and sends the reloaded card list to the handler
 * as message 0. Any other response code is forwarded to the handler as an error message.
 */
package com.ralbemex.adapter;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralbemex.data.BankCatalog;
import com.ralbemex.data.CardData;
import com.ralbemex.database.CardListDao;
import com.ralbemex.network.BaseRequest;
import com.ralbemex.util.AppConfig;
import com.huishuakapa19.credit.R;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.message.BasicNameValuePair;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class CardManagerAdapter extends AbstractListAdapter{
	
	Context context;
	List<CardData> cards;
	/**
	 * Static, so it is shared by every adapter instance. BillClickListener writes it before a
	 * request and RefreshRunnable reads it afterward, so two overlapping requests both see the
	 * last value written.
	 */
	static int selectedPosition;
	private CardListDao cardStore;
	Handler handler;

	/**
	 * The list is not copied; changes the caller makes to it show up on the next redraw. A null
	 * list gives a count of zero.
	 */
	public CardManagerAdapter(Context context,List<CardData> cards,Handler handler) {
		this.context=context;
		this.cards=cards;
		this.handler=handler;
		cardStore=CardListDao.getInstance(context);
	}
 
	@Override
	public int getCount() {
		return cards==null?0:cards.size();
	}

	@Override
	public Object getItem(int position) {
		return cards==null?null:cards.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public int getSwipeLayoutId(int position) {
		return R.id.swipe;
	}

	@Override
	public View createView(int position, ViewGroup container){
		return LayoutInflater.from(context).inflate(R.layout.item_card_manager, null);
	}

	@Override
	public void bindView(int position, View view) {
		CardData card=cards.get(position);
		ImageView backImg=ViewHolderUtil.findView(view, R.id.back_logo);
		TextView cardName=ViewHolderUtil.findView(view, R.id.bank_info_name);
		View bankNum=ViewHolderUtil.findView(view, R.id.bank_info_num);
		View cardNum=ViewHolderUtil.findView(view, R.id.person_num);
		// Same naming rule as CardListAdapter: a name ending in four digits is replaced by the
		// bank's short name.
		if(isLast4Numeric(card.getCardName())){
			cardName.setText(BankCatalog.getShortNameById(card.getBankCode())+" "+card.getCardDesc());
		}else{
			cardName.setText(card.getCardName()+" "+card.getCardDesc());
		}
		backImg.setImageResource(BankCatalog.getLogoById(card.getBankCode()));
		TextView cardInfo=ViewHolderUtil.findView(view, R.id.person_about);
		// The card's requirement value is shown as the limit text "额度"+value, or left blank when
		// empty.
		if(!TextUtils.isEmpty(card.getRequirement())){
			cardInfo.setText("额度"+card.getRequirement());
		}else{
			cardInfo.setText("");
		}
		// The two number views are hidden on every bind, so recycled rows never show them.
		bankNum.setVisibility(View.GONE);
		cardNum.setVisibility(View.GONE);
		// Listeners are replaced on each bind so they capture the row's current position and card.
		view.findViewById(R.id.text_data).setOnClickListener(
				new BillClickListener(this, position));
		view.findViewById(R.id.preview).setOnClickListener(
				new PreviewClickListener(this, card));
	}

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
	 * Background request that deletes one bill on the server and, from its response, updates the
	 * local store and the list through the adapter's handler.
	 */
	class BillLoadTask extends BaseRequest{
		private String billId;

        public BillLoadTask(final Context context, final Handler handler, final String url, final String billId) {
            super(context, handler, url);
            this.billId = billId;
        }

        // gives separate helper classes access to the enclosing adapter
        CardManagerAdapter getOwner() {
            return CardManagerAdapter.this;
        }

        /**
         * Form body made of the common request params plus app id, access token and billId,
         * URL-encoded as UTF-8.
         */
        protected HttpEntity createRequestEntity() throws UnsupportedEncodingException {
            final List postParams = getCommonParams();
            final String atlAppId = AppConfig.getInstance(getContext()).getAtlAppId();
            final String atlToken = AppConfig.getInstance(getContext()).getAtlToken();
            postParams.add(new BasicNameValuePair("appId", atlAppId));
            postParams.add(new BasicNameValuePair("accessToken", atlToken));
            postParams.add(new BasicNameValuePair("billId", this.billId));
            return new UrlEncodedFormEntity(postParams, "UTF-8");
        }

        protected void parseBody(final XmlPullParser parser, final String code, final String message) throws XmlPullParserException, IOException {
            super.parseBody(parser, code, message);
            // An empty code and "1" are both handled as success, but only "1" deletes the local
            // record; an empty code refreshes without deleting.
            if (TextUtils.isEmpty(code) || "1".equals(code)) {
            	if(!TextUtils.isEmpty(code)&&"1".equals(code)){
            		cardStore.deleteByCardId(billId);
            	}
            	// Posted to the handler so the row removal runs on the handler's thread rather
            	// than the request thread.
            	getHandler().post(new RefreshRunnable(this));
            	// The whole list is reloaded from the local store after the delete and handed to
            	// the handler as message 0.
            	ArrayList<CardData> cardList=cardStore.getAll();
        		Message msg=Message.obtain(getHandler());
        		msg.obj=cardList;
        		msg.what=0;
        		getHandler().sendMessage(msg);
            }
            else {
                //failed
            	final Message message2 = Message.obtain();
                message2.obj = message;
                message2.what = 1048576;
                this.getHandler().sendMessage(message2);
            }
        }
	}
}
