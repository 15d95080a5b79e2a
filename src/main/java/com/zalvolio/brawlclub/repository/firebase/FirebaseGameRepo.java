/*
 * Connects one match to two back ends. Movements and squad changes go as HTTP calls through a
 * Retrofit GameService, tagged with LocalPlayer.id. Chat emoticons are written, and turn, setup,
 * movement and chat updates are read, under the Realtime Database path "game/<gameKey>". Each
 * receive method stores its listener together with the reference it was attached to, so onDestroy
 * can detach exactly those. gameKey must be set, through the constructor or setKey, before any
 * send or receive call, because each path is built from it at call time; listeners already
 * attached keep their old path if the key changes.
 */
package com.zalvolio.brawlclub.repository.firebase;

import android.util.Log;
import android.util.Pair;

import com.zalvolio.brawlclub.BrawlClubApp;
import com.zalvolio.brawlclub.LocalPlayer;
import com.zalvolio.brawlclub.model.network.GameNetworkPlayer;
import com.zalvolio.brawlclub.model.network.LobbyGame;
import com.zalvolio.brawlclub.model.network.Movement;
import com.zalvolio.brawlclub.model.network.NetworkEmoticon;
import com.zalvolio.brawlclub.repository.GameRepo;
import com.zalvolio.brawlclub.repository.RepoCallback;
import com.zalvolio.brawlclub.repository.retrofit.RetrofitServices;
import com.zalvolio.brawlclub.repository.server.GameService;
import com.google.firebase.database.ChildEventListener;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.ValueEventListener;

import java.util.LinkedList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class FirebaseGameRepo implements GameRepo {

    /**
     * Built once per repository instance in the no-argument constructor and used for both HTTP
     * calls.
     */
    private GameService service;

    /**
     * Listeners are stored with their reference because Firebase removes a listener only through
     * the same reference it was added to.
     */
    private List<Pair<ChildEventListener, DatabaseReference>> childEventListeners = new LinkedList<>();
    private List<Pair<ValueEventListener, DatabaseReference>> valueEventListeners = new LinkedList<>();

    /**
     * Public and mutable, read each time a path is built, so changing it affects only later calls.
     */
    public String gameKey;

    /**
     * Chains to the no-argument constructor first, so the Retrofit service exists before the key
     * is stored.
     */
    public FirebaseGameRepo(String key) {
        this();
        gameKey = key;
    }

    public FirebaseGameRepo() {

        // Builds the HTTP client through RetrofitServices.baseUrl, with a Gson converter so
        // request and response bodies are mapped to and from JSON.
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(RetrofitServices.baseUrl("https://game-server.example/"))
                .addConverterFactory(GsonConverterFactory.create()).build();
        service = retrofit.create(GameService.class);
    }

    @Override
    public void setKey(String key) {
        gameKey = key;
    }

    @Override
    public void makeMovement(Movement movement) {

        // Asynchronous call whose response and failure handlers are both empty, so the caller
        // learns nothing about whether the movement was accepted.
        service.makeMovement(LocalPlayer.id, movement).enqueue(new Callback<Void>() {
            @Override
            public void onResponse(Call<Void> call, Response<Void> response) {

            }

            @Override
            public void onFailure(Call<Void> call, Throwable t) {

            }
        });
    }

    @Override public void sendEmoticon(NetworkEmoticon emoticon)
    {
        // push() adds a child under a generated key, so each emoticon is appended and none
        // overwrites another; receiveChatUpdates picks these up as additions.
        BrawlClubApp.baseRef.child("game/" + gameKey + "/chat").push().setValue(emoticon);
    }

    @Override
    public void receiveMovementUpdates(final RepoCallback<Movement> repoCallback) {
        // Only additions are handled. When attached, Firebase replays each existing child as
        // added, so the callback first gets every earlier movement in key order, then new ones.
        ChildEventListener movementEventListener = new ChildEventListener() {
            @Override
            public void onChildAdded(DataSnapshot dataSnapshot, String s) {
                if (dataSnapshot.getValue() != null) {
                    repoCallback.onSuccess(dataSnapshot.getValue(Movement.class));
                }
            }

            @Override
            public void onChildChanged(DataSnapshot dataSnapshot, String s) {
            }

            @Override
            public void onChildRemoved(DataSnapshot dataSnapshot) {
            }

            @Override
            public void onChildMoved(DataSnapshot dataSnapshot, String s) {

            }

            @Override
            public void onCancelled(DatabaseError databaseError) {
                Log.e("Brawl Club", "Error on receiveMovementUpdates: " + (databaseError == null ? "null" : databaseError.getMessage()));
            }
        };

        DatabaseReference firebase = BrawlClubApp.baseRef.child("game/" + gameKey + "/movements");
        // The pair is recorded so onDestroy can detach this listener from this exact reference.
        childEventListeners.add(new Pair(movementEventListener, firebase));
        firebase.addChildEventListener(movementEventListener);
    }

    @Override
    public void receiveTurnUpdates(final RepoCallback<String> repoCallback) {
        ValueEventListener turnsListener = new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                if (dataSnapshot.getValue() != null) {
                    // Uses toString on the raw value, so a turn stored as a number or as a string
                    // reaches the callback as text.
                    String playerTurn = dataSnapshot.getValue().toString();
                    repoCallback.onSuccess(playerTurn);
                }
            }

            @Override
            public void onCancelled(DatabaseError firebaseError) {
                Log.e("Brawl Club", "Error on receiveTunUpdates: "+(firebaseError == null ? "null" : firebaseError.getMessage()));
            }
        };

        DatabaseReference firebase = BrawlClubApp.baseRef.child("game/" + gameKey + "/turn");
        valueEventListeners.add(new Pair(turnsListener, firebase));
        firebase.addValueEventListener(turnsListener);
    }

    @Override
    public void receiveSetupUpdates(final RepoCallback<LobbyGame> repoCallback) {
        // Fires with the whole setup object on attach and on each change; a missing setup node is
        // skipped.
        ValueEventListener setupListener = new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                if (dataSnapshot.getValue() != null) {
                    LobbyGame lobbyGame = dataSnapshot.getValue(LobbyGame.class);
                    repoCallback.onSuccess(lobbyGame);
                }
            }

            @Override
            public void onCancelled(DatabaseError firebaseError) {
                Log.e("Brawl Club", "Error on receiveSetupUpdates: " + (firebaseError == null ? "null" : firebaseError.getMessage()));
                // Of the four receivers, only setup failures also reach the caller, through
                // onError. The others just log.
                repoCallback.onError(firebaseError == null ? "null" : firebaseError.getMessage());
            }
        };

        DatabaseReference firebase = BrawlClubApp.baseRef.child("game/" + gameKey + "/setup");
        valueEventListeners.add(new Pair(setupListener, firebase));
        firebase.addValueEventListener(setupListener);
    }

    @Override public void receiveChatUpdates(final RepoCallback<NetworkEmoticon> repoCallback)
    {
        // Same replay behaviour as the movement listener: existing emoticons arrive first, then
        // each new push.
        ChildEventListener chatEventListener = new ChildEventListener() {
            @Override
            public void onChildAdded(DataSnapshot dataSnapshot, String s) {
                if (dataSnapshot.getValue() != null)
                    repoCallback.onSuccess(dataSnapshot.getValue(NetworkEmoticon.class));
            }

            @Override
            public void onChildChanged(DataSnapshot dataSnapshot, String s) {
            }

            @Override
            public void onChildRemoved(DataSnapshot dataSnapshot) {
            }

            @Override
            public void onChildMoved(DataSnapshot dataSnapshot, String s) {

            }

            @Override
            public void onCancelled(DatabaseError databaseError) {
                Log.e("Brawl Club", "Error on receiveChatUpdates: " + (databaseError == null ? "null" : databaseError.getMessage()));
            }
        };

        DatabaseReference firebase = BrawlClubApp.baseRef.child("game/" + gameKey + "/chat");
        childEventListeners.add(new Pair(chatEventListener, firebase));
        firebase.addChildEventListener(chatEventListener);
    }

    @Override
    public void onDestroy() {
        // Detaches every recorded value listener, then every child listener, each from the
        // reference it was registered on.
        for (Pair<ValueEventListener, DatabaseReference> pair : valueEventListeners) {
            pair.second.removeEventListener(pair.first);
        }

        for (Pair<ChildEventListener, DatabaseReference> pair : childEventListeners) {
            pair.second.removeEventListener(pair.first);
        }
    }

    @Override
    public void updateGameSquad(GameNetworkPlayer gameNetworkPlayer) {
        // Sends the player's squad for this match over HTTP. Whether the response succeeds or
        // fails, nothing further is done.
        service.updateGameSquad(LocalPlayer.id, gameNetworkPlayer)
                .enqueue(new Callback<Void>() {
                    @Override
                    public void onResponse(Call<Void> call, Response<Void> response) {
                        if (response.isSuccessful()) {

                        }
                    }

                    @Override
                    public void onFailure(Call<Void> call, Throwable t) {

                    }
                });
    }


}
