/*
 * Builds a month grid of CalendarDayView cells with a plan icon on each scheduled day, followed by
 * a footer that counts each plan type. setMonthCalendar and setScheduleList both run updateVar and
 * then updateView. The first filters and counts this month's schedules. The second recreates every
 * child view from that data. A day can be selected by a click or by a CalendarBus event, which
 * moves the highlight. On a click, a day with no active plan also gets a row of rest and other-job
 * buttons inserted below its week. Those buttons hand the selected calendar to OnCalendarListener.
 */
package com.prireno.hunlimaomerchant.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalnelix.lib.util.CalendarHelper;
import com.dalnelix.lib.util.DensityUtil;
import com.trello.rxlifecycle.RxLifecycle;
import com.prireno.hunlimaomerchant.R;
import com.prireno.hunlimaomerchant.bus.CalendarBus;
import com.prireno.hunlimaomerchant.config.TrackerConfig;
import com.prireno.hunlimaomerchant.helper.IconHelper;
import com.prireno.hunlimaomerchant.helper.NormalHelper;
import com.prireno.hunlimaomerchant.helper.TrackerHelper;
import com.prireno.hunlimaomerchant.model.ScheduleModel;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CalendarMonthView extends LinearLayout implements View.OnClickListener {
    /**
     * Inflated once on first use and then reused. It is moved between positions rather than
     * recreated.
     */
    private View noneSelectView;
    private Calendar monthCalendar;
    private Calendar selectCalendar;
    /**
     * Keyed by CalendarHelper's date number. Holds only this month's schedules whose plan is
     * neither None nor Cancel.
     */
    private Map<String, ScheduleModel> dateNumberScheduleMap;
    private List<ScheduleModel> scheduleList;
    private List<ViewGroup> weekLayoutList;
    /**
     * One-element arrays let a count be incremented in place after a single map lookup. Keys are
     * Plan names.
     */
    private Map<String, Integer[]> planCountMap;
    private LayoutInflater inflater;
    /**
     * The highlighted cell, remembered so its highlight can be cleared when the selection moves.
     */
    private CalendarDayView selectDayView;
    /**
     * Index of the week row that noneSelectView sits under, or -1 while it is hidden.
     */
    private int selectWeek = -1;

    private OnCalendarListener onCalendarListener;

    public CalendarMonthView(Context context) {
        super(context);

        init();
    }

    public CalendarMonthView(Context context, AttributeSet attrs) {
        super(context, attrs);

        init();
    }

    public CalendarMonthView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        init();
    }

    /**
     * updateVar must run before updateView, because the view build reads the schedule map and the
     * counts. requestLayout lets onMeasure resize the new week rows.
     */
    public void setMonthCalendar(Calendar monthCalendar) {
        this.monthCalendar = monthCalendar;

        updateVar();
        updateView();

        requestLayout();
    }

    public Calendar getMonthCalendar() {
        return monthCalendar;
    }

    public void setScheduleList(List<ScheduleModel> scheduleList) {
        this.scheduleList = scheduleList;

        updateVar();
        updateView();

        requestLayout();
    }

    /**
     * A calendar outside the shown month clears the selection. Otherwise the cell is found by the
     * date-number tag that updateView set. Flags are flipped only when the cell changes, and
     * postInvalidate is needed because CalendarDayView's setters do not redraw.
     */
    public void setSelectCalendar(Calendar calendar, boolean withNoneSelect) {
        CalendarDayView calendarDayView;

        if (!CalendarHelper.isSameMonth(calendar, monthCalendar)) {
            selectCalendar = null;

            calendarDayView = null;
        } else {
            selectCalendar = calendar;

            String dateNumber = CalendarHelper.getDateNumberFromCalendar(calendar);

            calendarDayView = (CalendarDayView) findViewWithTag(dateNumber);
        }

        if (!NormalHelper.equals(selectDayView, calendarDayView)) {
            if (selectDayView != null) {
                selectDayView.setIsSelect(false);
                selectDayView.postInvalidate();
            }

            if (calendarDayView != null) {
                calendarDayView.setIsSelect(true);
                calendarDayView.postInvalidate();
            }
        }

        // withNoneSelect is true for clicks. Selecting a new plan-less day shows the button row
        // under its week, and selecting a new planned day hides it. Clicking the same plan-less
        // day again toggles the row.
        if (withNoneSelect) {
            if (!NormalHelper.equals(selectDayView, calendarDayView)) {
                ScheduleModel schedule = dateNumberScheduleMap.get(CalendarHelper.getDateNumberFromCalendar(calendarDayView.getCalendar()));
                if (schedule == null
                        || ScheduleModel.Plan.None.name().equals(schedule.plan)
                        || ScheduleModel.Plan.Cancel.name().equals(schedule.plan)) {
                    // WEEK_OF_MONTH is 1-based, so subtracting 1 gives the index into
                    // weekLayoutList. For example, week 2 gives row 1.
                    showNoneSelect(calendar.get(Calendar.WEEK_OF_MONTH) - 1);
                } else {
                    hideNoneSelect();
                }
            } else {
                if (calendarDayView != null) {
                    ScheduleModel schedule = dateNumberScheduleMap.get(CalendarHelper.getDateNumberFromCalendar(calendarDayView.getCalendar()));
                    if (schedule == null
                            || ScheduleModel.Plan.None.name().equals(schedule.plan)
                            || ScheduleModel.Plan.Cancel.name().equals(schedule.plan)) {
                        toggleNoneSelect(calendar.get(Calendar.WEEK_OF_MONTH) - 1);
                    }
                }

            }
        } else {
            // Bus-driven selections always hide the button row.
            hideNoneSelect();
        }

        // Stored last, so the comparisons above still see the previous cell.
        selectDayView = calendarDayView;
    }

    public void setOnCalendarListener(OnCalendarListener onCalendarListener) {
        this.onCalendarListener = onCalendarListener;
    }

    /**
     * planCountMap is seeded with a zero for every plan, so the footer lookups find a count even
     * before any schedules arrive. The bus subscription is bound to this view's lifecycle. Its
     * filter drops events for the day already selected, including the echo of this view's own
     * click.
     */
    private void init() {
        inflater = LayoutInflater.from(getContext());
        dateNumberScheduleMap = new HashMap<>();
        weekLayoutList = new ArrayList<>();
        planCountMap = new HashMap<>();

        setOrientation(LinearLayout.VERTICAL);

        for (ScheduleModel.Plan plan : ScheduleModel.Plan.values()) {
            planCountMap.put(plan.name(), new Integer[]{0});
        }

        selectCalendar = CalendarBus.getInstance().getCalendar();
        CalendarBus.getInstance().toObservable()
                .compose(RxLifecycle.bindView(this))
                .filter(calendar -> !CalendarHelper.isSameDay(calendar, selectCalendar))
                .subscribe(calendar -> setSelectCalendar(calendar, false));
    }

    /**
     * Each week row gets width*5/7 divided by the number of rows, so the grid always takes 5/7 of
     * the width. For example, width 700 gives 100 per row with 5 rows, or 83 with 6. Heights are
     * set before super.onMeasure so LinearLayout measures with them.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);

        if (!weekLayoutList.isEmpty() && widthMode != MeasureSpec.UNSPECIFIED) {
            int width = MeasureSpec.getSize(widthMeasureSpec);

            int itemHeight = (int) (width * 5f / 7f / weekLayoutList.size());

            for (View view : weekLayoutList) {
                LayoutParams layoutParams = (LayoutParams) view.getLayoutParams();
                layoutParams.height = itemHeight;

                view.setLayoutParams(layoutParams);
            }
        }

        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
    }

    /**
     * Needs both a month and a list. The caller's list is sorted in place by date. If two
     * schedules share a day, the later one in sorted order replaces the earlier in the map, yet
     * both are counted.
     */
    private void updateVar() {
        if (monthCalendar != null && scheduleList != null) {
            Collections.sort(scheduleList, (lhs, rhs) -> lhs.scheduleDate.compareTo(rhs.scheduleDate));

            dateNumberScheduleMap.clear();

            // Fresh zero arrays reset the counts from any previous list.
            for (ScheduleModel.Plan plan : ScheduleModel.Plan.values()) {
                planCountMap.put(plan.name(), new Integer[]{0});
            }

            for (ScheduleModel scheduleModel : scheduleList) {
                if (CalendarHelper.isSameMonth(monthCalendar.getTime(), scheduleModel.scheduleDate)
                        && !ScheduleModel.Plan.None.name().equals(scheduleModel.plan)
                        && !ScheduleModel.Plan.Cancel.name().equals(scheduleModel.plan)) {
                    dateNumberScheduleMap.put(CalendarHelper.getDateNumberFromDate(scheduleModel.scheduleDate), scheduleModel);

                    Integer[] integers = planCountMap.get(scheduleModel.plan);
                    integers[0]++;
                }
            }

            // A selection in another month is dropped, so no cell is highlighted after the
            // rebuild.
            if (!CalendarHelper.isSameMonth(selectCalendar, monthCalendar)) {
                selectCalendar = null;
            }
        }
    }

    /**
     * Rebuilds the grid from scratch. removeAllViews also detaches noneSelectView, which is why
     * selectWeek goes back to -1. The old day views are discarded, so the selected cell is found
     * again during the build.
     */
    private void updateView() {
        if (monthCalendar != null) {
            removeAllViews();
            weekLayoutList.clear();
            selectWeek = -1;

            inflate(getContext(), R.layout.calendar_head, this);

            addLine();

            // Gives the number of week rows, from 4 to 6 depending on the month.
            int weekCount = monthCalendar.getActualMaximum(Calendar.WEEK_OF_MONTH);

            Calendar today = Calendar.getInstance();

            // Works on a clone so that walking the days never moves monthCalendar.
            Calendar tempCalendar = (Calendar) monthCalendar.clone();
            tempCalendar.set(Calendar.DAY_OF_MONTH, 1);

            int lastDayOfMonth = tempCalendar.getActualMaximum(Calendar.DAY_OF_MONTH);

            for (int week = 0; week < weekCount; week++) {
                int firstChild = 0;
                // Only the first row is offset. DAY_OF_WEEK counts from Sunday as 1, so a month
                // starting on Wednesday (4) starts at column 3.
                if (week == 0) {
                    firstChild = tempCalendar.get(Calendar.DAY_OF_WEEK) - 1;
                }

                ViewGroup weekView = (ViewGroup) inflater.inflate(R.layout.calendar_week, this, false);

                // Stops at the end of the row or at the last day of the month.
                for (int dayOfWeek = firstChild; dayOfWeek < weekView.getChildCount() && tempCalendar.get(Calendar.DAY_OF_MONTH) <= lastDayOfMonth; dayOfWeek++) {
                    View weekViewChild = weekView.getChildAt(dayOfWeek);

                    if (weekViewChild != null && weekViewChild instanceof CalendarDayView) {
                        CalendarDayView dayView = (CalendarDayView) weekViewChild;

                        String dateNumber = CalendarHelper.getDateNumberFromCalendar(tempCalendar);

                        // Each cell gets its own clone, because tempCalendar keeps advancing.
                        dayView.setCalendar((Calendar) tempCalendar.clone());

                        ScheduleModel schedule = dateNumberScheduleMap.get(dateNumber);
                        if (schedule != null) {
                            dayView.setDrawable(IconHelper.getPlanDrawable(getContext(), schedule.plan));
                        }

                        // Points selectDayView at the new cell, since the previous cell instance
                        // has just been removed.
                        if (selectCalendar != null && CalendarHelper.isSameDay(tempCalendar, selectCalendar)) {
                            dayView.setIsSelect(true);

                            selectDayView = dayView;
                        } else {
                            dayView.setIsSelect(false);
                        }

                        dayView.setIsToday(CalendarHelper.isSameDay(tempCalendar, today));

                        // This tag is what setSelectCalendar searches for with findViewWithTag.
                        dayView.setTag(dateNumber);
                        dayView.setOnClickListener(this);
                    }

                    // Breaks on the last day instead of advancing. Without this, DAY_OF_MONTH
                    // would wrap to 1, which still passes the loop's "<= lastDayOfMonth" test, and
                    // the grid would run into the next month.
                    if (tempCalendar.get(Calendar.DAY_OF_MONTH) == lastDayOfMonth) {
                        break;
                    }

                    tempCalendar.add(Calendar.DAY_OF_MONTH, 1);
                }

                // weekLayoutList keeps the rows for sizing in onMeasure and for placing the button
                // row in showNoneSelect.
                addView(weekView);
                weekLayoutList.add(weekView);

                addLine();
            }

            // footer with the count of each plan in this month
            inflate(getContext(), R.layout.calendar_foot, this);

            ((TextView) findViewById(R.id.tv_rest)).setText("" + planCountMap.get(ScheduleModel.Plan.Rest.name())[0]);
            ((TextView) findViewById(R.id.tv_other_job)).setText("" + planCountMap.get(ScheduleModel.Plan.OtherJob.name())[0]);
            ((TextView) findViewById(R.id.tv_appointment)).setText("" + planCountMap.get(ScheduleModel.Plan.Appointment.name())[0]);
            ((TextView) findViewById(R.id.tv_reservation)).setText("" + planCountMap.get(ScheduleModel.Plan.Reservation.name())[0]);
            ((TextView) findViewById(R.id.tv_activity)).setText("" + planCountMap.get(ScheduleModel.Plan.Activity.name())[0]);

            // Closes the footer with a divider, matching the line drawn after each week.
            addLine();
        }
    }

    /**
     * A day click selects the day with the button row enabled, then publishes the day to
     * CalendarBus. The bus echo is filtered out because selectCalendar is already set. Button
     * clicks come only from noneSelectView, and they pass on the currently selected calendar.
     */
    @Override
    public void onClick(View v) {
        if (v instanceof CalendarDayView) {
            CalendarDayView calendarDayView = (CalendarDayView) v;
            setSelectCalendar(calendarDayView.getCalendar(), true);
            CalendarBus.getInstance().setCalendar(calendarDayView.getCalendar());

            TrackerHelper.sendEvent(TrackerConfig.Event30);
        } else if (v instanceof Button) {
            switch (v.getId()) {
                case R.id.btn_rest: {
                    if (onCalendarListener != null) {
                        onCalendarListener.onAddRest(selectCalendar);
                    }

                    TrackerHelper.sendEvent(TrackerConfig.Event31);

                    break;
                }
                case R.id.btn_other_job: {
                    if (onCalendarListener != null) {
                        onCalendarListener.onAddOtherJob(selectCalendar);
                    }

                    TrackerHelper.sendEvent(TrackerConfig.Event32);

                    break;
                }
            }
        }
    }

    /**
     * Does nothing if the row already sits under this week. The child index is taken after the old
     * row is removed, so its position above cannot shift the insertion point by one.
     */
    private void showNoneSelect(int week) {
        if (selectWeek != week) {
            removeView(noneSelectView);

            int childIndex = indexOfChild(weekLayoutList.get(week));
            if (noneSelectView == null) {
                noneSelectView = inflater.inflate(R.layout.calendar_none_select, this, false);

                noneSelectView.findViewById(R.id.btn_rest).setOnClickListener(this);
                noneSelectView.findViewById(R.id.btn_other_job).setOnClickListener(this);
            }

            addView(noneSelectView, childIndex + 1);

            selectWeek = week;
        }
    }

    /**
     * Public, so an owner can close the button row. selectWeek is reset only when the row actually
     * exists.
     */
    public void hideNoneSelect() {
        if (selectWeek != -1) {
            if (noneSelectView != null) {
                removeView(noneSelectView);

                selectWeek = -1;
            }
        }
    }

    /**
     * Any open row is closed rather than moved, so a second click on a plan-less day hides it.
     */
    private void toggleNoneSelect(int week) {
        if (selectWeek == -1) {
            showNoneSelect(week);
        } else {
            hideNoneSelect();
        }
    }

    /**
     * Adds a full-width divider 1dp tall, placed under the header, after every week and at the end
     * of the footer.
     */
    private void addLine() {
        View view = new View(getContext());
        view.setBackgroundResource(R.color.line);

        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, DensityUtil.dip2px(getContext(), 1));
        addView(view, params);
    }
}
