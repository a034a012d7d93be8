/*
 * Custom view that draws a percentage as a ring, a filled circle or a horizontal line. The
 * constructor reads XML attributes; onSizeChanged then builds the rectangles, paints and line
 * positions that onDraw uses. setProgress and setcurrentDegree keep progress (0 to 100) and
 * sweepAngle (degrees) in step. markFinished only changes the colour used in fill mode.
 */
package com.ralbemex.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.ralbemex.credit.AttrIds;

public class CustomProgressBar extends View {
    private int progressColor; //进度条颜色
    private float strokeWidth;//进度条宽度
    private float outerStrokeWidth;//外层圆环宽度
    private int secondaryColor;//外层圆环颜色
    private float defaultStrokeWidth = 10;//默认宽度

    private int backgroundColor; // 背景圆环颜色
    private float backgroundStrokeWidth;

    private int drawMode; //0代表圆环进度条模式 1 代表直线进度条模式
    private boolean filled = false;//默认不填充颜色
    private boolean showText = false;//是否显示文字
    private boolean showMarkers = false;//默认不显示标注
    private int progress;//当前进度
    private int mode;

    private int textColor; // 文字颜色
    private float textSize; // 文字大小
    private float percentTextSize; // %文字大小
    private Paint textPaint, percentPaint;
    private float textX, textY; // 文字位置的左下角坐标

    // 变量
    private int viewWidth;
    private int viewHeight;
    /**
     * Canvas angles start at 3 o'clock and run clockwise, so -90 starts the arc at 12 o'clock.
     */
    private int startAngle = -90;//默认起始位置
    /**
     * Sweep of the progress arc in degrees, 3.6 per percent.
     */
    private float sweepAngle;

    private float innerSpacing;

    private RectF arcRect;
    private RectF backgroundOuterRect,backgroundInnerRect;//背景矩阵
    /**
     * Read only in fill mode, to choose the circle colour.
     */
    private boolean finished = false;

    private Paint outerRingPaint, progressPaint,backgroundPaint;//外层圆环,进度条,背景画笔

    private float lineStartX, lineStartY; // 直线进度条开始x、y坐标
    private float lineEndX, lineEndY; // 直线进度条结束x、y坐标
    private float lineLength; // 直线进度条长度
    private Paint progressLinePaint, trackLinePaint; // 进度和进度条轨迹画笔

    private Paint fillPaint; // 扇形填充画笔

    private RectF bounds; // 扇形填充边界矩阵

    private float paddingLeft, paddingTop, paddingRight, paddingBottom;// Padding值

    public CustomProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        // loadAttributes recycles this TypedArray once it has read it.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, AttrIds.Styleable.CustomProgressBar);
        loadAttributes(typedArray);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        viewWidth = w;
        viewHeight = h;
        // Order matters: updateRects reads the padding and fills in missing stroke widths,
        // initPaints uses those widths, and updateLinePositions uses the padding fields set by
        // updateRects.
        updateRects();
        initPaints();
        updateLinePositions();
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        viewWidth = getMeasuredWidth();
        viewHeight = getMeasuredHeight();
        // Keeps the size from View's default measuring; onSizeChanged stores the final size again.
        setMeasuredDimension(viewWidth, viewHeight);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // 0 draws the round styles, 1 draws the line; any other value draws nothing.
        switch(drawMode){
            case 0:
                // Background bands are drawn only when their width is set: one outside the ring
                // and one inside it.
                if(backgroundStrokeWidth>0){
                    // A start of 360 with a sweep of 360 draws a full circle.
                    canvas.drawArc(backgroundOuterRect, 360, 360, false, backgroundPaint);
                    canvas.drawArc(backgroundInnerRect, 360, 360, false, backgroundPaint);
                }
                if (!filled) {
                    // The full track goes first in the secondary colour, then the progress arc
                    // over it.
                    canvas.drawArc(arcRect, 360, 360, false, outerRingPaint);
                    canvas.drawArc(arcRect, startAngle, sweepAngle, false, progressPaint);
                    if (showMarkers) {
                        // Puts a filled dot on each end of the arc, so both ends look rounded.
                        drawMarker(canvas, startAngle);
                        drawMarker(canvas, startAngle + sweepAngle);
                    }
                } else {// 扇形填充模式
                    // Fill mode draws a whole circle only, progress colour once finished,
                    // secondary colour before, centred in the area inside the padding.
                    if (finished) {
                        fillPaint.setColor(progressColor);
                        // The radius comes from the content width only, e.g. width 200 with
                        // padding 10 on each side gives radius 90, whatever the height.
                        canvas.drawCircle(bounds.centerX(),
                                bounds.centerY(), ((viewWidth
                                        - paddingLeft - paddingRight) / 2.0f), fillPaint);
                    } else {
                        fillPaint.setColor(secondaryColor);
                        canvas.drawCircle(bounds.centerX(),
                                bounds.centerY(), ((viewWidth
                                        - paddingLeft - paddingRight) / 2.0f), fillPaint);
                    }
                }
                // Text is drawn in the ring styles only, not in line mode.
                if (showText) {
                    float fontHeight = textPaint.descent() - textPaint.ascent();
                    // Moves the baseline so the text's ascent-to-descent box is centred vertically
                    // on bounds.centerY().
                    float textBaseY = (fontHeight) / 2 - textPaint.descent();
                    // Half the number width plus half the % width; e.g. widths 30 and 10 put the
                    // number at centre minus 20 and the % at centre plus 15.
                    float textWidth = textPaint.measureText("" + progress) / 2
                            + percentPaint.measureText("%") / 2;
                    textX = bounds.centerX() - textWidth;
                    textY = textBaseY + bounds.centerY();
                    canvas.drawText(progress + "", textX, textY, textPaint); // 画文字
                    canvas.drawText("%", bounds.centerX()
                            + textPaint.measureText(progress + "") / 2, textY,
                            percentPaint);
                }
                break;
            case 1:
                // lineEndY equals lineStartY, so both lines are horizontal; the track always spans
                // the full lineLength.
                canvas.drawLine(lineStartX, lineStartY, lineStartX + lineLength, lineEndY,trackLinePaint);
                // Length scales with progress, e.g. 50 percent of a 200 px track draws 100 px.
                canvas.drawLine(lineStartX,lineStartY,lineStartX+progress/100f*lineLength,lineEndY,progressLinePaint);
                break;
            default:break;
        }

    }

    // 画标注
    public void drawMarker(Canvas canvas, float angle) {
        // The dot centre sits half a stroke width inside the content edge.
        float markerRadius = ((viewWidth - paddingLeft - paddingRight) / 2.0f - strokeWidth / 2.0f);
        // Converts degrees to radians; with y pointing down, -90 gives cos 0 and sin -1, the top
        // of the circle.
        float markerX = (float) Math.cos(angle * (Math.PI / 180)) * markerRadius
                + bounds.centerX();
        float markerY = markerRadius * (float) Math.sin(angle * (Math.PI / 180))
                + bounds.centerY();
        // fillPaint has progressColor here, because fill mode is the only place that recolours it.
        canvas.drawCircle(markerX,markerY, strokeWidth / 2.0f, fillPaint);
    }

    // 计算矩形
    public void updateRects() {

        paddingLeft = getPaddingLeft();
        paddingTop = getPaddingTop();
        paddingRight = getPaddingRight();
        paddingBottom = getPaddingBottom();

        // 初始化外层圆环、进度条宽
        if (strokeWidth == 0 && outerStrokeWidth > 0) {
            strokeWidth = outerStrokeWidth;
        } else if (strokeWidth > 0 && outerStrokeWidth == 0) {
            outerStrokeWidth = strokeWidth;
        } else if (strokeWidth == 0 && outerStrokeWidth == 0) {
            strokeWidth = defaultStrokeWidth;
            outerStrokeWidth = defaultStrokeWidth;
        }

        // Example: background 4 and ring 10 give offsets 2, 9 and 16. Strokes are centred on their
        // paths, so the bands cover 0–4, 4–14 and 14–18 px in from the padding.
        float roundOffset = backgroundStrokeWidth + outerStrokeWidth / 2;
        float backgroundOuterOffset = backgroundStrokeWidth / 2;
        float backgroundInnerOffset = backgroundStrokeWidth * 1.5f + outerStrokeWidth;

        arcRect = new RectF(paddingLeft + roundOffset, paddingTop + roundOffset, viewWidth -
                paddingRight - roundOffset, viewHeight - paddingBottom - roundOffset);//外圆矩阵

        backgroundOuterRect = new RectF(
                paddingLeft + backgroundOuterOffset,
                paddingTop + backgroundOuterOffset,
                viewWidth - paddingRight - backgroundOuterOffset,
                viewHeight - paddingBottom - backgroundOuterOffset);//背景外沿圆矩阵
        backgroundInnerRect = new RectF(paddingLeft + backgroundInnerOffset, paddingTop + backgroundInnerOffset,
                viewWidth - paddingRight - backgroundInnerOffset,
                viewHeight - paddingBottom - backgroundInnerOffset);//背景内圆矩阵

        // Content area inside the padding; its centre places the fill circle, the text and the
        // markers.
        bounds = new RectF(paddingLeft, paddingTop, viewWidth - paddingRight,
                viewHeight - paddingBottom);//扇形填充边界矩阵

    }

    // 初始化画笔
    public void initPaints() {

        // Paints are rebuilt on every size change from the current attribute values and the widths
        // fixed in updateRects.
        backgroundPaint = new Paint();
        backgroundPaint.setColor(backgroundColor);
        backgroundPaint.setStyle(Paint.Style.STROKE);
        backgroundPaint.setAntiAlias(true);
        backgroundPaint.setStrokeWidth(backgroundStrokeWidth);

        outerRingPaint = new Paint();// 创建外圈画笔
        outerRingPaint.setColor(secondaryColor);
        outerRingPaint.setStyle(Paint.Style.STROKE);
        outerRingPaint.setStrokeWidth(outerStrokeWidth);
        outerRingPaint.setAntiAlias(true);
        // 创建进度画笔
        progressPaint = new Paint();
        progressPaint.setColor(progressColor);
        progressPaint.setStyle(Paint.Style.STROKE);
        progressPaint.setStrokeWidth(strokeWidth);
        progressPaint.setAntiAlias(true);
        // 创建线形进度条画笔
        progressLinePaint = new Paint();
        progressLinePaint.setColor(progressColor);
        progressLinePaint.setStyle(Paint.Style.STROKE);
        progressLinePaint.setAntiAlias(true);
        progressLinePaint.setStrokeWidth(strokeWidth);
        // 创建线形进度条背景画笔
        trackLinePaint = new Paint();
        trackLinePaint.setColor(secondaryColor);
        trackLinePaint.setStyle(Paint.Style.STROKE);
        trackLinePaint.setStrokeWidth(strokeWidth);
        trackLinePaint.setAntiAlias(true);
        // 创建文字画笔
        textPaint = new Paint();
        textPaint.setColor(textColor);
        textPaint.setStyle(Paint.Style.FILL);
        textPaint.setAntiAlias(true);
        textPaint.setTextSize(textSize);
        // %文字画笔
        percentPaint = new Paint();
        percentPaint.setColor(textColor);
        percentPaint.setStyle(Paint.Style.FILL);
        percentPaint.setAntiAlias(true);
        percentPaint.setTextSize(percentTextSize);
        // 扇形填充画笔
        fillPaint = new Paint();
        fillPaint.setColor(progressColor);
        fillPaint.setStyle(Paint.Style.FILL);
        fillPaint.setAntiAlias(true);
    }

    // 更新线形的长度、位置参数
    public void updateLinePositions() {
        lineStartX = paddingLeft; // 开始x、y坐标
        // Centres the line vertically in the view.
        lineStartY = viewHeight / 2.0f;
        lineEndX = lineStartX; // 结束x、y坐标
        lineEndY = lineStartY;
        // The line spans the content width between left and right padding.
        lineLength = viewWidth - paddingLeft - paddingRight; // 线的长度
    }

    public void loadAttributes(TypedArray typedArray) {
        // Defaults are ARGB colour ints used when the attribute is missing.
        progressColor = typedArray.getColor(AttrIds.Styleable.CustomProgressBar_pbarColor, 0xffadadad);//进度条填充色
        secondaryColor=typedArray.getColor(AttrIds.Styleable.CustomProgressBar_annulusColor,0xff00aeae); //圆形外层圆环色
        backgroundColor=typedArray.getColor(AttrIds.Styleable.CustomProgressBar_strokeColor,0xff9d9d9d); //背景色

        strokeWidth = typedArray.getDimension(AttrIds.Styleable.CustomProgressBar_pbarWidth, 0);	//圆形进度条宽度
        outerStrokeWidth=typedArray.getDimension(AttrIds.Styleable.CustomProgressBar_annulusWidth,0);//外层圆环宽度
        backgroundStrokeWidth=typedArray.getDimension(AttrIds.Styleable.CustomProgressBar_strokeWidth,0);

        // Missing shape attribute gives the ring mode.
        drawMode=typedArray.getInteger(AttrIds.Styleable.CustomProgressBar_shape,0);//0代表圆环进度条模式 1 代表直线进度条模式
        mode = typedArray.getInteger(AttrIds.Styleable.CustomProgressBar_pbarSpeed, 1);
        startAngle=typedArray.getInteger(AttrIds.Styleable.CustomProgressBar_startDegrees,-90);

        textColor=typedArray.getColor(AttrIds.Styleable.CustomProgressBar_textColor, 0xFF3C3C3C);
        textSize=typedArray.getDimension(AttrIds.Styleable.CustomProgressBar_textSize, 20f);
        percentTextSize=typedArray.getDimension(AttrIds.Styleable.CustomProgressBar_percentTextSize, 10f);

        innerSpacing = typedArray.getDimension(AttrIds.Styleable.CustomProgressBar_percentSpace, 0);
        showText = typedArray.getBoolean(AttrIds.Styleable.CustomProgressBar_showText, true);
        filled = typedArray.getBoolean(AttrIds.Styleable.CustomProgressBar_isSolid, false);
        // Markers are turned on by the borderRadius attribute.
        showMarkers = typedArray.getBoolean(AttrIds.Styleable.CustomProgressBar_borderRadius, false);

        // Recycling must come last, after every attribute has been read.
        typedArray.recycle();

    }


    // 设置当前进度
    public void setProgress(int progress){
        // The remainder keeps non-negative input at 0 to 100, e.g. 150 becomes 49 and 101 becomes
        // 0; Java keeps the sign, so negative input stays negative.
        this.progress = progress % 101;
        // 100 percent gives a 360 degree sweep.
        sweepAngle = 3.6f * (this.progress);
        // postInvalidate lets this be called off the UI thread.
        postInvalidate();
    }

    /**
     * Sets the sweep directly, with no clamping, and works out progress from it.
     */
    public void setcurrentDegree(float currentDegree){
        this.sweepAngle = currentDegree;
        // Rounds up, e.g. 90 degrees gives 25 and 91 degrees gives 26.
        progress = (int) Math.ceil(sweepAngle / 3.6);
        postInvalidate();
    }

    /**
     * Switches fill mode to the progress colour on the next draw.
     */
    public void markFinished() {
        finished = true;
        postInvalidate();
    }

}
