/* Part of a small working replacement of Firebase JobDispatcher (not served): jobs run on Android's JobScheduler. */
package com.firebase.jobdispatcher;

public class JobParameters {
    private final String tag;

    JobParameters(String tag) {
        this.tag = tag;
    }

    public String getTag() {
        return tag;
    }
}
