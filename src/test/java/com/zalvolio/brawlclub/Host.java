package com.zalvolio.brawlclub;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import java.io.IOException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import gameserver.GameServer;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowMediaPlayer;

/**
 * The host's part, for the launcher and the tests: what Android and the machine around the app
 * would give it under Robolectric.
 */
public final class Host {

    /** The screens behind the one in front, oldest first. */
    private static final List<ActivityController<? extends Activity>> behind = new ArrayList<>();

    private Host() {
    }

    public static void start() throws IOException {
        // Retrofit and OkHttp deliver callbacks on the main looper, as on a device, only on Android's VM.
        System.setProperty("java.vm.name", "Dalvik");
        // Android prepares a MediaPlayer from any raw clip; Robolectric needs media info for each source.
        ShadowMediaPlayer.setMediaInfoProvider(dataSource -> new ShadowMediaPlayer.MediaInfo(200, 0));
        // Android draws a frame when its time comes; Robolectric's unpaused choreographer moves the
        // clock on by itself at each frame asked for, so an animation that restarts itself at its
        // end (the leader's floating crown) would never let the looper go idle.
        ShadowChoreographer.setPaused(true);
        GameServer.start();
        behind.clear();
    }

    /** The activity that the intent names, built (created, started, resumed) as Android builds it. */
    public static ActivityController<? extends Activity> build(Intent intent) throws ClassNotFoundException {
        @SuppressWarnings("unchecked")
        Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup();
    }

    /**
     * What Android's activity manager does to the screens when the app starts another: the one in
     * front goes behind (paused, stopped), or away if it finished; an intent that clears the task
     * takes every screen behind away.
     */
    public static void putBehind(ActivityController<? extends Activity> front, Intent next) {
        if (front != null) {
            front.pause().stop();
            if (front.get().isFinishing()) front.destroy();
            else behind.add(front);
        }
        if ((next.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0) {
            for (ActivityController<? extends Activity> screen : behind) screen.destroy();
            behind.clear();
        }
    }

    /** The screens that Android keeps behind the one in front. */
    public static List<Activity> screensBehind() {
        List<Activity> screens = new ArrayList<>();
        for (ActivityController<? extends Activity> screen : behind) screens.add(screen.get());
        return screens;
    }

    /** Runs the main looper while the time passes, for about that many milliseconds of app time. */
    public static void run(long millis) {
        for (long passed = 0; passed < millis; passed += 20) step();
    }

    /** Runs the main looper until the condition holds; fails after ten seconds of app time. */
    public static void runUntil(BooleanSupplier condition) {
        for (int step = 0; !condition.getAsBoolean(); step++) {
            if (step == 500) throw new AssertionError("the app never got there");
            step();
        }
    }

    /** 20 ms of app time on the main looper, and a moment for the server's threads. */
    private static void step() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        try {
            Thread.sleep(5);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }
}
