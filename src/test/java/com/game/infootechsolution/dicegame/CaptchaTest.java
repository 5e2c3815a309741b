/*
 * Drives CaptchaActivity against the shared server. The tests type the right or the wrong answer
 * and check the win and lose sheets, the values recorded in the server's earnPosts, and the
 * refusal of blank or malformed input. They also cover the ad-click dialog's wait and the
 * rewarded-video gate at hit counts 10 and 20. The activity's answer field is read by reflection,
 * so a test can type the exact number or one more. Further tests check that opening the activity
 * schedules one periodic ScheduledNotificationJob. Its notification opens HomeActivity with a
 * stored login and LoginActivity without one.
 */
package com.game.infootechsolution.dicegame;

import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.job.JobInfo;
import android.app.job.JobParameters;
import android.app.job.JobScheduler;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.game.infootechsolution.dicegame.activities.CaptchaActivity;
import com.game.infootechsolution.dicegame.activities.HomeActivity;
import com.game.infootechsolution.dicegame.activities.LoginActivity;
import com.game.infootechsolution.dicegame.utils.PrefManager;
import com.game.infootechsolution.dicegame.utils.ScheduledNotificationJob;
import com.google.android.gms.ads.reward.RewardedVideoAd;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.List;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class CaptchaTest extends AppTestCase {

    /**
     * Waits until the activity has stored a captcha win value in PrefManager. The win value is
     * expected to come from the server's answer, so validating before that point could judge with
     * no values. The wait fails after ten seconds.
     */
    private static CaptchaActivity open() throws Exception {
        final CaptchaActivity activity = start(CaptchaActivity.class, null);
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return !new PrefManager(activity).getCaptchaWinValue().isEmpty();
            }
        });
        return activity;
    }

    private static String answer(CaptchaActivity activity) {
        // Reads the activity's field named answer by reflection; renaming that field breaks these
        // tests at run time.
        return ReflectionHelpers.getField(activity, "answer");
    }

    /** Types the answer, validates, and returns the sheet once its OK shows. */
    private static Dialog validate(CaptchaActivity activity, String typed) {
        ((EditText) activity.findViewById(R.id.et_captcha_value)).setText(typed);
        click(activity.findViewById(R.id.bt_captcha));
        // Moves the simulated clock six seconds, so tasks the tap delayed, such as showing the
        // sheet's OK, run without real waiting.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
        return ShadowDialog.getLatestDialog();
    }

    /**
     * Waits until the server holds more earn posts than before, then returns the newest. before
     * must be read ahead of the action that posts; read afterwards, the count never rises past it
     * and the wait times out.
     */
    private static JSONObject nextPost(final int before) throws Exception {
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return server.earnPosts.size() > before;
            }
        });
        return server.earnPosts.get(server.earnPosts.size() - 1);
    }

    @Test
    public void rightAndWrongAnswersShowTheirSheetsAndPostTheirPoints() throws Exception {
        JSONObject login = logIn("Solver");
        CaptchaActivity activity = open();
        String first = answer(activity);

        // The count is read before validating, so nextPost can tell the new post apart from
        // earlier ones.
        int posts = server.earnPosts.size();
        Dialog win = validate(activity, first);
        // The test expects 0.25 for a right answer and 0.05 for a wrong one. Captcha posts are
        // expected to carry type 7, with the logged-in user's id.
        assertEquals(activity.getString(R.string.win_message, "0.25"),
                ((TextView) win.findViewById(R.id.tv_showing_win)).getText().toString());
        JSONObject post = nextPost(posts);
        assertEquals(login.getString("userid"), post.getString("userid"));
        assertEquals("7", post.getString("type"));
        assertEquals("0.25", post.getString("value"));
        click(win.findViewById(R.id.bt_bottom_sheet_ok));
        // After OK the field is empty and the button enabled again, ready for the next captcha.
        assertEquals("", ((EditText) activity.findViewById(R.id.et_captcha_value)).getText().toString());
        assertTrue(activity.findViewById(R.id.bt_captcha).isEnabled());

        posts = server.earnPosts.size();
        // The current answer plus one can never equal the answer, so this always takes the lose
        // path.
        Dialog lose = validate(activity, String.valueOf(Integer.parseInt(answer(activity)) + 1));
        assertEquals(activity.getString(R.string.lose_message, "0.05"),
                ((TextView) lose.findViewById(R.id.tv_showing_lose)).getText().toString());
        assertEquals("0.05", nextPost(posts).getString("value"));
    }

    @Test
    public void scheduledJobPostsNotificationThatOpensHome() throws Exception {
        logIn("Notified");
        NotificationManager manager = (NotificationManager) context().getSystemService(Context.NOTIFICATION_SERVICE);
        // The channel is expected to exist before any activity opens, right after login.
        assertNotNull(manager.getNotificationChannel("channel_02"));

        open();
        JobScheduler scheduler = (JobScheduler) context().getSystemService(Context.JOB_SCHEDULER_SERVICE);
        List<JobInfo> jobs = scheduler.getAllPendingJobs();
        assertEquals(1, jobs.size());
        JobInfo job = jobs.get(0);
        assertEquals(ScheduledNotificationJob.class.getName(), job.getService().getClassName());
        assertTrue(job.isPeriodic());
        // 4000 * 1000 ms is an interval of 4000 seconds.
        assertEquals(4000 * 1000L, job.getIntervalMillis());

        Notification notification = runJob(job);
        assertEquals("channel_02", notification.getChannelId());
        assertEquals("Play and Earn cash daily.", notification.extras.getString(Notification.EXTRA_TITLE));
        assertEquals(HomeActivity.class.getName(), target(notification).getComponent().getClassName());
    }

    /**
     * The job service is built and created directly, then onStartJob is called with parameters
     * that carry the job's id and extras. A false result means the work finished inside the call.
     * The posted notification is then read back under id 0.
     */
    private static Notification runJob(JobInfo job) {
        ScheduledNotificationJob service = Robolectric.buildService(ScheduledNotificationJob.class).create().get();
        assertFalse(service.onStartJob(new JobParameters(null, null, job.getId(), job.getExtras(), null, null, 0,
                false, false, false, null, null, null)));
        NotificationManager manager = (NotificationManager) context().getSystemService(Context.NOTIFICATION_SERVICE);
        return shadowOf(manager).getNotification(0);
    }

    private static Intent target(Notification notification) {
        // getSavedIntents holds the intents behind the PendingIntent. The last one is the activity
        // that opens on tap, so that is the one returned.
        Intent[] intents = shadowOf(notification.contentIntent).getSavedIntents();
        return intents[intents.length - 1];
    }

    @Test
    public void notificationOfLoggedOutUserOpensLoginAndSecondScheduleKeepsTheJob() throws Exception {
        // Started twice with no login stored, the activity must still leave exactly one pending
        // job, so a second schedule does not add another.
        start(CaptchaActivity.class, null);
        start(CaptchaActivity.class, null);
        JobScheduler scheduler = (JobScheduler) context().getSystemService(Context.JOB_SCHEDULER_SERVICE);
        assertEquals(1, scheduler.getAllPendingJobs().size());
        Notification notification = runJob(scheduler.getAllPendingJobs().get(0));
        assertEquals(LoginActivity.class.getName(), target(notification).getComponent().getClassName());
    }

    @Test
    public void blankAnswerIsRefusedAndInfoMenuShowsTutorial() throws Exception {
        logIn("Blank");
        CaptchaActivity activity = open();
        int posts = server.earnPosts.size();
        click(activity.findViewById(R.id.bt_captcha));
        // Besides the blank message, the unchanged post count shows that a blank answer sends
        // nothing to the server.
        assertEquals("Captcha Value is blank!", SnackbarText.latest(activity));
        assertEquals(posts, server.earnPosts.size());

        // Fires the options item with id info. The tutorial text must appear somewhere in the
        // alert's view tree.
        shadowOf(activity).clickMenuItem(R.id.info);
        assertTrue(shows(latestAlert().getWindow().getDecorView(), activity.getString(R.string.captcha_tutorial)));
    }

    @Test
    public void answerFieldKeepsOutSignAndTooLongNumber() throws Exception {
        logIn("Typist");
        CaptchaActivity activity = open();
        EditText field = activity.findViewById(R.id.et_captcha_value);
        // The expected result is the blank message, so a lone minus sign is not kept as a value.
        field.getText().replace(0, field.length(), "-");
        click(activity.findViewById(R.id.bt_captcha));
        assertEquals("Captcha Value is blank!", SnackbarText.latest(activity));

        // Eleven nines exceed the int maximum of 2147483647. The expected outcome is the lose
        // sheet after the delay, not a crash.
        field.getText().replace(0, field.length(), "99999999999");
        click(activity.findViewById(R.id.bt_captcha));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
        assertNotNull(ShadowDialog.getLatestDialog().findViewById(R.id.tv_showing_lose));
    }

    @Test
    public void adClickDialogWaitsTheServersTimeWhenCaptchaIsPlayedFirst() throws Exception {
        logIn("First");
        // With adClickCount at 1, the ad-click dialog comes with the first answer. The finally
        // block puts back 5, the value other tests reset it to.
        server.adClickCount = 1;
        try {
            CaptchaActivity activity = open();
            ((EditText) activity.findViewById(R.id.et_captcha_value)).setText(answer(activity));
            click(activity.findViewById(R.id.bt_captcha));
            Dialog clickDialog = null;
            // Keeps the last shown dialog that holds tv_show_ad_click. If none does, clickDialog
            // stays null and the next line throws NullPointerException.
            for (Dialog dialog : ShadowDialog.getShownDialogs()) {
                if (dialog.findViewById(R.id.tv_show_ad_click) != null) {
                    clickDialog = dialog;
                }
            }
            assertTrue(clickDialog.isShowing());
            // Eleven simulated seconds run past the server's default waiting time of 10, after
            // which the dialog must have closed itself.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(11));
            assertFalse(clickDialog.isShowing());
        } finally {
            server.adClickCount = 5;
        }
    }

    @Test
    public void tenthAnswerGatesTheNextBehindRewardedVideo() throws Exception {
        logIn("Gate");
        PrefManager prefManager = new PrefManager(context());
        // With the hit count at 10, confirming the next result must show the video layout and
        // disable answering.
        prefManager.setCaptchaHitCount(10);
        CaptchaActivity activity = open();
        String old = answer(activity);
        Dialog sheet = validate(activity, old);
        click(sheet.findViewById(R.id.bt_bottom_sheet_ok));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.layout_see_video).getVisibility());
        assertFalse(activity.findViewById(R.id.bt_captcha).isEnabled());
        assertFalse(prefManager.getIsVideoCompleted());

        // Tapping see video plays the rewarded ad to its end unless
        // RewardedVideoAd.closedBeforeEnd is set. A full play hides the layout, enables answering,
        // marks the video completed and raises the count from 10 to 11.
        click(activity.findViewById(R.id.bt_see_video));
        assertEquals(View.GONE, activity.findViewById(R.id.layout_see_video).getVisibility());
        assertTrue(activity.findViewById(R.id.bt_captcha).isEnabled());
        assertTrue(prefManager.getIsVideoCompleted());
        assertEquals(11, prefManager.getCaptchaHitCount());
        // Only checks that an answer is set after the video; it may equal the old one.
        assertNotEquals(null, answer(activity));

        prefManager.setCaptchaHitCount(20);
        click(validate(activity, answer(activity)).findViewById(R.id.bt_bottom_sheet_ok));
        // closedBeforeEnd is static, so it is reset in finally to keep it out of later tests.
        RewardedVideoAd.closedBeforeEnd = true;
        try {
            click(activity.findViewById(R.id.bt_see_video));
        } finally {
            RewardedVideoAd.closedBeforeEnd = false;
        }
        // Closing early keeps the gate shut: the full-video hint and the video layout stay
        // visible, the button stays disabled, and the count stays 20.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.iv_see_full_video).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.layout_see_video).getVisibility());
        assertFalse(activity.findViewById(R.id.bt_captcha).isEnabled());
        assertEquals(20, prefManager.getCaptchaHitCount());
    }
}
