/*
 * Stand-in for Facebook AccountKit's phone check (sign-in service not rebuilt): a screen with the
 * given number, which the user may change; "Verify" makes the shown number the current account and
 * returns RESULT_OK with the login result under "account_kit_log_in_result"; Back returns
 * RESULT_CANCELED with a cancelled login result there.
 */
package com.facebook.accountkit.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.facebook.accountkit.AccountKit;
import com.facebook.accountkit.AccountKitLoginResult;
import com.facebook.accountkit.PhoneNumber;

import java.util.UUID;

public class AccountKitActivity extends Activity {
    public static final String ACCOUNT_KIT_ACTIVITY_CONFIGURATION = "AccountKitActivity.AccountKitConfiguration";

    public enum ResponseType {
        CODE, TOKEN
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AccountKitConfiguration configuration =
                (AccountKitConfiguration) getIntent().getSerializableExtra(ACCOUNT_KIT_ACTIVITY_CONFIGURATION);
        final PhoneNumber given = configuration.initialPhoneNumber;

        final EditText editTextPhone = new EditText(this);
        editTextPhone.setInputType(InputType.TYPE_CLASS_PHONE);
        editTextPhone.setText(given.getPhoneNumber());
        Button buttonVerify = new Button(this);
        buttonVerify.setText("Verify");
        buttonVerify.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Accepts whatever is typed, trimmed, with no SMS code or format check, unlike
                // AccountKit, which confirms the number by SMS before a login succeeds.
                AccountKit.setCurrentAccount(new PhoneNumber(given.getCountryCode(), editTextPhone.getText().toString().trim()));
                Intent result = new Intent();
                // The token is a random UUID, never one issued by AccountKit's servers.
                result.putExtra("account_kit_log_in_result", new AccountKitLoginResult(UUID.randomUUID().toString()));
                setResult(RESULT_OK, result);
                finish();
            }
        });

        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.addView(editTextPhone);
        layout.addView(buttonVerify);
        setContentView(layout);
    }

    @Override
    public void onBackPressed() {
        Intent result = new Intent();
        result.putExtra("account_kit_log_in_result", new AccountKitLoginResult(null));
        setResult(RESULT_CANCELED, result);
        finish();
    }
}
