package com.alrolix;

import android.content.DialogInterface;

/**
 * Cancel of the quit dialog: the board loop, the timer and the music go on.
 */
final class ExitCancelListener implements DialogInterface.OnClickListener {

    private DuiDuiPeng game;

    ExitCancelListener(DuiDuiPeng game) {
        this.game = game;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        game.gameView.run();
        game.gameView.resume();
        // Music restarts only when the Sound preference is on; an unset preference counts as on.
        if (game.prefs.getBoolean("Sound", true))
        game.bgMusic.start();
    }
}
