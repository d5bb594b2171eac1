package com.alrolix;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.SeekBar;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaPlayer;

/**
 * Starts the game as Android would, with Robolectric as its host: Welcome, Play, OK on the level
 * dialog, then a few seconds of play, printing what the game screen shows.
 * Run it with: mvn -q test -Dtest=Start
 */
@RunWith(RobolectricTestRunner.class)
public class Start {

    /**
     * Launches Welcome, presses Play and starts the game activity that Play asked for; the
     * level dialog is left open.
     */
    static ActivityController<DuiDuiPeng> launch() {
        // The host's part: Robolectric's media player knows every sound the game loads.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo());
        // Welcome also writes the default preferences on a first start, as WelcomeTest checks.
        Welcome welcome = Robolectric.setupActivity(Welcome.class);
        welcome.findViewById(R.id.play_btn).performClick();
        // Robolectric records the intent instead of starting it, so the game is built from it
        // here.
        Intent intent = shadowOf(welcome).getNextStartedActivity();
        return Robolectric.buildActivity(DuiDuiPeng.class, intent).setup();
    }

    /** Launches the game, confirms the level dialog and lets the board fill. */
    static ActivityController<DuiDuiPeng> play() {
        ActivityController<DuiDuiPeng> game = launch();
        ((AlertDialog) ShadowAlertDialog.getLatestDialog())
                .getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Ten seconds of looper time let the board fill and settle.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        return game;
    }

    @Test
    public void start() throws InterruptedException {
        DuiDuiPeng game = play().get();
        for (int second = 1; second <= 3; second++) {
            // Real sleep lets the timer thread tick; the looper idle then runs the frames.
            Thread.sleep(1000);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        }
        System.out.println("On top: " + game.getClass().getSimpleName()
                + (game.isFinishing() ? " (finishing)" : ""));
        System.out.println("Level " + game.prefs.getInt("Level", 1)
                + ", goal " + game.prefs.getInt("Goal", 100)
                + ", score " + game.gameView.score
                + ", time left " + ((SeekBar) game.findViewById(R.id.timer)).getProgress());
        // Pausing ends the timer thread so it does not outlive the run.
        game.gameView.pause();
    }
}
