/*
 * Hosts a calendar of the signed-in user's schedule and turns the calendar view's callbacks into
 * server requests. The toolbar title follows the month published by CalendarBus for as long as the
 * fragment's lifecycle binding allows. Each add or edit callback sends a ScheduleApi request on a
 * new thread while a loading dialog is shown, passes the reply through ResponseHandler, and then
 * stores the result in ScheduleDataManager on an IO thread. The pre-shoot callback looks up the
 * schedule's order off the main thread and opens a web page for it.
 */
package com.prireno.hunlimaomerchant.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import com.prireno.hunlimaomerchant.R;
import com.prireno.hunlimaomerchant.activity.IllustrationActivity;
import com.prireno.hunlimaomerchant.activity.WebActivity;
import com.prireno.hunlimaomerchant.api.ScheduleApi;
import com.prireno.hunlimaomerchant.bus.CalendarBus;
import com.prireno.hunlimaomerchant.component.ResponseHandler;
import com.prireno.hunlimaomerchant.config.NetworkConfig;
import com.prireno.hunlimaomerchant.dialog.LoadingDialog;
import com.prireno.hunlimaomerchant.helper.RetrofitHelper;
import com.prireno.hunlimaomerchant.manager.AccountManager;
import com.prireno.hunlimaomerchant.manager.data.OrderDataManager;
import com.prireno.hunlimaomerchant.manager.data.ScheduleDataManager;
import com.prireno.hunlimaomerchant.model.ScheduleModel;
import com.prireno.hunlimaomerchant.widget.CalendarScheduleView;

import java.text.SimpleDateFormat;
import java.util.Calendar;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class ScheduleFragment extends ToolbarBaseFragment implements CalendarScheduleView.OnCalendarHandler {

    private CalendarScheduleView calendarScheduleView;


    @Override
    protected View onCreateContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The layout's root view must be a CalendarScheduleView, or this cast throws.
        calendarScheduleView = (CalendarScheduleView) inflater.inflate(R.layout.fragment_schedule,container,false);
        // The listener ignores which item was picked, so every item in this menu opens
        // IllustrationActivity.
        setMenu(R.menu.schedule, item -> {
            startActivity(new Intent(getActivity(),IllustrationActivity.class));
            return true;
        });
        return calendarScheduleView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The title is set once from the bus's current calendar so that it is correct before the
        // bus emits anything, using a four-digit year, a dot and a two-digit month.
        setTitle(new SimpleDateFormat("yyyy.MM").format(CalendarBus.getInstance().getCalendar().getTime()));

        // Each later calendar on the bus rewrites the title, and bindToLifecycle ends the
        // subscription with the fragment.
        CalendarBus.getInstance().toObservable()
                .compose(this.bindToLifecycle())
                .subscribe((calendar) -> setTitle(new SimpleDateFormat("yyyy.MM").format(calendar.getTime())),Throwable::printStackTrace);

        // The handler is attached only after the view exists, and from then on the view's
        // callbacks reach the methods below.
        calendarScheduleView.setOnCalendarHandler(this);
    }

    @Override
    public void onAddRest(Calendar calendar) {
        // The chain is subscribed on the caller's thread, so doOnSubscribe shows the dialog there,
        // while subscribeOn moves the request itself to a new thread. A failure is only printed,
        // and nothing is stored.
        RetrofitHelper.create(ScheduleApi.class)
                .addPlan(AccountManager.getUser().id,RetrofitHelper.getDateText(calendar.getTime()),ScheduleModel.Plan.Rest,"")
                .subscribeOn(Schedulers.newThread())
                .doOnSubscribe(()-> LoadingDialog.showCommon(getActivity(),false))
                .finallyDo(()-> LoadingDialog.hideCommon())
                .flatMap(new ResponseHandler<>())
                .observeOn(Schedulers.io())
                .subscribe(o -> ScheduleDataManager.put(o),Throwable::printStackTrace);
    }

    @Override
    public void onAddOtherJob(Calendar calendar) {
        // This matches onAddRest except that it sends the OtherJob plan, and the stored value is
        // whatever ResponseHandler emits.
        RetrofitHelper.create(ScheduleApi.class)
                .addPlan(AccountManager.getUser().id,RetrofitHelper.getDateText(calendar.getTime()),ScheduleModel.Plan.OtherJob,"")
                .subscribeOn(Schedulers.newThread())
                .doOnSubscribe(()-> LoadingDialog.showCommon(getActivity(),false))
                .finallyDo(()-> LoadingDialog.hideCommon())
                .flatMap(new ResponseHandler<>())
                .observeOn(Schedulers.io())
                .subscribe(o -> ScheduleDataManager.put(o),Throwable::printStackTrace);
    }

    @Override
    public void onEditSchedule(ScheduleModel scheduleModel) {
        // This sends the model's current plan and remark. On success it stores the local model
        // rather than the server's reply.
        RetrofitHelper.create(ScheduleApi.class)
                .modifyPlan(scheduleModel.id,AccountManager.getUser().id,scheduleModel.plan,scheduleModel.remark)
                .subscribeOn(Schedulers.newThread())
                .doOnSubscribe(()-> LoadingDialog.showCommon(getActivity()))
                .finallyDo(()-> LoadingDialog.hideCommon())
                .flatMap(new ResponseHandler<>())
                .observeOn(Schedulers.io())
                .subscribe(o -> ScheduleDataManager.put(scheduleModel),Throwable::printStackTrace);
    }

    @Override
    public void onDeleteSchedule(ScheduleModel scheduleModel) {
        // This uses the same modifyPlan call and the same local put as onEditSchedule, with the
        // model's own id, plan and remark.
        RetrofitHelper.create(ScheduleApi.class)
                .modifyPlan(scheduleModel.id,AccountManager.getUser().id,scheduleModel.plan,scheduleModel.remark)
                .subscribeOn(Schedulers.newThread())
                .doOnSubscribe(()-> LoadingDialog.showCommon(getActivity()))
                .finallyDo(()-> LoadingDialog.hideCommon())
                .flatMap(new ResponseHandler<>())
                .observeOn(Schedulers.io())
                .subscribe(o -> ScheduleDataManager.put(scheduleModel),Throwable::printStackTrace);
    }

    /**
     * The order lookup runs on an IO thread, and WebActivity is started only after the result is
     * moved back to the main thread.
     */
    @Override
    public void toPreShoot(ScheduleModel scheduleModel) {
        // Opens the pre-shoot page of the schedule's order, as ScheduleActivity does.
        Observable.just(scheduleModel)
                .subscribeOn(Schedulers.io())
                .map(schedule -> OrderDataManager.getById(schedule.followOrderId))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(order -> WebActivity.start(getActivity(), NetworkConfig.getPreshootUrl(order.id)),
                        Throwable::printStackTrace);
    }
}
