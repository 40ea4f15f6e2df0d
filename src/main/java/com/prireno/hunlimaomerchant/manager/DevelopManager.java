/*
 * Keeps the selected backend environment in static state and broadcasts changes through a
 * BehaviorSubject, which replays the current value to each new subscriber. init seeds the
 * environment with normal and subscribes the Retrofit and account handlers. It must run before
 * setEnvironment, which pushes into the subject that observable() creates lazily. showDialog lets
 * a user pick an environment, or type a host for someone, then applies it and starts
 * LaunchActivity with a clear intent.
 */
package com.prireno.hunlimaomerchant.manager;

import android.content.Context;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.prireno.hunlimaomerchant.R;
import com.prireno.hunlimaomerchant.activity.LaunchActivity;
import com.prireno.hunlimaomerchant.helper.NormalHelper;
import com.prireno.hunlimaomerchant.helper.RetrofitHelper;

import rx.Observable;
import rx.subjects.BehaviorSubject;

public class DevelopManager {
    private final static String TAG = DevelopManager.class.getSimpleName();
    /**
     * Compile-time false; isDebug() returns it unchanged.
     */
    private final static boolean isDebug = false;
    private static Environment environment;
    private static BehaviorSubject<Environment> subject;
    private static final Environment debugEnvironment = Environment.normal;

    /**
     * Host prefix kept across dialogs: prefilled into the address box and replaced by whatever the
     * user confirms.
     */
    private static String lastSomeonePath = "192.168.2.";

    /**
     * Each constant pairs a display label with a base server URL. someone starts with an empty URL
     * that showDialog fills in at runtime, so serverPath is not final.
     */
    public enum Environment {
        develop("开发环境", "http://192.168.2.11/merchant/"),
        someone("保护环境", ""),
        staging("预生产环境", "http://preview-service.example:5556/merchant/"),
        normal("生产环境", "http://prod-service.example/"),;

        String serverPath;

        public String getText() {
            return text;
        }

        public String getServerPath() {
            return serverPath;
        }

        String text;

        Environment(String text, String serverPath) {
            this.text = text;
            this.serverPath = serverPath;
        }

    }

    /**
     * Assigning normal before calling observable() makes normal the subject's seed value, so both
     * handlers receive normal as soon as they subscribe.
     */
    public static void init() {
        environment = Environment.normal;
        observable().subscribe(RetrofitHelper.developAction);
        observable().subscribe(AccountManager.developAction);
    }

    /**
     * The first call creates the subject from the current environment, and later calls reuse it;
     * asObservable keeps callers from pushing values.
     */
    public static Observable<Environment> observable() {
        if (subject == null) {
            subject = BehaviorSubject.create(environment);
        }
        return subject.asObservable();
    }

    public static void showDialog(Context context) {
        Environment[] envs = Environment.values();
        String[] labels = new String[envs.length];
        // -1 leaves no item checked if the current environment matches none of the constants.
        int select = -1;
        for (int i = 0; i < envs.length; i++) {
            labels[i] = envs[i].text;
            if (getEnvironment() == envs[i]) {
                select = i;
            }
        }

        new AlertDialog.Builder(context, R.style.AlertDialog)
                .setTitle("选择环境")
                .setSingleChoiceItems(labels, select, (dialog, item) -> {
                    Environment env = envs[item];
                    if (env == Environment.someone) {
                        // ask for a server address typed in by hand
                        View view = LayoutInflater.from(context).inflate(R.layout.dialog_develop, null);
                        EditText pathET = (EditText) view.findViewById(R.id.et_path);
                        pathET.setText(lastSomeonePath);
                        // The cursor goes to the end so the user only appends, e.g. the last octet
                        // after the prefilled prefix.
                        pathET.setSelection(pathET.length());
                        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
                        imm.showSoftInput(pathET, InputMethodManager.SHOW_FORCED);
                        new AlertDialog.Builder(context)
                                .setTitle("地址")
                                .setView(view)
                                .setPositiveButton("确定", (d, which) -> {
                                    lastSomeonePath = pathET.getText().toString();
                                    Environment.someone.serverPath = String.format("http://%s/merchant/", lastSomeonePath);
                                    setEnvironment(Environment.someone);
                                    d.dismiss();
                                    dialog.dismiss();
                                    context.startActivity(LaunchActivity.buildClearIntent(context));
                                })
                                .show();
                    } else {
                        setEnvironment(env);
                        dialog.dismiss();
                        context.startActivity(LaunchActivity.buildClearIntent(context));
                    }
                })
                .setCancelable(true)
                .create().show();
    }

    /**
     * Emits only when the value differs per NormalHelper.equals, so reselecting the current
     * environment notifies nobody.
     */
    public static void setEnvironment(Environment env) {
        if (!NormalHelper.equals(environment, env)) {
            environment = env;
            subject.onNext(env);
        }
    }

    public static Environment getEnvironment() {
        return environment;
    }

    public static boolean isDebug() {
        return isDebug;
    }
}
