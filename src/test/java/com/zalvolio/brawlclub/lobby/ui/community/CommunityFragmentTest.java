/*
 * Tests the lobby's community tab against the threads stored under "community/en/threads/". Two
 * threads are seeded: "Knight traps are underrated" at the top of the list, and "Best squad for
 * beginners?" under SEEDED_THREAD, whose one like takes its count to 4. The tests post threads and
 * comments through dialogs and check their validation messages; they also like threads and
 * comments, find the touch targets of the detail dialog, and check that rows recycled by scrolling
 * show no turned like icon. They sign in and follow the player back through the loader to the
 * lobby. openCommunity must run first, because it sets the lobby field that signIn and the string
 * lookups use. Helpers find views by id, tap through performClick or through window touches, and
 * lay lists out at phone size before reading rows.
 */
package com.zalvolio.brawlclub.lobby.ui.community;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.firebase.auth.FirebaseAuth;
import com.zalvolio.brawlclub.AppTest;
import com.zalvolio.brawlclub.BrawlClubApp;
import com.zalvolio.brawlclub.Host;
import com.zalvolio.brawlclub.LocalPlayer;
import com.zalvolio.brawlclub.R;
import com.zalvolio.brawlclub.loader.LoaderActivity;
import com.zalvolio.brawlclub.lobby.ui.LobbyActivity;
import com.zalvolio.brawlclub.lobby.ui.LobbyTabsAdapter;
import com.zalvolio.brawlclub.model.community.Comment;
import com.zalvolio.brawlclub.model.community.CommunityThread;

import java.util.Map;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class CommunityFragmentTest extends AppTest {

    /**
     * The database path prefix of the English threads; keys are appended to reach one thread.
     */
    private static final String THREADS = "community/en/threads/";
    /**
     * The key under which "Best squad for beginners?" is seeded.
     */
    private static final String SEEDED_THREAD = "-00000001";

    /**
     * Set by openCommunity; signIn reads its shadow, and tests use it for string lookups.
     */
    private LobbyActivity lobby;

    /** The lobby, turned to the community tab; its page. */
    private View openCommunity() throws Exception {
        lobby = openLobby();
        ViewPager pager = lobby.findViewById(R.id.view_pager);
        // Switches the pager directly rather than through the tab bar; the 300 ms run lets the
        // fragment create its view.
        pager.setCurrentItem(LobbyTabsAdapter.TAB_COMMUNITY);
        Host.run(300);
        return ((LobbyTabsAdapter) pager.getAdapter()).getItem(LobbyTabsAdapter.TAB_COMMUNITY).getView();
    }

    private static void tap(View root, int id) {
        // Each click is followed by a run, so listeners, database writes and dialogs settle before
        // the next check.
        root.findViewById(id).performClick();
        Host.run(300);
    }

    /** The detail dialog of the seeded thread, opened from its row on page. */
    private static Dialog openSeededThread(View page) {
        // Clicking the row's root opens the detail dialog, which is then taken as the latest
        // dialog shown.
        tap(row(page, "Best squad for beginners?"), R.id.root);
        return ShadowDialog.getLatestDialog();
    }

    /** A finger's tap at (x, y) of the view with that id under root, as the window hands it down. */
    private static void touch(View root, int id, int x, int y) {
        View view = root.findViewById(id);
        int[] at = new int[2];
        // Converts the view-local (x, y) to window coordinates: at (2, 2) the touch lands two
        // pixels in from the view's top-left corner.
        view.getLocationInWindow(at);
        long now = SystemClock.uptimeMillis();
        // Dispatching from the root view lets the parents' hit testing pick the receiver, unlike
        // performClick, which would always reach this view.
        view.getRootView().dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, at[0] + x, at[1] + y, 0));
        // The up comes 50 ms after the down, a short tap.
        view.getRootView().dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, at[0] + x, at[1] + y, 0));
        Host.run(300);
    }

    private static void type(Dialog dialog, int id, String text) {
        ((TextView) dialog.findViewById(id)).setText(text);
    }

    /** The rows that the list on root shows, laid out on a phone's screen. */
    private static RecyclerView rows(View root) {
        RecyclerView rows = root.findViewById(R.id.recyclerview);
        // Measuring and laying out at exactly 720 × 1280 px before any reading makes the children
        // reflect the adapter's current data.
        rows.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
        rows.layout(0, 0, 720, 1280);
        return rows;
    }

    /** The thread row whose title is title. */
    private static View row(View page, String title) {
        RecyclerView rows = rows(page);
        for (int i = 0; i < rows.getChildCount(); i++) {
            if (text(rows.getChildAt(i), R.id.adapter_community_thread_title).equals(title)) return rows.getChildAt(i);
        }
        // A missing title fails the test with that title in the message.
        throw new AssertionError("no row " + title);
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp-xhdpi")
    public void aNewThreadAppearsAtTheTopOfTheListAndItsDialogKeepsPostInReachOnAPhone() throws Exception {
        View page = openCommunity();
        // Before posting, the seeded "Knight traps are underrated" is the top row.
        assertEquals("Knight traps are underrated", text(rows(page).getChildAt(0), R.id.adapter_community_thread_title));

        tap(page, R.id.fab);
        Dialog dialog = ShadowDialog.getLatestDialog();
        type(dialog, R.id.dialog_new_thread_title, "Archers first, knights in front");
        type(dialog, R.id.dialog_new_thread_content, "Keep them behind the knight, and lay the freeze traps\nwhere the enemy has to walk.");
        Host.run(100);
        View window = dialog.getWindow().getDecorView();
        View post = dialog.findViewById(R.id.dialog_new_thread_submit_button);
        int[] at = new int[2];
        post.getLocationInWindow(at);
        // The dialog window must be at least half the lobby's width, and not shrunk to its
        // content.
        assertTrue("a usable width", window.getWidth() >= lobby.getWindow().getDecorView().getWidth() / 2);
        // The post button must have a width and end inside the window, so a phone user can reach
        // it.
        assertTrue("POST has a width inside the window", post.getWidth() > 0 && at[0] + post.getWidth() <= window.getWidth());
        tap(window, R.id.dialog_new_thread_submit_button);

        // A valid post closes the dialog, and the new thread takes the top row, pushing the old
        // top row to second.
        assertFalse(dialog.isShowing());
        assertEquals("Archers first, knights in front", text(rows(page).getChildAt(0), R.id.adapter_community_thread_title));
        assertEquals("Knight traps are underrated", text(rows(page).getChildAt(1), R.id.adapter_community_thread_title));
    }

    @Test
    public void aTitleShorterThan5OrLongerThan31OrAnEmptyOrClearedTextIsRefusedWithItsMessage() throws Exception {
        View page = openCommunity();
        tap(page, R.id.fab);
        Dialog dialog = ShadowDialog.getLatestDialog();
        View form = dialog.getWindow().getDecorView();

        // "Hey!" has 4 characters, one short of the 5 minimum.
        type(dialog, R.id.dialog_new_thread_title, "Hey!");
        type(dialog, R.id.dialog_new_thread_content, "Text");
        tap(form, R.id.dialog_new_thread_submit_button);
        assertEquals(lobby.getString(R.string.invalid_title_short), ShadowToast.getTextOfLatestToast());

        // This title has 32 characters, one past the 31 maximum; the dialog stays open after the
        // refusal.
        type(dialog, R.id.dialog_new_thread_title, "A title of thirty-two characters");
        tap(form, R.id.dialog_new_thread_submit_button);
        assertEquals(lobby.getString(R.string.invalid_title_long), ShadowToast.getTextOfLatestToast());
        assertTrue(dialog.isShowing());

        // A fresh dialog starts with empty content, so only the missing text is wrong here.
        tap(page, R.id.fab);
        dialog = ShadowDialog.getLatestDialog();
        type(dialog, R.id.dialog_new_thread_title, "A title without a text");
        tap(dialog.getWindow().getDecorView(), R.id.dialog_new_thread_submit_button);
        assertEquals(lobby.getString(R.string.invalid_description_empty), ShadowToast.getTextOfLatestToast());
        assertTrue(dialog.isShowing());

        type(dialog, R.id.dialog_new_thread_content, "Text");
        // Text that was typed and then cleared must also count as empty.
        type(dialog, R.id.dialog_new_thread_content, "");
        // The toast record is reset so the check sees a new toast, not the earlier one with the
        // same message.
        ShadowToast.reset();
        tap(dialog.getWindow().getDecorView(), R.id.dialog_new_thread_submit_button);
        assertEquals(lobby.getString(R.string.invalid_description_empty), ShadowToast.getTextOfLatestToast());
        assertTrue(dialog.isShowing());
        // Still only the two seeded threads: no refused post reached the database.
        assertEquals(2, ((Map<?, ?>) valueAt(THREADS)).size());
    }

    @Test
    public void likingAThreadRaisesItsLikesOnce() throws Exception {
        View page = openCommunity();
        tap(row(page, "Best squad for beginners?"), R.id.adapter_community_thread_likes_image_container);
        assertEquals("4", text(row(page, "Best squad for beginners?"), R.id.adapter_community_thread_likes_amount));

        tap(row(page, "Best squad for beginners?"), R.id.adapter_community_thread_likes_image_container);
        // A second like is refused with a toast, and the count stays at 4, both shown and stored.
        assertEquals("Already liked", ShadowToast.getTextOfLatestToast());
        assertEquals(4L, valueAt(THREADS + SEEDED_THREAD + "/likes"));
        // The player's likes record maps to the seeded thread's key, which is how a repeat like is
        // recognised.
        assertEquals(SEEDED_THREAD, ((Map<?, ?>) valueAt("community/likes/" + LocalPlayer.id)).values().iterator().next());
    }

    @Test
    public void aCommentRaisesTheThreadsCommentCountAndShowsInTheDetail() throws Exception {
        View page = openCommunity();
        Dialog detail = openSeededThread(page);
        View detailView = detail.getWindow().getDecorView();
        assertEquals("I keep losing my archer early. Any advice?", text(detailView, R.id.adapter_community_thread_content));

        // The detail's fab opens the comment dialog, which uses the new-thread dialog's content
        // and submit ids; an empty comment is refused.
        tap(detailView, R.id.fab);
        Dialog commentDialog = ShadowDialog.getLatestDialog();
        tap(commentDialog.getWindow().getDecorView(), R.id.dialog_new_thread_submit_button);
        assertEquals(lobby.getString(R.string.invalid_description_empty), ShadowToast.getTextOfLatestToast());
        type(commentDialog, R.id.dialog_new_thread_content, "Put it behind the knight.");
        tap(commentDialog.getWindow().getDecorView(), R.id.dialog_new_thread_submit_button);

        // The detail's comment count goes to 1, and the one comment is listed.
        assertEquals("1", text(detailView, R.id.adapter_community_thread_comments_amount));
        RecyclerView comments = rows(detailView);
        assertEquals(1, comments.getChildCount());
        assertEquals("Put it behind the knight.", text(comments.getChildAt(0), R.id.adapter_comment_content));

        // Liking the comment raises its count from 0 to 1.
        tap(comments.getChildAt(0), R.id.adapter_comment_likes_image_container);
        assertEquals("1", text(comments.getChildAt(0), R.id.adapter_comment_likes_amount));

        // The close icon is touched two pixels in from its corner, through the window.
        touch(detailView, R.id.close_icon, 2, 2);
        assertFalse(detail.isShowing());
        // The list row shows the new comment count after the detail closes.
        assertEquals("1", text(row(page, "Best squad for beginners?"), R.id.adapter_community_thread_comments_amount));
    }

    @Test
    public void theDetailsLikeAndCloseAnswerATouchBesideTheirIcons() throws Exception {
        View page = openCommunity();
        Dialog detail = openSeededThread(page);
        View detailView = detail.getWindow().getDecorView();

        // Touches one pixel in from the container's corner, beside the icon, so the container
        // itself must take the like.
        touch(detailView, R.id.adapter_community_thread_likes_image_container, 1, 1);
        assertEquals("4", text(detailView, R.id.adapter_community_thread_likes_amount));
        assertEquals(4L, valueAt(THREADS + SEEDED_THREAD + "/likes"));

        touch(detailView, R.id.close_button_container, 1, 1);
        assertFalse(detail.isShowing());
    }

    @Test
    public void aRowThatScrollingGivesAnotherThreadOrCommentDoesNotSpinItsLikeIcon() throws Exception {
        View page = openCommunity();
        Dialog detail = openSeededThread(page);
        // Forty threads and forty comments, item i carrying i likes (0 to 39), make the rows
        // differ, so a recycled row gets another item's counts.
        for (int i = 0; i < 40; i++) {
            CommunityThread thread = new CommunityThread("Thread " + i, "Shade", "Text " + i);
            Comment comment = new Comment("Shade", "Comment " + i);
            for (int like = 0; like < i; like++) {
                thread.like();
                comment.like();
            }
            BrawlClubApp.baseRef.child(THREADS).push().setValue(thread);
            BrawlClubApp.baseRef.child("community/en/comments/" + SEEDED_THREAD).push().setValue(comment);
        }
        Host.run(300);
        assertNoLikeIconTurnsAfterAScroll(rows(detail.getWindow().getDecorView()), R.id.adapter_comment_likes_image);

        // The detail is closed so the thread list itself can be scrolled.
        detail.dismiss();
        assertNoLikeIconTurnsAfterAScroll(rows(page), R.id.adapter_community_thread_likes_image);
    }

    /** Scrolled down and back up, so that rows are recycled at whichever end the list shows. */
    private static void assertNoLikeIconTurnsAfterAScroll(RecyclerView rows, int likeIcon) {
        // Down 2000 px, then up 4000 px, ends at the top after rows have been recycled on the way
        // down and back.
        rows.scrollBy(0, 2000);
        rows.scrollBy(0, -4000);
        Host.run(300);
        for (int i = 0; i < rows.getChildCount(); i++) {
            // No row's like icon may be left rotated by an animation meant for the item it showed
            // before.
            assertEquals(0f, rows.getChildAt(i).findViewById(likeIcon).getRotation(), 0f);
        }
    }

    @Test
    public void signingInReturnsToTheLoaderAndThenTheLobbyAsTheSignedInUser() throws Exception {
        View page = openCommunity();
        // The sign-in button is shown while the player is not signed in to an account.
        assertEquals(View.VISIBLE, page.findViewById(R.id.signInButton).getVisibility());
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities(); // the tip tour

        signIn(page);
        // The account id after sign-in, checked later against LocalPlayer.id.
        String accountId = FirebaseAuth.getInstance().getCurrentUser().getUid();

        Host.runUntil(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        // Signing in first goes back to the loader, which then opens a new lobby.
        assertTrue(followNextScreen() instanceof LoaderActivity);
        Host.runUntil(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        LobbyActivity signedInLobby = (LobbyActivity) followNextScreen();
        Host.run(300);

        // After the reload, the player id is the account's, and the server holds a user record
        // under it.
        assertEquals(accountId, LocalPlayer.id);
        assertEquals(accountId, FirebaseAuth.getInstance().getCurrentUser().getUid());
        assertNotNull(valueAt("user/" + accountId));
        View signedInPage = ((LobbyTabsAdapter) ((ViewPager) signedInLobby.findViewById(R.id.view_pager)).getAdapter())
                .getItem(LobbyTabsAdapter.TAB_COMMUNITY).getView();
        // In the signed-in lobby the sign-in button is gone.
        assertEquals(View.GONE, signedInPage.findViewById(R.id.signInButton).getVisibility());
    }

    @Test
    public void aSignInThatTheServerRefusesLeavesThePlayerInTheLobby() throws Exception {
        View page = openCommunity();
        String playerId = LocalPlayer.id;
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities(); // the tip tour

        // refuse makes the server's "user/login" call fail after the sign-in screen returns.
        refuse("user/login");
        signIn(page);
        Host.run(1000);

        // The player keeps the old id, and no screen is started.
        assertEquals(playerId, LocalPlayer.id);
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    /** The sign-in button, the stand-in sign-in screen filled in, and its result handed to the lobby. */
    private void signIn(View page) throws Exception {
        tap(page, R.id.signInButton);
        // The request for a result is taken before the screen is followed, so its intent can be
        // handed back in receiveResult.
        ShadowActivity.IntentForResult signIn = shadowOf(lobby).getNextStartedActivityForResult();
        Activity signInScreen = followNextScreen();
        // The form is the content's first child: child 0 is the text field and child 1 the button
        // that submits it.
        ViewGroup form = (ViewGroup) ((ViewGroup) signInScreen.findViewById(android.R.id.content)).getChildAt(0);
        ((TextView) form.getChildAt(0)).setText("player@example.com");
        form.getChildAt(1).performClick();
        // Submitting finishes the sign-in screen, which must have set its result.
        assertTrue(signInScreen.isFinishing());
        // The lobby gets the sign-in screen's result code and intent as the answer to its request.
        shadowOf(lobby).receiveResult(signIn.intent, shadowOf(signInScreen).getResultCode(), shadowOf(signInScreen).getResultIntent());
    }
}
