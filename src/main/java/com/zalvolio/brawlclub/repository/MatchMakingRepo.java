/*
 * Runs matchmaking. Retrofit calls to a matchmaking server enter or leave the queue and create or
 * join custom games, while Firebase Realtime Database listeners wait for the result. The usual
 * path starts with enterQueue or joinCustomGame, which yields a waiting-node name. Then waitInNode
 * hands that name to a ResponseNodeWaiter, which watches /responses/<node> until a game key
 * appears, and getLobbyGame reads /game/<key>/setup into a LobbyGame. The live response listener
 * is stored on the singleton, so leaveQueue can detach it with the same node name before it tells
 * the server the local player left.
 */
package com.zalvolio.brawlclub.repository;

import android.support.annotation.NonNull;

import com.zalvolio.brawlclub.LocalPlayer;
import com.zalvolio.brawlclub.model.network.CustomGameResponse;
import com.zalvolio.brawlclub.model.network.LobbyGame;
import com.zalvolio.brawlclub.repository.retrofit.RetrofitServices;
import com.zalvolio.brawlclub.repository.server.CallbackTranslation;
import com.zalvolio.brawlclub.repository.server.MatchMakingService;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class MatchMakingRepo {

    /**
     * Created lazily by getInstance. ResponseNodeWaiter writes through it, so getInstance must
     * have run before any waiter starts waiting.
     */
    private static MatchMakingRepo instance;
    /**
     * Holds the response-node listener most recently attached by
     * ResponseNodeWaiter.waitForResponse; leaveQueue removes it and resets it to null.
     */
    private ValueEventListener valueEventListener;

    /**
     * Retrofit proxy for MatchMakingService, built once in the constructor; Gson deserializes its
     * response bodies.
     */
    MatchMakingService service;

    /**
     * Private, so the only instance comes from getInstance.
     */
    private MatchMakingRepo() {
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(RetrofitServices.baseUrl("http://matchmaking-server.example:80/"))
                .addConverterFactory(GsonConverterFactory.create())
                .build();
        service = retrofit.create(MatchMakingService.class);

    }

    public static MatchMakingRepo getInstance() {
        if (instance == null) {
            instance = new MatchMakingRepo();
        }

        return instance;
    }

    /**
     * The removal targets /responses/<waitingNode>, so this must be the same node that waitInNode
     * listened on.
     */
    public void leaveQueue(String waitingNode) {
        if (valueEventListener != null) {
            FirebaseDatabase.getInstance().getReference("/responses/" + waitingNode)
                    .removeEventListener(valueEventListener);
        }

        // Cleared even when no listener was attached, so a repeated call skips the removal.
        valueEventListener = null;

        // The server is told to drop the player whether or not a listener existed, and both
        // callback outcomes are ignored.
        leaveQueue(new RepoCallback<Void>() {
            @Override
            public void onSuccess(Void value) {

            }

            @Override
            public void onError(String message) {

            }
        });
    }

    /**
     * Sends exitQueue for LocalPlayer.id and maps the Retrofit outcome onto the callback through
     * CallbackTranslation.
     */
    private void leaveQueue(RepoCallback<Void> callback) {
        service.exitQueue(LocalPlayer.id)
                .enqueue(new CallbackTranslation<>(callback));
    }

    /**
     * Asks the server to queue LocalPlayer.id. On an HTTP success the body string is the waiting
     * node to pass to waitInNode.
     */
    public void enterQueue(final RepoCallback<String> waitingNodeCallback) {
        service.enterInQueue(LocalPlayer.id)
                .enqueue(new Callback<String>() {
                    @Override
                    public void onResponse(Call<String> call, Response<String> response) {
                        if (response.isSuccessful()) {
                            String waitingRoom = response.body();
                            waitingNodeCallback.onSuccess(waitingRoom);
                        } else {
                            // A non-2xx response reports its HTTP status message, and a transport
                            // failure reports the throwable's message.
                            waitingNodeCallback.onError(response.message());
                        }
                    }

                    @Override
                    public void onFailure(Call<String> call, Throwable t) {
                        waitingNodeCallback.onError(t.getMessage());
                    }
                });
    }

    /**
     * Reads /game/<gameKey>/setup a single time, leaving no lasting listener, and maps the result
     * to LobbyGame.
     */
    public void getLobbyGame(final String gameKey, final RepoCallback<LobbyGame> callback){
        FirebaseDatabase.getInstance().getReference("/game/" + gameKey + "/setup")
                .addListenerForSingleValueEvent(new ValueEventListener() {
                    @Override
                    public void onDataChange(DataSnapshot dataSnapshot) {
                        LobbyGame lobbyGame = dataSnapshot.getValue(LobbyGame.class);
                        if (lobbyGame != null) {
                            // The key comes from the request path rather than the snapshot, so
                            // callers receive the LobbyGame with its key set.
                            lobbyGame.setKey(gameKey);
                            callback.onSuccess(lobbyGame);
                        } else {
                            // An absent setup node gives a null value, which is reported as an
                            // error naming the key.
                            callback.onError("No setup for game " + gameKey);
                        }
                    }

                    @Override
                    public void onCancelled(DatabaseError databaseError) {
                        callback.onError(databaseError.getMessage());
                    }
                });
    }

    /**
     * Works in two stages: the waiter reports a game key, then getLobbyGame loads that game's
     * setup. Errors from either stage reach the same callback.
     */
    public void waitInNode(final String waitingNode, final RepoCallback<LobbyGame> callback) {
        new ResponseNodeWaiter(waitingNode, new ResponseNodeWaiter.Listener() {
            @Override
            public void onGameKeyAvailable(String gameKey) {
                //get the LobbyGame object
                getLobbyGame(gameKey, new RepoCallback<LobbyGame>() {
                    @Override
                    public void onSuccess(LobbyGame lobbyGame) {
                        callback.onSuccess(lobbyGame);
                    }

                    @Override
                    public void onError(String message) {
                        callback.onError(message);
                    }
                });
            }

            @Override
            public void onError(String message) {
                callback.onError(message);
            }
        }).waitForResponse();
    }

    /**
     * On success the parsed CustomGameResponse body is passed on. On a transport failure onError
     * receives null instead of a message.
     */
    public void createCustomGame(final RepoCallback<CustomGameResponse> callback) {
        service.createCustomGame(LocalPlayer.id).enqueue(new Callback<CustomGameResponse>() {
            @Override
            public void onResponse(Call<CustomGameResponse> call, Response<CustomGameResponse> response) {
                if (response.isSuccessful()) {
                    callback.onSuccess(response.body());
                } else {
                    callback.onError(response.message());
                }
            }

            @Override
            public void onFailure(Call<CustomGameResponse> call, Throwable t) {
                callback.onError(null);
            }
        });
    }

    /**
     * Like enterQueue, the success body is the waiting-node string. Transport failures call
     * onError(null).
     */
    public void joinCustomGame(String linkId, final RepoCallback<String> waitingNodeCallback) {
        service.joinCustomGame(LocalPlayer.id, linkId).enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                if (response.isSuccessful()) {
                    String waitingNode = response.body();
                    waitingNodeCallback.onSuccess(waitingNode);
                } else {
                    waitingNodeCallback.onError(response.message());
                }
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                waitingNodeCallback.onError(null);
            }
        });
    }

    /**
     * Waits on one response node for a game key. It has only one listener field, so a second
     * waitForResponse call overwrites the reference to the first listener.
     */
    public static class ResponseNodeWaiter {
        private String waitingNode;
        private Listener listener;
        private ValueEventListener valueEventListener;

        public interface Listener {
            void onGameKeyAvailable(String gameKey);

            void onError(String message);
        }

        public ResponseNodeWaiter(@NonNull String waitingNode, @NonNull Listener listener) {
            if (waitingNode == null)
                throw new IllegalStateException("waiting room cant be null");
            if (listener == null)
                throw new IllegalStateException("listener cant be null");

            this.waitingNode = waitingNode;
            this.listener = listener;
        }

        //Listens on the response node until a game key is available, then notifies the listener
        public void waitForResponse() {
            // The listener returned by addValueEventListener is stored both here and on the
            // singleton, so the waiter can detach itself and leaveQueue can detach it from
            // outside. This line reads instance, which must already exist.
            valueEventListener = instance.valueEventListener = FirebaseDatabase.getInstance().getReference("/responses/" + waitingNode)
                    .addValueEventListener(new ValueEventListener() {
                        @Override
                        public void onDataChange(DataSnapshot dataSnapshot) {
                            // The node stays null until the server writes a game key, and every
                            // change before that is ignored.
                            final String gameKey = (String) dataSnapshot.getValue();
                            if(gameKey!= null) {
                                // Detaching before notifying stops later writes to the node from
                                // firing this listener again. The singleton's field keeps the old
                                // reference.
                                FirebaseDatabase.getInstance()
                                        .getReference("/responses/" + waitingNode)
                                        .removeEventListener(valueEventListener);

                                valueEventListener = null;
                                listener.onGameKeyAvailable(gameKey);
                            }
                        }

                        @Override
                        public void onCancelled(DatabaseError databaseError) {
                            // A cancelled listen, such as a permission denial, reaches the
                            // listener as an error message.
                            listener.onError(databaseError.getMessage());
                        }
                    });
        }
    }
}
