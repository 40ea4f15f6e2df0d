/*
 * Keeps a local schedule table in step with the server and answers reads from it. updateObservable
 * pages through the logged-in user's schedule from ScheduleApi, using the last row's update time
 * as the cursor. It writes the collected rows to SQLite through SQLiteHelper, clears the day cache
 * and emits the new cursor date. The static readers query the same table by id, order id, month,
 * week or day. getInDay also fills a static day-keyed cache of soft references, which put and the
 * sync drop under the class lock so changed days are read again.
 */
package com.prireno.hunlimaomerchant.manager.data.producer;

import com.dalnelix.lib.util.CalendarHelper;
import com.dalnelix.lib.util.Logger;
import com.pushtorefresh.storio.sqlite.operations.put.PutResult;
import com.pushtorefresh.storio.sqlite.queries.Query;
import com.prireno.hunlimaomerchant.api.ScheduleApi;
import com.prireno.hunlimaomerchant.component.ResponseTransformer;
import com.prireno.hunlimaomerchant.helper.RetrofitHelper;
import com.prireno.hunlimaomerchant.helper.SQLiteHelper;
import com.prireno.hunlimaomerchant.manager.AccountManager;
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
import rx.schedulers.Schedulers;

public class ScheduleDataProducer extends DataProducer<ScheduleModel> {

    private static final String TAG = "ScheduleDataProducer";
    /**
     * Upper bound on pages fetched in one sync run, applied with take after the empty-page stop.
     */
    private static final int MAX_PAGE = 50;

    /**
     * Keyed by the date text from CalendarHelper and created lazily in getInDay. The garbage
     * collector may clear a value, so a present key can still miss. Every access is under the
     * class lock: getInDay is static synchronized and the other users lock
     * ScheduleDataProducer.class.
     */
    private static Map<String, SoftReference<ScheduleModel>> calendarScheduleMap;

    @Override
    public Observable<Date> updateObservable(final Date lastUpdateDate) {
        if (!AccountManager.isLogin())
            return Observable.empty();

        // One-element array so the lambdas below can move the cursor; each tick reads whatever
        // date the latest page's last item set.
        final Date[] tempLastUpdateDate = new Date[]{lastUpdateDate};
        final UserModel currentUser = AccountManager.getUser();

        // Each interval tick issues one listSchedule request. The stream ends on a failed
        // response, a null or empty page, or after MAX_PAGE pages. Example: pages ending at update
        // times T1 and T2, then an empty page, leave the cursor at T2, and T2 is emitted once
        // after the merged list is stored.
        return Observable.interval(10, TimeUnit.MILLISECONDS, Schedulers.newThread())
                .subscribeOn(Schedulers.newThread())
                .map(jumps -> tempLastUpdateDate[0])
                        //拉取本人的排班表
                .flatMap(date -> RetrofitHelper.create(ScheduleApi.class).listSchedule(currentUser.id, RetrofitHelper.getDateText(date)))
                .takeUntil(res -> !res.isSuccess())
                .compose(new ResponseTransformer<>())
                .takeUntil(data -> data == null || data.isEmpty())
                .take(MAX_PAGE)
                .filter(data -> data != null && !data.isEmpty())
                .doOnNext(data -> tempLastUpdateDate[0] = data.get(data.size() - 1).updateTime)
                .doOnNext(data -> Logger.d(TAG, "Update -> item count:" + data.size() + "  last update time:" + lastUpdateDate))

                .collect(
                        () -> new ArrayList<>(),
                        (TList, item) -> TList.addAll(item)
                )
                .doOnNext(data -> SQLiteHelper.put(SQLiteHelper.Table.Schedule, (ArrayList) data))
                .doOnNext(data -> {
                    // Locked because getInDay reads and fills the same map while holding the class
                    // lock.
                    synchronized (ScheduleDataProducer.class) {
                        if (calendarScheduleMap != null) calendarScheduleMap.clear(); // synced days are read again
                    }
                })
                .map(datas -> tempLastUpdateDate[0]);
    }


    /**
     * Returns null when no row has this id.
     */
    public static ScheduleModel getById(int id) {
        List<ScheduleModel> data = SQLiteHelper.get(SQLiteHelper.Table.Schedule, ScheduleModel.class,
                Query.builder()
                        .table(SQLiteHelper.Table.Schedule.getTableName())
                        .where("id = ?").whereArgs(id)
                        .limit(1)
                        .build());

        return data.isEmpty() ? null : data.get(0);
    }

    /**
     * Several rows may share a followOrderId; ordering by updateTime DESC makes the most recently
     * updated one win, and null is returned when none match.
     */
    public static ScheduleModel getByOrderId(int followOrderId) {
        List<ScheduleModel> data = SQLiteHelper.get(SQLiteHelper.Table.Schedule, ScheduleModel.class,
                Query.builder()
                        .table(SQLiteHelper.Table.Schedule.getTableName())
                        .where("followOrderId = ?").whereArgs(followOrderId)
                        .orderBy("updateTime DESC")
                        .build());

        return data.isEmpty() ? null : data.get(0);
    }

    /**
     * 订阅当月的排班表
     */
    public static Observable<List<ScheduleModel>> subscribeInMonth(Calendar calendar) {
        // Cloned so the caller's Calendar is left unchanged. The range is half-open from midnight
        // on the 1st to midnight on the 1st of the next month, e.g. 15 March gives [1 March 00:00,
        // 1 April 00:00).
        Calendar startTime = (Calendar) calendar.clone();
        startTime.set(Calendar.DAY_OF_MONTH, 1);
        startTime.set(Calendar.HOUR_OF_DAY, 0);
        startTime.set(Calendar.MINUTE, 0);
        startTime.set(Calendar.SECOND, 0);
        startTime.set(Calendar.MILLISECOND, 0);

        Calendar endTime = (Calendar) startTime.clone();
        endTime.add(Calendar.MONTH, 1);

        // Emits the whole month's rows as one list; the query work is moved to the io scheduler.
        return SQLiteHelper.<ScheduleModel>getObservable(SQLiteHelper.Table.Schedule, ScheduleModel.class,
                Query.builder()
                        .table(SQLiteHelper.Table.Schedule.getTableName())
                        .where("scheduleDate >= ? and scheduleDate < ?")
                        .whereArgs(startTime.getTimeInMillis(), endTime.getTimeInMillis())
                        .build())
                .subscribeOn(Schedulers.io());
    }

    /**
     * 订阅当周的排班表
     */
    public static Observable<List<ScheduleModel>> subscribeInWeek(Calendar calendar) {
        Calendar startTime = (Calendar) calendar.clone();
        // Day-of-week value 1 is Calendar.SUNDAY, so the range starts on the Sunday of the
        // calendar's current week and runs seven days to the next Sunday.
        startTime.set(Calendar.DAY_OF_WEEK, 1);
        startTime.set(Calendar.HOUR_OF_DAY, 0);
        startTime.set(Calendar.MINUTE, 0);
        startTime.set(Calendar.SECOND, 0);
        startTime.set(Calendar.MILLISECOND, 0);

        Calendar endTime = (Calendar) startTime.clone();
        endTime.add(Calendar.WEEK_OF_YEAR, 1);

        return SQLiteHelper.<ScheduleModel>getObservable(SQLiteHelper.Table.Schedule, ScheduleModel.class,
                Query.builder()
                        .table(SQLiteHelper.Table.Schedule.getTableName())
                        .where("scheduleDate >= ? and scheduleDate < ?")
                        .whereArgs(startTime.getTimeInMillis(), endTime.getTimeInMillis())
                        .build()).subscribeOn(Schedulers.io());
    }

    /**
     * 订阅指定一天的排班表
     *
     * @param calendar 任意指定一天
     */
    public static Observable<ScheduleModel> subscribeInDay(final Calendar calendar) {
        // Range is midnight of the given day up to, not including, the next midnight.
        Calendar startTime = (Calendar) calendar.clone();
        startTime.set(Calendar.HOUR_OF_DAY, 0);
        startTime.set(Calendar.MINUTE, 0);
        startTime.set(Calendar.SECOND, 0);
        startTime.set(Calendar.MILLISECOND, 0);

        Calendar endTime = (Calendar) startTime.clone();
        endTime.add(Calendar.DAY_OF_YEAR, 1);

        // Only the first matching row is emitted, or null for a day with no schedule.
        return SQLiteHelper.<ScheduleModel>getObservable(SQLiteHelper.Table.Schedule, ScheduleModel.class,
                Query.builder()
                        .table(SQLiteHelper.Table.Schedule.getTableName())
                        .where("scheduleDate >= ? and scheduleDate < ?")
                        .whereArgs(startTime.getTimeInMillis(), endTime.getTimeInMillis())
                        .build())
                .subscribeOn(Schedulers.io())
                .map(data -> data.isEmpty() ? null : data.get(0));
    }


    /**
     * 获取指定一天的排班表
     *
     * @param calendar 任意指定一天
     */
    public static synchronized ScheduleModel getInDay(final Calendar calendar) {
        // A cache hit returns without touching the database.
        String dateText = CalendarHelper.getDateNumberFromCalendar(calendar);
        SoftReference<ScheduleModel> cached = calendarScheduleMap == null ? null : calendarScheduleMap.get(dateText);
        // A cleared soft reference yields null here and falls through to the query, the same as a
        // missing key.
        ScheduleModel hit = cached == null ? null : cached.get();
        if (hit != null) {
            return hit;
        }

        Calendar startTime = (Calendar) calendar.clone();
        startTime.set(Calendar.HOUR_OF_DAY, 0);
        startTime.set(Calendar.MINUTE, 0);
        startTime.set(Calendar.SECOND, 0);
        startTime.set(Calendar.MILLISECOND, 0);

        Calendar endTime = (Calendar) startTime.clone();
        endTime.add(Calendar.DAY_OF_YEAR, 1);

        // limit(1) means at most one schedule per day is read and cached.
        List<ScheduleModel> data = SQLiteHelper.get(SQLiteHelper.Table.Schedule, ScheduleModel.class,
                Query.builder()
                        .table(SQLiteHelper.Table.Schedule.getTableName())
                        .where("scheduleDate >= ? and scheduleDate < ?")
                        .whereArgs(startTime.getTimeInMillis(), endTime.getTimeInMillis())
                        .limit(1)
                        .build());
        if (data.isEmpty()) {
            return null;
        }

        // The only place the map is created; every other user checks for null first.
        if (calendarScheduleMap == null)
            calendarScheduleMap = new HashMap<>();

        // data holds at most one row, and the subscription runs at once on this thread, so the
        // entry is in the map before returning. Null rows are skipped and not cached.
        Observable.from(data)
                .subscribe(schedule -> {
                    if (schedule == null) return;
                    calendarScheduleMap.put(dateText, new SoftReference<>(schedule));
                });

        return data.get(0);
    }


    /**
     * Returns true only if the row was inserted or updated. The day's cached copy is dropped, so
     * getInDay reads the stored plan again.
     */
    public static boolean put(ScheduleModel scheduleModel) {
        // The write runs outside the lock; only the cache eviction below is locked.
        PutResult result = SQLiteHelper.put(SQLiteHelper.Table.Schedule, scheduleModel);
        synchronized (ScheduleDataProducer.class) {
            // Evicts by the date text of scheduleDate, the same key form getInDay uses, so the
            // next getInDay for that day queries the table.
            if (calendarScheduleMap != null) calendarScheduleMap.remove(CalendarHelper.getDateNumberFromDate(scheduleModel.scheduleDate));
        }
        // False when the put neither inserted nor updated a row.
        return (result.wasInserted() || result.wasUpdated());
    }

}
