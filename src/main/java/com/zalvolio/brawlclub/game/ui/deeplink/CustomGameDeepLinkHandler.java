/*
 * Joins a friend's custom game from a link carrying a game id. Black and waiting dialogs are shown
 * at once. Then the id is read from the intent extras and the matchmaking repo is asked to join. A
 * join returns a waiting node: a null node means the game is gone, while a real node is watched
 * until a LobbyGame arrives and the app moves to the new game screen. Every outcome dismisses both
 * dialogs.
 */
package com.zalvolio.brawlclub.game.ui.deeplink;

import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import com.airbnb.deeplinkdispatch.DeepLink;
import com.zalvolio.brawlclub.NavigationManager;
import com.zalvolio.brawlclub.R;
import com.zalvolio.brawlclub.lobby.ui.play.BlackDialog;
import com.zalvolio.brawlclub.lobby.ui.play.WaitingDialog;
import com.zalvolio.brawlclub.model.network.LobbyGame;
import com.zalvolio.brawlclub.repository.MatchMakingRepo;
import com.zalvolio.brawlclub.repository.RepoCallback;
import com.zalvolio.commons.activity.FullscreenActivity;

/**
 * Matches the playWithFriend/{id} path on http and https, with and without the www host.
 */
@DeepLink({"http://game.example/playWithFriend/{id}",
           "https://game.example/playWithFriend/{id}",
           "http://www.game.example/playWithFriend/{id}",
           "https://www.game.example/playWithFriend/{id}"})
public class CustomGameDeepLinkHandler extends FullscreenActivity {

    private BlackDialog blackDialog;
    private WaitingDialog waitingDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.deep_link_activity);
        blackDialog = new BlackDialog(this);
        waitingDialog = new WaitingDialog(this, getString(R.string.joining_game), new WaitingDialog.Listener() {
            // Cancelling is not handled here; leaving relies on the dialog's dismissal path.
            @Override
            public void onCancelButtonClick() {

            }

            @Override
            public void onDismiss() {
                // If the waiting dialog reports its dismissal, the activity finishes as well.
                finish();
            }

            @Override
            public void onDestroy() {

            }
        });

        blackDialog.show();
        waitingDialog.show();

        Intent intent = getIntent();
        boolean isDeepLink = intent.getBooleanExtra(DeepLink.IS_DEEP_LINK, false);
        // The id is read only when DeepLinkDispatch marked the intent as a deep link; otherwise
        // the dialogs stay up with no join attempted.
        if (isDeepLink) {
            Bundle bundle = intent.getExtras();
            String data = bundle.getString("id");
            onReceiveDeepLink(data);
        }
    }

    protected void onReceiveDeepLink(String id) {
        MatchMakingRepo.getInstance().joinCustomGame(id, new RepoCallback<String>() {
            @Override
            public void onSuccess(String waitingNode) {
                // A null waiting node is the signal that the game can no longer be joined.
                if (waitingNode == null) {
                    waitingDialog.dismiss();
                    blackDialog.dismiss();
                    Toast.makeText(CustomGameDeepLinkHandler.this, "Game not available anymore", Toast.LENGTH_SHORT).show();
                } else {
                    MatchMakingRepo.getInstance().waitInNode(waitingNode, new RepoCallback<LobbyGame>() {
                        @Override
                        public void onSuccess(LobbyGame lobbyGame) {
                            waitingDialog.dismiss();
                            blackDialog.dismiss();
                            NavigationManager.goToNewGameActivity(CustomGameDeepLinkHandler.this, lobbyGame);
                        }

                        @Override
                        public void onError(String error) {
                            waitingDialog.dismiss();
                            blackDialog.dismiss();
                        }
                    });
                }
            }

            @Override
            public void onError(String error) {
                waitingDialog.dismiss();
                blackDialog.dismiss();
            }
        });
    }
}
