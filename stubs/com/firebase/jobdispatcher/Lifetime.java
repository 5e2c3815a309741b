/* Part of a small working replacement of Firebase JobDispatcher (not served): jobs run on Android's JobScheduler. */
package com.firebase.jobdispatcher;

public final class Lifetime {
    public static final int UNTIL_NEXT_BOOT = 1;
    public static final int FOREVER = 2;
}
