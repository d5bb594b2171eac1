package com.alrolix;

import android.content.DialogInterface;

/**
 * OK of the level dialog: starts the level and its timer.
 */
final class StartDialogListener implements DialogInterface.OnClickListener {

    private DuiDuiPeng game;

    StartDialogListener(DuiDuiPeng game) {
        this.game = game;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // The flag is set before startGame, and it stays true once the level runs.
        game.gameRunning = true;
        game.gameView.startGame();
    }
}
