/*
 * Shows the privacy policy as formatted text: the HTML string from Utils.getPrivacyPolicy is
 * parsed with Html.fromHtml and set on the text view, under a toolbar wired in setToolbar. The
 * back button only finishes this screen, returning to whatever opened it. The home button starts
 * StartActivity through the static logging helper and then finishes this screen, so it is not left
 * beneath the new one.
 */
package com.renmeria.fullhelp.activity;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.renmeria.fullhelp.R;
import com.renmeria.fullhelp.utils.Utils;
import com.safedk.android.utils.Logger;

public class PrivacyActivity extends AppCompatActivity {

    private static final String TAG = "PrivacyActivity";
    TextView textTitle, textPrivacy;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_privacy);
        textTitle = findViewById(R.id.text_title);
        textPrivacy = findViewById(R.id.text_privacy);

        setToolbar();

        // The two-argument fromHtml exists only from API 24. FROM_HTML_MODE_LEGACY keeps its
        // parsing the same as the one-argument form used on older devices, so the text looks alike
        // on both.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            textPrivacy.setText(Html.fromHtml(Utils.getPrivacyPolicy(), Html.FROM_HTML_MODE_LEGACY));
        } else {
            textPrivacy.setText(Html.fromHtml(Utils.getPrivacyPolicy()));
        }

    }

    private void setToolbar() {
        // All three lookups need the layout set in onCreate first, so setToolbar must run after
        // setContentView.
        RelativeLayout btnBack = findViewById(R.id.btn_back);
        RelativeLayout btnHome = findViewById(R.id.btn_home);
        TextView textName = findViewById(R.id.text_name);

        btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                back();
            }
        });

        btnHome.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                home();
            }
        });

    }

    private void back() {
        finish();
    }

    private void home() {
        safedk_PrivacyActivity_startActivity_9c720b319d2898183f4a67b5f29e998b(PrivacyActivity.this,
                new Intent(PrivacyActivity.this, StartActivity.class));
        finish();
    }

    // Logs the call, then starts the activity unless the intent is null
    public static void safedk_PrivacyActivity_startActivity_9c720b319d2898183f4a67b5f29e998b(PrivacyActivity activity,
            Intent intent) {
        Logger.d("SafeDK-Special|SafeDK: Call> Lcom/renmeria/fullhelp/activity/PrivacyActivity;->startActivity(Landroid/content/Intent;)V");
        if (intent == null) {
            return;
        }
        activity.startActivity(intent);
    }
}
