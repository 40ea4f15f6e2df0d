/*
 * Overlay that dims everything outside a centred crop rectangle and outlines that rectangle. The
 * rectangle spans the view width minus horizontalPadding on each side, its height is that width
 * times widthHeightRatio, and it is centred vertically. Both values come from setters that do not
 * redraw, so callers invalidate afterwards.
 */
package com.dalnelix.lib.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

public class CropBorderView extends View {
    private int borderColor = Color.parseColor("#FFFFFF");
    /**
     * One dp, converted to pixels in the constructor.
     */
    private int borderWidth = 1;
    private Paint borderPaint;
    private int horizontalPadding;
    private int verticalPadding;
    private int rectWidth;
    private int rectHeight;
    /**
     * Used as height divided by width, because onDraw multiplies the width by it; it stays 0 until
     * set, which gives a zero-height rectangle.
     */
    private float widthHeightRatio;

    public CropBorderView(Context context) {
        this(context, null);
    }

    public CropBorderView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CropBorderView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        borderWidth = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                borderWidth, getResources().getDisplayMetrics());

        borderPaint = new Paint();
        borderPaint.setAntiAlias(true);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        rectWidth = getWidth() - horizontalPadding * 2;
        // For example width 1080 and padding 60 give rectWidth 960; ratio 0.75 then gives height
        // 720, and a view height of 1920 gives verticalPadding 600.
        rectHeight = (int) (rectWidth * widthHeightRatio);
        // 计算距离屏幕垂直边界的边距
        verticalPadding = (getHeight() - rectHeight) / 2;
        // Translucent black for the four dim bands, which together cover everything except the
        // rectangle.
        borderPaint.setColor(Color.parseColor("#aa000000"));
        borderPaint.setStyle(Paint.Style.FILL);
        // 左边的暗区，即非框内区域
        canvas.drawRect(0, 0, horizontalPadding, getHeight(), borderPaint);
        // 右边的暗区，即非框内区域
        canvas.drawRect(getWidth() - horizontalPadding, 0, getWidth(),
                getHeight(), borderPaint);
        // 上面的暗区，即非框内区域
        canvas.drawRect(horizontalPadding, 0, getWidth() - horizontalPadding,
                verticalPadding, borderPaint);
        // 下面的暗区，即非框内区域
        canvas.drawRect(horizontalPadding, getHeight() - verticalPadding,
                getWidth() - horizontalPadding, getHeight(), borderPaint);

        borderPaint.setColor(borderColor);
        borderPaint.setStrokeWidth(borderWidth);
        borderPaint.setStyle(Paint.Style.STROKE);
        canvas.drawRect(horizontalPadding, verticalPadding, getWidth()
                        - horizontalPadding, getHeight() - verticalPadding,
                borderPaint);
    }

    public void setHorizontalPadding(int horizontalPadding) {
        this.horizontalPadding = horizontalPadding;
    }

    public void setWidthHeightRatio(float whRatio) {
        this.widthHeightRatio = whRatio;
    }
}
