/*
 * Reads and writes schedule records kept in a local SQLite table, and pulls newer records from the
 * server in pages. updateObservable keeps a cursor of the last seen update time and requests page
 * after page from it, stopping after a failed response or an empty page, then emits all pages
 * merged into one UpdateResult. save and put write to the table. The query methods turn a Calendar
 * into a half-open day, week or month range on scheduleDate, and getInDay adds a static per-date
 * cache of soft references shared by all callers.
 */
package com.prireno.hunlimaomerchant.manager.data;

import com.dalnelix.lib.util.Logger;
import com.pushtorefresh.storio.sqlite.operations.put.PutResult;
import com.pushtorefresh.storio.sqlite.queries.Query;
import com.prireno.hunlimaomerchant.api.ScheduleApi;
import com.prireno.hunlimaomerchant.component.ResponseTransformer;
import com.prireno.hunlimaomerchant.helper.CalendarHelper;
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
import rx.functions.Func0;
import rx.schedulers.Schedulers;

public class ScheduleDataManager {

    /**
     * Keyed by CalendarHelper's date string; stays null until getInDay first finds a row, and
     * entries the garbage collector clears simply cause a fresh query.
     */
    private static Map<String, SoftReference<ScheduleModel>> calendarScheduleMap;

    /**
     * Emits nothing when no user is logged in; otherwise emits a single UpdateResult holding every
     * fetched record and the final cursor.
     */
    public static Observable<UpdateResult<ScheduleModel>> updateObservable(Date lastUpdateDate){
        if (!AccountManager.isLogin()){
            return Observable.empty();
        }


        // One-element array so the lambdas below can both read and move the cursor; every interval
        // tick requests from whatever date it holds at that moment.
        final Date[] tempLastUpdateDate = new Date[]{lastUpdateDate};

        // The user is read once here, so the user id stays fixed for the whole update run.
        final UserModel user = AccountManager.getUser();

        // Fetches pages starting at the last update time until a request fails or a page comes back empty
        return Observable.interval(50, TimeUnit.MILLISECONDS, Schedulers.newThread())
                .subscribeOn(Schedulers.newThread())
                .map(aLong -> tempLastUpdateDate[0])
                .flatMap(date -> RetrofitHelper.create(ScheduleApi.class).listSchedule(user.id, RetrofitHelper.getDateText(date)))
                .takeUntil(listResponse -> !listResponse.isSuccess())
                .compose(new ResponseTransformer<>())
                .takeUntil(scheduleModels -> scheduleModels == null || scheduleModels.isEmpty())
                .filter(list -> list != null && !list.isEmpty())
                .doOnNext(list->{
                    // Advances the cursor to the last item's updateTime; if a page ends at time T,
                    // the next tick requests from T.
                    tempLastUpdateDate[0] = list.get(list.size() - 1).updateTime;
                })
                .doOnNext(list -> Logger.d("ScheduleDataManager", "Update -> item count:"+list.size() + "  last update time:" +lastUpdateDate))
                .collect((Func0<List<ScheduleModel>>) ArrayList::new, (collected, page) -> collected.addAll(page))
                .map(scheduleModels -> new UpdateResult<>(tempLastUpdateDate[0], (ArrayList<ScheduleModel>) scheduleModels));
    }

    /**
     * Writes the whole list through SQLiteHelper in one call.
     */
    public static void save(final List<ScheduleModel> dataList){
        SQLiteHelper.put(SQLiteHelper.Table.Schedule, dataList);
    }

    /**
     * Returns null when no row has this id.
     */
    public static ScheduleModel getById(final int id){
        List<ScheduleModel> result = SQLiteHelper.get(SQLiteHelper.Table.Schedule, ScheduleModel.class, Query.builder().table(SQLiteHelper.Table.Schedule.getTableName()).where("id = ?").whereArgs(id).limit(1).build());
        return result.isEmpty() ? null : result.get(0);
    }

    /**
     * Several rows can share a followOrderId; sorting by updateTime descending makes the first one
     * the most recently updated, or null if none.
     */
    public static ScheduleModel getByOrderId(final int followOrderId) {
        List<ScheduleModel> list = SQLiteHelper.get(SQLiteHelper.Table.Schedule, ScheduleModel.class, Query.builder().table(SQLiteHelper.Table.Schedule.getTableName()).where("followOrderId = ?").whereArgs(followOrderId).orderBy("updateTime DESC").build());
        return list.isEmpty() ? null : list.get(0);
    }

    /**
     * The range is half-open: a calendar at 15 March 10:30 gives a start of 1 March 00:00:00.000
     * and an end of 1 April 00:00, so a record exactly at the end belongs to the next month. The
     * bounds are epoch milliseconds compared against scheduleDate.
     */
    public static Observable<List<ScheduleModel>> subscribeInMonth(Calendar calendar){
        // Cloned so the caller's Calendar is left unchanged.
        Calendar startCalendar = (Calendar) calendar.clone();
        startCalendar.set(Calendar.DAY_OF_MONTH, 1);
        startCalendar.set(Calendar.HOUR_OF_DAY,0);
        startCalendar.set(Calendar.MINUTE, 0);
        startCalendar.set(Calendar.SECOND, 0);
        startCalendar.set(Calendar.MILLISECOND, 0);
        Calendar endCalendar = (Calendar)startCalendar.clone();
        endCalendar.add(Calendar.MONTH, 1);
        return SQLiteHelper.getObservable(SQLiteHelper.Table.Schedule, ScheduleModel.class, Query.builder().table(SQLiteHelper.Table.Schedule.getTableName()).where("scheduleDate >= ? and scheduleDate < ?").whereArgs(startCalendar.getTimeInMillis(), endCalendar.getTimeInMillis()).build()).subscribeOn(Schedulers.io());
    }

    public static Observable<List<ScheduleModel>> subscribeInWeek(Calendar calendar){
        Calendar startCalendar = (Calendar) calendar.clone();
        // 1 is Calendar.SUNDAY; which Sunday is chosen follows the calendar's own week settings,
        // and the end is exactly seven days later.
        startCalendar.set(Calendar.DAY_OF_WEEK, 1);
        startCalendar.set(Calendar.HOUR_OF_DAY,0);
        startCalendar.set(Calendar.MINUTE, 0);
        startCalendar.set(Calendar.SECOND, 0);
        startCalendar.set(Calendar.MILLISECOND, 0);
        Calendar endCalendar = (Calendar)startCalendar.clone();
        endCalendar.add(Calendar.WEEK_OF_YEAR, 1);
        return SQLiteHelper.getObservable(SQLiteHelper.Table.Schedule, ScheduleModel.class, Query.builder().table(SQLiteHelper.Table.Schedule.getTableName()).where("scheduleDate >= ? and scheduleDate < ?").whereArgs(startCalendar.getTimeInMillis(), endCalendar.getTimeInMillis()).build()).subscribeOn(Schedulers.io());
    }

    /**
     * Each emitted list is reduced to its first row, or to null when the day has no schedule.
     */
    public static Observable<ScheduleModel> subscribeInDay(Calendar calendar){
        Calendar startCalendar = (Calendar) calendar.clone();
        startCalendar.set(Calendar.HOUR_OF_DAY,0);
        startCalendar.set(Calendar.MINUTE, 0);
        startCalendar.set(Calendar.SECOND, 0);
        startCalendar.set(Calendar.MILLISECOND, 0);
        Calendar endCalendar = (Calendar)startCalendar.clone();
        endCalendar.add(Calendar.DAY_OF_YEAR, 1);
        return SQLiteHelper.getObservable(SQLiteHelper.Table.Schedule, ScheduleModel.class, Query.builder().table(SQLiteHelper.Table.Schedule.getTableName()).where("scheduleDate >= ? and scheduleDate < ?").whereArgs(startCalendar.getTimeInMillis(), endCalendar.getTimeInMillis()).build()).subscribeOn(Schedulers.io()).map(scheduleModels -> scheduleModels.isEmpty() ? null : scheduleModels.get(0));
    }

    /**
     * Checks the soft-reference cache first and only queries the table on a miss; a day with no
     * row is never cached, so it is queried again on every call.
     */
    public static ScheduleModel getInDay(Calendar calendar){
        String dateNumber = CalendarHelper.getDateNumberFromCalendar(calendar);
        ScheduleModel scheduleModel = null;
        SoftReference<ScheduleModel> cached = calendarScheduleMap == null ? null : calendarScheduleMap.get(dateNumber);
        scheduleModel = cached == null ? null : cached.get();
        if (scheduleModel == null) {
            Calendar startCalendar = (Calendar) calendar.clone();
            startCalendar.set(Calendar.HOUR_OF_DAY, 0);
            startCalendar.set(Calendar.MINUTE, 0);
            startCalendar.set(Calendar.SECOND, 0);
            startCalendar.set(Calendar.MILLISECOND, 0);
            Calendar endCalendar = (Calendar) startCalendar.clone();
            endCalendar.add(Calendar.DAY_OF_YEAR, 1);
            List<ScheduleModel> scheduleModelList = SQLiteHelper.get(SQLiteHelper.Table.Schedule, ScheduleModel.class, Query.builder().table(SQLiteHelper.Table.Schedule.getTableName()).where("scheduleDate >= ? and scheduleDate < ?").whereArgs(startCalendar.getTimeInMillis(), endCalendar.getTimeInMillis()).limit(1).build());
            if (!scheduleModelList.isEmpty()) {
                if (calendarScheduleMap == null) {
                    calendarScheduleMap = new HashMap<>();
                }
                // The query has limit(1), so at most one model is stored under this date.
                Observable.from(scheduleModelList).subscribe(scheduleModel1 -> {
                    if (scheduleModel1 != null) {
                        calendarScheduleMap.put(dateNumber, new SoftReference<>(scheduleModel1));
                    }
                });
                scheduleModel = scheduleModelList.get(0);
            }
        }
        return scheduleModel;
    }

    /**
     * True when SQLiteHelper reports the row as inserted or updated.
     */
    public static boolean put(ScheduleModel scheduleModel) {
        PutResult putResult = SQLiteHelper.put(SQLiteHelper.Table.Schedule, scheduleModel);
        return putResult.wasInserted() || putResult.wasUpdated();
    }
}
