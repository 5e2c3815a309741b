/*
 * Stand-in for Facebook AccountKit (sign-in service not rebuilt): the current account is the
 * number last verified on AccountKitActivity, answered from the main looper.
 */
package com.facebook.accountkit;

import android.os.Handler;
import android.os.Looper;

public class AccountKit {
    private static Account currentAccount;

    public static void setCurrentAccount(PhoneNumber phoneNumber) {
        currentAccount = new Account(phoneNumber);
    }

    public static void getCurrentAccount(final AccountKitCallback<Account> callback) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (currentAccount != null) {
                    callback.onSuccess(currentAccount);
                } else {
                    callback.onError(new AccountKitError(AccountKitError.Type.LOGIN_INVALIDATED));
                }
            }
        });
    }
}
