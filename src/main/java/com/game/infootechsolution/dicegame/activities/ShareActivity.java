/*
 * Shows the referral code read from PrefManager. The share button sends an ACTION_SEND text with
 * the code and a Play Store link built from this app's package name, through the system chooser.
 * The toolbar's up arrow runs onBackPressed, so it returns to whatever screen opened this one.
 */
package com.game.infootechsolution.dicegame.activities;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import com.game.infootechsolution.dicegame.R;
import com.game.infootechsolution.dicegame.utils.PrefManager;

/**
 * Share & Earn: shows the user's referral code and shares it with an invitation text.
 */
public class ShareActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_share);
        Toolbar toolbar = findViewById(R.id.toolbar_custom);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setTitle("Share & Earn");
        }
        toolbar.setTitleTextColor(Color.WHITE);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        // Read once in onCreate and kept final, so the click listener sends the same code that is
        // shown.
        final String referCode = new PrefManager(this).getReferCode();
        ((TextView) findViewById(R.id.tv_refer_code)).setText(referCode);
        findViewById(R.id.bt_share).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Intent.ACTION_SEND);
                intent.setType("text/plain");
                intent.putExtra(Intent.EXTRA_TEXT, "Play Roll Dice and earn cash daily! Sign up with my referral code "
                        + referCode + ": https://play.google.com/store/apps/details?id=" + getPackageName());
                // createChooser lets the user pick the target app on every share instead of using
                // a default one.
                startActivity(Intent.createChooser(intent, "Share via"));
            }
        });
    }
}
