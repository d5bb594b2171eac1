package com.alrolix;

/**
 * Receives the events that the GameView reports with reportEvent.
 */
public interface GameEventListener {

    /**
     * Codes come from GameView.reportEvent; this interface sets no range for them.
     */
    void onGameEvent(int eventCode);
}
