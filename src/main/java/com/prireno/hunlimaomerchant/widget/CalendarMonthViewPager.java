/*
 * Shows one CalendarMonthView per month in a ViewPager, where a page's month is firstCalendar plus
 * its position in months. It starts with 101 pages centred on the CalendarBus month. When
 * scrolling settles within one page of either end, it adds one page, moving firstCalendar back
 * when it grows at the start. Pages the adapter has built are kept in monthViewMap by position and
 * used for measuring, for matching bus updates and for hiding selections. Settled page changes are
 * debounced and sent to CalendarBus, bus updates move the pager, and add-rest and add-other-job
 * events go to an optional listener.
 */
package com.prireno.hunlimaomerchant.widget;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.dalnelix.lib.util.CalendarHelper;
import com.trello.rxlifecycle.RxLifecycle;
import com.prireno.hunlimaomerchant.bus.CalendarBus;
import com.prireno.hunlimaomerchant.manager.data.producer.ScheduleDataProducer;
import com.prireno.hunlimaomerchant.model.ScheduleModel;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.TimeUnit;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subjects.BehaviorSubject;

public class CalendarMonthViewPager extends ViewPager implements OnCalendarListener {
    /**
     * Filled in instantiateItem and emptied in destroyItem, so it holds only pages the adapter
     * currently has built.
     */
    private Map<Integer, CalendarMonthView> monthViewMap;
    private OnCalendarListener onCalendarListener;
    private PagerAdapter pagerAdapter;
    /**
     * Page count; with 101 pages the middle index is (101 - 1) / 2 = 50.
     */
    private int count = 101;
    /**
     * Month of page 0; getCalendarByPosition clones it and adds the position in months.
     */
    private Calendar firstCalendar;

    public void hideNoneSelect() {
        Set<Integer> keySet = monthViewMap.keySet();
        for (Integer integer : keySet) {
            monthViewMap.get(integer).hideNoneSelect();
        }
    }

    public CalendarMonthViewPager(Context context) {
        super(context);

        init();
    }

    public CalendarMonthViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);

        init();
    }

    public void setOnCalendarListener(OnCalendarListener onCalendarListener) {
        this.onCalendarListener = onCalendarListener;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The current month view is measured first so the pager takes its size; before that page
        // exists, default measuring is used.
        int position = getCurrentItem();
        if (monthViewMap.containsKey(position)) {
            CalendarMonthView currentMonthView = monthViewMap.get(position);
            currentMonthView.measure(widthMeasureSpec, heightMeasureSpec);
            int widthResult = currentMonthView.getMeasuredWidth();
            int heightResult = currentMonthView.getMeasuredHeight();
            super.onMeasure(MeasureSpec.makeMeasureSpec(widthResult, MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(heightResult, MeasureSpec.AT_MOST));
        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }

    private void init() {
        monthViewMap = new HashMap<>();
        addOnPageChangeListener(new MonthPageListener());
        firstCalendar = CalendarBus.getInstance().getCalendar();
        // Moves 50 months back so that page 50, selected below, shows the bus month.
        firstCalendar.add(Calendar.MONTH, -(count - 1) / 2);
        pagerAdapter = new MonthAdapter();
        setAdapter(pagerAdapter);
        setCurrentItem((count - 1) / 2, false);
        // Jump to the page of the selected month, re-centering the pages if it isn't loaded
        CalendarBus.getInstance().toObservable()
                .compose(RxLifecycle.<Calendar>bindView(this))
                .map(calendar -> {
                    // If the month is already on a built page, that page's position is used with
                    // no re-anchoring.
                    Set<Integer> keySet = monthViewMap.keySet();
                    for (int i : keySet) {
                        CalendarMonthView monthView = monthViewMap.get(i);
                        if (CalendarHelper.isSameMonth(calendar, monthView.getMonthCalendar())) {
                            return i;
                        }
                    }
                    // Otherwise the month is re-anchored to the middle of the current count, e.g.
                    // with count 103 firstCalendar becomes that month minus 51 and position 51 is
                    // returned.
                    firstCalendar.setTime(calendar.getTime());
                    int newPosition = (count - 1) / 2;
                    firstCalendar.add(Calendar.MONTH, -newPosition);
                    return newPosition;
                })
                .subscribe(position -> {
                    // Views whose month no longer matches their position get POSITION_NONE from
                    // getItemPosition and are rebuilt.
                    pagerAdapter.notifyDataSetChanged();
                    setCurrentItem(position, false);
                });
    }

    class MonthPageListener implements OnPageChangeListener {
        /**
         * Receives each selected position; the pipeline below turns the resting one into a bus
         * update.
         */
        BehaviorSubject<Integer> pageChangedSubject = BehaviorSubject.create();

        public MonthPageListener() {
            // The 800 ms debounce reports only the page left at rest after quick swipes. Pages no
            // longer built are dropped, as is the month the bus already holds, so a bus-driven
            // page change is not sent back. The day of month is set to 1 before publishing.
            pageChangedSubject
                    .asObservable()
                    .subscribeOn(Schedulers.newThread())
                    .debounce(800, TimeUnit.MILLISECONDS, Schedulers.newThread())
                    .observeOn(AndroidSchedulers.mainThread())
                    .map(position -> monthViewMap.get(position))
                    .filter(selectMonthView -> selectMonthView != null
                            && !CalendarHelper.isSameMonth(selectMonthView.getMonthCalendar(), CalendarBus.getInstance().getCalendar()))
                    .map(monthView -> monthView.getMonthCalendar())
                    .doOnNext(calendar -> calendar.set(Calendar.DAY_OF_MONTH, 1))
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(calendar ->
                                    CalendarBus.getInstance().setCalendar(calendar),
                            throwable -> {
                                throwable.printStackTrace();
                            });
        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        @Override
        public void onPageSelected(int position) {
            pageChangedSubject.onNext(position);
        }

        @Override
        public void onPageScrollStateChanged(int state) {
            if (state == SCROLL_STATE_IDLE) {
                int currentItem = getCurrentItem();
                // e.g. with count 101, resting on position 99 (>= 99) adds a page at the end, and
                // resting on 0 or 1 adds one at the start.
                if (currentItem <= 1) {
                    prepareLastMonth();
                } else if (currentItem >= count - 2) {
                    prepareNextMonth();
                }
            }
        }
    }

    private void prepareNextMonth() {
        // A new last page simply maps to the month after the old last one, so no position shifts.
        count++;
        pagerAdapter.notifyDataSetChanged();
    }

    private void prepareLastMonth() {
        // Every position now maps to one month earlier, so existing views get POSITION_NONE and
        // are rebuilt.
        firstCalendar.add(Calendar.MONTH, -1);
        count++;
        pagerAdapter.notifyDataSetChanged();
        // Keeps the same month on screen: position 1 showed first+1, and position 2 now shows
        // (first-1)+2.
        setCurrentItem(getCurrentItem() + 1, false);
    }

    class MonthAdapter extends PagerAdapter {

        private MonthAdapter() {
        }

        @Override
        public int getCount() {
            return count;
        }

        @Override
        public boolean isViewFromObject(View view, Object o) {
            return view == o;
        }

        @Override
        public Object instantiateItem(final ViewGroup container, int position) {
            // One list is shared with the view and refilled on each emission, so the view's
            // reference stays valid.
            final List<ScheduleModel> scheduleList = new ArrayList<>();
            final Calendar thisCalendar = getCalendarByPosition(position);

            CalendarMonthView monthView = new CalendarMonthView(getContext());
            monthView.setMonthCalendar(thisCalendar);
            monthView.setScheduleList(scheduleList);
            monthView.setOnCalendarListener(CalendarMonthViewPager.this);

            container.addView(monthView);
            // The tag records the position this view was built for; getItemPosition reads it back.
            monthView.setTag(position);

            monthViewMap.put(position, monthView);
            // Bound to the month view, so the schedule subscription ends when the view is
            // detached.
            ScheduleDataProducer.subscribeInMonth(thisCalendar)
                    .observeOn(AndroidSchedulers.mainThread())
                    .compose(RxLifecycle.<List<ScheduleModel>>bindView(monthView))
                    .doOnNext(scheduleModels -> scheduleList.clear())
                    .doOnNext(scheduleList :: addAll)
                    .subscribe(scheduleModels -> {
                        monthView.setScheduleList(scheduleList);
                    }, throwable -> {
                        throwable.printStackTrace();
                    });

            return monthView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
            // Dropping the entry keeps measuring and bus matching to pages that are still built.
            monthViewMap.remove(position);

        }

        @Override
        public int getItemPosition(Object object) {
            CalendarMonthView monthView = (CalendarMonthView) object;
            int position = (int) monthView.getTag();

            Calendar targetCalendar = getCalendarByPosition(position);
            Calendar calendar = monthView.getMonthCalendar();
            // The view is kept only if its month still equals the month its original position maps
            // to after any shift of firstCalendar.
            if (CalendarHelper.isSameMonth(targetCalendar, calendar)) {
                return POSITION_UNCHANGED;
            } else {
                return POSITION_NONE;
            }
        }
    }

    private Calendar getCalendarByPosition(int position) {
        Calendar result = (Calendar) firstCalendar.clone();
        result.add(Calendar.MONTH, position);
        return result;
    }

    @Override
    public void onAddRest(Calendar calendar) {
        // Events are dropped when no listener has been set.
        if (null != onCalendarListener) {
            onCalendarListener.onAddRest(calendar);
        }
    }

    @Override
    public void onAddOtherJob(Calendar calendar) {
        // Forwarded in the same way as onAddRest, and only when a listener is set.
        if (null != onCalendarListener) {
            onCalendarListener.onAddOtherJob(calendar);
        }
    }
}
