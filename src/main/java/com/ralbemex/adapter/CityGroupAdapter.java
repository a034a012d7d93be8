/*
 * Builds a sectioned city picker in which each row has a group title above a grid of city names.
 * Row 0 always shows a single cell holding the located city, using its own grid item layout. Every
 * other row shows the city array stored at the same index as its group. Grid taps go through
 * CityItemClickListener to the adapter's OnCityClickListener.
 */
package com.ralbemex.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ralbemex.credit.LocationCityActivity;
import com.ralbemex.ui.InnerGridView;
import com.huishuakapa19.credit.R;

import java.util.ArrayList;

public class CityGroupAdapter extends BaseAdapter {

	private Context context;
	private ArrayList<String> groups;
	private ArrayList<String[]> cities;
	/**
	 * Starts as the locating placeholder from LocationCityActivity until setGpsCity replaces it.
	 */
	private String gpsCity=LocationCityActivity.locatingText;
	OnCityClickListener listener;

	public CityGroupAdapter(Context context,OnCityClickListener listener) {
		this.context=context;
		groups=new ArrayList<String>();
		cities=new ArrayList<String[]>();
		this.listener=listener;
	}
	
	@Override
	public int getCount() {
		return groups.size();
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
			contentView=LayoutInflater.from(context).inflate(R.layout.citymain_item, parent,false);
		}
		TextView title=ViewHolderUtil.findView(contentView, R.id.citymain_title);
		InnerGridView cityGrid=ViewHolderUtil.findView(contentView, R.id.citymain_city);
		title.setText(groups.get(position));
		String[] cityNames;
		int layoutId;
		// Row 0 ignores cities.get(0) and shows only the located city.
		if(position==0){
			cityNames=new String[1];
			cityNames[0]=gpsCity;
			layoutId=R.layout.city_grid_gps_item;
		}else{
			// City arrays are matched to groups by index, so child needs an entry for each group
			// position shown or this throws IndexOutOfBoundsException.
			cityNames=cities.get(position);
			layoutId=R.layout.city_grid_item;
		}
		// A new ArrayAdapter and click listener are created on every bind, so recycled grids
		// always show the current row's cities.
		cityGrid.setAdapter(new ArrayAdapter<String>(context,layoutId,cityNames));
		cityGrid.setOnItemClickListener(new CityItemClickListener(this));
		return contentView;
	}
	
	/**
	 * Both lists are copied. Neither this method nor setGpsCity calls notifyDataSetChanged, so the
	 * caller must refresh the list itself.
	 */
	public void setData(ArrayList<String> group,ArrayList<String[]> child){
		groups.clear();
		groups.addAll(group);
		cities.clear();
		cities.addAll(child);
	}
	
	public void setGpsCity(String city){
		gpsCity=city;
	}
	
	public interface OnCityClickListener{
		public void onCityClick(String item);
	}
}
