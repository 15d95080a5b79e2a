package com.zalvolio.brawlclub.game.ui;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zalvolio.brawlclub.AppTest;
import com.zalvolio.brawlclub.Host;
import com.zalvolio.brawlclub.LocalPlayer;
import com.zalvolio.brawlclub.NavigationManager;
import com.zalvolio.brawlclub.lobby.ui.LobbyActivity;
import com.zalvolio.brawlclub.R;
import com.zalvolio.brawlclub.model.entities.units.Unit;
import com.zalvolio.brawlclub.model.network.Coordinate;
import com.zalvolio.brawlclub.model.network.LobbyGame;
import com.zalvolio.brawlclub.model.network.Movement;
import com.zalvolio.brawlclub.repository.retrofit.RetrofitServices;
import com.zalvolio.brawlclub.repository.server.GameService;

import gameserver.Games;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CompletableFuture;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * A match against the server stand-in's idle opponent, opened as the app opens it, and a finger on
 * its board.
 */
public abstract class MatchTest extends AppTest {

    protected LobbyGame game;

    /** The lobby loads the player, items and units; the server sets up a match, which the app opens. */
    protected GameActivity openMatch(boolean asPlayer1) throws Exception {
        LobbyActivity lobby = openLobby();
        String me = LocalPlayer.id;
        // The server waits on the database (Tasks.await), which Android refuses on the main thread.
        game = CompletableFuture.supplyAsync(() -> asPlayer1
                ? Games.start(me, Games.IDLE_OPPONENT) : Games.start(Games.IDLE_OPPONENT, me)).get();
        NavigationManager.goToNewGameActivity(lobby, game);
        GameActivity match = (GameActivity) followNextScreen();
        Host.run(100);
        return match;
    }

    /** A finger put down on one cell, moved to another and lifted there. */
    protected static void drag(GameActivity match, int fromCol, int fromRow, int toCol, int toRow) {
        touch(match, MotionEvent.ACTION_DOWN, fromCol, fromRow);
        touch(match, MotionEvent.ACTION_MOVE, toCol, toRow);
        Host.run(300);
        touch(match, MotionEvent.ACTION_UP, toCol, toRow);
    }

    protected static void touch(GameActivity match, int action, int col, int row) {
        View board = match.gameView;
        long now = SystemClock.uptimeMillis();
        board.dispatchTouchEvent(MotionEvent.obtain(now, now, action,
                (col + 0.5f) * board.getWidth() / 8, (row + 0.5f) * board.getHeight() / 12, 0));
    }

    /** Whether a text shows anywhere under the view. */
    protected static boolean shows(View view, String text) {
        if (view instanceof TextView && ((TextView) view).getText().toString().equals(text)) return view.isShown();
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (shows(((ViewGroup) view).getChildAt(i), text)) return true;
            }
        }
        return false;
    }

    protected static String at(Unit unit) {
        return unit.getX() + "," + unit.getY();
    }

    /** Runs the match until its turn text reads the string (R.string.your_turn, enemy_turn). */
    protected static void runUntilTurn(GameActivity match, int turnText) {
        for (int waited = 0; !text(match, R.id.turn_indicator).equals(match.getString(turnText)); waited += 100) {
            if (waited > 16000) throw new AssertionError("the turn never came");
            Host.run(100);
        }
    }

    /**
     * What the opponent's client sends to the server for its unit (the index in its squad) along
     * the cells x0,y0, x1,y1, ... as player 1 sees the board. The app plays each movement that the
     * server hands on.
     */
    protected static void opponentSends(Movement.Move move, int unit, int... cells) throws IOException {
        List<Coordinate> path = new ArrayList<>();
        for (int i = 0; i < cells.length; i += 2) path.add(new Coordinate(cells[i], cells[i + 1]));
        new Retrofit.Builder().baseUrl(RetrofitServices.baseUrl("https://game-server.example/"))
                .addConverterFactory(GsonConverterFactory.create()).build().create(GameService.class)
                .makeMovement(Games.IDLE_OPPONENT, new Movement(Games.IDLE_OPPONENT + "-" + unit, path, move)).execute();
    }
}
