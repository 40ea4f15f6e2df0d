/*
 * Shows an image loaded through Fresco inside an AppCompatImageView by hosting a DraweeHolder and
 * drawing its top-level drawable in onDraw. init builds the drawee hierarchy from XML attributes
 * (fade, placeholder, overlay, aspect ratio, rounded corners) and registers the view as that
 * drawable's callback. displayImage stores the Uri and, only when it changes, calls setController,
 * which posts the controller build to a main-thread handler so the request can use the view's size
 * as resize options. Window and temporary attach/detach events are forwarded to the holder.
 * onMeasure fills in a missing side from the aspect ratio or the loaded ImageInfo; if the final
 * image arrives while measuring could not fix both sides, the listener requests a layout and
 * reloads once measuring succeeds.
 */
package com.dalnelix.lib.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.facebook.common.internal.Objects;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.controller.AbstractDraweeController;
import com.facebook.drawee.controller.BaseControllerListener;
import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.generic.GenericDraweeHierarchyBuilder;
import com.facebook.drawee.generic.RoundingParams;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.drawee.view.DraweeHolder;
import com.facebook.imagepipeline.common.ResizeOptions;
import com.facebook.imagepipeline.image.ImageInfo;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.dalnelix.lib.R;
import com.dalnelix.lib.interfaces.DisplayableView;

public class NetworkDraweeView extends AppCompatImageView implements DisplayableView {
    /**
     * -1 means no ratio; otherwise width divided by height, since onMeasure derives height as
     * width / ratio.
     */
    private float mAspectRatio = -1;// 图片宽高比
    /**
     * setScaleType can run from the superclass constructor before init assigns this, hence the
     * null check there; every other method assumes it is set.
     */
    private DraweeHolder<GenericDraweeHierarchy> mDraweeHolder;
    /**
     * Written by the controller listener when the final image is set, read by onMeasure to size a
     * side the parent left open.
     */
    private ImageInfo mImageInfo;// 图片信息
    private Uri mUri;
    /**
     * True only when the last onMeasure fixed both dimensions itself instead of falling back to
     * ImageView measuring.
     */
    private boolean isMeasureSucceed;// 测量是否成功
    /**
     * setController clears this handler's pending callbacks, so only the latest posted controller
     * build runs.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper());

    public NetworkDraweeView(Context context) {
        super(context);
        init(context, null, 0);
    }

    public NetworkDraweeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs, 0);
    }

    public NetworkDraweeView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context, attrs, defStyle);
    }

    @Override
    public void setImageResource(int resId) {
        super.setImageResource(resId);
        displayImage(Uri.parse("res://com.prireno/" + resId));
    }

    @Override
    public void displayImage(final String imgUrl) {
        // A null string becomes a null Uri, which setController treats as clearing the image.
        displayImage(imgUrl == null ? null : Uri.parse(imgUrl));
    }

    public void displayImage(Uri uri) {
        // Objects.equal accepts null on either side; an unchanged Uri does nothing, so repeated
        // calls do not restart loading.
        if (!Objects.equal(mUri, uri)) {
            mUri = uri;
            setController(uri);
        }
    }

    public Uri getUri() {
        return mUri;
    }

    public void setIsFadeIn(boolean isFadeIn) {
        // 300 ms matches the default fade chosen in init.
        mDraweeHolder.getHierarchy().setFadeDuration(isFadeIn ? 300 : 0);
    }

    public void setIsCoyness(boolean isCoyness) {
        // true removes the placeholder, false restores the image_hold drawable.
        mDraweeHolder.getHierarchy().setPlaceholderImage(isCoyness ? null :
                getResources().getDrawable(R.drawable.image_hold));
    }

    @Override
    public void setScaleType(ScaleType scaleType) {
        // An unchanged scale type returns early; a new one is mirrored into the hierarchy through
        // transScaleType.
        if (getScaleType() != scaleType) {
            super.setScaleType(scaleType);
            if (mDraweeHolder != null && mDraweeHolder.getHierarchy() != null)
                mDraweeHolder.getHierarchy().setActualImageScaleType(transScaleType(scaleType));
        }
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Each detach is paired with the attach in onAttachedToWindow or onFinishTemporaryDetach
        // so the holder can release and later resume its image.
        mDraweeHolder.onDetach();
    }

    @Override
    public void onStartTemporaryDetach() {
        super.onStartTemporaryDetach();
        mDraweeHolder.onDetach();
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        mDraweeHolder.onAttach();
    }

    @Override
    public void onFinishTemporaryDetach() {
        super.onFinishTemporaryDetach();
        mDraweeHolder.onAttach();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The holder's controller gets the event first; ImageView handling runs only if it
        // declines.
        return mDraweeHolder.onTouchEvent(event) || super.onTouchEvent(event);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);

        // -1 marks a side that the measure specs did not fix.
        int width = -1;
        int height = -1;
        if (widthMode == MeasureSpec.EXACTLY) {
            width = widthSize;
        }
        if (heightMode == MeasureSpec.EXACTLY) {
            height = heightSize;
        }

        // A set ratio fills the one missing side, e.g. exact width 300 with ratio 1.5 gives height
        // 200.
        if (mAspectRatio != -1) {
            if (width != -1 && height == -1) {
                height = (int) (width / mAspectRatio);
            } else if (width == -1 && height != -1) {
                width = (int) (height * mAspectRatio);
            }
        }

        // The loaded image's proportions fill a still-missing side, e.g. width 300 and an 800x600
        // image give 300*600/800 = 225; the zero checks avoid dividing by zero.
        if (mImageInfo != null) {
            if (width != -1 && height == -1 && mImageInfo.getWidth() != 0) {
                height = width * mImageInfo.getHeight() / mImageInfo.getWidth();
            } else if (width == -1 && height != -1 && mImageInfo.getHeight() != 0) {
                width = height * mImageInfo.getWidth() / mImageInfo.getHeight();
            } else if (width == -1 && height == -1) {
                // With neither side fixed, an AT_MOST spec clamps the image's own size, e.g. an
                // 800-wide image under a 500 limit gives 500; an UNSPECIFIED side stays -1.
                if (widthMode == MeasureSpec.AT_MOST) {
                    width = Math.min(mImageInfo.getWidth(), widthSize);
                }
                if (heightMode == MeasureSpec.AT_MOST) {
                    height = Math.min(mImageInfo.getHeight(), heightSize);
                }
            }
        }

        // Either side still unknown falls back to ImageView measuring and marks the measure as
        // failed, which the listener checks.
        if (width != -1 && height != -1) {
            setMeasuredDimension(width, height);
            isMeasureSucceed = true;
        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            isMeasureSucceed = false;
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        Drawable drawable = mDraweeHolder.getTopLevelDrawable();
        // Bounds are reset to the padded content area on every draw so the drawable follows size
        // and padding changes.
        drawable.setBounds(getPaddingLeft(), getPaddingTop(), getWidth() - getPaddingRight(), getHeight() - getPaddingBottom());
        drawable.draw(canvas);
    }

    @Override
    protected boolean verifyDrawable(Drawable who) {
        // Together with the callback set in init, this lets invalidations from the top-level
        // drawable (fades, animations) redraw this view.
        return super.verifyDrawable(who) || who == mDraweeHolder.getTopLevelDrawable();
    }

    private void init(Context context, AttributeSet attrs, int defStyle) {
        // These defaults apply when attrs is null or an attribute is absent.
        boolean isFadeIn = true;// 渐入效果，true为开启
        boolean isCoyness = false;// 占位图，true为不显示占位图
        Drawable overlay = null;// 加强效果
        RoundArea roundArea = RoundArea.none;// 圆角区域
        int roundRadius = 0;// 圆角半径

        if (attrs != null) {
            TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.NetworkDraweeView);
            isFadeIn = typedArray.getBoolean(R.styleable.NetworkDraweeView_isFadeIn, isFadeIn);
            isCoyness = typedArray.getBoolean(R.styleable.NetworkDraweeView_isCoyness, isCoyness);
            overlay = typedArray.getDrawable(R.styleable.NetworkDraweeView_overlay);
            typedArray.recycle();

            typedArray = context.obtainStyledAttributes(attrs, R.styleable.AspectRatioImageView);
            mAspectRatio = typedArray.getFloat(R.styleable.AspectRatioImageView_aspectRatio, -1);
            typedArray.recycle();

            typedArray = context.obtainStyledAttributes(attrs, R.styleable.RoundRectImageView);
            // A missing roundArea yields -1, which RoundArea.value maps to none, giving all-zero
            // radii.
            roundArea = RoundArea.value(typedArray.getInt(R.styleable.RoundRectImageView_roundArea, -1));
            roundRadius = typedArray.getDimensionPixelSize(R.styleable.RoundRectImageView_roundRadius, roundRadius);
            typedArray.recycle();
        }

        // The placeholder and progress images share image_hold, both center-cropped; the actual
        // image's scale type follows the view's current one.
        GenericDraweeHierarchy hierarchy = new GenericDraweeHierarchyBuilder(getResources())
                .setFadeDuration(isFadeIn ? 300 : 0)// 渐入效果
                .setPressedStateOverlay(new ColorDrawable(Color.parseColor("#33ffffff")))// 按下效果
                .setPlaceholderImage(isCoyness ? null : getResources().getDrawable(       // 占位图
                        R.drawable.image_hold), ScalingUtils.ScaleType.CENTER_CROP)
                .setProgressBarImage(isCoyness ? null : getResources().getDrawable(       // 加载中图
                        R.drawable.image_hold), ScalingUtils.ScaleType.CENTER_CROP)
                .setActualImageScaleType(transScaleType(getScaleType()))                        // 填充方式
                .setOverlay(overlay)                                                            // 加强效果
                .setRoundingParams(RoundingParams.fromCornersRadii(                             // 圆角效果
                        buildRadiusArray(roundArea, roundRadius)))
                .build();

        mDraweeHolder = DraweeHolder.create(hierarchy, context);
        // Without this callback, invalidations from the drawable would not reach the view.
        mDraweeHolder.getTopLevelDrawable().setCallback(this);
    }

    private void setController(final Uri uri) {
        // Dropping pending posts first means rapid Uri changes build only the last controller.
        mHandler.removeCallbacksAndMessages(null);
        if (uri != null) {
            // Posting lets work already queued on the main thread, such as a pending layout, run
            // first, so buildRequest may see a nonzero size.
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    mDraweeHolder.setController(buildController(buildRequest(uri).build()));
                }
            });
        } else {
            // A null Uri is handled at once: a controller with no source replaces the old one,
            // clearing the image.
            mDraweeHolder.setController(Fresco.newDraweeControllerBuilder().setUri((String) null)
                    .setOldController(mDraweeHolder.getController()).build());
        }
        invalidate();
    }

    public DraweeController getController() {
        return mDraweeHolder.getController();
    }

    protected ImageRequestBuilder buildRequest(Uri uri) {
        ImageRequestBuilder builder = ImageRequestBuilder.newBuilderWithSource(uri);
        // Auto-rotate applies the image's EXIF orientation when decoding.
        builder.setAutoRotateEnabled(true);
        int width = getWidth();
        int height = getHeight();
        // Before layout the size is 0, so no resize is requested and the image decodes at full
        // size.
        if (width > 0 && height > 0)
            builder.setResizeOptions(new ResizeOptions(width, height));
        return builder;
    }

    protected AbstractDraweeController buildController(ImageRequest request) {
        // setOldController lets Fresco reuse the existing controller; animated images start
        // playing on their own.
        return Fresco.newDraweeControllerBuilder().setImageRequest(request)
                .setAutoPlayAnimations(true).setOldController(mDraweeHolder.getController())
                .setControllerListener(new BaseControllerListener<ImageInfo>() {

                    @Override
                    public void onFinalImageSet(String id, ImageInfo imageInfo, Animatable animatable) {
                        // A null ImageInfo leaves the stored size unchanged.
                        if (imageInfo == null) return;
                        mImageInfo = imageInfo;
                        // When the last measure failed, the new image size may now let onMeasure
                        // succeed; after the requested layout, setController(mUri) reloads with
                        // the measured size as resize options, bypassing displayImage's equality
                        // check. A successful measure skips this branch, so the reload happens
                        // once.
                        if (!isMeasureSucceed) {
                            requestLayout();
                            post(new Runnable() {
                                @Override
                                public void run() {
                                    if (isMeasureSucceed) setController(mUri);
                                }
                            });
                        }
                    }
                }).build();
    }

    /**
     * 构建圆角数组
     *
     * @param roundArea   圆角区域
     * @param roundRadius 圆角半径
     */
    private float[] buildRadiusArray(RoundArea roundArea, int roundRadius) {
        // Eight floats, an x and y radius per corner in the order top-left, top-right,
        // bottom-right, bottom-left; none matches no case and leaves all corners square.
        float[] outerRadius = new float[8];
        switch (roundArea) {
            case all:
                outerRadius[0] = roundRadius;
                outerRadius[1] = roundRadius;
                outerRadius[2] = roundRadius;
                outerRadius[3] = roundRadius;
                outerRadius[4] = roundRadius;
                outerRadius[5] = roundRadius;
                outerRadius[6] = roundRadius;
                outerRadius[7] = roundRadius;
                break;
            case top:
                // Indices 0 to 3 round the top-left and top-right corners.
                outerRadius[0] = roundRadius;
                outerRadius[1] = roundRadius;
                outerRadius[2] = roundRadius;
                outerRadius[3] = roundRadius;
                break;
            case left:
                // Indices 0, 1 and 6, 7 round the top-left and bottom-left corners.
                outerRadius[0] = roundRadius;
                outerRadius[1] = roundRadius;
                outerRadius[6] = roundRadius;
                outerRadius[7] = roundRadius;
                break;
            case topRight:
                // Only the top-right pair, indices 2 and 3, is rounded.
                outerRadius[2] = roundRadius;
                outerRadius[3] = roundRadius;
                break;
        }
        return outerRadius;
    }

    /**
     * 为drawee设置填充方式
     *
     * @param scaleType 图片外框的填充方式
     */
    private ScalingUtils.ScaleType transScaleType(ScaleType scaleType) {
        ScalingUtils.ScaleType drawScaleType;
        // Scale types with the same name map one to one; default covers the remaining ImageView
        // type, MATRIX, which becomes CENTER_CROP.
        switch (scaleType) {
            case CENTER:// 居中显示不拉伸
                drawScaleType = ScalingUtils.ScaleType.CENTER;
                break;
            case CENTER_CROP:// 居中裁剪
                drawScaleType = ScalingUtils.ScaleType.CENTER_CROP;
                break;
            case CENTER_INSIDE:// 居中内敛不拉伸
                drawScaleType = ScalingUtils.ScaleType.CENTER_INSIDE;
                break;
            case FIT_CENTER:// 居中显示按比例拉伸
                drawScaleType = ScalingUtils.ScaleType.FIT_CENTER;
                break;
            case FIT_END:// 尾部向外框填充比例缩放
                drawScaleType = ScalingUtils.ScaleType.FIT_END;
                break;
            case FIT_START:// 头部向图框填充比例缩放
                drawScaleType = ScalingUtils.ScaleType.FIT_START;
                break;
            case FIT_XY:// 以图框大小拉伸图片
                drawScaleType = ScalingUtils.ScaleType.FIT_XY;
                break;
            default:
                drawScaleType = ScalingUtils.ScaleType.CENTER_CROP;
                break;
        }
        return drawScaleType;
    }

    public void setAspectRatio(float aspectRatio) {
        // Passing -1 turns the ratio off; a layout is requested because only onMeasure reads it.
        mAspectRatio = aspectRatio;
        requestLayout();
        invalidate();
    }

    public enum RoundArea {
        all,
        top,
        left,
        topRight,
        none;

        /**
         * Ints 0 to 3 map to the constants in declared order; any other value, including the -1
         * used for a missing attribute, gives none.
         */
        public static RoundArea value(int value) {
            RoundArea roundArea;
            switch (value) {
                case 0:
                    roundArea = all;
                    break;
                case 1:
                    roundArea = top;
                    break;
                case 2:
                    roundArea = left;
                    break;
                case 3:
                    roundArea = topRight;
                    break;
                default:
                    roundArea = none;
                    break;
            }
            return roundArea;
        }
    }
}
