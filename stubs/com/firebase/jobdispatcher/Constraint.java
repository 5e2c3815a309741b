/* Part of a small working replacement of Firebase JobDispatcher (not served): jobs run on Android's JobScheduler. */
package com.firebase.jobdispatcher;

public final class Constraint {
    public static final int ON_ANY_NETWORK = 2;
}
