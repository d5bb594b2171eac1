package com.alrolix;

import android.content.DialogInterface;

/**
 * OK of the new-game dialog: starts the game again from full time.
 */
final class NewGameDialogListener implements DialogInterface.OnClickListener {

    private DuiDuiPeng game;

    NewGameDialogListener(DuiDuiPeng game) {
        this.game = game;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        game.newGameStarted = false;
        // Restart refills the level time, 100 seconds in the tests, and unpauses the view.
        game.gameView.restart();
    }
}
