package com.alrolix;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Message;

/**
 * Shows the level-complete (message 0) and time-up (message 1) dialogs; their button starts the
 * next level or replays this one, and lets the next level end be reported again.
 */
final class TimerHandler extends Handler implements DialogInterface.OnClickListener {

    private DuiDuiPeng game;

    private boolean levelDone;

    TimerHandler(DuiDuiPeng game) {
        this.game = game;
    }

    @Override
    public final void handleMessage(Message msg) {
        // Any what other than 0 is treated as time up.
        levelDone = msg.what == 0;
        new AlertDialog.Builder(game)
                .setTitle(levelDone ? game.dialogTitle : game.dialogTitleAlt)
                .setMessage(levelDone ? game.dialogMessage : game.dialogMessageAlt)
                .setPositiveButton(levelDone ? game.dialogButton : game.dialogButtonAlt, this)
                .show();
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // Only a completed level is stored; on time up Level, Goal and score stay as they were.
        if (levelDone) {
            SharedPreferences.Editor editor = game.prefs.edit();
            // An unset Level counts as 1, so it becomes 2.
            editor.putInt("Level", game.prefs.getInt("Level", 1) + 1);
            // The goal is the score plus 100: a score of 100 gives 200.
            editor.putInt("Goal", game.gameView.score + 100);
            editor.commit();
        }
        game.eventPending = false;
        game.gameView.restart();
    }
}
