/*
 * Runs the screen for one networked match. onCreate sets the layout, builds a GameState and a
 * GameView added to the content root, and wires the managers, which share that state and the
 * match's Firebase repository. It also turns board touches into cell coordinates, sets up the
 * emoticon chat, and sizes the board to square cells after the first layout. Through the lifecycle
 * it posts music and match start/finish events, handles particle requests from the global
 * EventBus, and tears every manager down in onDestroy. Subclasses can swap the layout, state,
 * view, managers and post-sizing step through the protected hooks.
 */
package com.zalvolio.brawlclub.game.ui;

import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewSwitcher;

import butterknife.ButterKnife;

import com.zalvolio.animations.render.Renderer;
import com.zalvolio.brawlclub.LocalPlayer;
import com.zalvolio.brawlclub.R;
import com.zalvolio.brawlclub.game.GameManager;
import com.zalvolio.brawlclub.game.GameState;
import com.zalvolio.brawlclub.game.chat.ChatBar;
import com.zalvolio.brawlclub.game.chat.ChatManager;
import com.zalvolio.brawlclub.game.chat.EmoticonDisplayer;
import com.zalvolio.brawlclub.game.factory.TrapViewFactory;
import com.zalvolio.brawlclub.game.input.MovementManager;
import com.zalvolio.brawlclub.game.movement.MovementInputManager;
import com.zalvolio.brawlclub.game.movement.RepositionManager;
import com.zalvolio.brawlclub.game.path.PathManager;
import com.zalvolio.brawlclub.game.path.ReachableTilesMarker;
import com.zalvolio.brawlclub.game.touch.TouchNotifier;
import com.zalvolio.brawlclub.game.turn.TurnManager;
import com.zalvolio.brawlclub.game.ui.entity.view.CellView;
import com.zalvolio.brawlclub.game.ui.movementChooser.MovementTypeChooserView;
import com.zalvolio.brawlclub.model.Emoticon;
import com.zalvolio.brawlclub.model.event.BloodParticleRequestEvent;
import com.zalvolio.brawlclub.model.event.IceParticleRequestEvent;
import com.zalvolio.brawlclub.model.event.MatchFinishedEvent;
import com.zalvolio.brawlclub.model.event.MatchStartedEvent;
import com.zalvolio.brawlclub.model.event.PauseMusicEvent;
import com.zalvolio.brawlclub.model.event.ResumeMusicEvent;
import com.zalvolio.brawlclub.model.event.StopMusicEvent;
import com.zalvolio.brawlclub.model.network.LobbyGame;
import com.zalvolio.brawlclub.model.network.NetworkEmoticon;
import com.zalvolio.brawlclub.repository.GameRepo;
import com.zalvolio.brawlclub.repository.firebase.FirebaseGameRepo;
import com.zalvolio.brawlclub.sprites.SpriteManagerController;
import com.zalvolio.commons.activity.FullscreenActivity;
import com.plattysoft.leonids.ParticleSystem;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class GameActivity extends FullscreenActivity {

    /**
     * The first back press sets this flag and a Runnable clears it 2000 ms later. A second press
     * while it is set leaves the activity.
     */
    private boolean doubleBackToExitPressedOnce = false;

    protected GameState gameState;

    protected ViewGroup rootView;

    protected GameView gameView;

    protected GameRepo gameRepo;

    private PathManager pathManager;

    protected MovementInputManager movementInputManager;

    protected TurnManager turnManager;

    protected GameManager gameManager;
    private TurnsLeftPresentation turnsLeftPresentation;

    private ViewSwitcher chatSwitcher;
    private ChatBar chatBar;

    private ReachableTilesMarker reachableTilesMarker;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(layout());

        init();

        // Registration makes the two particle handlers live; onDestroy unregisters them.
        EventBus.getDefault().register(this);
    }

    protected int layout() {
        return R.layout.activity_main;
    }

    protected void init() {
        ButterKnife.bind(this);

        gameState = createGameState();

        rootView = findViewById(android.R.id.content);

        // gameView must exist before createManagers, which looks up the clock bar inside it, and
        // before initChatManager, which finds the bottom bar switcher there.
        gameView = createGameView(SpriteManagerController.getInstance());

        rootView.addView(gameView);

        MovementTypeChooserView movementTypeChooserView = findViewById(R.id.movement_type_chooser);

        turnsLeftPresentation = new TurnsLeftPresentation(findViewById(R.id.turns_left),
                findViewById(R.id.turn_indicator), gameState);

        // Managers are built before listenToClicks because the touch listener uses
        // movementInputManager. initChatManager, called from createManagers, also assigns
        // chatSwitcher, which every touch uses.
        createManagers(gameState, movementTypeChooserView);

        Renderer.getInstance().play();

        listenToClicks(movementInputManager, movementTypeChooserView);

        // The board size is not known yet here, so the cell size is only set once the first global
        // layout has happened.
        calculateCellSize(rootView);

        findViewById(R.id.game_settings).setVisibility(View.GONE);
    }

    protected GameView createGameView(SpriteManagerController spriteManagerController) {
        return new GameView(this, gameState, spriteManagerController);
    }

    protected GameState createGameState() {
        return new GameState();
    }

    @Override
    protected void onStart() {
        super.onStart();

        // Music resumes each time the activity becomes visible and pauses in onStop. It goes
        // through the game manager's own bus, not the default one.
        gameManager.getMusicEventBus().post(new ResumeMusicEvent());
        EventBus.getDefault().post(new MatchStartedEvent());
    }

    @Override
    protected void onStop() {
        gameManager.getMusicEventBus().post(new PauseMusicEvent());
        EventBus.getDefault().post(new MatchFinishedEvent());

        super.onStop();
    }

    @Override
    public void onBackPressed() {
        // The first press shows the toast and sets the flag. A second press within 2000 ms reaches
        // super.onBackPressed; a press after the Runnable has reset the flag starts the cycle
        // over.
        if (doubleBackToExitPressedOnce) {
            super.onBackPressed();
        } else {
            doubleBackToExitPressedOnce = true;
            Toast.makeText(this, R.string.back_twice_to_exit, Toast.LENGTH_SHORT).show();
            new Handler().postDelayed(new Runnable() {

                @Override
                public void run() {
                    doubleBackToExitPressedOnce = false;
                }
            }, 2000);
        }
    }

    protected void createManagers(GameState gameState, MovementTypeChooserView movementTypeChooserView) {

        // The activity must be started with a LobbyGame under KEY_LOBBY_GAME. If that extra is
        // absent, lobbyGame is null and getKey() throws.
        LobbyGame lobbyGame = (LobbyGame) getIntent().getSerializableExtra("KEY_LOBBY_GAME");

        gameRepo = new FirebaseGameRepo(lobbyGame.getKey());

        // PathManager and MovementInputManager share this one marker, and every manager shares the
        // one GameRepo. They therefore see the same highlighted tiles and the same remote match.
        reachableTilesMarker = new ReachableTilesMarker(gameState);

        pathManager = new PathManager(gameState, movementTypeChooserView, gameRepo, reachableTilesMarker);

        turnManager = new TurnManager(gameState, gameRepo);
        // The clock bar lives inside the game_view layout, so it is looked up through gameView
        // rather than the activity.
        turnManager.setClockBar(gameView.findViewById(R.id.clock_bar));

        MovementManager movementManager = new MovementManager(gameState, new TrapViewFactory(this, SpriteManagerController.getInstance()), turnManager, gameRepo);
        // TurnManager and MovementManager refer to each other. The turn manager is created first
        // and gets the movement manager afterwards through this setter.
        turnManager.setMovementManager(movementManager);

        RepositionManager repositionManager = new RepositionManager(gameState, movementManager, turnManager);

        movementInputManager = new MovementInputManager(gameState, pathManager, repositionManager, gameRepo, reachableTilesMarker);

        gameManager = new GameManager(this, gameRepo, gameState, lobbyGame, gameView, movementManager, turnManager);

        // Chat setup comes last, and it also assigns chatSwitcher and chatBar.
        initChatManager(gameRepo);
    }

    /**
     * Reads the same intent extra that createManagers uses.
     */
    protected LobbyGame getGameLobby() {
        return (LobbyGame) getIntent().getSerializableExtra("KEY_LOBBY_GAME");
    }

    private void listenToClicks(final MovementInputManager movementInputManager, final MovementTypeChooserView movementTypeChooserView) {
        gameView.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                // Any touch on the board first returns the bottom bar to child 0 and hides the
                // movement chooser.
                chatSwitcher.setDisplayedChild(0);
                movementTypeChooserView.hide();

                // board is 8 cells wide and 12 cells high
                switch (motionEvent.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        TouchNotifier.getInstance().notifyTouchDown();
                        // The column is x divided by the cell width. On a 1080 px wide board that
                        // width is 135, so a touch at x = 500 gives 3.7, truncated to column 3.
                        // Rows work the same way, using the height.
                        movementInputManager.onCellTouchedDown((int) (motionEvent.getX() / (gameView.getWidth() / GameState.COLS)),
                                (int) (motionEvent.getY() / (gameView.getHeight() / GameState.ROWS)));
                        // Returning true on ACTION_DOWN keeps the MOVE and UP events of the same
                        // gesture coming to this listener.
                        return true;
                    case MotionEvent.ACTION_UP:
                        TouchNotifier.getInstance().notifyTouchUp();
                        movementInputManager.onCellTouchedUp((int) (motionEvent.getX() / (gameView.getWidth() / GameState.COLS)),
                                (int) (motionEvent.getY() / (gameView.getHeight() / GameState.ROWS)));
                        return true;
                    case MotionEvent.ACTION_MOVE:
                        movementInputManager.onCellTouchMoved((int) (motionEvent.getX() / (gameView.getWidth() / GameState.COLS)),
                                (int) (motionEvent.getY() / (gameView.getHeight() / GameState.ROWS)));
                        return true;
                    // Other actions, such as a cancel, are consumed without notifying the movement
                    // input manager.
                    default:
                        return true;
                }
            }
        });
    }

    protected void initChatManager(final GameRepo gameRepo) {
        View openChatButton = findViewById(R.id.chat_icon);

        // chatSwitcher is found inside gameView, while chatBar and the chat icon are found in the
        // activity's layout.
        chatSwitcher = gameView.findViewById(R.id.bottom_bar_switcher);
        chatBar = findViewById(R.id.chat_bar);

        // open emoticon bar
        openChatButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                chatBar.showAll();
                chatSwitcher.showNext();
            }
        });

        // send the clicked emoticon
        chatBar.setOnEmoticonClickedListener(new ChatBar.OnEmoticonClickedListener() {
            @Override
            public void onEmoticonClicked(Emoticon emoticon) {
                // The emoticon is tagged with the local player's id before it goes to the
                // repository.
                gameRepo.sendEmoticon(new NetworkEmoticon(emoticon, LocalPlayer.id));

                // close chat bar
                chatBar.hideAll();
                chatSwitcher.showPrevious();
            }
        });

        // A received emoticon stays visible for 2500 ms. The chat bar (child 1) and then the turn
        // bar (child 0) are named, since a touch may have switched the bar back meanwhile.
        EmoticonDisplayer chatBarDisplayer = new EmoticonDisplayer() {
            @Override
            public void showEmoticon(Emoticon emoticon) {
                // show emoticon
                chatBar.show(emoticon);
                chatSwitcher.setDisplayedChild(1);

                // close emoticon after a delay
                chatBar.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        chatBar.hideAll();
                        chatSwitcher.setDisplayedChild(0);
                    }
                }, 2500L);
            }
        };

        // The ChatManager is only created here; this class keeps no reference to it.
        new ChatManager(gameRepo, chatBarDisplayer);
    }

    private void calculateCellSize(final ViewGroup rootView) {
        rootView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // The root's size is known only once layout has happened, which is why this runs
                // in a global layout listener.
                int maxWidth = rootView.getWidth();
                int maxHeight = rootView.getHeight();

                // With a 1080 x 1920 root, this gives 135 and 160. The smaller value, 135, makes
                // the board 1080 x 1620: it fits the root on both axes, and CENTER gravity splits
                // the 300 px left over evenly above and below.
                int cellWidth = maxWidth / GameState.COLS;
                int cellHeight = maxHeight / GameState.ROWS;
                int smallestSide = Math.min(cellHeight, cellWidth);

                // The cast holds because gameView was added to android.R.id.content, which is a
                // FrameLayout.
                FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) gameView.getLayoutParams();

                params.width = smallestSide * GameState.COLS;
                params.height = smallestSide * GameState.ROWS;

                params.gravity = Gravity.CENTER;

                gameView.setLayoutParams(params);
                // setCellSize passes the size to every Sizeable child already in gameView.
                gameView.setCellSize(smallestSide);

                // A hook for subclasses, called with the final board size and the cell side.
                onCellSizeCalculated(params.width, params.height, smallestSide);

                // Removing the listener makes the sizing run once, on the first layout only.
                rootView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            }
        });
    }

    protected void onCellSizeCalculated(int gameViewWidth, int gameViewHeight, int smallestSide) {
        // bringToFront moves a view to the end of its parent's child list. The clock bar and then
        // the bottom bar thus draw above the cells and units added to gameView earlier.
        gameView.findViewById(R.id.clock_bar).bringToFront();
        gameView.findViewById(R.id.bottom_bar_switcher).bringToFront();
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Every cell redraws its image when the activity returns to the foreground.
        for (CellView[] cellRow : gameState.getCells()) {
            for (CellView cell : cellRow) {
                cell.updateImage();
            }
        }
    }


    @Subscribe
    public void onBloodParticlesRequest(BloodParticleRequestEvent bloodParticleRequested) {
        // Up to 100 blood particles, each living 250 ms. oneShot emits 8 of them from the event's
        // anchor view, each at a speed within the set range.
        ParticleSystem ps = new ParticleSystem(this, 100, R.drawable.particle_blood, 250);
        ps.setSpeedRange(0.01f, 0.08f);

        ps.oneShot(bloodParticleRequested.anchor, 8);
    }

    @Subscribe
    public void onIceParticlesRequest(IceParticleRequestEvent iceParticleRequest) {
        // Ice bursts are larger and last longer: 12 particles of 350 ms, at speeds up to 0.15.
        ParticleSystem ps = new ParticleSystem(this, 100, R.drawable.particle_ice, 350);
        ps.setSpeedRange(0.03f, 0.15f);

        ps.oneShot(iceParticleRequest.anchor, 12);
    }

    @Override
    protected void onDestroy() {
        // Music stops before the managers are torn down. gameView.onDestroy also destroys the
        // shared GameState, and unregistering from EventBus ends the particle handlers.
        gameManager.getMusicEventBus().post(new StopMusicEvent());

        gameRepo.onDestroy();
        gameManager.onDestroy();
        gameView.onDestroy();
        turnsLeftPresentation.onDestroy();
        turnManager.destroy();
        pathManager.onDestroy();
        EventBus.getDefault().unregister(this);
        reachableTilesMarker.onDestroy();

        // The renderer started in init is stopped last, before super.onDestroy.
        Renderer.getInstance().stop();

        super.onDestroy();
    }
}
