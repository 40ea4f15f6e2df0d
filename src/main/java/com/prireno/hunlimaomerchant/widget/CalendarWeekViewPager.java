/*
 * Shows one week per page in a horizontal pager that can grow at either end, keeps it in step with
 * a shared calendar bus, and loads schedules for each week. The adapter works out each page's week
 * from firstCalendar plus the page index, and weekViewMap tracks the week views that currently
 * exist, keyed by position. A week arriving on the bus makes the pager jump to that week or
 * re-anchor around it. Page selections, once scrolling settles, are debounced and pushed back onto
 * the bus. Reaching either edge grows count, and at the start it also shifts firstCalendar back a
 * week. Add-rest and other-job taps from week views are forwarded to an outside listener.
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
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;
import rx.subjects.BehaviorSubject;

public class CalendarWeekViewPager extends ViewPager implements OnCalendarListener {

    /**
     * Outside receiver for taps forwarded from week views; it may stay null, and then taps are
     * dropped.
     */
    private OnCalendarListener onCalendarListener;
    private PagerAdapter pagerAdapter;
    /**
     * Week views that currently exist, keyed by adapter position; filled in instantiateItem and
     * emptied in destroyItem, so it only holds pages the pager keeps alive.
     */
    private Map<Integer, CalendarWeekView> weekViewMap;
    /**
     * Week shown at page 0; every page's week is this plus its index, counted in weeks.
     */
    private Calendar firstCalendar;
    /**
     * Page count; starting at 201 makes index 100 the middle, and it grows by one each time an
     * edge is reached.
     */
    private int count = 201;

    public CalendarWeekViewPager(Context context) {
        super(context);
        init();
    }

    public CalendarWeekViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    /**
     * Reaches only the week views that exist now; pages created later are not affected.
     */
    public void hideNoneSelect() {
        Set<Integer> keySet = weekViewMap.keySet();
        for (Integer integer : keySet) {
            weekViewMap.get(integer).hideNoneSelect();
        }
    }

    public void setOnCalendarListener(OnCalendarListener onCalendarListener) {
        this.onCalendarListener = onCalendarListener;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Sizes the pager to the current week view, so the pager's height follows that page;
        // before that page exists, the given specs are used unchanged.
        int position = getCurrentItem();
        if (weekViewMap.containsKey(position)) {
            CalendarWeekView currentWeekView = weekViewMap.get(position);
            currentWeekView.measure(widthMeasureSpec, heightMeasureSpec);
            int widthResult = currentWeekView.getMeasuredWidth();
            int heightResult = currentWeekView.getMeasuredHeight();
            super.onMeasure(
                    MeasureSpec.makeMeasureSpec(widthResult, MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(heightResult, MeasureSpec.AT_MOST));
        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }

    private void init() {
        weekViewMap = new HashMap<>();
        addOnPageChangeListener(new WeekPageListener());
        // the current week sits in the middle page so the user can page both ways
        firstCalendar = Calendar.getInstance();
        // With count 201 this subtracts 100 weeks, which matches the middle index set below.
        firstCalendar.add(Calendar.WEEK_OF_MONTH, -(count - 1) / 2);
        pagerAdapter = new WeekAdapter();
        setAdapter(pagerAdapter);
        setCurrentItem((count - 1) / 2, false);
        // The bus subscription is bound to this view, so it ends when the view is detached.
        CalendarBus.getInstance().toObservable().compose(RxLifecycle.bindView(this))
                .map(new Func1<Calendar, Integer>() {
                    @Override
                    public Integer call(Calendar calendar) {
                        // If a live page already shows the bus week, the pager just moves there.
                        for (Integer integer : weekViewMap.keySet()) {
                            CalendarWeekView weekView = weekViewMap.get(integer);
                            if (CalendarHelper.isSameWeek(calendar, weekView.getWeekCalendar())) {
                                return integer;
                            }
                        }
                        // Otherwise the pager re-anchors so that week lands on the middle index;
                        // pages whose tag no longer maps to their week are then rebuilt through
                        // getItemPosition.
                        firstCalendar.setTime(calendar.getTime());
                        int newPosition = (count - 1) / 2;
                        firstCalendar.add(Calendar.WEEK_OF_YEAR, - newPosition);
                        return newPosition;
                    }
                }).subscribe(new Action1<Integer>() {
                    @Override
                    public void call(Integer position) {
                        // notifyDataSetChanged comes before setCurrentItem so that stale pages are
                        // replaced before the jump.
                        pagerAdapter.notifyDataSetChanged();
                        setCurrentItem(position, false);
                    }
                });
    }

    private void prepareNextWeek() {
        // Appending only needs a larger count, because existing positions keep their weeks.
        count++;
        pagerAdapter.notifyDataSetChanged();
    }

    private void prepareLastWeek() {
        // Prepending moves page 0 one week back, so every existing index now maps to the week
        // before; those pages report POSITION_NONE and are recreated. Moving the current item up
        // by one keeps the same week on screen: item 1 showing week W becomes item 2, which now
        // maps to W.
        firstCalendar.add(Calendar.WEEK_OF_MONTH, -1);
        count++;
        pagerAdapter.notifyDataSetChanged();
        setCurrentItem(getCurrentItem() + 1, false);
    }

    private Calendar getCalendarByPosition(int position) {
        // Cloning means adding weeks never moves firstCalendar itself.
        Calendar result = (Calendar) firstCalendar.clone();
        result.add(Calendar.WEEK_OF_MONTH, position);
        return result;
    }

    class WeekAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return count;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // The same list instance is refilled on every emission and handed to the view.
            List<ScheduleModel> scheduleList = new ArrayList<>();
            Calendar thisCalendar = getCalendarByPosition(position);
            CalendarWeekView weekView = new CalendarWeekView(getContext());
            weekView.setWeekCalendar(thisCalendar);
            weekView.setScheduleList(scheduleList);
            weekView.setOnCalendarListener(CalendarWeekViewPager.this);
            container.addView(weekView);
            // The tag records the position, so getItemPosition can later check whether that
            // position still maps to this view's week.
            weekView.setTag(position);
            CalendarWeekViewPager.this.weekViewMap.put(position, weekView);
            // Schedule updates keep coming until the week view detaches. Each emission clears and
            // refills the list, then sets it on the view again; errors are only printed.
            ScheduleDataProducer.subscribeInWeek(thisCalendar)
                    .observeOn(AndroidSchedulers.mainThread())
                    .compose(RxLifecycle.<List<ScheduleModel>>bindView(weekView))
                    .doOnNext(new Action1<List<ScheduleModel>>() {
                        @Override
                        public void call(List<ScheduleModel> scheduleModels) {
                            scheduleList.clear();
                        }
                    }).doOnNext(scheduleList::addAll)
                    .subscribe(new Action1<List<ScheduleModel>>() {
                        @Override
                        public void call(List<ScheduleModel> scheduleModels) {
                            weekView.setScheduleList(scheduleList);
                        }
                    }, new Action1<Throwable>() {
                        @Override
                        public void call(Throwable throwable) {
                            throwable.printStackTrace();
                        }
                    });
            return weekView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
            // Keeps weekViewMap limited to the pages the pager still holds.
            CalendarWeekViewPager.this.weekViewMap.remove(position);
        }

        @Override
        public int getItemPosition(Object object) {
            // A view stays only if its tagged position still gives the same week. After
            // re-anchoring or prepending it gets POSITION_NONE, and the pager recreates it.
            CalendarWeekView weekView = (CalendarWeekView) object;
            int position = (Integer) weekView.getTag();
            Calendar targetCalendar = getCalendarByPosition(position);
            Calendar currentCalendar = weekView.getWeekCalendar();
            return CalendarHelper.isSameWeek(targetCalendar, currentCalendar) ? POSITION_UNCHANGED : POSITION_NONE;
        }
    }

    class WeekPageListener implements ViewPager.OnPageChangeListener {

        /**
         * Receives each selected page index; the pipeline built in the constructor reacts only to
         * the last one.
         */
        BehaviorSubject<Integer> pageChangedSubject;

        public WeekPageListener() {
            pageChangedSubject = BehaviorSubject.create();
            // Debouncing for 800 ms means a fling across several pages publishes only the page it
            // settles on.
            pageChangedSubject.asObservable().subscribeOn(Schedulers.newThread())
                    .debounce(800, TimeUnit.MILLISECONDS, Schedulers.newThread())
                    .observeOn(AndroidSchedulers.mainThread())
                    .map(new Func1<Integer, CalendarWeekView>() {
                        @Override
                        public CalendarWeekView call(Integer position) {
                            return weekViewMap.get(position);
                        }
                    }).filter(new Func1<CalendarWeekView, Boolean>() {
                @Override
                public Boolean call(CalendarWeekView selectWeekView) {
                    // Skips pages already destroyed and weeks already on the bus; this stops the
                    // bus-driven setCurrentItem in init from echoing back as a new bus value.
                    return selectWeekView != null
                            && !CalendarHelper.isSameWeek(
                            selectWeekView.getWeekCalendar(), CalendarBus.getInstance().getCalendar());
                }
            }).map(new Func1<CalendarWeekView, Calendar>() {
                @Override
                public Calendar call(CalendarWeekView weekView) {
                    return weekView.getWeekCalendar();
                }
            }).doOnNext(new Action1<Calendar>() {
                @Override
                public void call(Calendar calendar) {
                    // The bus receives the Sunday of the selected week rather than whatever day
                    // the view's calendar holds.
                    calendar.set(Calendar.DAY_OF_WEEK, Calendar.SUNDAY);
                }
            }).observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Action1<Calendar>() {
                                   @Override
                                   public void call(Calendar calendar) {
                                       CalendarBus.getInstance().setCalendar(calendar);
                                   }
                               }, new Action1<Throwable>() {
                                   @Override
                                   public void call(Throwable throwable) {
                                       throwable.printStackTrace();
                                   }
                               }
                    );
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
            // Edge growth waits until scrolling stops, so the adapter is not changed in the middle
            // of a drag.
            if (state == ViewPager.SCROLL_STATE_IDLE) {
                int currentItem = getCurrentItem();
                // With count 201, items 0 and 1 prepend a week, and items 199 and 200 append one.
                if (currentItem <= 1) {
                    prepareLastWeek();
                } else if (currentItem >= count - 2) {
                    prepareNextWeek();
                }
            }
        }
    }

    @Override
    public void onAddRest(Calendar calendar) {
        if (onCalendarListener != null) {
            onCalendarListener.onAddRest(calendar);
        }
    }

    @Override
    public void onAddOtherJob(Calendar calendar) {
        if (onCalendarListener != null) {
            onCalendarListener.onAddOtherJob(calendar);
        }
    }
}
