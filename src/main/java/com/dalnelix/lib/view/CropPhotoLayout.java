/*
 * FrameLayout that stacks a CropPhotoImageView under a CropBorderView, both filling the layout. It
 * keeps the same horizontal padding and ratio on both children, so the outlined window and the
 * image view stay in step. Its setters update both children and then invalidate them, because
 * CropBorderView's own setters do not redraw. clip passes the work to the image view.
 */
package com.dalnelix.lib.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.FrameLayout;

import com.dalnelix.lib.util.Logger;

/****
 * 图片裁剪布局
 * <p/>
 * 1、  通过setImageBitmap(bitmap)设置要裁剪的图片；
 * 2、  在确定裁剪后，可通过调用方法clip（）得到裁剪后的bitmap；
 */
public class CropPhotoLayout extends FrameLayout {
    private static final String TAG = CropPhotoLayout.class.getSimpleName();
    private CropBorderView cropBorderView;     //表示显示用户可选部分边框的覆盖View
    private CropPhotoImageView cropPhotoImageView;     //表示要选择截图的ImageView
    private int horizontalPadding = 20;       //表示水平方向的边距,单位为dp
    /**
     * Passed to both children; 1.0 gives a square window.
     */
    private float widthHeightRatio = 1.0f;

    public CropPhotoLayout(Context context) {
        super(context);
        init(context, null, 0);
    }

    public CropPhotoLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs, 0);
    }

    public CropPhotoLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs, defStyleAttr);
    }

    private void init(Context context, AttributeSet attrs, int defStyleAttr) {
        cropBorderView = new CropBorderView(context);
        cropPhotoImageView = new CropPhotoImageView(context);
        LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        addView(cropPhotoImageView, lp);
        // Added after the image view, so the overlay draws on top of it.
        addView(cropBorderView, lp);
        // Turns the 20 dp default into pixels, for example 60 at density 3.0; the setters later
        // take pixels as given.
        horizontalPadding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                horizontalPadding, getResources().getDisplayMetrics());
        cropBorderView.setWidthHeightRatio(widthHeightRatio);
        cropBorderView.setHorizontalPadding(horizontalPadding);
        cropPhotoImageView.setWidthHeightRatio(widthHeightRatio);
        cropPhotoImageView.setHorizontalPadding(horizontalPadding);
    }

    /**
     * Updates the field and passes the padding to both children.
     */
    public void setHorizontalPadding(int hPadding) {
        // Taken as pixels, with no dp conversion.
        this.horizontalPadding = hPadding;
        cropBorderView.setHorizontalPadding(horizontalPadding);
        cropPhotoImageView.setHorizontalPadding(horizontalPadding);
        cropPhotoImageView.invalidate();
        cropBorderView.invalidate();
    }

    public Bitmap clip() {
        // The cropping is done entirely by the image view.
        return cropPhotoImageView.clip();
    }

    public void setImageBitmap(Bitmap bitmap) {
        if (cropPhotoImageView == null) {
            Logger.e(TAG, "imageView为空");
        } else {
            cropPhotoImageView.setImageBitmap(bitmap);
        }
    }

    public void setWidthHeightRatio(float whRatio) {
        // CropBorderView uses this as height over width, so 0.5 gives a window half as tall as it
        // is wide.
        widthHeightRatio = whRatio;
        cropBorderView.setWidthHeightRatio(widthHeightRatio);
        cropPhotoImageView.setWidthHeightRatio(widthHeightRatio);
        cropPhotoImageView.invalidate();
        cropBorderView.invalidate();
    }
}
