package com.alrolix;

import android.content.DialogInterface;

/**
 * OK of the quit dialog: closes the game screen.
 */
final class ExitConfirmListener implements DialogInterface.OnClickListener {

    private DuiDuiPeng game;

    ExitConfirmListener(DuiDuiPeng game) {
        this.game = game;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // Only finishes; the music player reaches its end state later, when the activity is
        // destroyed.
        game.finish();
    }
}
