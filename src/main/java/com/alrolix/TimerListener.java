package com.alrolix;

/**
 * Receives the seconds left in a level on every tick of the GameThread.
 */
public interface TimerListener {

    /**
     * GameThread calls this on its own thread and never stops the count at zero.
     */
    void onTimer(int leftSecond);
}
