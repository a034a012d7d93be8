/*
 * Pairs a map position with the LoanProduct it stands for; ClusterManager casts items to this type
 * to read the shop when it draws icons.
 */
package com.ralbemex.map.cluster;

import com.amap.api.maps2d.model.LatLng;
import com.ralbemex.data.LoanProduct;

public class ClusterMarkerItem implements ClusterItem {
	private LatLng position;
	private LoanProduct shop;

	public ClusterMarkerItem(LatLng latLng, LoanProduct shop) {
		position = latLng;
		this.shop = shop;
	}

	@Override
	public LatLng getPosition() {
		return this.position;
	}

	public LoanProduct getShop() {
		return shop;
	}
}
