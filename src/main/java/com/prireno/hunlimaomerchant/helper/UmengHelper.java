package com.prireno.hunlimaomerchant.helper;

import com.prireno.hunlimaomerchant.manager.AccountManager;

import rx.functions.Action1;

/**
 * 友盟帮助类
 */
public class UmengHelper {

    /**
     * Ties the push alias to the account: sign-in adds the user's id, sign-out removes it.
     */
    public static Action1<AccountManager.AccountEvent> accountAction = accountEvent -> {
        if (accountEvent.isSignIn) {
            UmengMessageHelper.addUmengMessageAlias(accountEvent.user.id);
        } else {
            UmengMessageHelper.removeUmengMessageAlias(accountEvent.user.id);
        }
    };
}
