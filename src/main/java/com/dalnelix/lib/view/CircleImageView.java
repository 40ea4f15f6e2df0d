/*
 * ImageView that draws its drawable inside an oval filling the view, with a ring of strokeSize
 * pixels in the stroke colour around it. init builds the paints and rectangles once. onDraw passes
 * the drawable to drawDrawable, which insets it by strokeSize, paints the full-size oval in the
 * stroke colour, then paints the drawable masked to the inner oval. Bitmaps are masked through a
 * layer with SRC_IN; other drawables are clipped to a path.
 */
package com.dalnelix.lib.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.AttributeSet;

import com.dalnelix.lib.R;

public class CircleImageView extends AspectRatioImageView {

    private Path mPath;
    private RectF mViewRect;
    private RectF mDrawableRect;
    private Paint mStrokePaint;
    private Paint mDrawablePaint;

    /**
     * Width in pixels of the ring between the view edge and the image; it is 0 when no attributes
     * are given, which leaves no visible ring.
     */
    private int strokeSize;

    public CircleImageView(Context context) {
        super(context);
        init(context, null, 0);
    }

    public CircleImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs, 0);
    }

    public CircleImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs, defStyleAttr);
    }

    private void init(Context context, AttributeSet attrs, int defStyleAttr) {
        int stokeColor = Color.WHITE;
        if (attrs != null) {
            TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.CircleImageView);
            stokeColor = typedArray.getColor(R.styleable.CircleImageView_strokeColor, Color.WHITE);
            strokeSize = typedArray.getDimensionPixelSize(R.styleable.CircleImageView_strokeSize, 0);
            typedArray.recycle();
        }

        this.setScaleType(ScaleType.CENTER_CROP);

        mDrawableRect = new RectF();
        mViewRect = new RectF();

        mPath = new Path();

        mStrokePaint = new Paint();
        mStrokePaint.setAntiAlias(true);
        mStrokePaint.setColor(stokeColor);

        mDrawablePaint= new Paint();
        mDrawablePaint.setAntiAlias(true);
        mDrawablePaint.setColor(Color.WHITE);
        // SRC_IN keeps bitmap pixels only where the layer already holds the inner oval, and that
        // gives the round mask.
        mDrawablePaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));

        if (android.os.Build.VERSION.SDK_INT<= android.os.Build.VERSION_CODES.JELLY_BEAN_MR2
                && android.os.Build.VERSION.SDK_INT>= Build.VERSION_CODES.HONEYCOMB)
        {
            // Canvas.clipPath, used for non-bitmap drawables, is not supported under hardware
            // acceleration before API 18, so these versions draw in software.
            setLayerType(LAYER_TYPE_SOFTWARE,null);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // super.onDraw is not called, so with a null drawable the view draws nothing at all.
        Drawable drawable = getDrawable();

        if (drawable != null) {
            drawDrawable(drawable, canvas);
        }
    }

    protected void drawDrawable(Drawable drawable, Canvas canvas) {

        // Insets the drawable on every side; for a 100x100 view and strokeSize 4 the bounds are
        // 4,4,96,96, so the outer oval leaves a 4 pixel ring.
        drawable.setBounds(strokeSize, strokeSize, getWidth() - strokeSize, getHeight() - strokeSize);

        mDrawableRect.set(drawable.getBounds());

        mViewRect.set(0,0,getWidth(),getHeight());

        if (drawable instanceof BitmapDrawable) {
            canvas.drawOval(mViewRect, mStrokePaint);

            // Offscreen layer over the whole view, so the SRC_IN blend below acts only on the
            // inner oval drawn into this layer and not on the stroke oval drawn before it.
            int layerId = canvas.saveLayer(mViewRect, mStrokePaint, Canvas.MATRIX_SAVE_FLAG | Canvas.CLIP_SAVE_FLAG
                    | Canvas.HAS_ALPHA_LAYER_SAVE_FLAG | Canvas.FULL_COLOR_LAYER_SAVE_FLAG
                    | Canvas.CLIP_TO_LAYER_SAVE_FLAG);

            canvas.drawOval(mDrawableRect, mStrokePaint);

            Bitmap bitmap = ((BitmapDrawable)drawable).getBitmap();
            Rect bitmapRect = new Rect(0,0,bitmap.getWidth(),bitmap.getHeight());
            Rect rect = new Rect((int) mDrawableRect.left,(int) mDrawableRect.top,(int) mDrawableRect.right
                    ,(int) mDrawableRect.bottom);

            // The whole bitmap is scaled into the inset rectangle, so CENTER_CROP has no effect on
            // this path.
            canvas.drawBitmap(bitmap,bitmapRect,rect,mDrawablePaint);
            // Composites the masked image back onto the canvas, over the stroke oval.
            canvas.restoreToCount(layerId);
        }else {
            mPath.reset();
            mPath.addOval(mDrawableRect, Path.Direction.CW);
            if (mStrokePaint != null) {
                canvas.drawOval(mViewRect,mStrokePaint);
            }
            canvas.save(Canvas.CLIP_SAVE_FLAG);
            canvas.clipPath(mPath);
            drawable.draw(canvas);
            canvas.restore();
        }
    }
}
