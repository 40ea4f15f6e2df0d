/*
 * Draws one day cell of a month calendar: the day-of-month number in a circle in the upper half,
 * and an optional plan icon in the lower quarter. The caller sets the calendar, the selected and
 * today flags, and the icon. The setters only store values and never redraw, so the caller must
 * invalidate afterwards, as CalendarMonthView does with postInvalidate. When its height is not
 * fixed, the cell measures as a square. Nothing is drawn until a calendar has been set.
 */
package com.prireno.hunlimaomerchant.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;

import com.prireno.hunlimaomerchant.R;
import com.prireno.hunlimaomerchant.helper.NormalHelper;

import java.util.Calendar;

public class CalendarDayView extends View {
    Drawable drawable;
    Calendar calendar;
    Paint mPaint;
    Path mPath;
    boolean isSelect;
    boolean isToday;

    public CalendarDayView(Context context) {
        super(context);

        init();
    }

    public CalendarDayView(Context context, AttributeSet attrs) {
        super(context, attrs);

        init();
    }

    public CalendarDayView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        init();
    }

    public void setIsSelect(boolean isSelect) {
        if (this.isSelect != isSelect) {
            this.isSelect = isSelect;
        }
    }

    public void setIsToday(boolean isToday) {
        if (this.isToday != isToday) {
            this.isToday = isToday;
        }
    }

    public void setDrawable(Drawable drawable) {
        if (!NormalHelper.equals(this.drawable, drawable)) {
            this.drawable = drawable;
        }
    }

    public void setCalendar(Calendar calendar) {
        if (!NormalHelper.equals(this.calendar, calendar)) {
            this.calendar = calendar;
        }
    }

    public Calendar getCalendar() {
        return calendar;
    }

    /**
     * One Paint is shared by the circle, the ring and the text, so onDraw resets style and color
     * on every path. The stroke width of 3 is also the downward offset of the circle's center.
     */
    private void init() {
        mPaint = new Paint();
        mPath = new Path();

        mPaint.setAntiAlias(true);
        mPaint.setTextAlign(Paint.Align.CENTER);
        mPaint.setStrokeWidth(3);
    }

    /**
     * A width that is EXACTLY or AT_MOST takes the full offered size. Height follows width unless
     * it is fixed. For example, width 100 with an AT_MOST height of 300 gives 100x100.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthSize = 0;
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int width = MeasureSpec.getSize(widthMeasureSpec);
        switch (widthMode) {
            case MeasureSpec.EXACTLY: {
                widthSize = width;

                break;
            }
            case MeasureSpec.AT_MOST: {
                widthSize = width;

                break;
            }
            // An unspecified width leaves 0. An unspecified height then also becomes 0, so the
            // cell would be invisible.
            case MeasureSpec.UNSPECIFIED: {
                break;
            }
        }

        int heightSize = 0;
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        switch (heightMode) {
            case MeasureSpec.EXACTLY: {
                heightSize = height;

                break;
            }
            case MeasureSpec.AT_MOST: {
                heightSize = Math.min(widthSize, height);

                break;
            }
            case MeasureSpec.UNSPECIFIED: {
                heightSize = widthSize;

                break;
            }
        }

        setMeasuredDimension(widthSize, heightSize);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Without a calendar there is no day number, so the whole cell stays blank.
        if (calendar != null) {
            int width = getWidth();
            int height = getHeight();

            if (drawable != null) {
                // The icon is a square centered at three-quarters of the height, with a side of a
                // quarter of the smaller dimension. For a 100x120 cell: center (50,90), length 25,
                // half 12, bounds 38,78 to 62,102.
                Point bottomCenterPoint = new Point(width / 2, height * 3 / 4);
                int length = Math.min(width / 4, height / 4);
                drawable.setBounds(bottomCenterPoint.x - length / 2,
                        bottomCenterPoint.y - length / 2,
                        bottomCenterPoint.x + length / 2,
                        bottomCenterPoint.y + length / 2
                );

                drawable.draw(canvas);
            }

            // The circle is centered a quarter of the way down plus the stroke width, with a
            // radius of a quarter of the smaller dimension. For 100x120: center (50,33), radius
            // 25.
            Point topCenterPoint = new Point(width / 2, (int) (height / 4 + mPaint.getStrokeWidth()));
            int circleLength = Math.min(width / 2, height / 2);
            // A selected day gets a filled circle with white text. Otherwise, today gets only an
            // outlined ring, and the text uses the normal color.
            if (isSelect) {
                mPaint.setStyle(Paint.Style.FILL);
                mPaint.setColor(getResources().getColor(R.color.calendar_select));
                canvas.drawCircle(topCenterPoint.x, topCenterPoint.y, circleLength / 2, mPaint);

                mPaint.setColor(0xffffffff);
            } else {
                if (isToday) {
                    mPaint.setStyle(Paint.Style.STROKE);
                    mPaint.setColor(getResources().getColor(R.color.calendar_select));
                    canvas.drawCircle(topCenterPoint.x, topCenterPoint.y, circleLength / 2, mPaint);
                }

                mPaint.setColor(getResources().getColor(R.color.text_0));
            }

            // Resets the style to FILL because the today branch left it at STROKE, which would
            // draw hollow digits.
            mPaint.setStyle(Paint.Style.FILL);
            // The text size is a quarter of the width. The baseline sits height/9 below the circle
            // center, so the digits fall inside the circle. For 100x120: size 25, baseline at
            // 33+13=46.
            mPaint.setTextSize(width / 4);
            canvas.drawText("" + calendar.get(Calendar.DAY_OF_MONTH), topCenterPoint.x, topCenterPoint.y + height / 9, mPaint);
        }
    }
}
