/*
 * Expandable list adapter for card bills: each CardDetail is a group whose header comes from its
 * base info and whose children are its detail items. Headers show the statement month, bill and
 * pay days and an amount, with an arrow that reflects expansion. Child rows show a day, a
 * description and an amount, coloured by the amount's sign and framed by separator lines chosen
 * from the row's place in its group. setGroups replaces the data and does not notify the view.
 */
package com.ralbemex.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.huishuakapa19.credit.R;
import com.ralbemex.data.CardDetail;
import com.ralbemex.data.CardFeatures;
import com.ralbemex.data.DetailItem;

import java.util.ArrayList;

public class BillGroupAdapter extends BaseExpandableListAdapter{
	private ArrayList<CardDetail> groups;
	private Context context;
	
	public BillGroupAdapter(Context context) {
		super();
		this.context = context;
		this.groups = new ArrayList<CardDetail>();
	}

	/*
	 * 获取分组数
	 */
	@Override
	public int getGroupCount() {
		return groups.size();
	}
	
	/*
	 * 获取指定组中的子元素个数
	 */
	@Override
	public int getChildrenCount(int groupPosition) {
		// Each group's item list must be non-null, since its size is read directly.
		return groups.get(groupPosition).getItems().size();
	}

	/*
	 * 返回指定的组数据
	 */
	@Override
	public Object getGroup(int groupPosition) {
		return groups.get(groupPosition);
	}

	/*
	 * 返回指定的子元素数据
	 */
	@Override
	public Object getChild(int groupPosition, int childPosition) {
		return groups.get(groupPosition).getItems().get(childPosition);
	}

	/*
	 * 返回分组的id
	 */
	@Override
	public long getGroupId(int groupPosition) {
		// Ids are plain positions and hasStableIds is false, so an id refers to a different group
		// whenever the list changes.
		return groupPosition;
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return childPosition;
	}

	@Override
	public boolean hasStableIds() {
		return false;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
		if(convertView == null){
			convertView = LayoutInflater.from(context).inflate(
					R.layout.bill_item_parent, parent, false);
		}
		TextView monthView = ViewHolderUtil.findView(convertView, R.id.bill_item_parent_month);
		TextView billDayView = ViewHolderUtil.findView(convertView, R.id.bill_item_parent_billday);
		TextView payDayView = ViewHolderUtil.findView(convertView, R.id.bill_item_parent_payday);
		TextView moneyView = ViewHolderUtil.findView(convertView, R.id.bill_item_parent_money);
		ImageView arrowView = ViewHolderUtil.findView(convertView, R.id.bill_item_parent_arrow);
		CardFeatures data = groups.get(groupPosition).getBaseInfo();
		// An empty or "0" title marks the current, not-yet-billed period. The month shows the
		// unbilled label, the bill-day line runs from the subtitle to now, and the pay-day line is
		// hidden.
		if(TextUtils.isEmpty(data.getTitle())||"0".equals(data.getTitle())){
			monthView.setText("未出");
			if(!TextUtils.isEmpty(data.getSubtitle())){
				billDayView.setText(data.getSubtitle()+"-"+"至今");
			}else{
				billDayView.setText("");
			}
			payDayView.setVisibility(View.GONE);
		}else{
			// For a billed period the title is a month number; for example, title "5" shows "5月".
			// The bill-day line joins the subtitle and image fields with a dash, and the pay day
			// comes from the link field.
			monthView.setText(data.getTitle()+"月");
			if(!TextUtils.isEmpty(data.getSubtitle())){
				billDayView.setText("账单日："+data.getSubtitle()+"-"+data.getImage());
				payDayView.setText("还款日："+data.getLink());
			}else{
				billDayView.setText("");
				payDayView.setText("");
			}
			// Visibility is set again here because a recycled header may come from an unbilled
			// group, where it was hidden.
			payDayView.setVisibility(View.VISIBLE);
		}
		moneyView.setText(data.getTips());
		if(isExpanded){
			arrowView.setImageResource(R.drawable.arrow_up);
		}else{
			arrowView.setImageResource(R.drawable.arrow_down);
		}
		return convertView;
	}

	@Override
	public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView,
			ViewGroup parent) {
		if(convertView == null){
			convertView = LayoutInflater.from(context).inflate(
					R.layout.bill_item_child, parent, false);
		}
		View allTopLine = ViewHolderUtil.findView(convertView, R.id.bill_item_child_alltopline);
		View allBottomLine = ViewHolderUtil.findView(convertView, R.id.bill_item_child_allbtmline);
		View bottomLine2 = ViewHolderUtil.findView(convertView, R.id.bill_item_child_btmline2);
		View topLine = ViewHolderUtil.findView(convertView, R.id.bill_item_child_topline);
		TextView dayView = ViewHolderUtil.findView(convertView, R.id.bill_item_child_day);
		TextView descView = ViewHolderUtil.findView(convertView, R.id.bill_item_child_desc);
		TextView moneyView = ViewHolderUtil.findView(convertView, R.id.bill_item_child_money);
		DetailItem data = groups.get(groupPosition).getItems().get(childPosition);
		float consume = 0;
		// The last child shows the full-width bottom line and hides the short one; other children
		// do the reverse.
		if(isLastChild){
			allBottomLine.setVisibility(View.VISIBLE);
			bottomLine2.setVisibility(View.GONE);
		}else{
			allBottomLine.setVisibility(View.GONE);
			bottomLine2.setVisibility(View.VISIBLE);
		}
		// The first child shows the full-width top line and keeps the short top line INVISIBLE, so
		// that line still takes up its space; later children hide the full line instead.
		if(childPosition == 0){
			allTopLine.setVisibility(View.VISIBLE);
			topLine.setVisibility(View.INVISIBLE);
		}else{
			allTopLine.setVisibility(View.GONE);
			topLine.setVisibility(View.VISIBLE);
		}
		// Only the last two characters of the title are shown as the day; for example, "ab12"
		// shows "12". Titles of two characters or fewer are shown whole.
		if(data.getTitle().length()>2){
			dayView.setText(data.getTitle().substring(data.getTitle().length()-2,data.getTitle().length()));
		}else{
			dayView.setText(data.getTitle());
		}
		descView.setText(data.getValue());
		moneyView.setText(data.getSubtitle());
		// The subtitle is parsed only to choose colours. If parsing throws, consume stays 0 and
		// the row gets the non-negative colours.
		try{
			consume = Float.valueOf(data.getSubtitle());
		}catch(Exception e){}
		// A negative amount, such as "-35.5", gets the outgoing description colour and a red
		// amount. Zero or positive amounts use the incoming colour for both texts.
		if(consume < 0){
			descView.setTextColor(context.getResources().getColor(R.color.card_detail_item_child_desc_color));
			moneyView.setTextColor(context.getResources().getColor(R.color.text_red));
		}else{
			descView.setTextColor(context.getResources().getColor(R.color.card_detail_item_child_in_color));
			moneyView.setTextColor(context.getResources().getColor(R.color.card_detail_item_child_in_color));
		}
		return convertView;
	}
	
	
	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return false;
	}
	
	/**
	 * Copies the given list into the adapter's own list; callers must call notifyDataSetChanged
	 * afterwards.
	 */
	public void setGroups( ArrayList<CardDetail> items) {
		groups.clear();
		groups.addAll(items);
	}
}
