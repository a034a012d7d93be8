/*
 * Renders walking route steps as rows with a title, the step instruction and a direction icon. The
 * first row is labeled as the start and the last as the destination; middle rows show the distance
 * in whole meters followed by the action. Icons are either a drawable picked by direction words in
 * the action or a round badge drawn in code.
 */
package com.ralbemex.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.amap.api.services.route.WalkStep;
import com.huishuakapa19.credit.R;

import java.util.List;

public class WalkStepAdapter extends BaseListAdapter<WalkStep> {

	public WalkStepAdapter(Context context,List<WalkStep> items) {
		super(context,items);

	}

	@Override
	public View getItemView(int position, View convertView, ViewGroup parent) {
		WalkStep item=items.get(position);
		
		if(convertView==null){
			convertView=LayoutInflater.from(context).inflate(R.layout.item_lbs_walk, null);
		}
		
		TextView title=ViewHolderUtil.findView(convertView, R.id.walk_title);
		TextView content=ViewHolderUtil.findView(convertView, R.id.walk_content);
		
		if(position==0){
			// Overwrites the step's action so createIndicator, called below with the same item,
			// draws the green start badge. The change persists on the WalkStep object.
			item.setAction("起点");
			title.setText("起点（我的位置）");
			content.setText("从起点"+item.getInstruction());
		}else if(position==items.size()-1){
			title.setText("达到终点");
			content.setText(item.getInstruction());
		}else{
			// The distance is truncated to whole meters; for example, 45.8 becomes "45米后" followed
			// by the action.
			title.setText((int)item.getDistance()+"米后"+item.getAction());
			content.setText(item.getInstruction());
		}		
		
		ImageView indicateImage=ViewHolderUtil.findView(convertView, R.id.walk_indicate);
		indicateImage.setImageBitmap(createIndicator(items.get(position)));
		
		return convertView;
	}

	private Bitmap createIndicator(WalkStep item) {
		Bitmap bitmap = null;
		String action=item.getAction();
		// Checks run in order, so an action containing both 左 and 前 gets the left arrow. An action
		// matching none of them yields null, which clears the image. An empty action gets the red
		// end badge.
		if (action.contains("右")) {
			bitmap = BitmapFactory.decodeResource(
					context.getResources(), R.drawable.walk_right);
		} else if (action.contains("左")) {
			bitmap = BitmapFactory.decodeResource(
					context.getResources(), R.drawable.walk_left);
		} else if (action.contains("前")) {
			bitmap = BitmapFactory.decodeResource(
					context.getResources(), R.drawable.walk_go);
		} else if (action.equals("起点")){
			bitmap = createBadge(60, "#ffffff", "#50a300", "起");
		} else if (TextUtils.isEmpty(action)){
			bitmap = createBadge(60, "#ffffff", "#ff0000", "终");
		}

		return bitmap;
	}

	private Bitmap createBadge(int size, String textColor,
			String backgroundColor, String text) {

		Bitmap bm = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_4444);

		Canvas canvas = new Canvas(bm);

		Paint paint = new Paint();
		paint.setAntiAlias(true);

		paint.setColor(Color.parseColor(backgroundColor));
		paint.setStyle(Paint.Style.FILL);
		// The circle fills the whole square: for a 60-pixel badge it is centered at (30, 30) with
		// radius 30.
		canvas.drawCircle(size / 2, size / 2, size / 2, paint);

		Paint numPaint = new Paint();
		numPaint.setColor(Color.parseColor(textColor));
		numPaint.setTextSize(35);
		numPaint.setAntiAlias(true);

		drawText(text, true, 0, 0, size, size, numPaint, canvas);

		return bm;
	}

	private void drawText(String text, boolean centered, int x, int y,
			int width, int height, Paint paint, Canvas canvas) {
		// width and height act as the right and bottom edges, which equal the box size here
		// because x and y are 0.
		Rect bounds = new Rect(x, y, width, height);

		Paint.FontMetricsInt fontMetrics = paint.getFontMetricsInt();
		// Centers the font's full height in the box. For example, with top 0, height 60, metrics
		// top -37 and bottom 10, the baseline is (60 - 10 - 37) / 2 + 37 = 6 + 37 = 43.
		int baseline = bounds.top
				+ (bounds.bottom - bounds.top - fontMetrics.bottom + fontMetrics.top)
				/ 2 - fontMetrics.top;

		if (centered) {
			paint.setTextAlign(Paint.Align.CENTER);
			canvas.drawText(text, bounds.centerX(), baseline, paint);
		} else {
			paint.setTextAlign(Paint.Align.LEFT);
			canvas.drawText(text, bounds.left, baseline, paint);
		}
	}
}
