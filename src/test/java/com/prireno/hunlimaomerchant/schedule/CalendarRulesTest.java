/*
 * Checks CalendarHelper's same-day, same-week and same-month tests, and how CalendarMonthView and
 * CalendarWeekView place day cells and plan markers across the turn from 2026 to 2027. The views
 * are built directly on the application context, given a schedule list and the shared listener.
 * That listener records each day that an add-panel button reports. Day cells are found by their
 * yyyyMMdd tag, and assertPlace checks each cell's row and column. All dates are fixed, so the
 * results do not depend on the day the test runs.
 */
package com.prireno.hunlimaomerchant.schedule;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dalnelix.lib.util.CalendarHelper;
import com.prireno.hunlimaomerchant.AppTestBase;
import com.prireno.hunlimaomerchant.R;
import com.prireno.hunlimaomerchant.model.ScheduleModel;
import com.prireno.hunlimaomerchant.widget.CalendarDayView;
import com.prireno.hunlimaomerchant.widget.CalendarMonthView;
import com.prireno.hunlimaomerchant.widget.CalendarWeekView;
import com.prireno.hunlimaomerchant.widget.OnCalendarListener;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** The calendar's day, week and month arithmetic at month and year ends (weeks run Sunday to Saturday). */
public class CalendarRulesTest extends AppTestBase {
    private final Context context = RuntimeEnvironment.getApplication();
    /**
     * Days the listener received, in arrival order. Each test taps one add button and then reads
     * index 0.
     */
    private final List<Calendar> added = new ArrayList<>();
    /**
     * Rest and other-job additions go into the same list, so the tests check the day and not which
     * button was used.
     */
    private final OnCalendarListener listener = new OnCalendarListener() {
        @Override public void onAddRest(Calendar day) {
            added.add(day);
        }

        @Override public void onAddOtherJob(Calendar day) {
            added.add(day);
        }
    };

    @Test
    public void weeksAndMonthsAtTheYearEnd() {
        // Sunday 27 Dec 2026 .. Saturday 2 Jan 2027 is one week
        assertTrue(CalendarHelper.isSameWeek(date(2026, 12, 27), date(2027, 1, 2)));
        // Argument order does not matter: Friday 1 Jan 2027 and Thursday 31 Dec 2026 are still in
        // the same week.
        assertTrue(CalendarHelper.isSameWeek(date(2027, 1, 1), date(2026, 12, 31)));
        // Saturday 26 Dec is the last day of the previous week.
        assertFalse(CalendarHelper.isSameWeek(date(2026, 12, 26), date(2026, 12, 27)));
        // Sunday 3 Jan is the first day of the following week.
        assertFalse(CalendarHelper.isSameWeek(date(2027, 1, 2), date(2027, 1, 3)));
        assertFalse(CalendarHelper.isSameWeek(date(2026, 12, 26), date(2027, 1, 1)));
        // the first and the last days of 2026 both fall in a week numbered 1, a year apart
        assertFalse(CalendarHelper.isSameWeek(date(2026, 1, 1), date(2026, 12, 31)));
        assertFalse(CalendarHelper.isSameMonth(date(2026, 12, 31), date(2027, 1, 1)));
        // The same month number in different years is not the same month, and 344 shows the same
        // rule for days.
        assertFalse(CalendarHelper.isSameMonth(date(2026, 1, 15), date(2027, 1, 15)));
        assertFalse(CalendarHelper.isSameDay(date(2025, 12, 31), date(2026, 12, 31)));
    }

    @Test
    public void monthViewPlacesDaysAndPlansAtTheMonthAndYearEnd() {
        CalendarMonthView december = new CalendarMonthView(context);
        december.setMonthCalendar(date(2026, 12, 15));
        december.setScheduleList(new ArrayList<>(Arrays.asList(
                plan(2026, 12, 31, "Rest"), plan(2026, 12, 30, "Cancel"), plan(2027, 1, 1, "OtherJob"))));
        december.setOnCalendarListener(listener);

        List<ViewGroup> rows = rows(december);
        // December 2026 starts on a Tuesday, so 2 leading cells plus 31 days make 33, which fits
        // in five Sunday-first rows of 7.
        assertEquals(5, rows.size());
        assertPlace(december, "20261201", rows, 0, 2); // a Tuesday
        assertPlace(december, "20261231", rows, 4, 4); // a Thursday
        // Days of other months get no tagged cell, so the January plan has no cell here.
        assertNull(december.findViewWithTag("20270101"));
        // Rest is drawn as the gray circle. The Cancel plan on the 30th gets no marker, as a day
        // with no plan does.
        assertEquals(R.drawable.circle_gray, ScheduleTest.planRes(december.findViewWithTag("20261231")));
        assertEquals(0, ScheduleTest.planRes(december.findViewWithTag("20261230")));
        // The counters count only December's plans: one Rest, and the OtherJob of 1 January is
        // left out.
        assertEquals("1", ((TextView) december.findViewById(R.id.tv_rest)).getText().toString());
        assertEquals("0", ((TextView) december.findViewById(R.id.tv_other_job)).getText().toString());

        // a cancelled day counts as empty: the add panel opens under its row and adds that day
        december.findViewWithTag("20261230").performClick();
        // The add panel is the parent of btn_rest. It is inserted directly after the row that
        // holds the tapped day, which is the last row.
        View panel = december.findViewById(R.id.btn_rest);
        assertEquals(december.indexOfChild(rows.get(4)) + 1, december.indexOfChild((View) panel.getParent()));
        panel.performClick();
        // The listener received the tapped day, and it converts back to the same date number.
        assertEquals("20261230", CalendarHelper.getDateNumberFromCalendar(added.get(0)));

        CalendarMonthView january = new CalendarMonthView(context);
        // The calendar is set to the 31st, yet the view lays out the whole of January starting
        // from the 1st.
        january.setMonthCalendar(date(2027, 1, 31));
        rows = rows(january);
        // January 2027 starts on a Friday, so 5 leading cells plus 31 days make 36, which needs a
        // sixth row. The 31st falls on a Sunday in column 0.
        assertEquals(6, rows.size());
        assertPlace(january, "20270101", rows, 0, 5);
        assertPlace(january, "20270131", rows, 5, 0);
        assertNull(january.findViewWithTag("20261231"));
    }

    @Test
    public void weekViewSpansTheYearEnd() {
        CalendarWeekView week = new CalendarWeekView(context);
        // Thursday 31 Dec selects the week from Sunday 27 Dec to Saturday 2 Jan, which is one row
        // of seven cells.
        week.setWeekCalendar(date(2026, 12, 31));
        week.setScheduleList(new ArrayList<>(Arrays.asList(
                plan(2026, 12, 27, "Appointment"), plan(2027, 1, 1, "Rest"), plan(2027, 1, 3, "OtherJob"))));
        week.setOnCalendarListener(listener);

        List<ViewGroup> rows = rows(week);
        assertEquals(1, rows.size());
        String[] days = {"20261227", "20261228", "20261229", "20261230", "20261231", "20270101", "20270102"};
        for (int i = 0; i < days.length; i++) assertPlace(week, days[i], rows, 0, i);
        // The appointment is drawn pink. The Rest on 1 Jan is drawn gray even though it is in the
        // next year. The OtherJob on 3 Jan is outside this week.
        assertEquals(R.drawable.circle_pink, ScheduleTest.planRes(week.findViewWithTag("20261227")));
        assertEquals(R.drawable.circle_gray, ScheduleTest.planRes(week.findViewWithTag("20270101")));

        // Saturday 2 Jan has no plan, so tapping it opens the add panel, and the other-job button
        // reports that day.
        week.findViewWithTag("20270102").performClick();
        week.findViewById(R.id.btn_other_job).performClick();
        assertEquals("20270102", CalendarHelper.getDateNumberFromCalendar(added.get(0)));
    }

    private static void assertPlace(ViewGroup view, String dateNumber, List<ViewGroup> rows, int row, int column) {
        View day = view.findViewWithTag(dateNumber);
        // Each assertion uses the date number as its message, so a failure names the misplaced
        // day.
        assertEquals(dateNumber, rows.get(row), day.getParent());
        assertEquals(dateNumber, column, rows.get(row).indexOfChild(day));
        // The cell's own calendar must match its tag.
        assertEquals(dateNumber, CalendarHelper.getDateNumberFromCalendar(((CalendarDayView) day).getCalendar()));
    }

    /** The rows of day cells, top to bottom. */
    private static List<ViewGroup> rows(ViewGroup view) {
        List<ViewGroup> rows = new ArrayList<>();
        for (int i = 0; i < view.getChildCount(); i++) {
            View child = view.getChildAt(i);
            // A row is a child group whose first child is a day cell. This test leaves out the add
            // panel and the counters.
            if (child instanceof ViewGroup && ((ViewGroup) child).getChildAt(0) instanceof CalendarDayView) {
                rows.add((ViewGroup) child);
            }
        }
        return rows;
    }

    private static Calendar date(int year, int month, int day) {
        Calendar calendar = Calendar.getInstance();
        // Calendar months count from 0, hence month - 1. set does not touch milliseconds, so they
        // keep the current value.
        calendar.set(year, month - 1, day, 10, 30, 0);
        return calendar;
    }

    private static ScheduleModel plan(int year, int month, int day, String plan) {
        ScheduleModel schedule = new ScheduleModel();
        Calendar calendar = date(year, month, day);
        // A plan's date is moved to the start of its day, while date() gives 10:30.
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        schedule.scheduleDate = calendar.getTime();
        schedule.plan = plan;
        return schedule;
    }
}
