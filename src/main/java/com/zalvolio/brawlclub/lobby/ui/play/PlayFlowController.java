/*
 * Runs the two ways to start a match. play joins the random matchmaking queue; challenge creates a
 * custom game and shares an invite link. Both show a BlackDialog at once, then chain
 * MatchMakingRepo callbacks: a WaitingDialog appears, and waitInNode waits for a LobbyGame, which
 * closes both dialogs, posts a start event and opens the game. Waiting and cancel events are
 * posted on EventBus along the way. In challenge, waiting starts only after a result event
 * carrying GAME_SHARE_CODE arrives.
 */
package com.zalvolio.brawlclub.lobby.ui.play;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.zalvolio.brawlclub.NavigationManager;
import com.zalvolio.brawlclub.R;
import com.zalvolio.brawlclub.model.event.CancelWaitingForAdversary;
import com.zalvolio.brawlclub.model.event.CancelWaitingForFriend;
import com.zalvolio.brawlclub.model.event.OnActivityResultEvent;
import com.zalvolio.brawlclub.model.event.StartMatchAgainstAdversary;
import com.zalvolio.brawlclub.model.event.StartMatchAgainstFriend;
import com.zalvolio.brawlclub.model.event.StartWaitingForAdversary;
import com.zalvolio.brawlclub.model.event.StartWaitingForFriend;
import com.zalvolio.brawlclub.model.network.CustomGameResponse;
import com.zalvolio.brawlclub.model.network.LobbyGame;
import com.zalvolio.brawlclub.repository.MatchMakingRepo;
import com.zalvolio.brawlclub.repository.RepoCallback;
import com.zalvolio.brawlclub.repository.UrlShorteningRepo;
import com.zalvolio.commons.util.UiUtils;

import org.greenrobot.eventbus.EventBus;

public class PlayFlowController {

    /**
     * Invite URL template; its single %s is replaced by the custom game's link id before the URL
     * is shortened.
     */
    private static final String URL_FORMAT = "https://links.example/?link=https://game.example/playWithFriend/%s&apn=com.zalvolio.brawlclub&afl=https://play.google.com/store/apps/details?id=com.zalvolio.brawlclub&utm_source=InviteFriendButton&utm_medium=Message&utm_campaign=InviteFriendAndEarnGold";

    /**
     * Used both to start the share activity and to match its result event, which ties the share
     * screen's return to the challenge flow.
     */
    public static final int GAME_SHARE_CODE = 55;

    public static void play(Context context) {
        BlackDialog blackDialog = new BlackDialog(context);
        blackDialog.show();
        // Posted before the queue request; a CancelWaitingForAdversary follows if entering the
        // queue fails or the user cancels.
        EventBus.getDefault().post(new StartWaitingForAdversary());
        MatchMakingRepo.getInstance().enterQueue(new RepoCallback<String>() {
            @Override
            public void onSuccess(String waitingNode) {
                // waitingNode, returned by enterQueue, identifies this player's entry in the
                // queue; cancel and onDestroy both leave the queue with it.
                WaitingDialog waitingDialog = new WaitingDialog(context, context.getString(R.string.looking_adversary),
                        new WaitingDialog.Listener() {
                            @Override
                            public void onCancelButtonClick() {
                                // Cancel removes the queue entry, announces the cancellation and
                                // fades the overlay out.
                                MatchMakingRepo.getInstance().leaveQueue(waitingNode);
                                EventBus.getDefault().post(new CancelWaitingForAdversary());
                                blackDialog.dismiss();
                            }

                            @Override
                            public void onDismiss() {
                            }

                            @Override
                            public void onDestroy() {
                                // Leaving the queue on destroy as well covers the waiting dialog
                                // going away without the cancel button being pressed.
                                MatchMakingRepo.getInstance().leaveQueue(waitingNode);
                            }
                        });
                waitingDialog.show();
                // Listens on the queue node until a game is assigned; both dialogs are dismissed
                // before navigation starts.
                MatchMakingRepo.getInstance().waitInNode(waitingNode, new RepoCallback<LobbyGame>() {
                    @Override
                    public void onSuccess(LobbyGame lobbyGame) {
                        waitingDialog.dismiss();
                        blackDialog.dismiss();
                        EventBus.getDefault().post(new StartMatchAgainstAdversary());
                        NavigationManager.goToNewGameActivity(context, lobbyGame);
                    }

                    @Override
                    public void onError(String message) {
                        waitingDialog.dismiss();
                        blackDialog.dismiss();
                    }
                });
            }

            @Override
            public void onError(String message) {
                // Entering the queue failed, so the waiting event posted above is undone, the
                // overlay fades out and the error text is shown as a toast.
                EventBus.getDefault().post(new CancelWaitingForAdversary());
                blackDialog.dismiss();
                UiUtils.showToast(message);
            }
        });
    }

    public static void challenge(Activity activity) {
        BlackDialog blackDialog = new BlackDialog(activity);
        blackDialog.show();

        // No waiting event is posted at this point; StartWaitingForFriend is posted only after the
        // share screen's result arrives.
        MatchMakingRepo.getInstance().createCustomGame(new RepoCallback<CustomGameResponse>() {
            @Override
            public void onSuccess(CustomGameResponse customGameResponse) {
                // The listener registers on construction, so it is already listening before
                // prepareAndShareGameUrl sends the share intent. Only the request code is
                // compared, not the activity result code.
                OnActivityResultListener onActivityResultListener = new OnActivityResultListener(GAME_SHARE_CODE,
                        new OnActivityResultListener.Listener() {
                            @Override
                            public void onActivityResultAvailable(OnActivityResultEvent onActivityResultEvent) {
                                EventBus.getDefault().post(new StartWaitingForFriend());
                                WaitingDialog waitingDialog = new WaitingDialog(activity, activity.getString(R.string.waiting_for_friend),
                                        new WaitingDialog.Listener() {
                                            @Override
                                            public void onCancelButtonClick() {
                                                // For a custom game the response node stands in for
                                                // the queue node: cancel and destroy both leave it.
                                                MatchMakingRepo.getInstance().leaveQueue(customGameResponse.getResponseNode());
                                                EventBus.getDefault().post(new CancelWaitingForFriend());
                                                blackDialog.dismiss();
                                            }

                                            @Override
                                            public void onDestroy() {
                                                MatchMakingRepo.getInstance().leaveQueue(customGameResponse.getResponseNode());
                                            }

                                            @Override
                                            public void onDismiss() {
                                            }
                                        });
                                waitingDialog.show();

                                // Waits on the same response node until the friend joins and a
                                // game is assigned.
                                MatchMakingRepo.getInstance().waitInNode(customGameResponse.getResponseNode(), new RepoCallback<LobbyGame>() {
                                    @Override
                                    public void onSuccess(LobbyGame lobbyGame) {
                                        waitingDialog.dismiss();
                                        blackDialog.dismiss();
                                        EventBus.getDefault().post(new StartMatchAgainstFriend());
                                        NavigationManager.goToNewGameActivity(activity, lobbyGame);
                                    }

                                    @Override
                                    public void onError(String message) {
                                        blackDialog.dismiss();
                                        waitingDialog.dismiss();
                                    }
                                });
                            }
                        });
                // If shortening fails, prepareAndShareGameUrl unregisters this listener, so no
                // later result can start the waiting step.
                prepareAndShareGameUrl(activity, customGameResponse.getLinkId(), blackDialog, onActivityResultListener);
            }

            @Override
            public void onError(String message) {
                // Creating the custom game failed: the overlay closes and a toast is shown, with
                // no event posted because no waiting was announced.
                blackDialog.dismiss();
                UiUtils.showToast(message);
            }
        });
    }


    /**
     * Builds the invite URL from the link id, shortens it, and shares the short link. If
     * shortening fails, the result listener stops listening, the overlay closes and a toast is shown.
     */
    private static void prepareAndShareGameUrl(final Activity activity, String linkId, BlackDialog blackDialog,
            OnActivityResultListener onActivityResultListener) {
        UrlShorteningRepo urlShorteningRepo = new UrlShorteningRepo();
        // linkId fills the single %s; a null linkId would appear in the URL as the text null.
        String url = String.format(URL_FORMAT, linkId);
        urlShorteningRepo.shortenUrl(url, new RepoCallback<String>() {
            @Override
            public void onSuccess(String shareableUrl) {
                // The short link is inserted into the share_game string resource, and the
                // resulting text is the message that gets shared.
                sendShareGameIntent(activity, activity.getString(R.string.share_game, shareableUrl));
            }

            @Override
            public void onError(String message) {
                // Undoes the registration made in the listener's constructor, because no share
                // screen was opened and so no matching result will follow.
                EventBus.getDefault().unregister(onActivityResultListener);
                blackDialog.dismiss();
                UiUtils.showToast(message);
            }
        });
    }

    /**
     * Sends plain text with ACTION_SEND via startActivityForResult using GAME_SHARE_CODE; the
     * result, once it comes back as an OnActivityResultEvent with that code, resumes the challenge
     * flow.
     */
    private static void sendShareGameIntent(Activity activity, String shareableText) {
        Intent shareGameIntent = new Intent();
        shareGameIntent.setAction(Intent.ACTION_SEND);
        shareGameIntent.putExtra(Intent.EXTRA_TEXT, shareableText);
        shareGameIntent.setType("text/plain");
        activity.startActivityForResult(shareGameIntent, GAME_SHARE_CODE);
    }
}
