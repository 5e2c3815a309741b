/* Part of a small working replacement of Firebase JobDispatcher (not served): jobs run on Android's JobScheduler. */
package com.firebase.jobdispatcher;

import android.app.job.JobScheduler;

public class FirebaseJobDispatcher {
    private final GooglePlayDriver driver;

    public FirebaseJobDispatcher(GooglePlayDriver driver) {
        this.driver = driver;
    }

    public Job.Builder newJobBuilder() {
        return new Job.Builder();
    }

    /** Schedules the job, or throws when the scheduler refuses it. */
    public void mustSchedule(Job job) {
        if (driver.schedule(job) != JobScheduler.RESULT_SUCCESS) {
            // The library throws ScheduleFailedException here instead.
            throw new IllegalStateException("The job " + job.tag + " could not be scheduled.");
        }
    }
}
