/*
 * Shows the user's name and gold amount, filled in from callbacks registered with a user
 * repository. init creates the repository, and populate registers the two trackers that write into
 * the text views found in setUi. Tapping the name opens the username screen, and destroy passes
 * teardown on to the repository.
 */
package com.zalvolio.brawlclub.lobby.ui.user_info;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.zalvolio.brawlclub.NavigationManager;
import com.zalvolio.brawlclub.R;
import com.zalvolio.brawlclub.repository.RepoCallback;
import com.zalvolio.brawlclub.repository.UserRepo;
import com.zalvolio.commons.view.BaseFLView;

public class UserInfoView extends BaseFLView {

    private TextView gold;
    private TextView username;
    private UserRepo userRepo;

    public UserInfoView(final Context context) {
        super(context);
        initialize();
    }

    public UserInfoView(final Context context, final AttributeSet attrs) {
        super(context, attrs);
        initialize();
    }

    public UserInfoView(final Context context, final AttributeSet attrs, final int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initialize();
    }

    @Override
    protected int layout() {
        return R.layout.user_info;
    }

    @Override
    protected void setUi(View root) {
        gold = root.findViewById(R.id.user_gold);
        username = root.findViewById(R.id.user_name);
    }

    @Override
    protected void init() {
        // populate and destroy both use this field, so init has to run before either of them.
        userRepo = new UserRepo();
    }

    @Override
    protected void populate() {
        userRepo.trackUsername(new RepoCallback<String>() {
            @Override
            public void onSuccess(final String value) {
                // A null or empty name falls back to the anonymous-user string from resources.
                if ((value != null) && (!value.isEmpty())) {
                    username.setText(value);
                } else {
                    username.setText(getResources().getString(R.string.anon_username));
                }
            }

            @Override
            public void onError(String message) { }
        });

        userRepo.trackGold(new RepoCallback<Integer>() {
            @Override
            public void onSuccess(Integer value) {
                // Gold is written as plain decimal text with no grouping, so 1500 shows as "1500".
                gold.setText(String.valueOf(value));
            }

            @Override
            public void onError(String message) { }
        });
    }

    @Override
    protected void setListeners() {
        username.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                NavigationManager.goToUsernameActivity(getContext());
            }
        });
    }

    /**
     * Nothing in this class calls this; whoever owns the view has to call it, and only after init
     * has created the repository.
     */
    public void destroy() {
        userRepo.destroy();
    }
}
