package com.prireno.hunlimaomerchant;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.dalnelix.lib.util.ToasterManager;
import com.prireno.hunlimaomerchant.activity.LaunchActivity;
import com.prireno.hunlimaomerchant.bus.CalendarBus;
import com.prireno.hunlimaomerchant.manager.AccountManager;
import com.prireno.hunlimaomerchant.manager.DevelopManager;
import com.prireno.hunlimaomerchant.manager.data.producer.ScheduleDataProducer;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;

import rx.Observable;
import stubserver.StubServer;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Runs the app as its host does: a stand-in server in this JVM (seed stubs/seed.json), the app
 * started at LaunchActivity and pointed at the server through its own setting
 * (DevelopManager.showDialog → 保护环境 → 127.0.0.1:PORT), and the outside hosts reached through
 * the JVM's proxy setting.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
    public static final String PHOTO = "13800000001", WEDDING_HUMAN = "13800000002", HOTEL = "13800000003";
    public static final String PASSWORD = "123456";

    protected StubServer server;

    @Before
    public void startServer() throws Exception {
        server = StubServer.start(0, Paths.get("stubs/seed.json"));
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(server.port()));
    }

    @After
    public void stopServer() throws Exception {
        server.stop();
        // Robolectric keeps static fields between tests in one JVM; a device starts a new process.
        reset(DevelopManager.class, "environment", "subject");
        reset(AccountManager.class, "currentUser", "subject");
        reset(ToasterManager.class, "ourInstance");
        reset(CalendarBus.class, "instance");
        reset(ScheduleDataProducer.class, "calendarScheduleMap");
    }

    private static void reset(Class<?> type, String... names) throws Exception {
        for (String name : names) {
            Field field = type.getDeclaredField(name);
            field.setAccessible(true);
            field.set(null, null);
        }
    }

    /** Starts the app, points it at the stand-in server and returns the screen it reaches. */
    protected Activity startApp() {
        return startApp("127.0.0.1:" + server.port());
    }

    public static Activity startApp(String address) {
        // A device always holds the sticky connectivity broadcast that ReactiveNetwork waits for.
        RuntimeEnvironment.getApplication().sendStickyBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        Activity launch = Robolectric.buildActivity(LaunchActivity.class).setup().get();
        Activity current = follow(launch);
        current.findViewById(R.id.iv_logo).performLongClick(); // DevelopManager.showDialog
        idle();
        Dialog choose = ShadowDialog.getLatestDialog();
        ListView list = ((AlertDialog) choose).getListView();
        int someone = DevelopManager.Environment.someone.ordinal();
        list.performItemClick(list.getAdapter().getView(someone, null, list), someone, someone);
        idle();
        AlertDialog path = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) path.findViewById(R.id.et_path)).setText(address);
        path.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        return follow(current);
    }

    /** Signs in through the app's screens (register-or-login → 登录 → LoginActivity) and returns the screen reached. */
    protected Activity signInAs(String phone) {
        Activity landing = startApp();
        landing.findViewById(R.id.btn_login).performClick();
        Activity login = follow(landing);
        ((EditText) login.findViewById(R.id.et_phone)).setText(phone);
        ((EditText) login.findViewById(R.id.et_password)).setText(PASSWORD);
        login.findViewById(R.id.btn_sign_in).performClick();
        waitFor(AccountManager::isLogin);
        return follow(login);
    }

    /** Subscribes and lets the app run until the stream ends; returns its items, or throws its error. */
    public static <T> List<T> await(Observable<T> observable) {
        List<T> items = new CopyOnWriteArrayList<>();
        AtomicReference<Throwable> error = new AtomicReference<>();
        AtomicBoolean done = new AtomicBoolean();
        observable.subscribe(items::add, e -> {
            error.set(e);
            done.set(true);
        }, () -> done.set(true));
        waitFor(done::get);
        if (error.get() != null) throw new AssertionError(error.get());
        return items;
    }

    /** The message of the dialog shown last, or null. */
    public static String dialogMessage() {
        idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog == null || !dialog.isShowing()) return null;
        TextView message = (TextView) dialog.findViewById(android.R.id.message);
        return message == null ? null : message.getText().toString();
    }

    /** Lets the main looper run until the condition holds (the app's network calls run on other threads). */
    public static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 15000;
        while (true) {
            idle();
            if (condition.getAsBoolean()) return;
            assertTrue("timed out waiting", System.currentTimeMillis() < end);
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Starts each activity the app asks for, as the host would, until none is asked for within a moment. */
    public static Activity follow(Activity from) {
        Activity current = from;
        while (true) {
            Intent next = null;
            long end = System.currentTimeMillis() + 1500;
            while (next == null && System.currentTimeMillis() < end) {
                idle();
                next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
                if (next == null) sleep(20);
            }
            if (next == null) return current;
            current = launch(next);
        }
    }

    @SuppressWarnings("unchecked")
    public static Activity launch(Intent intent) {
        try {
            Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
            return Robolectric.buildActivity(type, intent).setup().get();
        } catch (ClassNotFoundException e) {
            throw new RuntimeException(e);
        }
    }

    /** The activity the app asked to start last, or null. */
    public static Intent nextStarted() {
        idle();
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    static void sleep(long ms) {
        try {
            Thread.sleep(ms);
        } catch (InterruptedException e) {
            throw new RuntimeException(e);
        }
    }

    /** The texts shown under a view, in order. */
    public static List<String> texts(View view) {
        List<String> out = new ArrayList<>();
        collect(view, out);
        return out;
    }

    private static void collect(View view, List<String> out) {
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            if (text != null && text.length() > 0) out.add(text.toString());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) collect(group.getChildAt(i), out);
        }
    }
}
