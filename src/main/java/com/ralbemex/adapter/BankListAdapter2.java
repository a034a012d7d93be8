/*
 * Feeds a list view with bank rows, sorted by each card's order value, and works in one of two
 * modes. In mode 1 it appends one extra trailing row that starts edit mode, and while editing each
 * bank row carries a delete icon wired to BankDeleteClickListener. In any other mode, editing puts
 * an add icon on each row wired to BankAddClickListener. The editing flag and the listener are
 * package-private so the small click-listener classes can read them and call back into the screen.
 */
package com.ralbemex.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralbemex.data.BankCard;
import com.huishuakapa19.credit.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class BankListAdapter2 extends BaseAdapter {
	
	private Context context;
	private int mode;
	private List<BankCard> banks;
	/**
	 * Read by EditClickListener to decide whether a tap on the trailing row should ask for edit
	 * mode; changed only through setEditing so the rows redraw.
	 */
	boolean editing;
	BankActionListener listener;
	
	public BankListAdapter2(Context context,int mode,BankActionListener listener){
		this.context=context;
		this.mode=mode;
		editing=false;
		banks=new ArrayList<BankCard>();
		this.listener=listener;
	}
	
	/**
	 * A null list is ignored and the current rows stay. Otherwise the list is copied and sorted
	 * ascending by getOrder, so orders 3 and 1 display as 1 then 3.
	 */
	public void setBanks(List<BankCard> newBanks){
		if(newBanks!=null){
			banks.clear();
			banks.addAll(newBanks);
			Collections.sort(banks, new BankComparator());
			notifyDataSetChanged();
		}
	}
	
	public void setEditing(boolean editing){
		this.editing=editing;
		notifyDataSetChanged();
	}
	
	public int getCount() {
		// Mode 1 reserves one extra row for the add entry, so 4 banks give a count of 5.
		return mode==1?banks.size()+1:banks.size();
	}
	
	public Object getItem(int position) {
		return null;
	}
	
	public long getItemId(int position) {
		return position;
	}
	
	public View getView(final int position, View convertView, ViewGroup parent) {
		View view=convertView;
		ViewHolder holder;
		// Views are looked up once per inflated row and cached in a ViewHolder in the tag;
		// recycled rows reuse them.
		if(view==null){
			view=LayoutInflater.from(context).inflate(R.layout.item_banklist, parent,false);
			holder=new ViewHolder();
			holder.image=(ImageView)view.findViewById(R.id.image);
			holder.operation=(ImageView)view.findViewById(R.id.operation);
			holder.name=(TextView)view.findViewById(R.id.name);
			view.setTag(holder);
		}else{
			holder=(ViewHolder)view.getTag();
		}
		if(mode==1){
			// The trailing row has position banks.size(), so this check keeps it from ever
			// indexing the banks list.
			if(position==getCount()-1){//添加一个编辑按钮
				holder.operation.setVisibility(View.GONE);
				holder.name.setText("添加");
				holder.name.setTextColor(context.getResources().getColor(R.color.credit_gray));
				holder.image.setImageResource(R.drawable.btn_edit_bank);
				view.setOnClickListener(new EditClickListener(this));
			}else{
				final BankCard card=banks.get(position);
				holder.name.setText(card.getName());
				holder.name.setTextColor(context.getResources().getColor(R.color.credit_black));
				holder.image.setImageResource(card.getLogoResId());
				holder.image.setClickable(false);
				// A recycled row may have shown the other state before, so visibility and the icon
				// are set in both branches.
				if(editing){
					holder.operation.setVisibility(View.VISIBLE);
					holder.operation.setImageResource(R.drawable.btn_delete_bank);
					view.setOnClickListener(new BankDeleteClickListener(this, card));
				}else{
					holder.operation.setVisibility(View.GONE);
					view.setClickable(false);
				}
			}
		}else{
			final BankCard card=banks.get(position);
			holder.name.setText(card.getName());
			holder.image.setImageResource(card.getLogoResId());
			if(editing){
				holder.operation.setVisibility(View.VISIBLE);
				holder.operation.setImageResource(R.drawable.btn_add_bank);
				view.setOnClickListener(new BankAddClickListener(this, card));
			}else{
				holder.operation.setVisibility(View.GONE);
				view.setClickable(false);
			}
		}
		return view;
	}

	/**
	 * Callbacks the click-listener classes invoke; the host screen implements them and decides
	 * what selecting, deleting or entering edit mode does.
	 */
	public interface BankActionListener{
		public void onBankSelected(BankCard bank);
		public void onBankDelete(BankCard bank);
		public void onEditModeChanged(boolean editing);
	}
	
	/**
	 * Caches the three child views of an inflated row so getView skips repeated findViewById
	 * calls.
	 */
	class ViewHolder{
		ImageView image;
		ImageView operation;
		TextView name;
	}
	
	private class BankComparator implements Comparator{

		@Override
		public int compare(Object lhs, Object rhs) {
			return compareBanks((BankCard)lhs, (BankCard)rhs);
		}
		
		public int compareBanks(BankCard lhs,BankCard rhs){
			// Subtraction gives the ascending order; orders 2 and 5 yield -3, so order 2 sorts
			// first.
			return lhs.getOrder()-rhs.getOrder();
		}
	}
}
