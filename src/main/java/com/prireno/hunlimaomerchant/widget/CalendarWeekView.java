/*
 * A LinearLayout that shows one calendar week as a header, a divider, a row of CalendarDayView
 * cells and a second divider. Below the day row it can also insert a panel with rest and other-job
 * buttons. setWeekCalendar and setScheduleList both rebuild a date-number-to-schedule map
 * (updateVar) and then rebuild all child views (updateView); the map supplies each cell's plan
 * icon and decides whether tapping a day opens the panel. Selection arrives either from a tapped
 * cell (onClick) or from the CalendarBus stream subscribed in init, and both paths end in
 * setSelectCalendar. The panel buttons pass the current selectCalendar to the OnCalendarListener.
 */
package com.prireno.hunlimaomerchant.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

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

public class CalendarWeekView extends LinearLayout implements View.OnClickListener{

    /**
     * <date number, schedule> of this week, without None/Cancel plans
     */
    Map<String, ScheduleModel> dateNumberScheduleMap;
    /**
     * The caller's list is kept as given and sorted in place by updateVar, so the caller sees its
     * order change.
     */
    List<ScheduleModel> scheduleList;
    Calendar weekCalendar;
    ViewGroup weekView;

    View noneSelectView;
    LayoutInflater inflater;

    /**
     * True while noneSelectView is attached; updateView resets it because removeAllViews detaches
     * the panel.
     */
    boolean isNoneSelect;
    /**
     * The cell currently flagged as selected; setSelectCalendar compares the new cell against it
     * to decide which flags to flip.
     */
    CalendarDayView selectDayView;
    Calendar selectCalendar;

    private OnCalendarListener onCalendarListener;

    public CalendarWeekView(Context context) {
        super(context);
        init();
    }

    public CalendarWeekView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public CalendarWeekView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public void setWeekCalendar(Calendar weekCalendar){
        this.weekCalendar = weekCalendar;
        updateVar();
        updateView();
        requestLayout();
    }

    public Calendar getWeekCalendar(){
        return weekCalendar;
    }

    public void setScheduleList(List<ScheduleModel> scheduleList){
        this.scheduleList = scheduleList;
        updateVar();
        updateView();
        requestLayout();
    }

    /**
     * isPassive is true only for taps from onClick. A date outside this week clears the selection
     * and hides the panel. A date inside the week is matched to its cell through the date-number
     * tag that updateView set.
     */
    public void setSelectCalendar(Calendar selectCalendar, boolean isPassive){
        CalendarDayView selectDayView = null;
        if(!CalendarHelper.isSameWeek(selectCalendar, weekCalendar)){
            this.selectCalendar = null;
        }
        else {
            this.selectCalendar = selectCalendar;
            String dateNumber = CalendarHelper.getDateNumberFromCalendar(selectCalendar);
            selectDayView = (CalendarDayView) findViewWithTag(dateNumber);
        }

        // Select flags are switched and redrawn only when the target cell differs from the
        // previous one, so a repeated tap leaves the highlight alone.
        if(!NormalHelper.equals(this.selectDayView, selectDayView)){
            if(this.selectDayView != null) {
                this.selectDayView.setIsSelect(false);
                this.selectDayView.postInvalidate();
            }
            if(selectDayView != null) {
                selectDayView.setIsSelect(true);
                selectDayView.postInvalidate();
            }
        }

        // A tap on a different cell shows the panel when that day has no active plan and hides it
        // otherwise. A second tap on the same planless cell toggles the panel. Bus-driven calls
        // and dates outside the week always hide it.
        if(isPassive && selectDayView != null)
        {
            if(!NormalHelper.equals(this.selectDayView, selectDayView))
            {
                ScheduleModel scheduleModel = dateNumberScheduleMap.get(CalendarHelper.getDateNumberFromCalendar(selectDayView.getCalendar()));
                if(scheduleModel==null || ScheduleModel.Plan.None.name().equals(scheduleModel.plan) || ScheduleModel.Plan.Cancel.name().equals(scheduleModel.plan)) {
                    showNoneSelect();
                } else {
                    hideNoneSelect();
                }
            }
            else
            {
                ScheduleModel scheduleModel = dateNumberScheduleMap.get(CalendarHelper.getDateNumberFromCalendar(selectDayView.getCalendar()));
                if(scheduleModel==null || ScheduleModel.Plan.None.name().equals(scheduleModel.plan) || ScheduleModel.Plan.Cancel.name().equals(scheduleModel.plan)) {
                    toggleNoneSelect();
                }
            }
        }
        else
        {
            hideNoneSelect();
        }

        // Assigned last so the comparisons above still see the previously selected cell.
        this.selectDayView = selectDayView;
    }

    public void setOnCalendarListener(OnCalendarListener onCalendarListener) {
        this.onCalendarListener = onCalendarListener;
    }

    private void init(){
        inflater = LayoutInflater.from(getContext());
        dateNumberScheduleMap = new HashMap<>();
        scheduleList = new ArrayList<>();
        setOrientation(VERTICAL);
        // Seeding from the bus's current date lets the first build highlight a day chosen
        // elsewhere. The filter drops same-day emissions, so the echo of onClick's own publish is
        // not applied twice. bindView ends the subscription when the view detaches.
        selectCalendar= CalendarBus.getInstance().getCalendar();
        CalendarBus.getInstance().toObservable()
                .compose(RxLifecycle.bindView(this))
                .filter(calendar -> !CalendarHelper.isSameDay(calendar, selectCalendar))
                .subscribe(calendar -> {
                    setSelectCalendar(calendar, false);
                });
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
    }

    private void updateVar() {

        if(weekCalendar == null || scheduleList == null){
            return;
        }
        // Sorted by date ascending. If two schedules share a date, the later one in sorted order
        // overwrites the earlier one in the map.
        Collections.sort(scheduleList, (lhs, rhs) -> lhs.scheduleDate.compareTo(rhs.scheduleDate));

        dateNumberScheduleMap.clear();
        for (ScheduleModel scheduleModel : scheduleList) {
            // Only this week's schedules are kept, and None/Cancel plans are skipped, so a missing
            // key means the day has no active plan.
            if (!CalendarHelper.isSameWeek(weekCalendar.getTime(), scheduleModel.scheduleDate)) {
                continue;
            }
            if (ScheduleModel.Plan.None.name().equals(scheduleModel.plan)
                    || ScheduleModel.Plan.Cancel.name().equals(scheduleModel.plan)) {
                continue;
            }
            dateNumberScheduleMap.put(CalendarHelper.getDateNumberFromDate(scheduleModel.scheduleDate), scheduleModel);
        }

        // A selection outside the new week is dropped so that no cell is highlighted.
        if(!CalendarHelper.isSameWeek(selectCalendar, weekCalendar)){
            selectCalendar = null;
        }
    }

    private void updateView() {
        if(weekCalendar == null){
            return;
        }
        removeAllViews();
        isNoneSelect = false;

        // View.inflate with this as root attaches the header as the first child.
        inflate(getContext(), R.layout.calendar_head, CalendarWeekView.this);

        addLine();

        Calendar todayCalendar = Calendar.getInstance();
        Calendar tmpCalendar = (Calendar) weekCalendar.clone();
        // DAY_OF_WEEK 1 is Calendar.SUNDAY, so the cells start from the Sunday that this
        // Calendar's week rules place in the same week as weekCalendar.
        tmpCalendar.set(Calendar.DAY_OF_WEEK, 1);

        weekView = (ViewGroup) inflater.inflate(R.layout.calendar_week, CalendarWeekView.this, false);
        // The date advances once per child, not once per day cell, so any non-day child in the
        // layout also uses up a day.
        for (int dayOfWeek = 0; dayOfWeek < weekView.getChildCount(); dayOfWeek++) {
            View childView = weekView.getChildAt(dayOfWeek);
            if (childView != null && childView instanceof CalendarDayView) {
                CalendarDayView subView = (CalendarDayView) childView;
                String dateNumber = CalendarHelper.getDateNumberFromCalendar(tmpCalendar);
                subView.setCalendar((Calendar) tmpCalendar.clone());
                ScheduleModel scheduleModel = dateNumberScheduleMap.get(dateNumber);
                if (scheduleModel != null) {
                    subView.setDrawable(IconHelper.getPlanDrawable(getContext(), scheduleModel.plan));
                }

                if (selectCalendar != null && CalendarHelper.isSameDay(tmpCalendar, selectCalendar)) {
                    subView.setIsSelect(true);
                    selectDayView = subView;
                } else {
                    subView.setIsSelect(false);
                }
                subView.setIsToday(CalendarHelper.isSameDay(tmpCalendar, todayCalendar));

                // The date-number tag is what findViewWithTag looks up in setSelectCalendar.
                subView.setTag(dateNumber);
                subView.setOnClickListener(CalendarWeekView.this);
            }
            tmpCalendar.add(Calendar.DAY_OF_WEEK, 1);
        }
        addView(weekView);

        addLine();
    }

    @Override
    public void onClick(View v) {
        if (v instanceof CalendarDayView) {
            CalendarDayView subView = (CalendarDayView) v;
            // The local selection is updated before publishing, so the bus filter in init sees the
            // same day and skips the echo.
            setSelectCalendar(subView.getCalendar(), true);
            CalendarBus.getInstance().setCalendar(subView.getCalendar());
            TrackerHelper.sendEvent(TrackerConfig.Event30);
        }
        else if (v instanceof Button) {
            switch (v.getId()) {
                case R.id.btn_rest:
                    if(onCalendarListener != null) {
                        // Receives the day selected last; it can be null if the selection was
                        // cleared.
                        onCalendarListener.onAddRest(selectCalendar);
                    }
                    TrackerHelper.sendEvent(TrackerConfig.Event31);
                    break;
                case R.id.btn_other_job:
                    if(onCalendarListener != null) {
                        onCalendarListener.onAddOtherJob(selectCalendar);
                    }
                    TrackerHelper.sendEvent(TrackerConfig.Event32);
                    break;
                default:
                    break;
            }
        }
    }

    private void showNoneSelect(){
        if(isNoneSelect){
            return;
        }
        // Removing first prevents a double attach. The index just after weekView places the panel
        // directly below the day row and above the bottom divider.
        removeView(noneSelectView);
        int index = indexOfChild(weekView);
        // Inflated once and reused; both buttons route to this view's onClick, which tells them
        // apart by id.
        if(noneSelectView == null) {
            noneSelectView = inflater.inflate(R.layout.calendar_none_select, CalendarWeekView.this, false);
            noneSelectView.findViewById(R.id.btn_rest).setOnClickListener(this);
            noneSelectView.findViewById(R.id.btn_other_job).setOnClickListener(this);
        }
        addView(noneSelectView, index + 1);
        isNoneSelect = true;
    }

    public void hideNoneSelect() {
        // Does nothing if the panel was never created or is not attached.
        if (isNoneSelect == false || noneSelectView == null) {
            return;
        }
        removeView(noneSelectView);
        isNoneSelect = false;
    }

    private void toggleNoneSelect(){
        if(isNoneSelect){
            hideNoneSelect();
        }
        else{
            showNoneSelect();
        }
    }

    private void addLine(){
        View view = new View(CalendarWeekView.this.getContext());
        view.setBackgroundResource(R.color.line);
        LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT,
                DensityUtil.dip2px(CalendarWeekView.this.getContext(), 1));
        CalendarWeekView.this.addView(view, layoutParams);
    }
}
