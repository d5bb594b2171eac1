/*
 * Robolectric tests of the level flow: they drive the activity through timer ticks, keys, menu
 * items, dialog buttons and lifecycle calls, then read the prefs, score, remaining time and pause
 * state. A level start leaves full time of 100 and an unpaused view; the default goal is 100, and
 * a new goal is the score plus 100.
 */
package com.alrolix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;

import java.time.Duration;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;

@RunWith(RobolectricTestRunner.class)
public class LevelTest {

    private DuiDuiPeng game;

    @After
    public void stopTimer() {
        game.gameView.pause();
    }

    /** Runs what is due on the main looper and returns the newest dialog. */
    private static AlertDialog latestDialog() {
        // The level-end dialogs are built in a Handler's handleMessage, so the looper must run
        // before the newest dialog exists.
        shadowOf(Looper.getMainLooper()).idle();
        return (AlertDialog) ShadowAlertDialog.getLatestDialog();
    }

    private static void press(AlertDialog dialog, int button) {
        dialog.getButton(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void key(int keyCode) {
        // The activity's own key handler is called directly, not the view's, and then any posted
        // work runs.
        game.onKeyDown(keyCode, new KeyEvent(KeyEvent.ACTION_DOWN, keyCode));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The game's options menu, built by the activity. */
    private Menu menu() {
        Menu menu = new RoboMenu(game);
        // A RoboMenu filled by the activity gives items whose titles the tests can read.
        game.onCreateOptionsMenu(menu);
        return menu;
    }

    @Test
    public void goalReachedOnceStartsNextLevel() {
        game = Start.play().get();
        game.gameView.score = 100;
        int shown = ShadowDialog.getShownDialogs().size();
        // Score 100 meets the default goal, yet three ticks must show only one dialog: the pending
        // event blocks repeats until the dialog's button clears it.
        game.onTimer(50);
        game.onTimer(49);
        game.onTimer(48);
        AlertDialog dialog = latestDialog();
        assertEquals(shown + 1, ShadowDialog.getShownDialogs().size());
        assertEquals("Level complete", shadowOf(dialog).getTitle().toString());
        assertTrue(game.gameView.paused);

        press(dialog, AlertDialog.BUTTON_POSITIVE);
        // OK on a completed level raises Level from 1 to 2 and sets Goal to the score plus 100, so
        // 100 + 100 = 200.
        assertEquals(2, game.prefs.getInt("Level", 0));
        assertEquals(200, game.prefs.getInt("Goal", 0));
        assertEquals(100, game.gameView.remainingTime);
        assertFalse(game.gameView.paused);

        // At score 100 against goal 200, tick 47 shows nothing; with the flag cleared, reaching
        // 200 shows a second dialog.
        game.onTimer(47);
        game.gameView.score = 200;
        game.onTimer(46);
        assertEquals("Level complete", shadowOf(latestDialog()).getTitle().toString());
        assertEquals(shown + 2, ShadowDialog.getShownDialogs().size());
    }

    @Test
    public void timeUpReplaysLevel() {
        game = Start.play().get();
        game.gameView.score = 10;
        // A negative time with score 10, below the goal of 100, reports time up instead of a
        // completed level.
        game.onTimer(-1);
        AlertDialog dialog = latestDialog();
        assertEquals("Time is up", shadowOf(dialog).getTitle().toString());
        assertTrue(game.gameView.paused);

        press(dialog, AlertDialog.BUTTON_POSITIVE);
        // Replay leaves Level and Goal as they were and keeps the score at 10.
        assertEquals(1, game.prefs.getInt("Level", 0));
        assertEquals(100, game.prefs.getInt("Goal", 0));
        assertEquals(10, game.gameView.score);
        assertEquals(100, game.gameView.remainingTime);
        assertFalse(game.gameView.paused);
    }

    @Test
    public void newGameFromMenuStartsOver() {
        game = Start.play().get();
        game.prefs.edit().putInt("Level", 3).putInt("Goal", 300).commit();
        game.gameView.score = 50;
        game.gameView.remainingTime = 20;
        // The menu key pauses the view before any item is chosen.
        key(KeyEvent.KEYCODE_MENU);
        assertTrue(game.gameView.paused);
        game.onOptionsItemSelected(menu().findItem(Menu.FIRST));
        game.closeOptionsMenu();
        AlertDialog dialog = latestDialog();
        // Choosing the first item resets Level, Goal and score at once, but the view stays paused
        // until OK.
        assertEquals("Level 1 of a new game begins.", shadowOf(dialog).getMessage().toString());
        assertTrue(game.gameView.paused);
        assertEquals(1, game.prefs.getInt("Level", 0));
        assertEquals(100, game.prefs.getInt("Goal", 0));
        assertEquals(0, game.gameView.score);

        press(dialog, AlertDialog.BUTTON_POSITIVE);
        assertFalse(game.gameView.paused);
        assertEquals(100, game.gameView.remainingTime);
    }

    @Test
    public void soundItemSwitchesSound() {
        game = Start.play().get();
        MenuItem sound = menu().findItem(Menu.FIRST + 1);
        assertEquals("Sound: on", sound.getTitle().toString());
        game.onOptionsItemSelected(sound);
        assertFalse(game.prefs.getBoolean("Sound", true));
        // Turning sound off stops the music and flips the title of the same item.
        assertFalse(game.bgMusic.isPlaying());
        assertEquals("Sound: off", sound.getTitle().toString());
        game.onOptionsItemSelected(sound);
        assertTrue(game.prefs.getBoolean("Sound", false));
        assertTrue(game.bgMusic.isPlaying());
        assertEquals("Sound: on", sound.getTitle().toString());
    }

    @Test
    public void aboutOpensSplash() {
        game = Start.play().get();
        game.onOptionsItemSelected(menu().findItem(Menu.FIRST + 2));
        assertEquals(SplashActivity.class.getName(),
                shadowOf(game).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void backThenOkQuits() {
        ActivityController<DuiDuiPeng> controller = Start.play();
        game = controller.get();
        key(KeyEvent.KEYCODE_BACK);
        AlertDialog dialog = latestDialog();
        assertEquals("Quit", shadowOf(dialog).getTitle().toString());
        press(dialog, AlertDialog.BUTTON_POSITIVE);
        assertTrue(game.isFinishing());
        // After finishing, the lifecycle runs on to destroy, which must release the player into
        // its END state.
        controller.pause().stop().destroy();
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(game.bgMusic).getState());
    }

    @Test
    public void backThenCancelGoesOn() {
        game = Start.play().get();
        key(KeyEvent.KEYCODE_BACK);
        assertTrue(game.gameView.paused);
        assertFalse(game.bgMusic.isPlaying());
        // Setting the score 15 above the shown score checks, after cancel, that the board loop
        // runs again and catches the display up.
        game.gameView.score = game.gameView.displayedScore + 15;

        press(latestDialog(), AlertDialog.BUTTON_NEGATIVE);
        assertFalse(game.isFinishing());
        assertFalse(game.gameView.paused);
        assertTrue(game.bgMusic.isPlaying());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(game.gameView.score, game.gameView.displayedScore);
    }

    @Test
    public void pauseAndResumeKeepScore() {
        ActivityController<DuiDuiPeng> controller = Start.play();
        game = controller.get();
        game.gameView.score = 40;
        controller.pause();
        assertTrue(game.gameView.paused);
        assertFalse(game.bgMusic.isPlaying());
        // A write made while paused is undone by resume, which puts back the 40 held at pause.
        game.gameView.score = 0;

        controller.resume();
        assertEquals(40, game.gameView.score);
        assertFalse(game.gameView.paused);
        assertTrue(game.bgMusic.isPlaying());
    }
}
