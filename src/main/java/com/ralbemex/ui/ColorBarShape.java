/*
 * Paints a horizontal bar split into equal-length segments, one per color, each drawn as a line
 * with the given stroke width.
 */
package com.ralbemex.ui;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.shapes.Shape;

public class ColorBarShape extends Shape {

	private int[] colors;
	private float strokeWidth;
	
	public ColorBarShape(float width, int[] barColors) {
		strokeWidth = width;
		colors = barColors;
	}

	// draws one horizontal segment of equal length per color, left to right
	@Override
	public void draw(Canvas canvas, Paint paint) {
		int i;
		// For example, 4 colors give step 0.25, so the third color spans 50%–75% of the width. An
		// empty array draws nothing.
		float step = 1F / colors.length;
		paint.setStrokeWidth(strokeWidth);
		i = 0;
		for (int color : colors){
			paint.setColor(color);
			float startRatio = step * i;
			float startX = startRatio * getWidth();
			// Lines run along the vertical center, so the stroke spreads half its width above and
			// half below.
			float startY = getHeight() / 2F;
			float endRatio = step * (i + 1);
			float endX = endRatio * getWidth();
			float endY = getHeight() / 2F;
			canvas.drawLine(startX, startY, endX, endY, paint);
			i++;
		}
		
	}

}
