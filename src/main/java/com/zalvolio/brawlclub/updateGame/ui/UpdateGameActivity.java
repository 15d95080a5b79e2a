/*
 * Shows a screen whose single button opens the app's own store listing, a market: link built from
 * the package name. When no installed app can handle that link, it shows a short error toast
 * instead.
 */
package com.zalvolio.brawlclub.updateGame.ui;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import com.zalvolio.brawlclub.R;

public class UpdateGameActivity extends AppCompatActivity {
    private static final String PLAYSTORE_URL_FORMAT = "market://details?id=%s";
    private static final String ERROR_OOPS = "oops, something went wrong";
    private Button button;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_update_game);

        button = findViewById(R.id.activity_update_game_button);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent storePageIntent = new Intent(Intent.ACTION_VIEW,
                        Uri.parse(String.format(PLAYSTORE_URL_FORMAT, getPackageName())));
                // Checking first keeps startActivity from throwing ActivityNotFoundException when
                // nothing handles the link.
                if(canHandleIntent(storePageIntent)) {
                    startActivity(storePageIntent);
                } else {
                    Toast.makeText(UpdateGameActivity.this, ERROR_OOPS, Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    private boolean canHandleIntent(Intent intent) {
        return intent.resolveActivity(getPackageManager()) != null;
    }
}
