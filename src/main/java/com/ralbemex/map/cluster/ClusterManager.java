/*
 * Groups map items into clusters by screen distance and keeps one marker per cluster.
 * rebuildClusters empties the cluster list and runs a ClusterTask on a two-thread pool. The task
 * assigns every item and posts a message whose handler calls redraw, which removes the old markers
 * and adds one per cluster. An item joins the first cluster whose starting point lies within
 * clusterRadius pixels, and otherwise starts its own. Zoom changes reported through
 * onCameraChanged trigger a rebuild, and marker taps are matched back to their cluster for the
 * listener.
 */
package com.ralbemex.map.cluster;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Bitmap.Config;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Paint.Align;
import android.graphics.Paint.FontMetricsInt;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.TextView;

import com.amap.api.maps2d.AMap;
import com.amap.api.maps2d.Projection;
import com.amap.api.maps2d.model.BitmapDescriptor;
import com.amap.api.maps2d.model.BitmapDescriptorFactory;
import com.amap.api.maps2d.model.CameraPosition;
import com.amap.api.maps2d.model.LatLng;
import com.amap.api.maps2d.model.Marker;
import com.amap.api.maps2d.model.MarkerOptions;
import com.ralbemex.data.LoanProduct;
import com.ralbemex.util.AppUtils;
import com.huishuakapa19.credit.R;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class ClusterManager implements AMap.OnMarkerClickListener {
	private AMap map;
	private int clusterRadius;
	private ClusterClickListener clusterListener;
	/**
	 * Zoom seen at the last check; it starts at 0, so a first call at any other zoom rebuilds.
	 */
	private float lastZoom = 0.0f;
	/**
	 * Every item known to the manager, read by ClusterTask on an executor thread.
	 */
	List<ClusterItem> items;
	/**
	 * Current clusters, rebuilt by ClusterTask on the executor and read by redraw and
	 * onMarkerClick.
	 */
	List<Cluster> clusters;
	Projection projection;
	Handler handler;
	private ArrayList<Marker> markers;
	private Context context;
	/**
	 * When false, findCluster returns null for every point, so each item becomes its own one-item
	 * cluster and gets the drawn bitmap icon.
	 */
	private boolean clusterEnabled = true;
	private ExecutorService executor;
	/**
	 * Text size in dp for the drawn single-item icon.
	 */
	private int textSize = 25;

	public ClusterManager(AMap aMap, int radius, Context ctx) {
		this(aMap, null, radius, ctx);
	}

	/**
	 * A null list gives an empty item list; a list that is passed in is kept, not copied. The
	 * manager registers itself as the map's marker click listener, reads the projection here and
	 * starts the first rebuild.
	 */
	public ClusterManager(AMap map, List<ClusterItem> list, int radius,
			Context ctx) {
		// Created here so redraw runs on the thread that constructs the manager.
		handler = new ClusterHandler(this);
		if (list != null) {
			items = list;
		} else {
			items = new ArrayList<ClusterItem>();
		}
		if (markers == null) {
			markers = new ArrayList<Marker>();
		}
		clusterEnabled = true;
		context = ctx;

		clusters = new ArrayList<Cluster>();

		this.map = map;
		map.setOnMarkerClickListener(this);
		projection = map.getProjection();

		clusterRadius = radius;
		executor = Executors.newFixedThreadPool(2);

		rebuildClusters();
	}

	public void setClusterListener(ClusterClickListener clusterClickListener) {
		clusterListener = clusterClickListener;
	}

	/**
	 * Adds the item to the list and places it right away, without waiting for a rebuild.
	 */
	public void addItem(ClusterItem clusterItem) {
		items.add(clusterItem);
		addToCluster(clusterItem);
	}

	/**
	 * Called through ClusterHandler after ClusterTask finishes; it removes every marker, then adds
	 * one for each current cluster.
	 */
	final void redraw() {
		clearMarkers();
		Iterator<Cluster> it = clusters.iterator();
		while (it.hasNext()) {
			Cluster cluster = it.next();

			addMarker(cluster);
		}

	}

	private void addMarker(Cluster cluster) {
		LatLng latlng = cluster.getPosition();
		MarkerOptions options = new MarkerOptions();
		// An anchor of 0.5, 0.5 centres the icon on the cluster's position.
		options.anchor(0.5F, 0.5F)
				.icon(
						createClusterIcon(cluster.size(), cluster.getItems()))
				.position(latlng);
		Marker marker = map.addMarker(options);

		markers.add(marker);
		cluster.setMarker(marker);
	}

	/**
	 * Picks the icon: a drawn bitmap for a lone item when clustering is off, the cluster
	 * background with the count for more than one item, and otherwise the shop's own icon
	 * resource. The list must be non-empty and hold ClusterMarkerItem objects, because the first
	 * item's shop is read.
	 */
	private BitmapDescriptor createClusterIcon(int count, List<ClusterItem> cis) {
		TextView textView = new TextView(context);
		LoanProduct shop = ((ClusterMarkerItem) cis.get(0)).getShop();
		Drawable backDrawable = createBackground(count, shop);
		if (backDrawable != null)
			textView.setBackgroundDrawable(backDrawable);
		else {
			if (count > 1) {
				textView.setBackgroundResource(R.drawable.map_cluster);
				textView.setGravity(Gravity.CENTER_HORIZONTAL);
				textView.setTextColor(context.getResources().getColor(
						R.color.map_clustor_color));
				textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
				textView.setPadding(
						0,
						context.getResources().getDimensionPixelSize(
								R.dimen.clustor_padding), 0, 0);
				textView.setText(count + "");
			} else {
				textView.setBackgroundResource(AppUtils
						.getClusterIconRes(shop));
			}
		}
		return BitmapDescriptorFactory.fromView(textView);
	}

	/**
	 * Replaces the icon on a cluster's existing marker after its count changes; the cluster must
	 * already have a marker.
	 */
	private void updateIcon(Cluster cluster) {
		cluster.getMarker().setIcon(
				createClusterIcon(cluster.size(), cluster.getItems()));
	}

	/**
	 * Clears the clusters at once but leaves the markers in place until redraw; the rebuild itself
	 * runs asynchronously.
	 */
	public void rebuildClusters() {
		clusters.clear();
		executor.submit(new ClusterTask(this));
	}


	/**
	 * Uses the same rule as ClusterTask, but runs on the calling thread and updates markers
	 * directly. A cluster the item joins gets a new icon, and a new cluster gets a marker.
	 */
	private void addToCluster(ClusterItem clusterItem) {
		LatLng latLng = clusterItem.getPosition();
		Point screenPoint = projection.toScreenLocation(latLng);
		Cluster cluster = findCluster(screenPoint);
		if (cluster != null) {
			cluster.addItem(clusterItem);
			updateIcon(cluster);
		} else {
			cluster = new Cluster(screenPoint, latLng);
			clusters.add(cluster);
			cluster.addItem(clusterItem);
			addMarker(cluster);
		}
	}

	/**
	 * Returns the first cluster, in list order, whose starting point is closer than clusterRadius.
	 * For example, with radius 80 and a starting point at (100,100), a point at (160,140) is 72
	 * away and joins, but a point at (180,100) is exactly 80 away and does not.
	 */
	Cluster findCluster(Point point) {
		for (Iterator iterator = clusters.iterator(); iterator.hasNext();) {
			Cluster cluster = (Cluster) iterator.next();
			Point cluPoint = cluster.getScreenPoint();
			double distance = distance(point.x, point.y, cluPoint.x,
					cluPoint.y);
			if (clusterEnabled && distance < clusterRadius) {
				return cluster;
			}
		}

		return null;
	}

	private double distance(double x1, double y1, double x2, double y2) {
		return Math.sqrt((x1 - x2) * (x1 - x2) + (y1 - y2) * (y1 - y2));
	}

	/**
	 * Rebuilds only when the zoom has changed; panning at the same zoom keeps the clusters.
	 */
	public void onCameraChanged() {
		CameraPosition cameraPosition = map.getCameraPosition();
		float zoom = cameraPosition.zoom;

		if (zoom != lastZoom) {
			rebuildClusters();
			lastZoom = zoom;
		}
	}

	/**
	 * Finds the cluster whose marker equals the tapped one. cluster is reset to null after each
	 * miss, so a tap with no match calls nothing. Returning false lets the map's default marker
	 * handling go on.
	 */
	public boolean onMarkerClick(Marker marker) {
		if (clusterListener != null) {
			Cluster cluster = null;
			for (Iterator iterator = clusters.iterator(); iterator.hasNext();) {
				cluster = (Cluster) iterator.next();

				if (marker.equals(cluster.getMarker())) {
					break;
				}
				cluster = null;
			}

			if (cluster != null) {
				clusterListener.onClusterClick(marker,
						cluster.getItems());
			}
		}
		return false;
	}

	/**
	 * rad is 36 dp in pixels. Only a lone item with clustering off gets a bitmap; null tells
	 * createClusterIcon to use a resource background instead.
	 */
	private Drawable createBackground(int count, LoanProduct shop) {
		int rad = dipToPx(context, 36);
		Bitmap bitmap;
		if (count == 1 && !clusterEnabled) {
			bitmap = createBitmap(rad, context.getResources().getColor(
					R.color.map_circle_color), shop.getStatus(), shop.getStoreName());
			return new BitmapDrawable(bitmap);
		}
		return null;
	}

	/**
	 * Draws a circle holding limit above a rounded box holding storeName. At density 2, rad is 72,
	 * the text size is 50 px, the height is 216, and the width is the larger of the name's width
	 * and 144. A 300 px name gives left 78, so the circle spans 78 to 222, centred over the box
	 * from y 144 to 216.
	 */
	private Bitmap createBitmap(int rad, int backColor, String limit,
			String storeName) {
		Paint paint = new Paint();
		paint.setTextSize(dipToPx(context, textSize));
		int minWidth = Math.max((int) paint.measureText(storeName), rad * 2);
		int minHeight = (int) (rad * 2 * 1.5f);

		// Offset that centres the circle horizontally in the bitmap.
		int left = minWidth / 2 - rad;
		if (left < 0)
			left = 0;

		Bitmap bitmap = Bitmap.createBitmap(minWidth, minHeight,
				Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);
		// 画上部圆
		paint.setAntiAlias(true);
		RectF rect = new RectF(left, 0, left + rad * 2, rad * 2);
		paint.setColor(backColor);
		canvas.drawArc(rect, 0, 360, true, paint);
		paint.setAntiAlias(true);
		// 画上部圆内标题文字
		paint.setColor(Color.WHITE);
		drawText(limit, true, left, 0, left + rad * 2, rad * 2, paint, canvas);
		// 画下部圆角矩形
		paint.setAntiAlias(true);
		RectF rect2 = new RectF(0, rad * 2, minWidth, minHeight);
		paint.setColor(backColor);
		canvas.drawRoundRect(rect2, 10, 10, paint);
		paint.setAntiAlias(true);
		// 画下部内容文字
		paint.setColor(Color.WHITE);
		drawText(storeName, true, 0, rad * 2, minWidth, minHeight, paint, canvas);
		return bitmap;
	}

	/**
	 * The baseline puts the font's top-to-bottom box in the middle of rect. With rect 0 to 144 and
	 * font metrics top -46 and bottom 12, (144 - 12 - 46) / 2 + 46 = 89, so the glyphs span 43 to
	 * 101.
	 */
	private void drawText(String txtStr, boolean isCenter, int left, int top,
			int right, int bottom, Paint paint, Canvas canvas) {
		Rect rect = new Rect(left, top, right, bottom);
		FontMetricsInt fontMetrics = paint.getFontMetricsInt();
		int baseposition = rect.top
				+ (rect.bottom - rect.top - fontMetrics.bottom + fontMetrics.top)
				/ 2 - fontMetrics.top;
		if (isCenter) {
			paint.setTextAlign(Align.CENTER);
			canvas.drawText(txtStr, rect.centerX(), baseposition, paint);
		} else {
			paint.setTextAlign(Align.LEFT);
			canvas.drawText(txtStr, rect.left, baseposition, paint);
		}
	}

	/**
	 * Adding 0.5 before the cast rounds to the nearest pixel: 36 dp at density 2.625 is 94.5,
	 * which gives 95.
	 */
	public int dipToPx(Context context, float dip) {
		float density = context.getResources().getDisplayMetrics().density;
		return (int) (dip * density + 0.5f);
	}

	public void clearMarkers() {
		if (markers != null) {
			for (Marker mar : markers) {
				if (mar != null)
					mar.remove();
			}
			markers.clear();
		}

	}

	/**
	 * Empties only the item list; clusters and markers stay until a rebuild or redraw.
	 */
	public void clearItems() {
		items.clear();
	}

	public void clearClusters() {
		clusters.clear();
	}

	/**
	 * Takes effect at the next findCluster call, such as the next rebuild; existing clusters are
	 * not regrouped.
	 */
	public void setClusterEnabled(boolean status) {
		clusterEnabled = status;
	}
}
