/*
 * Settings screen. onCreate builds a DataManager from the current user's data packer, shows the
 * installed version as "v" plus its name, and records a screen view. Each click handler does one
 * job: open the password or feedback screen, start an update check, clear cached data, or sign
 * out. The clear and sign-out actions are observable streams wrapped in a loading-dialog
 * transformer, with results handled on the main thread.
 */
package com.prireno.hunlimaomerchant.activity;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.OnClick;

import com.dalnelix.lib.util.Toaster;
import com.prireno.hunlimaomerchant.R;
import com.prireno.hunlimaomerchant.config.TrackerConfig;
import com.prireno.hunlimaomerchant.dialog.LoadingDialog;
import com.prireno.hunlimaomerchant.helper.DataHelper;
import com.prireno.hunlimaomerchant.helper.NormalHelper;
import com.prireno.hunlimaomerchant.helper.TrackerHelper;
import com.prireno.hunlimaomerchant.manager.AccountManager;
import com.prireno.hunlimaomerchant.manager.data.DataManager;
import com.umeng.update.UmengUpdateAgent;

import rx.android.schedulers.AndroidSchedulers;

//设置页
public class SettingsActivity extends ToolbarBaseActivity{
    /**
     * onCreate sets this view's text right after setContentView, so it must already be bound by
     * then.
     */
    @Bind(R.id.tv_version)
    TextView versionTV;
    DataManager dataManager;

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings);

        // Only toClean uses this instance; the packer it gets comes from the user signed in when
        // the screen was created.
        dataManager = new DataManager();
        dataManager.setDataPacker(DataHelper.getAllDataPacker(AccountManager.getUser()));

        PackageManager manager;//获取到版本号
        PackageInfo info;
        try {
            manager = this.getPackageManager();
            // Flag 0 asks for no extra package data; only versionName is read. A version name of
            // 1.2 is shown as v1.2.
            info = manager.getPackageInfo(this.getPackageName(), 0);
            versionTV.setText("v" + info.versionName);
        } catch (PackageManager.NameNotFoundException e) {
            // If the lookup fails, the version view keeps whatever text the layout gave it.
            e.printStackTrace();
        }

        TrackerHelper.sendScreen("设置");
    }

    @OnClick(R.id.tv_icon)void checkUpdate()
    {//友盟检查更新
        // Unlike the other handlers, this one shows no message when offline; the check is just
        // skipped.
        if (NormalHelper.isOpenNetwork()) {
            UmengUpdateAgent.forceUpdate(this);
        }
    }

    @OnClick(R.id.ll_modifyPwd)void toModifyPassword()
    {//修改密码
        if (NormalHelper.isOpenNetwork()) {
            startActivity(new Intent(this,ModifyPasswordActivity.class));
        }else {
            Toaster.makeText(this,"请先连接网络",Toast.LENGTH_SHORT).show();
        }
    }

    @OnClick(R.id.tv_feedback)void toFeedback()
    {//webView跳转到意见反馈网页
        if (NormalHelper.isOpenNetwork()) {
            WebActivity.start(this,"http://form.mikecrm.com/lBrGnn","意见反馈");
        }else {
            Toaster.makeText(this,"请先连接网络",Toast.LENGTH_SHORT).show();
        }
        // The event is sent on every tap, whether or not the feedback page was opened.
        TrackerHelper.sendEvent(TrackerConfig.Event14);
    }

    /**
     * There is no network check here; the reset is always attempted, and the dialog from the
     * transformer covers the wait.
     */
    @OnClick(R.id.tv_clean)void toClean()
    {
        // Errors are printed and shown as a toast. Both toasts run on the main thread because of observeOn.
        dataManager.resetAndUpdate()
                .compose(new LoadingDialog.Transformer<>(this))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(date->{
                    Toaster.show(this,"已清除缓存");
                },throwable -> {
                    throwable.printStackTrace();
                    Toaster.show(this,"清除缓存失败");
                });
        // This runs right after subscribing, before the reset has finished, so it records the tap
        // and not the result.
        TrackerHelper.sendEvent(TrackerConfig.Event16);
    }

    @OnClick(R.id.tv_exit_login)void exitLogin()
    {
        if (NormalHelper.isOpenNetwork()) {
            // Sign-out starts only after the user confirms. The negative button has a null
            // listener, so it just dismisses the dialog.
            new AlertDialog.Builder(this, R.style.AlertDialog)
                    .setMessage("退出当前账号？")
                    .setPositiveButton("确定", (dialog, which) -> {

                        AccountManager.signOut()//退出登录
                                .compose(new LoadingDialog.Transformer<>(this,false))
                                .observeOn(AndroidSchedulers.mainThread())
                                .finallyDo(() -> {
                                    Intent i = RegisterOrLoginActivity.buildIntent(this);
                                    i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                    startActivity(i);
                                })
                                .subscribe(userModel -> {
                                    Toaster.show(this,"退出登录成功");
                                },throwable -> throwable.printStackTrace());
                    })
                    .setNegativeButton("取消", null)
                    .show();

        }else {
            Toaster.makeText(this,"请先连接网络",Toast.LENGTH_SHORT).show();
        }
        // Sent on every tap, including offline taps and ones the user later cancels.
        TrackerHelper.sendEvent(TrackerConfig.Event15);
    }
}
