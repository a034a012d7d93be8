/*
 * Lays out children left to right and starts a new row when the next child's width plus margins
 * would pass the available width. onMeasure uses the same rule to find the widest row and the sum
 * of row heights, which are used when a dimension is not EXACTLY. onLayout rebuilds rows and
 * rowHeights from the measured sizes and places each row below the previous one.
 */
package com.ralbemex.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

public class FlowLayout extends ViewGroup{
    /**
     *存储所有子View
     */
    private List<List<View>> rows = new ArrayList<List<View>>();
    /**
     *记录每一行的行髙，与上面的 List 相对应
     */
    private List<Integer> rowHeights = new ArrayList<Integer>();

    public FlowLayout(Context context, AttributeSet attrs){
        super(context,attrs);

    }

    /**
     * Every child's params are cast to MarginLayoutParams in onMeasure and onLayout, so all three
     * factories must produce that type.
     */
    @Override
    protected LayoutParams generateLayoutParams(LayoutParams p){
        //使用 MarginLayoutParams（支持 margin）
        return new MarginLayoutParams(p);
    }

    @Override
    public LayoutParams generateLayoutParams(AttributeSet attrs){
        //使用 MarginLayoutParams（支持 margin）
        return new MarginLayoutParams(getContext(), attrs);
    }

    @Override
    protected ViewGroup.LayoutParams generateDefaultLayoutParams() {
        //使用 MarginLayoutParams（支持 margin）
        return new MarginLayoutParams(MarginLayoutParams.MATCH_PARENT, MarginLayoutParams.MATCH_PARENT);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        //获得它的父容器为它设置的测量模式和大小
        int sizeWidth  = MeasureSpec.getSize(widthMeasureSpec);
        int sizeHeight  = MeasureSpec.getSize(heightMeasureSpec);
        int modeWidth  = MeasureSpec.getMode(widthMeasureSpec);
        int modeHeight  = MeasureSpec.getMode(heightMeasureSpec);

        // 如果是 warp_content 设置为我们计算的值
        // 否者：直接设置为父容器计算的值
        int width  = 0;
        int height  = 0;

        //记录每一行的宽度 width ,髙度 height
        int lineWidth  = 0;
        int lineHeight  = 0;
        int cWidth  = 0;
        int cHeight  = 0;

        //得到内部元素的个数
        int cCount  = getChildCount();

        // Example with a spec width of 300 and children 120, 120 and 100 with no margins: 120 +
        // 120 = 240 fits, and adding 100 passes 300, so a second row starts. The width becomes 240
        // and the height the sum of both row heights.
        for  (int i  = 0; i  < cCount; i ++)
        {
            View child  = getChildAt(i);
            measureChild(child, widthMeasureSpec, heightMeasureSpec);
            MarginLayoutParams lp  = (MarginLayoutParams) child
                    .getLayoutParams();

            cWidth  = child.getMeasuredWidth() + lp.leftMargin  + lp.rightMargin ;
            cHeight  = child.getMeasuredHeight() + lp.topMargin  + lp.bottomMargin ;
            // A wrap closes the current row by adding its height and comparing its width, then
            // starts the next row with this child.
            if (lineWidth  + cWidth  > sizeWidth) {
                width  = Math.max(width , lineWidth);
                height  += lineHeight ;
                lineWidth  = cWidth ;
                lineHeight  = cHeight ;
            }

            else {
                lineWidth  += cWidth ;
                lineHeight  = Math.max(lineHeight , cHeight);
            }

            // The last child also closes the final row; with no children, width and height stay 0.
            if (i  == cCount  - 1) {
                width  = Math.max(width , lineWidth);
                height  += lineHeight ;
            }

        }

        //如果是 warp_content 设置为我们计算的值
        // 否者：直接设置为父容器计算的值
        setMeasuredDimension((modeWidth  == MeasureSpec.EXACTLY) ? sizeWidth
                : width , (modeHeight  == MeasureSpec.EXACTLY) ? sizeHeight
                : height);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        //将子 View 存放至成员变量
        rows .clear();
        rowHeights .clear();
        int width  = getWidth();
        int lineWidth  = 0;
        int lineHeight  = 0;
        List<View> lineViews  = new ArrayList<View>();
        int cCount  = getChildCount();
        for  (int i  = 0; i  < cCount; i ++)
        {
            View child  = getChildAt(i);
            MarginLayoutParams lp  =
                    (MarginLayoutParams)child.getLayoutParams();
            //child 实际需占用的宽高
            int cWidth  = child.getMeasuredWidth();
            int cHeight  = child.getMeasuredHeight();
            //当需要折行的情况
            if (cWidth  + lp.leftMargin  + lp.rightMargin  + lineWidth  > width)
            {
                rowHeights .add(lineHeight);
                rows .add(lineViews);
                lineWidth  = 0;
                //将以下的参数换行后重新赋值
                lineHeight  = cHeight  + lp.topMargin  + lp.bottomMargin ;
                lineViews  = new ArrayList<View>();
            }

            lineWidth  += cWidth  + lp.leftMargin  + lp.rightMargin ;
            lineHeight  = Math.max(lineHeight , cHeight  + lp.topMargin  + lp.bottomMargin );
            lineViews .add(child);
        }

        //处理最后一行
        rowHeights .add(lineHeight);
        rows .add(lineViews);
        // Rows are placed from the top-left corner without the layout's own padding. GONE children
        // still count toward row grouping, but are not placed.
        int left  = 0;
        int top  = 0;
        //得到总的行数
        int lineNums  = rows .size();
        for  (int i  = 0; i  < lineNums; i ++)
        {
            //每一行的所有的 views
            lineViews  = rows .get(i);
            //当前行的最大高度
            lineHeight  = rowHeights .get(i);
            //遍历所有的 childView
            for  (int j  = 0; j  < lineViews .size(); j ++)
            {
                View child  = lineViews .get(j);
                if (child.getVisibility() == View.GONE)
                {
                    continue;
                }

                MarginLayoutParams lp  = (MarginLayoutParams) child
                        .getLayoutParams();
                int lc  = left  + lp.leftMargin ;
                int tc  = top  + lp.topMargin ;
                int rc  = lc  + child.getMeasuredWidth();
                int bc  = tc  + child.getMeasuredHeight();
                child.layout(lc , tc , rc , bc );
                // Moves the cursor by the child's width plus both margins, as in the wrap test
                // above.
                left  += child.getMeasuredWidth() + lp.rightMargin  + lp .leftMargin ;
            }

            left  = 0;
            top  += lineHeight;
        }
    }

    /**
     *设置数据集
     * @param data
     */
    public void setDataList(ArrayList<View> data){
        // Appends the views after any existing children; nothing is removed first.
        for(View view:data){
            addView(view);
        }
        postInvalidate();
    }
}
