/* Part of a small working replacement of Firebase JobDispatcher (not served): jobs run on Android's JobScheduler. */
package com.firebase.jobdispatcher;

/** Android's JobService, handing each run on as this package's JobParameters. */
public abstract class JobService extends android.app.job.JobService {
    static final String EXTRA_TAG = "jobdispatcher_tag";

    public abstract boolean onStartJob(JobParameters params);

    public abstract boolean onStopJob(JobParameters params);

    @Override
    public final boolean onStartJob(android.app.job.JobParameters params) {
        return onStartJob(new JobParameters(params.getExtras().getString(EXTRA_TAG)));
    }

    @Override
    public final boolean onStopJob(android.app.job.JobParameters params) {
        return onStopJob(new JobParameters(params.getExtras().getString(EXTRA_TAG)));
    }
}
