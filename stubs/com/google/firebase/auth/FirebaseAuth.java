/*
 * Stand-in for Firebase Auth (sign-in service not rebuilt): signing in with a phone credential
 * succeeds only for the code that PhoneAuthProvider sent under that verification id.
 */
package com.google.firebase.auth;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;
import com.google.firebase.FirebaseException;

public class FirebaseAuth {
    private static final FirebaseAuth INSTANCE = new FirebaseAuth();

    public static FirebaseAuth getInstance() {
        return INSTANCE;
    }

    public Task<AuthResult> signInWithCredential(PhoneAuthCredential credential) {
        TaskCompletionSource<AuthResult> source = new TaskCompletionSource<>();
        String sent = PhoneAuthProvider.sentCode(credential.verificationId);
        if (sent != null && sent.equals(credential.smsCode)) {
            source.setResult(new AuthResult() {
            });
        } else {
            // The SDK fails here with FirebaseAuthInvalidCredentialsException; this stub uses a
            // plain FirebaseException.
            source.setException(new FirebaseException("The verification code is not valid."));
        }
        return source.getTask();
    }
}
