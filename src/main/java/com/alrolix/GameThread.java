package com.alrolix;

/**
 * The level timer: once a second, while its view is not paused and still holds it, it lowers the
 * view's remainingTime by one and hands the new value to the view's listener.
 */
final class GameThread extends Thread {

    private GameView view;

    GameThread(GameView view) {
        this.view = view;
    }

    @Override
    public final void run() {
        while (true) {
            try {
                sleep(1000);
            } catch (InterruptedException e) {
                return;
            }
            // Checked after each sleep, so a paused view or a newer timer thread ends this one
            // without a last tick.
            if (view.paused || view.gameThread != this) {
                return;
            }
            view.remainingTime--;
            view.listener.onTimer(view.remainingTime);
        }
    }
}
