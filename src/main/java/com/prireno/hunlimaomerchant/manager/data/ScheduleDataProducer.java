/*
 * Keeps the local Schedule table in step with the server and answers schedule lookups from it.
 * updateObservable pages through the server list, starting from a last-update date and moving that
 * date forward to the updateTime of each page's last item. Paging stops on a failed response, on
 * an empty page or after MAX_PAGE pages. The gathered items are then stored in one put and emitted
 * together with the new date. Static readers query the table by id, by order id, or by a month,
 * week or day window on scheduleDate in epoch milliseconds, and getInDay adds a per-date cache
 * that both writers here clear.
 */
package com.prireno.hunlimaomerchant.manager.data;

import com.dalnelix.lib.util.CalendarHelper;
import com.dalnelix.lib.util.Logger;
import com.pushtorefresh.storio.sqlite.operations.put.PutResult;
import com.pushtorefresh.storio.sqlite.queries.Query;
import com.prireno.hunlimaomerchant.api.ScheduleApi;
import com.prireno.hunlimaomerchant.component.ResponseTransformer;
import com.prireno.hunlimaomerchant.helper.RetrofitHelper;
import com.prireno.hunlimaomerchant.helper.SQLiteHelper;
import com.prireno.hunlimaomerchant.manager.AccountManager;
import com.prireno.hunlimaomerchant.model.BaseListResponse;
import com.prireno.hunlimaomerchant.model.ScheduleModel;
import com.prireno.hunlimaomerchant.model.UserModel;

import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.functions.Action1;
import rx.functions.Action2;
import rx.functions.Func0;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class ScheduleDataProducer extends DataProducer<ScheduleModel> {

    /**
     * Caps how many pages take() lets through, counting the final empty page that ends paging.
     */
    private static final int MAX_PAGE = 50;
    private static final String TAG = "ScheduleDataProducer";
    /**
     * Per-day cache for getInDay, keyed by CalendarHelper's date string. Soft references let the
     * garbage collector drop entries, so a present key can still be a miss. The map is static and
     * shared by all instances, created lazily by getInDay and emptied by clearCache.
     */
    private static Map<String, SoftReference<ScheduleModel>> calendarScheduleMap;

    @Override
    public Observable<UpdateResult<ScheduleModel>> updateObservable(final Date lastUpdateDate) {
        Observable<UpdateResult<ScheduleModel>> resultObservable;
        // When not logged in, the observable completes at once without emitting an UpdateResult.
        if (!AccountManager.isLogin()) {
            resultObservable = Observable.empty();
        } else {
            // A one-element array so the anonymous callbacks below can both read and move the
            // paging cursor. It starts at the caller's date and is advanced by the first doOnNext.
            final Date[] tempLastUpdateDate = {lastUpdateDate};
            final UserModel user = AccountManager.getUser();

            // Each 10 ms tick on a new thread becomes a request for the page after the current
            // cursor value.
            resultObservable = Observable.interval(10, TimeUnit.MILLISECONDS, Schedulers.newThread())
                    .subscribeOn(Schedulers.newThread())
                    .map(new Func1<Long, Date>() {
                        @Override
                        public Date call(Long aLong) {
                            // The cursor is read when the tick fires, so ticks after a page has
                            // been processed ask for the later date.
                            return tempLastUpdateDate[0];
                        }
                    })
                    .flatMap(new Func1<Date, Observable<BaseListResponse<ScheduleModel>>>() {
                        @Override
                        public Observable<BaseListResponse<ScheduleModel>> call(Date date) {
                            return RetrofitHelper.create(ScheduleApi.class)
                                    .listSchedule(
                                            user.id,
                                            RetrofitHelper.getDateText(date)
                                    );

                        }
                    })
                    .takeUntil(new Func1<BaseListResponse<ScheduleModel>, Boolean>() {
                        @Override
                        public Boolean call(BaseListResponse<ScheduleModel> response) {
                            // takeUntil emits the failing response before completing, so the
                            // ResponseTransformer below still receives it.
                            return !response.isSuccess();
                        }
                    })
                    .compose(new ResponseTransformer<List<ScheduleModel>>())
                    .takeUntil(new Func1<List<ScheduleModel>, Boolean>() {
                        @Override
                        public Boolean call(List<ScheduleModel> scheduleModels) {
                            // The null or empty page that ends paging is still emitted here and
                            // counts toward take(MAX_PAGE). The filter below drops it.
                            return scheduleModels == null || scheduleModels.isEmpty();
                        }
                    })
                    .take(MAX_PAGE)
                    .filter(new Func1<List<ScheduleModel>, Boolean>() {
                        @Override
                        public Boolean call(List<ScheduleModel> scheduleModels) {
                            // Removing empty pages ensures the cursor step below never calls
                            // get(size - 1) on an empty list.
                            return scheduleModels != null && !scheduleModels.isEmpty();
                        }
                    })
                    .doOnNext(new Action1<List<ScheduleModel>>() {
                        @Override
                        public void call(List<ScheduleModel> scheduleModels) {
                            // Moves the cursor to the last item's updateTime. For example, if a
                            // page ends with an item updated at 10:05, the next request sends
                            // 10:05.
                            tempLastUpdateDate[0] = scheduleModels.get(scheduleModels.size() - 1).updateTime;
                        }
                    })
                    .doOnNext(new Action1<List<ScheduleModel>>() {
                        @Override
                        public void call(List<ScheduleModel> scheduleModels) {
                            // This logs the method argument, not the moving cursor, so every line
                            // shows the starting date.
                            Logger.d(TAG, "Update -> item count:" + scheduleModels.size() + "  last update time:" + lastUpdateDate);
                        }
                    })
                    .collect(
                            //collect to one list
                            new Func0<ArrayList<ScheduleModel>>() {
                                @Override
                                public ArrayList<ScheduleModel> call() {
                                    // collect emits its single list only after upstream completes.
                                    // If no page had items, that list is empty.
                                    return new ArrayList<>();
                                }
                            },
                            new Action2<ArrayList<ScheduleModel>, List<ScheduleModel>>() {
                                @Override
                                public void call(ArrayList<ScheduleModel> dataList, List<ScheduleModel> list) {
                                    dataList.addAll(list);
                                }
                            }
                    )
                    .doOnNext(new Action1<ArrayList<ScheduleModel>>() {
                        @Override
                        public void call(ArrayList<ScheduleModel> dataList) {
                            // The whole batch is written in one put. The cache is cleared
                            // afterwards so that getInDay reads the new rows instead of stale
                            // entries.
                            SQLiteHelper.put(SQLiteHelper.Table.Schedule, dataList);
                            clearCache();
                        }
                    })
                    .map(new Func1<ArrayList<ScheduleModel>, UpdateResult<ScheduleModel>>() {
                        @Override
                        public UpdateResult<ScheduleModel> call(ArrayList<ScheduleModel> dataList) {
                            // The date returned is the updateTime of the last stored item, or the
                            // caller's date if no items arrived.
                            return new UpdateResult<>(tempLastUpdateDate[0], dataList);
                        }
                    });
        }
        return resultObservable;
    }

    /**
     * Looks up one row by primary id and returns null when none matches.
     */
    public static ScheduleModel getById(int id) {
        List<ScheduleModel> result = SQLiteHelper.get(
                SQLiteHelper.Table.Schedule,
                ScheduleModel.class,
                Query.builder()
                        .table(SQLiteHelper.Table.Schedule.getTableName())
                        .where("id = ?")
                        .whereArgs(id)
                        .limit(1)
                        .build()
        );
        return result.isEmpty() ? null : result.get(0);
    }

    /**
     * Several rows can share a followOrderId. Sorting by updateTime DESC makes the first row the
     * most recently updated one, and null is returned when none match.
     */
    public static ScheduleModel getByOrderId(int followOrderId) {
        List<ScheduleModel> list = SQLiteHelper.get(
                SQLiteHelper.Table.Schedule,
                ScheduleModel.class,
                Query.builder()
                        .table(SQLiteHelper.Table.Schedule.getTableName())
                        .where("followOrderId = ?")
                        .whereArgs(followOrderId)
                        .orderBy("updateTime DESC")
                        .build()
        );
        return list.isEmpty() ? null : list.get(0);
    }

    /**
     * 订阅本月的计划
     */
    public static Observable<List<ScheduleModel>> subscribeInMonth(Calendar calendar) {
        // Works on a clone so the caller's calendar is not changed. The window is half-open: 17
        // March 14:30 gives [1 March 00:00, 1 April 00:00).
        Calendar firstDay = (Calendar) calendar.clone();
        firstDay.set(Calendar.DATE, 1);
        firstDay.set(Calendar.HOUR_OF_DAY, 0);
        firstDay.set(Calendar.MINUTE, 0);
        firstDay.set(Calendar.SECOND, 0);
        firstDay.set(Calendar.MILLISECOND, 0);

        final Calendar nextMonthFirstDay = (Calendar) firstDay.clone();
        nextMonthFirstDay.add(Calendar.MONTH, 1);

        // The table query is subscribed on the io scheduler and emits whole lists of matching
        // rows.
        return SQLiteHelper.getObservable(
                SQLiteHelper.Table.Schedule,
                ScheduleModel.class,
                Query.builder()
                        .table(SQLiteHelper.Table.Schedule.getTableName())
                        .where("scheduleDate >= ? and scheduleDate < ?")
                        .whereArgs(
                                firstDay.getTimeInMillis(),
                                nextMonthFirstDay.getTimeInMillis()
                        )
                        .build()
        ).subscribeOn(Schedulers.io());
    }

    public static Observable<List<ScheduleModel>> subscribeInWeek(Calendar calendar) {
        Calendar firstDay = (Calendar) calendar.clone();
        // Moves to the Sunday of the calendar's current week under its own week rules. With Sunday
        // as the first weekday, Wednesday the 15th gives [Sunday 12th 00:00, Sunday 19th 00:00).
        firstDay.set(Calendar.DAY_OF_WEEK, Calendar.SUNDAY);
        firstDay.set(Calendar.HOUR_OF_DAY, 0);
        firstDay.set(Calendar.MINUTE, 0);
        firstDay.set(Calendar.SECOND, 0);
        firstDay.set(Calendar.MILLISECOND, 0);

        final Calendar nextWeekFirstDay = (Calendar) firstDay.clone();
        nextWeekFirstDay.add(Calendar.WEEK_OF_YEAR, 1);

        return SQLiteHelper.getObservable(
                SQLiteHelper.Table.Schedule,
                ScheduleModel.class,
                Query.builder()
                        .table(SQLiteHelper.Table.Schedule.getTableName())
                        .where("scheduleDate >= ? and scheduleDate < ?")
                        .whereArgs(
                                firstDay.getTimeInMillis(),
                                nextWeekFirstDay.getTimeInMillis()
                        )
                        .build()
        ).subscribeOn(Schedulers.io());
    }

    /**
     * Uses the same half-open day window as getInDay. Each emitted list is reduced to its first
     * row, or null for a day with no schedule. The query has no ordering, so when several rows
     * match, which one comes first is not set.
     */
    public static Observable<ScheduleModel> subscribeInDay(Calendar calendar) {
        Calendar beginDay = (Calendar) calendar.clone();
        beginDay.set(Calendar.HOUR_OF_DAY, 0);
        beginDay.set(Calendar.MINUTE, 0);
        beginDay.set(Calendar.SECOND, 0);
        beginDay.set(Calendar.MILLISECOND, 0);

        final Calendar nextBeginDay = (Calendar) beginDay.clone();
        nextBeginDay.add(Calendar.DAY_OF_YEAR, 1);

        return SQLiteHelper.getObservable(
                SQLiteHelper.Table.Schedule,
                ScheduleModel.class,
                Query.builder()
                        .table(SQLiteHelper.Table.Schedule.getTableName())
                        .where("scheduleDate >= ? and scheduleDate < ?")
                        .whereArgs(
                                beginDay.getTimeInMillis(),
                                nextBeginDay.getTimeInMillis()
                        )
                        .build()
        ).subscribeOn(Schedulers.io())
                .map(new Func1<List<ScheduleModel>, ScheduleModel>() {
                    @Override
                    public ScheduleModel call(List<ScheduleModel> scheduleModels) {
                        return scheduleModels.isEmpty() ? null : scheduleModels.get(0);
                    }
                });
    }

    /**
     * Checks the soft-reference cache first and falls back to a single-row query on a miss. A miss
     * covers a null map, an absent key or a cleared reference.
     */
    public static ScheduleModel getInDay(Calendar calendar) {
        final String dateNumber = CalendarHelper.getDateNumberFromCalendar(calendar);
        // The static field is read once so the null check and the lookup use the same map.
        Map<String, SoftReference<ScheduleModel>> map = calendarScheduleMap;
        SoftReference<ScheduleModel> cached = map == null ? null : map.get(dateNumber);
        ScheduleModel schedule = cached == null ? null : cached.get();
        if (schedule == null) {
            Calendar beginDay = (Calendar) calendar.clone();
            beginDay.set(Calendar.HOUR_OF_DAY, 0);
            beginDay.set(Calendar.MINUTE, 0);
            beginDay.set(Calendar.SECOND, 0);
            beginDay.set(Calendar.MILLISECOND, 0);

            Calendar nextBeginDay = (Calendar) beginDay.clone();
            nextBeginDay.add(Calendar.DAY_OF_YEAR, 1);
            // The upper bound is 00:00 of the next day and the comparison is strict, as in
            // subscribeInDay.

            List<ScheduleModel> scheduleModelList = SQLiteHelper.get(
                    SQLiteHelper.Table.Schedule,
                    ScheduleModel.class,
                    Query.builder()
                            .table(SQLiteHelper.Table.Schedule.getTableName())
                            .where("scheduleDate >= ? and scheduleDate < ?")
                            .whereArgs(
                                    beginDay.getTimeInMillis(),
                                    nextBeginDay.getTimeInMillis()
                            )
                            .limit(1)
                            .build()
            );
            // Only days that have a schedule are cached, so empty days query the database on every
            // call.
            if (!scheduleModelList.isEmpty()) {
                //set cache
                if (calendarScheduleMap == null) {
                    calendarScheduleMap = new HashMap<>();
                }
                // limit(1) leaves at most one row here, so this stores a single entry for
                // dateNumber.
                Observable
                        .from(scheduleModelList)
                        .subscribe(new Action1<ScheduleModel>() {
                            @Override
                            public void call(ScheduleModel scheduleModel) {
                                if (scheduleModel != null) {
                                    calendarScheduleMap.put(
                                            dateNumber,
                                            new SoftReference<>(scheduleModel)
                                    );
                                }
                            }
                        });

                // The row just read from the database is returned directly as well as being
                // cached.
                schedule = scheduleModelList.get(0);
            }
        }
        return schedule;
    }

    /**
     * Returns true when the row was inserted or updated. The cache is cleared whatever the
     * outcome.
     */
    public static boolean put(ScheduleModel scheduleModel) {
        PutResult putResult = SQLiteHelper.put(SQLiteHelper.Table.Schedule, scheduleModel);
        clearCache();
        return putResult.wasInserted() || putResult.wasUpdated();
    }

    /**
     * Empties the map but keeps it. Before getInDay has created the map, this does nothing.
     */
    private static void clearCache() {
        Map<String, SoftReference<ScheduleModel>> map = calendarScheduleMap;
        if (map != null) {
            map.clear();
        }
    }

}
