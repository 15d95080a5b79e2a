/*
 * Runs a single match on the game screen. The constructor builds the board from the lobby game and
 * wires movement, turn, tension and music listeners. It then waits for a setup update that marks
 * the reposition period as finished. At that point the enemy player is added, with removal of its
 * dead units' views, a reward tracker and a leader-dead condition. maybeGameOver checks the
 * end-game conditions in list order, and the first result other than CONTINUE ends the match: it
 * records stats, computes rewards and opens the end-game screen. A timer posts cloud-movement
 * events at random intervals until onDestroy cancels it.
 */
package com.zalvolio.brawlclub.game;

import android.widget.Toast;

import com.zalvolio.brawlclub.NavigationManager;
import com.zalvolio.brawlclub.R;
import com.zalvolio.brawlclub.game.board.BoardBuilder;
import com.zalvolio.brawlclub.game.endGameConditions.EndGameCondition;
import com.zalvolio.brawlclub.game.endGameConditions.allUnitsDead.LeaderDeadCondition;
import com.zalvolio.brawlclub.game.endGameConditions.maxMatchDuration.MaxMatchDurationCondition;
import com.zalvolio.brawlclub.game.factory.PlayerFactory;
import com.zalvolio.brawlclub.game.factory.UnitFactory;
import com.zalvolio.brawlclub.game.input.MovementManager;
import com.zalvolio.brawlclub.game.musicTension.MusicTensionLevelListener;
import com.zalvolio.brawlclub.game.tension.TensionLevelDetector;
import com.zalvolio.brawlclub.game.tracker.MatchInformationTracker;
import com.zalvolio.brawlclub.game.turn.TurnManager;
import com.zalvolio.brawlclub.game.ui.AnimatedTextManager;
import com.zalvolio.brawlclub.game.ui.ArrowShootingManager;
import com.zalvolio.brawlclub.game.ui.GameActivity;
import com.zalvolio.brawlclub.game.ui.GameView;
import com.zalvolio.brawlclub.game.ui.ReachableUnitManager;
import com.zalvolio.brawlclub.model.GameResult;
import com.zalvolio.brawlclub.model.Player;
import com.zalvolio.brawlclub.model.aftergame.AfterGameInformation;
import com.zalvolio.brawlclub.model.entities.UnitKiller;
import com.zalvolio.brawlclub.model.entities.units.Unit;
import com.zalvolio.brawlclub.model.event.CloudsMovedEvent;
import com.zalvolio.brawlclub.model.event.RepositionPeriodFinishedEvent;
import com.zalvolio.brawlclub.model.network.LobbyGame;
import com.zalvolio.brawlclub.music.BrawlClubMusicManager;
import com.zalvolio.brawlclub.repository.GameRepo;
import com.zalvolio.brawlclub.repository.RepoCallback;
import com.zalvolio.brawlclub.repository.StatsRepo;

import java.util.LinkedList;
import java.util.List;
import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;

import org.greenrobot.eventbus.EventBus;

public class GameManager {

    private final GameState gameState;
    protected final GameRepo gameRepo;
    protected BoardBuilder boardBuilder;
    private MatchInformationTracker matchInformationTracker;
    private List<GameOverCallback> gameOverCallbacks;

    private GameActivity gameActivity;

    private GameView gameView;
    private AnimatedTextManager animatedTextManager;
    private ArrowShootingManager arrowShootingManager;
    private ReachableUnitManager reachableUnitManager;
    private BrawlClubMusicManager brawlClubMusicManager;

    /**
     * The first cloud movement comes after 5000 ms. Each later run of the timer task rewrites this
     * value to a random delay between 10000 and 30000 ms.
     */
    private int cloudsMovingDelayMillis = 5000;
    private Timer cloudsMovingTimer;
    private TensionLevelDetector tensionLevelDetector;

    /**
     * Leader-dead conditions are inserted at the front and the duration condition at the end.
     * After setup the order is [enemy leader, local leader, max duration], so leader deaths are
     * checked before the time limit.
     */
    private List<EndGameCondition> endGameConditions = new LinkedList<>();
    private MaxMatchDurationCondition maxMatchDurationCondition;

    /**
     * Set once, so gameOver runs at most once even if several conditions end the match in the same
     * check or maybeGameOver is called again.
     */
    boolean firstConditionWins = false;

    public GameManager(
            final GameActivity gameActivity,
            GameRepo gameRepo,
            GameState gameState,
            LobbyGame lobbyGame,
            GameView gameView,
            MovementManager movementManager,
            TurnManager turnManager,
            PlayerFactory playerFactory
    ) {
        this.gameActivity = gameActivity;
        this.gameRepo = gameRepo;
        this.gameState = gameState;
        this.gameView = gameView;
        gameOverCallbacks = new LinkedList<>();

        // The repo gets the game key before setup updates are requested further down.
        gameRepo.setKey(lobbyGame.getKey());

        boardBuilder = new BoardBuilder(gameState, lobbyGame, gameActivity, playerFactory);
        // getLocalPlayer below finds the player by LocalPlayer.id among those in gameState, so the
        // board must have added the local player by now, or the following calls receive null.
        boardBuilder.buildBoard();

        gameView.addCellsToGameView();

        gameView.updatePlayer(gameState.getLocalPlayer());
        removeViewsOnDeath(gameState.getLocalPlayer());
        addLeaderDeadCondition(this.gameState.getLocalPlayer());
        addMaxMatchDurationCondition(turnManager);

        // The music manager gets its own EventBus, separate from the default bus that carries
        // cloud and reposition events.
        brawlClubMusicManager = new BrawlClubMusicManager(gameActivity, new EventBus());

        // Must follow the music manager, because the detector's listener takes getMusicEventBus(),
        // which reads brawlClubMusicManager.
        initTensionLevelDetector();
        // Must follow initTensionLevelDetector, because the detector is registered as a movement
        // callback.
        initManagersListeners(movementManager, turnManager);
        startListeningForSetupUpdates(boardBuilder, gameView);

        animatedTextManager = new AnimatedTextManager(gameView);
        arrowShootingManager = new ArrowShootingManager(gameView);
        reachableUnitManager = new ReachableUnitManager(this.gameView);

        initCloudsMovingTimer();
    }

    public GameManager(
            final GameActivity gameActivity,
            GameRepo gameRepo,
            GameState gameState,
            LobbyGame lobbyGame,
            GameView gameView,
            MovementManager movementManager,
            TurnManager turnManager
    ) {
        this(gameActivity, gameRepo, gameState, lobbyGame, gameView, movementManager, turnManager, new PlayerFactory(new UnitFactory()));
        // Started only after the delegated constructor has finished the whole setup, so the
        // reposition period never begins on a half-built manager.
        turnManager.startRepositionPeriod();
    }

    private void initTensionLevelDetector() {
        tensionLevelDetector = new TensionLevelDetector(gameState);
        // Tension changes measured from gameState are turned into events on the music bus.
        tensionLevelDetector.addTensionLevelListener(new MusicTensionLevelListener(
                getMusicEventBus()
        ));
    }

    private void initManagersListeners(MovementManager movementManager, TurnManager turnManager) {
        movementManager.addUnitsMovementCallback(tensionLevelDetector);
        movementManager.listenForPathUpdates();
        turnManager.startListeningForUpdates();
    }


    private void initCloudsMovingTimer() {
        cloudsMovingTimer = new Timer();
        // Schedules a single run. Each run schedules the next one, which gives the random spacing.
        cloudsMovingTimer.schedule(new CloudsMovingTimerTask(), cloudsMovingDelayMillis);
    }

    private void startListeningForSetupUpdates(final BoardBuilder boardBuilder, final GameView gameView) {

        gameRepo.receiveSetupUpdates(new RepoCallback<LobbyGame>() {

            @Override
            public void onSuccess(LobbyGame game) {
                // Updates that arrive while repositioning is still going on are ignored here.
                if (game.isRepositionPeriodFinished()) {
                    gameState.onRepositionPeriodFinished();
                    boardBuilder.refreshLocalPlayer(game);
                    boardBuilder.initEnemyPlayer(game);
                    removeViewsOnDeath(gameState.getEnemyPlayer());
                    // Created only here, and gameOver reads it. Ending requires this to have run.
                    // Listeners run in the order they were added, so the leader's kill is recorded
                    // before its condition ends the match.
                    matchInformationTracker = new MatchInformationTracker(gameState.getEnemyPlayer());
                    addLeaderDeadCondition(gameState.getEnemyPlayer());

                    // The view is told that repositioning has ended before it draws the enemy and
                    // resizes cells.
                    gameView.repositionPeriodFinished();
                    gameView.updatePlayer(gameState.getEnemyPlayer());
                    gameView.updateCellSizes();

                    EventBus.getDefault().post(new RepositionPeriodFinishedEvent());
                }
            }

            @Override
            public void onError(String error) {
                // Without setup updates the enemy never comes, so the player is told.
                Toast.makeText(gameActivity, R.string.connection_error, Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Removes a unit's view when that unit is killed, looking the view up by unit id in gameState.
     */
    private void removeViewsOnDeath(Player player) {

        Player.UnitLifecycleListener unitLifecycleListener = new Player.UnitLifecycleListener() {
            @Override
            public void onUnitKilled(Unit unit, UnitKiller killer) {
                gameView.removeView(gameState.getUnitViewFromId(unit.getId()));
            }
        };
        player.addUnitLifecycleListener(unitLifecycleListener);
    }

    private void addLeaderDeadCondition(Player player) {
        LeaderDeadCondition leaderDeadCondition = new LeaderDeadCondition(gameState, this, player);
        // Index 0 puts each new leader condition ahead of earlier ones, so the enemy's condition,
        // added later, is checked before the local player's.
        endGameConditions.add(0, leaderDeadCondition);
    }

    private void addMaxMatchDurationCondition(TurnManager turnManager) {
        maxMatchDurationCondition = new MaxMatchDurationCondition(this);
        // Subscribed to turn changes so it can count toward the match limit.
        turnManager.subscribeChangeTurn(maxMatchDurationCondition);
        endGameConditions.add(maxMatchDurationCondition);
    }

    public void maybeGameOver() {
        // The loop goes on after a match-ending result, but the latch keeps later conditions from
        // starting a second gameOver.
        for (EndGameCondition endGameCondition : endGameConditions) {
            GameResult gameResult = endGameCondition.getGameResult();
            if (gameResult != GameResult.CONTINUE && !firstConditionWins) {
                firstConditionWins = true;
                gameOver(gameResult);
            }
        }
    }

    private void gameOver(GameResult gameResult) {
        // Callbacks are notified before stats, rewards and navigation, and before the activity is
        // finished.
        notifyGameOver();
        calculateEndGameStats(gameResult);
        MatchInformationTracker.Rewards rewards = matchInformationTracker.getRewards(gameResult);
        AfterGameInformation afterGameInformation = new AfterGameInformation(gameResult, rewards.getGoldReward(), rewards.getExperienceReward());
        NavigationManager.goToEndGameActivity(gameActivity, afterGameInformation);
        gameActivity.finish();
    }

    private void notifyGameOver() {
        for(GameOverCallback gameOverCallback : gameOverCallbacks) {
            gameOverCallback.onGameOver();
        }
    }

    public void onGameOver(GameOverCallback gameOverCallback) {
        this.gameOverCallbacks.add(gameOverCallback);
    }

    /**
     * Only a WIN records anything here, by the local player's index. Any other result leaves stats
     * untouched.
     */
    private void calculateEndGameStats(GameResult gameResult) {
        StatsRepo statsRepo = new StatsRepo();
        if(gameResult == GameResult.WIN) {
            int playerIndex = gameState.getLocalPlayer().getPlayerIndex();
            statsRepo.playerWon(playerIndex);
        }
    }

    /**
     * An inner (non-static) class, so it can read and rewrite the outer timer and delay fields.
     */
    class CloudsMovingTimerTask extends TimerTask {

        private Random intervalValueGenerator = new Random();

        public CloudsMovingTimerTask() {
        }

        @Override
        public void run() {
            EventBus
                    .getDefault()
                    .post(new CloudsMovedEvent());
            // next cloud movement in 10 to 30 seconds
            cloudsMovingDelayMillis = (intervalValueGenerator.nextInt(21) + 10) * 1000;
            // A new task object is needed because a java.util.TimerTask can be scheduled only
            // once. Rescheduling the same instance would throw IllegalStateException.
            cloudsMovingTimer.schedule(new CloudsMovingTimerTask(), cloudsMovingDelayMillis);
        }
    }

    /**
     * Returns the music manager's bus. It can be used only after the constructor has created the
     * music manager.
     */
    public EventBus getMusicEventBus() {
        return brawlClubMusicManager.getEventBus();
    }

    public void onDestroy() {
        gameActivity = null;
        brawlClubMusicManager.onDestroy();
        animatedTextManager.onDestroy();
        arrowShootingManager.destroy();
        reachableUnitManager.destroy();
        // Cancelling the timer drops the pending cloud task, so no further cloud events are
        // posted.
        cloudsMovingTimer.cancel();
    }

    /**
     * Registered through onGameOver and called at the start of gameOver.
     */
    public interface GameOverCallback {
        void onGameOver();
    }
}
