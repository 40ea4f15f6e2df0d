/*
 * Shows a bottom-anchored dialog whose three WheelViews are fed by NumberAdapter ranges: years
 * 2000–2100, months 1–12 and days 1–31. setTime turns a Date into wheel indices. OK reverses that
 * mapping through a Calendar, hands the Date to the listener if one is set, and closes the dialog.
 * Month and day wheels wrap around, while the year wheel stops at its ends. The wheels exist from
 * the constructor on, so setTime and setOnTimeSelectListener can be called at any time after it.
 */
package com.prireno.hunlimaomerchant.widget.filter;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.ViewGroup;

import com.prireno.hunlimaomerchant.R;
import com.prireno.hunlimaomerchant.widget.filter.adapter.WheelAdapter;
import com.prireno.hunlimaomerchant.widget.filter.lib.WheelView;

import java.util.Calendar;
import java.util.Date;

/**
 * A date picker at the bottom of the screen: year, month and day wheels. OK hands the picked day
 * to the listener and closes it; a day past the month's end is taken as the month's last day.
 */
public class TimePickerView extends Dialog {
    /**
     * Both ends are inclusive, giving 101 years; year index 0 is 2000, and both OK and setTime
     * depend on that offset.
     */
    private static final int START_YEAR = 2000, END_YEAR = 2100;

    public enum Type {YEAR_MONTH_DAY}

    public interface OnTimeSelectListener {
        void onTimeSelect(Date date);
    }

    private WheelView yearWV, monthWV, dayWV;
    private OnTimeSelectListener onTimeSelectListener;

    public TimePickerView(Context context, Type type) {
        super(context, R.style.CustomDialog);
        setContentView(R.layout.layout_time_picker);
        getWindow().setGravity(Gravity.BOTTOM);
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        yearWV = (WheelView) findViewById(R.id.wv_year);
        monthWV = (WheelView) findViewById(R.id.wv_month);
        dayWV = (WheelView) findViewById(R.id.wv_day);
        // Year index i shows START_YEAR + i, so index 23 is 2023.
        yearWV.setAdapter(new NumberAdapter(START_YEAR, END_YEAR));
        // The wheel index equals Calendar's zero-based month: index 0 shows 1, which is January,
        // so neither direction needs an offset.
        monthWV.setAdapter(new NumberAdapter(1, 12));
        dayWV.setAdapter(new NumberAdapter(1, 31));
        monthWV.setLoop(true);
        dayWV.setLoop(true);

        findViewById(R.id.tv_cancel).setOnClickListener(v -> dismiss());
        findViewById(R.id.tv_ok).setOnClickListener(v -> {
            Calendar calendar = Calendar.getInstance();
            // Clearing the fields makes the result midnight of the picked day rather than keeping
            // the current time of day.
            calendar.clear();
            // The day is set to 1 first, so getActualMaximum measures the picked month and a 31
            // cannot roll over into the next month.
            calendar.set(START_YEAR + yearWV.getCurrentItem(), monthWV.getCurrentItem(), 1);
            // Day index 30 shows 31; for February 2023 the maximum is 28, giving 28 February, and
            // for 2024 it gives 29 February.
            calendar.set(Calendar.DAY_OF_MONTH, Math.min(dayWV.getCurrentItem() + 1, calendar.getActualMaximum(Calendar.DAY_OF_MONTH)));
            if (onTimeSelectListener != null) {
                onTimeSelectListener.onTimeSelect(calendar.getTime());
            }
            dismiss();
        });
    }

    public void setTime(Date date) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        // Indices are stored without range checks; reading the non-looping year wheel clamps its
        // index into 0..100.
        yearWV.setCurrentItem(calendar.get(Calendar.YEAR) - START_YEAR);
        monthWV.setCurrentItem(calendar.get(Calendar.MONTH));
        // DAY_OF_MONTH starts at 1 while wheel indices start at 0.
        dayWV.setCurrentItem(calendar.get(Calendar.DAY_OF_MONTH) - 1);
    }

    public void setOnTimeSelectListener(OnTimeSelectListener onTimeSelectListener) {
        this.onTimeSelectListener = onTimeSelectListener;
    }

    /**
     * The whole numbers from min to max.
     */
    private static class NumberAdapter implements WheelAdapter<Integer> {
        private final int min, max;

        NumberAdapter(int min, int max) {
            this.min = min;
            this.max = max;
        }

        @Override
        public int getItemsCount() {
            // The count is inclusive: 1..12 gives 12 and 2000..2100 gives 101.
            return max - min + 1;
        }

        @Override
        public int indexOf(Integer item) {
            // This is the inverse of getItem; no range check is made.
            return item - min;
        }

        @Override
        public Integer getItem(int index) {
            return min + index;
        }
    }
}
