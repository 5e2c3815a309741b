/*
 * Verifies a phone number with Firebase phone authentication and returns a result to the calling
 * screen. onCreate reads the number from the OTP_MOBILE extra, starts a 45-second countdown,
 * registers a local receiver that fills in codes read from SMS, and requests a code. The callbacks
 * store the verification id and resend token once a code is sent. A typed code, through
 * startValidatingOtp, and an automatically verified credential both reach checkOtpCode, which
 * signs in. After success, the NEXT dialog button sets RESULT_OK with extra "result" = 1 and
 * finishes the activity.
 */
package com.game.infootechsolution.dicegame.otppackage;

import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.annotation.NonNull;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.game.infootechsolution.dicegame.R;
import com.game.infootechsolution.dicegame.utils.AppConstants;
import com.game.infootechsolution.dicegame.utils.ConnectionDetector;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.FirebaseException;
import com.google.firebase.auth.AuthResult;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.PhoneAuthCredential;
import com.google.firebase.auth.PhoneAuthProvider;

import java.util.concurrent.TimeUnit;

import timber.log.Timber;

@SuppressWarnings("WeakerAccess")
public class EnterOtpActivity extends AppCompatActivity {

	private Toolbar         toolbar;
	private TextView        textViewOtpMobile;
	private EditText        editTextOtp;
	private Button          buttonOtpNext;
	private TextView        textViewOtpTimer;
	private Button          buttonResendOtp;
	private ProgressDialog  progressDialog;
	/**
	 * Null until onCodeSent runs. A Next tap before then makes getCredential fail, and the catch
	 * in startValidatingOtp closes the progress dialog.
	 */
	private String          verificationId;
	private FirebaseAuth    mAuth;
	private CountDownTimer  countDownTimer;
	private Intent          returningIntent;
	/**
	 * Set in onCodeSent and passed to resendOtp. It stays null if no code was ever sent.
	 */
	private PhoneAuthProvider.ForceResendingToken                 resendingToken;
	private PhoneAuthProvider.OnVerificationStateChangedCallbacks callbacks;
	private String otpMobile;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_enter_otp);
		initializeViews();

		initializeToolbar();
		progressDialog = new ProgressDialog(this);
		// Resend stays hidden until the countdown's onFinish shows it.
		buttonResendOtp.setVisibility(View.GONE);
		hideSoftKeyboard(this);
		mAuth = FirebaseAuth.getInstance();

		try {
			// A missing extra gives null, so isEmpty throws. The catch swallows that, and the
			// label keeps its layout text.
			otpMobile = getIntent().getStringExtra(AppConstants.OTP_MOBILE);
			if (!otpMobile.isEmpty()) {
				textViewOtpMobile.setText(getString(R.string.otp_message, otpMobile));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		startTimer();
		buttonResendOtp.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The resend button only becomes visible in the previous timer's onFinish, so that
				// timer has already ended when startTimer replaces the countDownTimer reference.
				resendOtp();
				startTimer();
				buttonResendOtp.setVisibility(View.GONE);
			}
		});

		buttonOtpNext.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				if (new ConnectionDetector(EnterOtpActivity.this).isConnected()) {
					if (!editTextOtp.getText().toString().trim().isEmpty()) {
						progressDialog.setMessage("Validating OTP...");
						progressDialog.show();
						startValidatingOtp();
					} else {
						Toast.makeText(EnterOtpActivity.this, "OTP is blank!", Toast.LENGTH_SHORT).show();
					}
				} else {
					Toast.makeText(EnterOtpActivity.this, "Internet Not Available!", Toast.LENGTH_SHORT).show();
				}
			}
		});

		// This must be assigned before sendOtp on the last line of onCreate, because
		// verifyPhoneNumber receives the field's value at call time.
		callbacks = new PhoneAuthProvider.OnVerificationStateChangedCallbacks() {
			@Override
			public void onVerificationCompleted(PhoneAuthCredential credential) {
				Timber.d("TESTING Complete:%s ", credential);
				// Automatic verification skips the typed code and the progress dialog, which is
				// why checkOtpCode dismisses the dialog only when it is showing.
				checkOtpCode(credential);
			}

			@Override
			public void onVerificationFailed(FirebaseException e) {
				Timber.d("TESTING Failed");
				// The Error dialog's button only dismisses it, so the user stays here and can
				// resend once the countdown ends.
				showDialogForOtp("Error", "Otp could not be Sent.");
			}

			@Override
			public void onCodeSent(String vId, PhoneAuthProvider.ForceResendingToken token) {
				super.onCodeSent(vId, token);
				Toast.makeText(EnterOtpActivity.this, "Otp Sent to " + otpMobile, Toast.LENGTH_SHORT).show();
				Timber.d("TESTING Code Sent");
				// Storing the id enables typed-code validation, and storing the token enables
				// resendOtp.
				verificationId = vId;
				resendingToken = token;
			}
		};

		// Codes broadcast under "otpReceiver" by SmsReceiver only fill the field. The user still
		// has to tap Next.
		LocalBroadcastManager.getInstance(this).registerReceiver(otpReceiver, new IntentFilter("otpReceiver"));
		sendOtp();
	}

	/**
	 * With back disabled, the only exit is the NEXT button after a successful sign-in, or the
	 * activity being destroyed.
	 */
	@Override
	public void onBackPressed() {
		//disable back press
	}

	@Override
	protected void onDestroy() {
		// Unregisters the receiver registered in onCreate, and cancels the timer so its callbacks
		// stop updating views after destruction.
		LocalBroadcastManager.getInstance(this).unregisterReceiver(otpReceiver);
		if (countDownTimer != null)
			countDownTimer.cancel();
		super.onDestroy();
	}

	BroadcastReceiver otpReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			Timber.d("otp is==2=");
			editTextOtp.setText(intent.getStringExtra("otp"));
		}
	};

	private void startValidatingOtp() {
		hideSoftKeyboard(this);

		try {
			PhoneAuthCredential credential = PhoneAuthProvider.getCredential(verificationId, editTextOtp.getText().toString().trim());
			checkOtpCode(credential);
		} catch (Exception e) {
			e.printStackTrace();
			progressDialog.dismiss();
		}


	}

	private void checkOtpCode(PhoneAuthCredential credential) {

		// Because the listener is tied to this activity, the Task drops it when the activity
		// stops.
		mAuth.signInWithCredential(credential).addOnCompleteListener(EnterOtpActivity.this, new OnCompleteListener<AuthResult>() {
			@Override
			public void onComplete(@NonNull Task<AuthResult> task) {
				if (task.isSuccessful()) {
					Timber.d("TESTING SuccessFully Verified Otp!");
					if (progressDialog.isShowing())
						progressDialog.dismiss();
					// Besides onDestroy, the timer is cancelled only on success. After a failure the
					// countdown keeps running, so a resend still becomes available.
					if (countDownTimer != null)
						countDownTimer.cancel();
					showDialogForOtp("Successful", "OTP verified Successfully.");

				} else {
					if (progressDialog.isShowing())
						progressDialog.dismiss();
					Timber.d("TESTING Not SuccessFully Verified Otp!");
					showDialogForOtp("Error", "Otp is not Valid.");
				}
			}
		});
	}

	private void showDialogForOtp(String title, String message) {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage(message);
		builder.setTitle(title);
		builder.setCancelable(false);

		// The title picks the button. Exactly "Error" gets OK, which only closes the dialog. Any
		// other title gets NEXT, which returns the result and finishes.
		if (title.equals("Error")) {
			builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
				}
			});
		} else {
			builder.setPositiveButton("NEXT", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					returningIntent = new Intent();
					returningIntent.putExtra("result", 1);
					setResult(RESULT_OK, returningIntent);
					dialog.dismiss();
					finish();
				}
			});
		}
		builder.show();
	}

	private void startTimer() {
		textViewOtpTimer.setVisibility(View.VISIBLE);
		// The countdown runs 45 s with one tick per second, matching the 45 s timeout passed to
		// verifyPhoneNumber. Integer division shows whole seconds left; for example, 44,999 ms
		// displays "44".
		countDownTimer = new CountDownTimer(45 * 1000, 1000) {
			@Override
			public void onTick(long millisUntilFinished) {
				textViewOtpTimer.setText("" + (millisUntilFinished / 1000));
			}

			@Override
			public void onFinish() {
				buttonResendOtp.setVisibility(View.VISIBLE);
				textViewOtpTimer.setVisibility(View.INVISIBLE);
			}
		}.start();
	}

	private void sendOtp() {
		// 45 s is how long Firebase waits for automatic code retrieval. Results arrive through
		// callbacks.
		PhoneAuthProvider.getInstance().verifyPhoneNumber(otpMobile, 45, TimeUnit.SECONDS, this, callbacks);
	}

	private void resendOtp() {
		// Passing resendingToken asks Firebase to send a new SMS for the same number.
		PhoneAuthProvider.getInstance()
				.verifyPhoneNumber(otpMobile, 45, TimeUnit.SECONDS, this, callbacks, resendingToken);
	}

	private void initializeViews() {
		textViewOtpMobile = findViewById(R.id.tv_otp_mobile);
		editTextOtp = findViewById(R.id.et_otp);
		buttonOtpNext = findViewById(R.id.bt_otp_next);
		textViewOtpTimer = findViewById(R.id.tv_otp_timer);
		buttonResendOtp = findViewById(R.id.bt_resend_otp);
		toolbar = findViewById(R.id.toolbar_custom);

	}

	private void initializeToolbar() {
		setSupportActionBar(toolbar);
		if (getSupportActionBar() != null) {
			getSupportActionBar().setTitle("OTP");
		}
		toolbar.setTitleTextColor(Color.WHITE);
	}

	public void hideSoftKeyboard(AppCompatActivity activity) {
		if (activity.getCurrentFocus() != null) {
			InputMethodManager inputMethodManager = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
			if (inputMethodManager != null)
				inputMethodManager.hideSoftInputFromWindow(activity.getCurrentFocus().getWindowToken(), 0);
		}
	}
}
