/*
 * Keeps the signed-in merchant user in a static field and announces every sign-in and sign-out as
 * an AccountEvent through one shared BehaviorSubject. init subscribes the database, analytics and
 * data-sync handlers to that subject. autoLogin, signIn, signUp and signOut change the user
 * through saveData or clearData and then push an event. saveData persists the user to preferences
 * before setting the field, and clearData does the same with null. The subject is created only by
 * observable(), which init calls, so init must run before any login method calls subject.onNext.
 */
package com.prireno.hunlimaomerchant.manager;

import android.content.Intent;
import android.support.v7.app.AlertDialog;

import com.github.pwittchen.reactivenetwork.library.ConnectivityStatus;
import com.github.pwittchen.reactivenetwork.library.ReactiveNetwork;
import com.dalnelix.lib.util.Logger;
import com.qiniu.android.storage.UploadManager;
import com.qiniu.android.storage.UploadOptions;
import com.prireno.hunlimaomerchant.DalneLixApplication;
import com.prireno.hunlimaomerchant.R;
import com.prireno.hunlimaomerchant.activity.LoginActivity;
import com.prireno.hunlimaomerchant.api.AccountApi;
import com.prireno.hunlimaomerchant.component.ResponseError;
import com.prireno.hunlimaomerchant.component.ResponseTransformer;
import com.prireno.hunlimaomerchant.helper.ActivityHelper;
import com.prireno.hunlimaomerchant.helper.DataHelper;
import com.prireno.hunlimaomerchant.helper.GrowingHelper;
import com.prireno.hunlimaomerchant.helper.PreferenceHelper;
import com.prireno.hunlimaomerchant.helper.RetrofitHelper;
import com.prireno.hunlimaomerchant.helper.SQLiteHelper;
import com.prireno.hunlimaomerchant.helper.TrackerHelper;
import com.prireno.hunlimaomerchant.helper.UmengHelper;
import com.prireno.hunlimaomerchant.model.MallUserModel;
import com.prireno.hunlimaomerchant.model.UserModel;

import java.util.HashMap;
import java.util.Map;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;
import rx.subjects.BehaviorSubject;

/**
 * 账户管理中心
 */
public class AccountManager {
    private static final String TAG = "AccountManager";

    // region 业务逻辑

    static UserModel currentUser;

    /**
     * Being a BehaviorSubject, it replays the latest event to each new subscriber, so a screen
     * that subscribes after sign-in still learns the current account state.
     */
    static BehaviorSubject<AccountEvent> subject;

    /**
     * 初始化账户相关逻辑
     */
    public static void init() {
        // 统一使用observable订阅账户登录事件
        // Each sign-in (also the cached one of autoLogin) then starts a sync of the user's data,
        // after the user's database has been opened.
        Observable.mergeDelayError(
                observable().doOnNext(SQLiteHelper.accountAction),
                observable().doOnNext(UmengHelper.accountAction),
                observable().doOnNext(TrackerHelper.accountAction),
                observable().doOnNext(GrowingHelper.accountAction),
                observable().filter(event -> event.isSignIn).doOnNext(event -> DataHelper.update(event.user))
        ).subscribe(
                event -> Logger.d(TAG, "isSignIn -> " + event.isSignIn + "  user -> " + event.user.name),
                Throwable::printStackTrace);
    }

    /**
     * 登录事件订阅
     */
    public static Observable<AccountEvent> observable() {
        // The subject is created on the first call, and every later call wraps the same instance,
        // so all streams in init see the same events.
        if (subject == null)
            subject = BehaviorSubject.create();
        // asObservable hides onNext, so only this class can publish account events.
        return subject.asObservable();
    }

    /**
     * 环境变化事件
     */
    public static Action1<DevelopManager.Environment> developAction =
            environment -> clearData();

    /**
     * 当前登录的用户（未登录时为null）
     */
    public static UserModel getUser() {
        // Set from the cached preference in autoLogin and by saveData, and reset to null once
        // clearData's asynchronous save finishes.
        return currentUser;
    }

    /**
     * 当前登录用户的身份校验码
     * 也可以通过AccountManager.getUser().token获取，此属性是为了方便
     */
    public static String getToken() {
        // currentUser is dereferenced directly, so callers must check isLogin first or this throws
        // when nobody is signed in.
        return currentUser.token;
    }

    /**
     * 当前是否登录状态
     */
    public static boolean isLogin() {
        // During autoLogin the cached user is already set here before the server has verified its
        // token.
        return currentUser != null;
    }

    /**
     * 自动登录
     */
    public static Observable<UserModel> autoLogin() {
        // Reads the cached user on an io thread and, if there is one, publishes a sign-in event
        // before any network check. It then emits the verified user. Every failure becomes a null
        // value, and so does ending without any value.
        return Observable.just(true)
                .subscribeOn(Schedulers.io())
                .map(o -> PreferenceHelper.getRxSharedPreferences(PreferenceHelper.Preferences.User)
                        .getObject("user", new UserModel.UserPreferenceAdapter()).get())
                .doOnNext(user -> {
                    // Assigned before the null filter, so a missing cache also resets currentUser
                    // to null.
                    currentUser = user;
                })
                .filter(user -> user != null)
                .doOnNext(user -> subject.onNext(
                        new AccountEvent(true, user)))
                .flatMap(user -> Observable.create(new Observable.OnSubscribe<UserModel>() {
                    // An Approved cached user is emitted at once, and a second, refreshed user may
                    // follow after verification. The check waits for the first WIFI-with-internet
                    // or mobile connection, and take(1) runs it once. It then reads the static
                    // currentUser again rather than the cached copy, so it is skipped if the user
                    // signed out meanwhile.
                    @Override
                    public void call(Subscriber<? super UserModel> baseSubscriber) {

                        // 如果本地的商户的状态是审核通过
                        // 则直接返回本地数据
                        if (UserModel.MerchantStatus.Approved.name().equals(user.status))
                            baseSubscriber.onNext(user);

                        // 无论本地缓存的信息
                        // 是否已经是审核成功状态
                        // 都同网络交互，检查当前登录用户的状态
                        Observable.just(user)
                                .subscribeOn(Schedulers.newThread())
                                .flatMap(currentUser -> new ReactiveNetwork()
                                        .enableInternetCheck()
                                        .observeConnectivity(DalneLixApplication.instance))
                                .filter(status -> status == ConnectivityStatus.WIFI_CONNECTED_HAS_INTERNET ||
                                        status == ConnectivityStatus.MOBILE_CONNECTED)
                                .take(1)
                                .map(status -> currentUser)
                                .filter(currentUser -> currentUser != null)
                                .observeOn(Schedulers.newThread())
                                .flatMap(currentUser -> RetrofitHelper.create(AccountApi.class)
                                        .verifyToken(currentUser.id, currentUser.token, "Android")
                                )
                                .observeOn(AndroidSchedulers.mainThread())
                                .flatMap(response -> {
                                    // Example: code 0 with an Approved cache emits the cached user
                                    // and then the saved server user. Code -1 ends without a
                                    // value, so defaultIfEmpty yields null unless the cached user
                                    // was already emitted. Any error reaches onErrorReturn and
                                    // becomes null.
                                    switch (response.code) {
                                        case 0:// 登录状态验证成功
                                            return Observable.just(response.result);

                                        case -1:// 登录状态发生变化
                                            return Observable.create(subscriber -> {
                                                // Captured first because clearData ends with
                                                // saveData(null) setting currentUser to null, and
                                                // the sign-out event must still carry the user.
                                                UserModel lastUser = currentUser;
                                                clearData();

                                                // clearData runs on an io thread, so subscribers
                                                // handling this event may still see currentUser set.
                                                subject.onNext(new AccountEvent(false, lastUser));

                                                // Uses the top activity as the dialog context; this
                                                // lambda runs after observeOn(mainThread), so the
                                                // dialog is built on the UI thread.
                                                new AlertDialog.Builder(ActivityHelper.getTopActivity(), R.style.AlertDialog)
                                                        .setMessage("账号状态发生改变，请重新登录")
                                                        .setPositiveButton("确定", null)
                                                        .setOnDismissListener(dialog -> {
                                                            // Skips opening the login screen when it is already
                                                            // on top, so no second LoginActivity is stacked.
                                                            if (!(ActivityHelper.getTopActivity() instanceof LoginActivity)) {
                                                                Intent intent = LoginActivity.buildClearIntent(DalneLixApplication.instance);
                                                                DalneLixApplication.instance.startActivity(intent);
                                                            }

                                                            // Completion is held back until the dialog is
                                                            // dismissed, so autoLogin finishes only after the
                                                            // user has seen the message.
                                                            subscriber.onCompleted();
                                                        })
                                                        .show();
                                            });

                                        case -1000:
                                            // Shows the server's message, and the error is
                                            // delivered only when the dialog is dismissed, so the
                                            // caller's error handling waits for the user.
                                            return Observable.create(subscriber ->
                                                    new AlertDialog.Builder(ActivityHelper.getTopActivity(), R.style.AlertDialog)
                                                            .setMessage(response.message)
                                                            .setPositiveButton("确定", null)
                                                            .setOnDismissListener(dialog ->
                                                                    subscriber.onError(new ResponseError(response.message)))
                                                            .show()
                                            ).subscribeOn(AndroidSchedulers.mainThread());
                                        default:
                                            // Thrown inside flatMap, so it arrives downstream as
                                            // onError with the server's message.
                                            throw new IllegalArgumentException(response.message);
                                    }
                                }).cast(UserModel.class)
                                .flatMap(AccountManager::saveData)
                                .subscribe(baseSubscriber);
                    }
                }))
                .onErrorReturn(throwable -> null)
                .defaultIfEmpty(null);
    }

    /**
     * 登录
     */
    public static Observable<UserModel> signIn(String phone, String password) {
        // Request runs on a new thread and the response is checked on the main thread. On success,
        // saveData persists the user before the sign-in event is published. saveData subscribes on
        // io, so the final value and the event are delivered on an io thread.
        return RetrofitHelper.create(AccountApi.class)
                .signIn(phone, password, "Android")
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .flatMap(response -> {
                    // Same code handling as autoLogin's check, except that there is no -1 case
                    // here, so -1 is thrown as an error.
                    switch (response.code) {
                        case 0:// 登录成功
                            return Observable.just(response.result);
                        // The error from this dialog reaches the caller only after dismissal;
                        // doOnError still prints it.
                        case -1000:
                            return Observable.create(subscriber ->
                                    new AlertDialog.Builder(ActivityHelper.getTopActivity(), R.style.AlertDialog)
                                            .setMessage(response.message)
                                            .setPositiveButton("确定", null)
                                            .setOnDismissListener(dialog ->
                                                    subscriber.onError(new ResponseError(response.message)))
                                            .show()
                            ).subscribeOn(AndroidSchedulers.mainThread());
                        default:
                            throw new IllegalArgumentException(response.message);
                    }
                }).cast(UserModel.class)
                .switchMap(AccountManager::saveData)
                .doOnNext(user -> subject.onNext(new AccountEvent(true, user)))
                .doOnError(Throwable::printStackTrace);
    }

    /**
     * 注册
     */
    public static Observable<MallUserModel> signUp(String mobile, String password, String code) {

        // Sent as one map to register rather than as separate arguments.
        Map<String, Object> requestParams = new HashMap<>();
        requestParams.put("mobile", mobile);
        requestParams.put("password", password);
        requestParams.put("code", code);

        // There is no observeOn here, so the code check runs on the network thread. Only the -1000
        // dialog is moved to the main thread by its own subscribeOn. The result is saved and
        // announced as a UserModel, then cast to MallUserModel. If the object is not one, cast
        // emits a ClassCastException as an error after the event was already sent.
        return RetrofitHelper.create(AccountApi.class).register(requestParams)
                .subscribeOn(Schedulers.newThread())
                .flatMap(response -> {
                    switch (response.code) {
                        case 0:// 注册成功
                            return Observable.just(response.result);

                        case -1000:
                            return Observable.create(subscriber ->
                                    new AlertDialog.Builder(ActivityHelper.getTopActivity(), R.style.AlertDialog)
                                            .setMessage(response.message)
                                            .setPositiveButton("确定", null)
                                            .setOnDismissListener(dialog ->
                                                    subscriber.onError(new ResponseError(response.message)))
                                            .show()
                            ).subscribeOn(AndroidSchedulers.mainThread());
                        default:
                            throw new IllegalArgumentException(response.message);
                    }
                }).cast(UserModel.class)
                .switchMap(AccountManager::saveData)
                .doOnNext(user -> subject.onNext(new AccountEvent(true, user)))
                .cast(MallUserModel.class)
                .doOnError(Throwable::printStackTrace);
    }

    /**
     * 登出
     */
    public static Observable<UserModel> signOut() {
        // With nobody signed in, it completes at once without a value. Otherwise the response body
        // is ignored, and the emitted user is the currentUser read when the response arrives. If
        // the request fails, nothing is cleared and the error reaches the caller.
        return currentUser != null ? RetrofitHelper
                .create(AccountApi.class)
                .signOut(currentUser.id, currentUser.token)
                .subscribeOn(Schedulers.newThread())
                .map(response -> currentUser)
                .doOnNext(accountEntity -> clearData())
                .doOnNext(accountEntity -> subject.onNext(new AccountEvent(false, accountEntity)))
                .doOnError(Throwable::printStackTrace)
                : Observable.empty();
    }

    /**
     * 保存当前用户信息（更新本地缓存信息）
     */
    public static Observable<UserModel> saveData(UserModel userModel) {
        // The user, or null from clearData, is written under key "user" on an io thread.
        // currentUser is set only after that write, so the field never points to a user that has
        // not been persisted.
        return Observable.just(userModel)
                .subscribeOn(Schedulers.io())
                .doOnNext(PreferenceHelper.getRxSharedPreferences(PreferenceHelper.Preferences.User)
                        .getObject("user", new UserModel.UserPreferenceAdapter()).asAction())
                .doOnNext(user -> {
                    // Only non-null saves update lastPhone. A sign-out keeps the last number, so
                    // getLastPhone can still prefill the login form.
                    if (userModel != null)
                        PreferenceHelper.getRxSharedPreferences(PreferenceHelper.Preferences.Sundry)
                                .getString("lastPhone").set(user.phone);
                })
                .doOnNext(user -> currentUser = user);
    }

    /**
     * 清除本地缓存信息（执行此方法后用户在本地将处于登出状态）
     */
    public static void clearData() {
        // Runs on an io thread and returns before currentUser becomes null. It does nothing when
        // nobody is signed in.
        Observable.just(currentUser)
                .subscribeOn(Schedulers.io())
                .filter(accountEntity -> accountEntity != null)
                .flatMap(accountEntity -> saveData(null))
                .subscribe();
    }

    /**
     * 上一次使用的手机号码
     */
    public static String getLastPhone() {
        // Returns an empty string when no phone was ever saved.
        return PreferenceHelper.getRxSharedPreferences(PreferenceHelper.Preferences.Sundry)
                .getString("lastPhone", "").get();
    }

    /**
     * Callbacks for uploadImage, invoked from the upload library's completion and progress
     * handlers.
     */
    public interface UploadImageListener {
        void onSuccess(String imageKey);

        void onUploading(double percent);

        void onFailure(String error);
    }

    /**
     * 上传图片
     */
    public static void uploadImage(String localImagePath, String imageKey, String uploadToken, UploadImageListener listener) {
        // A new UploadManager is created for each call. The image is stored under imageKey,
        // authorised by uploadToken. Only the progress handler is set in UploadOptions; the other
        // options are passed as null or false.
        new UploadManager().put(localImagePath,
                imageKey,
                uploadToken,
                (key, info, response) -> {
                    // On success the key reported back by the upload is passed on. On failure the
                    // listener gets the error text from the response info.
                    if (info.isOK())
                        listener.onSuccess(key);
                    else
                        listener.onFailure(info.error);
                }
                , new UploadOptions(null, null
                        , false,
                        (key, percent) -> listener.onUploading(percent)
                        , null));
    }

    /**
     * 获取验证码
     */
    public static Observable<Boolean> getCaptcha(String mobile, String captchaType) {
        // The request runs on a new thread, its response is converted by ResponseTransformer, and
        // the result is delivered on the main thread.
        return RetrofitHelper.create(AccountApi.class).getCaptcha(mobile, captchaType)
                .subscribeOn(Schedulers.newThread())
                .compose(new ResponseTransformer<>())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * 账户事件
     */
    public static class AccountEvent {
        /**
         * 是否登录状态
         */
        public boolean isSignIn;

        /**
         * 当前账户信息
         */
        public UserModel user;

        /**
         * A sign-out event carries the user who signed out rather than null, so handlers can still
         * identify whose data to close.
         */
        public AccountEvent(boolean isSignIn, UserModel user) {
            this.isSignIn = isSignIn;
            this.user = user;
        }
    }

    // endregion
}
