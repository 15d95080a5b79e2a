package com.zalvolio.brawlclub.username.ui;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.EditText;

import com.zalvolio.brawlclub.R;
import com.zalvolio.brawlclub.repository.UserRepo;
import com.zalvolio.brawlclub.storage.UserStorage;
import com.zalvolio.commons.activity.FullscreenActivity;

/**
 * Edits the player's name: the field starts with the current name, and saving writes it and closes
 * the screen. The lobby shows the new name once the database reports it.
 */
public class UsernameActivity extends FullscreenActivity {

    private EditText usernameInput;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_username);

        usernameInput = findViewById(R.id.username_input);
        usernameInput.setText(UserStorage.getUser().getUsername());
        findViewById(R.id.username_save_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new UserRepo().updateUsername(usernameInput.getText().toString());
                finish();
            }
        });
    }
}
