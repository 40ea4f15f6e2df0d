/*
 * Shows a schedule calendar and turns the calendar view's user actions into network calls.
 * onCreate inflates the layout, makes the toolbar title follow the month of the shared CalendarBus
 * calendar, and registers this activity as the view's handler. The add, edit and delete callbacks
 * send a plan to ScheduleApi behind a loading dialog and unwrap the reply with
 * ResponseTransformer. They then store the schedule through ScheduleDataProducer on an io thread.
 * toPreShoot looks up the linked photo order and opens its pre-shoot page in a WebActivity.
 */
package com.prireno.hunlimaomerchant.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

import butterknife.Bind;

import com.dalnelix.lib.util.Toaster;
import com.prireno.hunlimaomerchant.R;
import com.prireno.hunlimaomerchant.api.ScheduleApi;
import com.prireno.hunlimaomerchant.bus.CalendarBus;
import com.prireno.hunlimaomerchant.component.ResponseTransformer;
import com.prireno.hunlimaomerchant.config.NetworkConfig;
import com.prireno.hunlimaomerchant.dialog.LoadingDialog;
import com.prireno.hunlimaomerchant.helper.RetrofitHelper;
import com.prireno.hunlimaomerchant.helper.TrackerHelper;
import com.prireno.hunlimaomerchant.manager.AccountManager;
import com.prireno.hunlimaomerchant.manager.data.producer.PhotoOrderDataProducer;
import com.prireno.hunlimaomerchant.manager.data.producer.ScheduleDataProducer;
import com.prireno.hunlimaomerchant.model.ScheduleModel;
import com.prireno.hunlimaomerchant.widget.CalendarScheduleView;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class ScheduleActivity extends ToolbarBaseActivity implements CalendarScheduleView.OnCalendarHandler {
  /**
   * Assigned by ScheduleActivity$$ViewBinder from v_calendar; init calls a method on it, so it
   * must already be bound when init runs.
   */
  @Bind(R.id.v_calendar) CalendarScheduleView calendarScheduleView;

  @Override protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.fragment_schedule);
    init();

    TrackerHelper.sendScreen("档期日历");
  }

  @Override public boolean onCreateOptionsMenu(Menu menu) {
    getMenuInflater().inflate(R.menu.schedule, menu);
    return super.onCreateOptionsMenu(menu);
  }

  @Override public boolean onOptionsItemSelected(MenuItem item) {
    switch (item.getItemId()) {
      case R.id.menu_info:
        startActivity(new Intent(this, IllustrationActivity.class));
        return true;
      default:
        return super.onOptionsItemSelected(item);
    }
  }

  private void init() {
    // The title is set here from the bus's current calendar so it is filled in before any
    // emission; the yyyy.MM pattern gives a four-digit year, a dot and a two-digit month.
    setTitle(new SimpleDateFormat("yyyy.MM").format(CalendarBus.getInstance().getCalendar().getTime()));
    // bindToLifecycle ends this subscription with the activity's lifecycle, so later calendar
    // emissions stop updating the title once the activity is gone.
    CalendarBus.getInstance().toObservable()
        .compose(bindToLifecycle())
        .subscribe(calendar -> setTitle(new SimpleDateFormat("yyyy.MM").format(calendar.getTime())),
            Throwable::printStackTrace);
    calendarScheduleView.setOnCalendarHandler(this);
  }

  @Override public void onAddRest(Calendar calendar) {
    // The request runs on a new thread, and only a successful, unwrapped reply is passed to
    // ScheduleDataProducer.put on an io thread; failures are only printed, so nothing is stored.
    RetrofitHelper.create(ScheduleApi.class)
        .addPlan(AccountManager.getUser().id, RetrofitHelper.getDateText(calendar.getTime()), ScheduleModel.Plan.Rest, "")
        .subscribeOn(Schedulers.newThread())
        .compose(new LoadingDialog.Transformer<>(this, false))
        .compose(new ResponseTransformer<>())
        .observeOn(Schedulers.io())
        .subscribe(ScheduleDataProducer::put, Throwable::printStackTrace);
  }

  @Override public void onAddOtherJob(Calendar calendar) {
    // Same chain as onAddRest, differing only in sending Plan.OtherJob instead of Plan.Rest.
    RetrofitHelper.create(ScheduleApi.class)
        .addPlan(AccountManager.getUser().id, RetrofitHelper.getDateText(calendar.getTime()), ScheduleModel.Plan.OtherJob, "")
        .subscribeOn(Schedulers.newThread())
        .compose(new LoadingDialog.Transformer<>(this, false))
        .compose(new ResponseTransformer<>())
        .observeOn(Schedulers.io())
        .subscribe(ScheduleDataProducer::put, Throwable::printStackTrace);
  }

  @Override public void onEditSchedule(ScheduleModel scheduleModel) {
    // On success, the edited model itself (not the reply) is stored on an io thread, and the
    // thread is then switched to the main thread because the toast is a UI call.
    RetrofitHelper.create(ScheduleApi.class)
            .modifyPlan(scheduleModel.id, AccountManager.getUser().id, scheduleModel.plan, scheduleModel.remark)
        .subscribeOn(Schedulers.newThread())
            .delay(3, TimeUnit.SECONDS)
        .compose(new LoadingDialog.Transformer<>(this))
        .compose(new ResponseTransformer<>())
        .observeOn(Schedulers.io())
        .doOnNext(aVoid -> ScheduleDataProducer.put(scheduleModel))
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(aVoid -> Toaster.show(this, "保存成功"), Throwable::printStackTrace);
  }

  @Override public void onDeleteSchedule(ScheduleModel scheduleModel) {
    // Stores the passed model only after the call succeeds; on error the stack trace is printed
    // and the local data is left unchanged.
    RetrofitHelper.create(ScheduleApi.class)
            .modifyPlan(scheduleModel.id, AccountManager.getUser().id, scheduleModel.plan, scheduleModel.remark)
        .subscribeOn(Schedulers.newThread())
        .compose(new LoadingDialog.Transformer<>(this))
        .compose(new ResponseTransformer<>())
        .observeOn(Schedulers.io())
        .subscribe(aVoid -> ScheduleDataProducer.put(scheduleModel), Throwable::printStackTrace);
  }

  @Override public void toPreShoot(ScheduleModel scheduleModel) {
    // The order lookup runs on an io thread, and its result moves to the main thread, where its id
    // builds the URL that WebActivity opens.
    Observable.just(scheduleModel)
        .subscribeOn(Schedulers.io())
        .map(schedule -> schedule.followOrderId)
        .map(followOrderId -> PhotoOrderDataProducer.getById(scheduleModel.followOrderId))
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(photoOrderModel -> WebActivity.start(this, NetworkConfig.getPreshootUrl(photoOrderModel.id)),
            Throwable::printStackTrace);
  }
}
