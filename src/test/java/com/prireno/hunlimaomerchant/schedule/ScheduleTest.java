/*
 * Signs in as the photographer, opens the calendar through the home entry, and drives it against
 * the server that the app's ScheduleApi reaches. The tests cover the seeded markers, paging months
 * and weeks over the year end, adding, remarking and cancelling a plan, an appointment's page,
 * pull-to-refresh, and planning a cancelled day again. Each result is checked in up to three
 * places: the marker drawable a month-view cell holds, read by reflection; the app's local store
 * through ScheduleDataProducer; and the server's own list through serverDay. Most steps finish
 * asynchronously, so the tests wait on a condition instead of asserting right after a tap.
 */
package com.prireno.hunlimaomerchant.schedule;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AlertDialog;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.dalnelix.lib.util.CalendarHelper;
import com.prireno.hunlimaomerchant.AppTestBase;
import com.prireno.hunlimaomerchant.R;
import com.prireno.hunlimaomerchant.activity.IllustrationActivity;
import com.prireno.hunlimaomerchant.activity.ScheduleActivity;
import com.prireno.hunlimaomerchant.activity.WebActivity;
import com.prireno.hunlimaomerchant.api.ScheduleApi;
import com.prireno.hunlimaomerchant.component.ResponseTransformer;
import com.prireno.hunlimaomerchant.helper.RetrofitHelper;
import com.prireno.hunlimaomerchant.manager.AccountManager;
import com.prireno.hunlimaomerchant.manager.data.producer.ScheduleDataProducer;
import com.prireno.hunlimaomerchant.model.ScheduleModel;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Calendar;
import java.util.List;

import rx.schedulers.Schedulers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The photographer's calendar, opened from the home's 档期 entry, against the stand-in server
 * (seed: day+1 Rest, day+3 Appointment of order 3001, day+10 Cancel; today has no plan).
 */
public class ScheduleTest extends AppTestBase {

    @Test
    public void showsSeededPlansAndTheTitleFollowsMonthsAndWeeksOverTheYearEnd() {
        Activity schedule = openSchedule();
        // The title starts at the current month, in year.month form.
        assertEquals(title(day(0)), schedule.getTitle().toString());
        // The seeded markers appear only after the sync, so the test waits before the first marker
        // check.
        waitFor(() -> planRes(schedule, day(1)) == R.drawable.circle_gray);
        assertEquals(R.drawable.circle_pink, planRes(schedule, day(3)));
        assertEquals(0, planRes(schedule, day(10))); // cancelled
        assertEquals(0, planRes(schedule, day(0)));

        // swipe the months up to the next January
        ViewPager month = (ViewPager) schedule.findViewById(R.id.vp_month);
        Calendar shown = day(0);
        // Each step moves the pager one page and waits for that month's title, until January is
        // shown. From December this takes one step; from January it takes twelve.
        do {
            shown.add(Calendar.MONTH, 1);
            month.setCurrentItem(month.getCurrentItem() + 1);
            String next = title(shown);
            waitFor(() -> next.equals(schedule.getTitle().toString()));
        } while (shown.get(Calendar.MONTH) != Calendar.JANUARY);

        // fold into the week of 1 January; the week before starts in December, the one after in January
        drag(schedule.findViewById(R.id.v_calendar), 100, 150, -150);
        ViewPager week = (ViewPager) schedule.findViewById(R.id.vp_week);
        assertEquals(View.GONE, month.getVisibility());
        assertEquals(View.VISIBLE, week.getVisibility());
        // The week pager opens at the week that contains 1 January, and its two neighbours
        // exercise the title across the year end.
        int january = week.getCurrentItem();
        week.setCurrentItem(january - 1);
        // The previous week's title is December of the year before, so it uses shown's year minus
        // one.
        waitFor(() -> (shown.get(Calendar.YEAR) - 1 + ".12").equals(schedule.getTitle().toString()));
        week.setCurrentItem(january + 1);
        waitFor(() -> (shown.get(Calendar.YEAR) + ".01").equals(schedule.getTitle().toString()));

        // the legend shows a marker for each plan
        shadowOf(schedule).clickMenuItem(R.id.menu_info);
        Activity legend = launch(nextStarted());
        assertTrue(legend instanceof IllustrationActivity);
        assertEquals(6, ((ViewGroup) legend.findViewById(R.id.ll_plans)).getChildCount());
    }

    @Test
    public void addRestEditRemarkAndCancelReachTheServerAndShow() {
        Activity schedule = openSchedule();
        // Today has no plan, so the tap opens the add panel, and its rest button plans today.
        tapDay(schedule, day(0));
        schedule.findViewById(R.id.btn_rest).performClick();
        // Two things must settle: the server's list contains the day, and the detail shows the
        // delete icon for a planned day.
        waitFor(() -> serverDay(day(0)) != null && schedule.findViewById(R.id.iv_delete) != null);
        ScheduleModel added = serverDay(day(0));
        assertEquals("Rest", added.plan);
        assertEquals(R.drawable.circle_gray, planRes(schedule, day(0)));

        EditText remark = (EditText) schedule.findViewById(R.id.tv_remark);
        // Focusing the field and changing its text make the save button appear, which the next
        // check confirms.
        remark.requestFocus();
        remark.setText("下午看场地");
        View save = schedule.findViewById(R.id.btn_save);
        assertEquals(View.VISIBLE, save.getVisibility());
        save.performClick();
        // The test waits on the local store, which changes once the save completes, and then reads
        // the server to confirm it.
        waitFor(() -> "下午看场地".equals(ScheduleDataProducer.getById(added.id).remark));
        assertEquals("下午看场地", serverDay(day(0)).remark);

        schedule.findViewById(R.id.iv_delete).performClick();
        // The delete icon asks for confirmation in an AlertDialog, and the positive button
        // confirms.
        assertEquals("是否取消安排？", dialogMessage());
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Cancelling keeps the row and sets its plan to Cancel. The month view draws that the same
        // as a day with no plan.
        waitFor(() -> "Cancel".equals(ScheduleDataProducer.getById(added.id).plan) && planRes(schedule, day(0)) == 0);
        assertEquals("Cancel", serverDay(day(0)).plan);
        // The detail then shows the message for a day with no plan.
        assertTrue(texts(schedule.findViewById(R.id.sv_detail)).contains("当天没有安排"));
    }

    @Test
    public void appointmentDayOpensItsPreShootPage() {
        Activity schedule = openSchedule();
        // Day 3 holds the appointment of order 3001. Its detail loads asynchronously, so the test
        // waits until the order id view exists and shows 3001.
        tapDay(schedule, day(3));
        waitFor(() -> {
            TextView orderId = (TextView) schedule.findViewById(R.id.tv_order_id);
            return orderId != null && "3001".equals(orderId.getText().toString());
        });
        schedule.findViewById(R.id.tv_to_order_detail).performClick();
        // The page starts after an asynchronous step, so the test waits for a recorded start
        // before taking it.
        waitFor(() -> shadowOf(schedule).peekNextStartedActivity() != null);
        Intent page = nextStarted();
        assertEquals(WebActivity.class.getName(), page.getComponent().getClassName());
        // The URL ends with the order's preparation path and the signed-in user's merchant id.
        assertTrue(page.getStringExtra("url"), page.getStringExtra("url")
                .endsWith("followOrder/3001/preparation?mid=" + AccountManager.getUser().id));
    }

    @Test
    public void pullToRefreshShowsAPlanAddedElsewhere() throws Exception {
        Activity schedule = openSchedule();
        // The plan is added through the API directly, without the app's local store. The next
        // assertion confirms that the store does not have it yet.
        await(RetrofitHelper.create(ScheduleApi.class)
                .addPlan(AccountManager.getUser().id, RetrofitHelper.getDateText(day(2).getTime()), ScheduleModel.Plan.OtherJob, "")
                .subscribeOn(Schedulers.io())
                .compose(new ResponseTransformer<>()));
        assertNull(ScheduleDataProducer.getInDay(day(2)));

        View calendar = schedule.findViewById(R.id.v_calendar);
        // A downward drag of 300 pixels from near the calendar's top starts the refresh spinner.
        drag(calendar, 100, 20, 300);
        SwipeRefreshLayout swipe = (SwipeRefreshLayout) schedule.findViewById(R.id.swipe_context);
        assertTrue(swipe.isRefreshing());
        // The library calls its listener at the end of the spinner's view animation, which Robolectric does not run.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(swipe)).onRefresh();

        // The refreshed list brings in the other job, drawn cyan, and the spinner stops.
        waitFor(() -> planRes(schedule, day(2)) == R.drawable.circle_cyan && !swipe.isRefreshing());
    }

    /** One plan a day: a day cancelled and planned again is the same row, and saving its remark keeps the new plan. */
    @Test
    public void aCancelledDayPlannedAgainKeepsItsNewPlan() {
        Activity schedule = openSchedule();
        tapDay(schedule, day(1)); // Rest (2009)
        waitFor(() -> schedule.findViewById(R.id.iv_delete) != null);
        schedule.findViewById(R.id.iv_delete).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // After the cancel, the delete icon is gone, which shows that the detail has switched to
        // the day with no plan.
        waitFor(() -> planRes(schedule, day(1)) == 0 && schedule.findViewById(R.id.iv_delete) == null);

        tapDay(schedule, day(1)); // selected already: shows the add panel again
        schedule.findViewById(R.id.btn_other_job).performClick();
        // Planning the day again updates row 2009 instead of adding a new row.
        waitFor(() -> "OtherJob".equals(ScheduleDataProducer.getById(2009).plan) && schedule.findViewById(R.id.iv_delete) != null);

        EditText remark = (EditText) schedule.findViewById(R.id.tv_remark);
        remark.requestFocus();
        remark.setText("修图");
        schedule.findViewById(R.id.btn_save).performClick();
        waitFor(() -> "修图".equals(serverDay(day(1)).remark));
        ScheduleModel server = serverDay(day(1));
        // The server holds one row for the day, with the same id and the new plan after the remark
        // was saved.
        assertEquals(2009, server.id);
        assertEquals("OtherJob", server.plan);
        assertEquals(R.drawable.circle_cyan, planRes(schedule, day(1)));
    }

    // ---- helpers ----

    private Activity openSchedule() {
        Activity home = signInAs(PHOTO);
        // Waiting until schedule 2013 is in the local store means the calendar opens on synced
        // data.
        waitFor(() -> ScheduleDataProducer.getById(2013) != null); // the sync started at sign-in
        // clickText returns false when no text view reads the entry label, and that fails here.
        assertTrue(clickText(home.getWindow().getDecorView(), "档期"));
        Activity schedule = follow(home);
        assertTrue(schedule instanceof ScheduleActivity);
        return schedule;
    }

    private static Calendar day(int offset) {
        Calendar calendar = Calendar.getInstance();
        // Offsets move from today by whole days across month and year ends; the time of day stays
        // the current one.
        calendar.add(Calendar.DAY_OF_MONTH, offset);
        return calendar;
    }

    private static String title(Calendar calendar) {
        return new SimpleDateFormat("yyyy.MM").format(calendar.getTime());
    }

    private static View dayView(Activity schedule, Calendar day) {
        // Day cells are tagged with their yyyyMMdd number. The search under the month pager
        // returns the first cell with that tag.
        return schedule.findViewById(R.id.vp_month).findViewWithTag(CalendarHelper.getDateNumberFromCalendar(day));
    }

    private static void tapDay(Activity schedule, Calendar day) {
        dayView(schedule, day).performClick();
        // idle runs the queued main-thread work so the detail reflects the tap before the caller
        // checks it.
        idle();
    }

    /** The resource of the plan marker the month view gives the day, 0 for none. */
    static int planRes(Activity schedule, Calendar day) {
        return planRes(dayView(schedule, day));
    }

    static int planRes(View dayView) {
        try {
            // The marker is read by reflection from a private field named drawable on the cell's
            // class. If that field is renamed, every marker check fails with an AssertionError.
            Field field = dayView.getClass().getDeclaredField("drawable");
            field.setAccessible(true);
            Drawable drawable = (Drawable) field.get(dayView);
            // Robolectric's drawable shadow records the resource id the drawable was created from.
            // A null drawable means no marker and returns 0.
            return drawable == null ? 0 : shadowOf(drawable).getCreatedFromResId();
        } catch (ReflectiveOperationException e) {
            // Wrapping reflection failures in AssertionError makes the test fail with their cause.
            throw new AssertionError(e);
        }
    }

    /** The server's schedule on that day, read through the app's ScheduleApi. */
    private static ScheduleModel serverDay(Calendar day) {
        // Lists every schedule changed since the epoch, so all the days come back. subscribeOn
        // moves the call onto the io scheduler, and await blocks until its result arrives.
        List<List<ScheduleModel>> lists = await(RetrofitHelper.create(ScheduleApi.class)
                .listSchedule(AccountManager.getUser().id, "1970-01-01 00:00:00")
                .subscribeOn(Schedulers.io())
                .compose(new ResponseTransformer<>()));
        for (ScheduleModel schedule : lists.get(0)) {
            // Returns the first schedule on the same calendar day whatever its plan, Cancel
            // included.
            if (CalendarHelper.isSameDay(schedule.scheduleDate, day.getTime())) return schedule;
        }
        return null;
    }

    /** A vertical drag over the view, then the animations run out. */
    static void drag(View view, float x, float y, float dy) {
        // All events share the down time t. The ten moves are 10 ms apart and reach dy in equal
        // steps; for example, dy -150 moves 15 pixels per step.
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int i = 1; i <= 10; i++) {
            view.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, x, y + dy * i / 10, 0));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 120, MotionEvent.ACTION_UP, x, y + dy, 0));
        // Advancing the main looper by 600 ms lets the fold or refresh animations run out.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
    }

    private static boolean clickText(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            View clickable = view;
            while (!clickable.hasOnClickListeners()) clickable = (View) clickable.getParent();
            return clickable.performClick();
        }
        // Searches depth-first and stops at the first match.
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (clickText(((ViewGroup) view).getChildAt(i), text)) return true;
            }
        }
        return false;
    }
}
