/*
 * Robolectric tests of board play: they write tiles straight into the view's grid, touch cells or
 * press keys, run the main looper for some frames, then check score and cells. A cleared cell is
 * expected to give 5 points, and a swap that makes no run is expected to be undone.
 */
package com.alrolix;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.widget.SeekBar;

import java.lang.reflect.Field;
import java.time.Duration;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class GameTest {

    private DuiDuiPeng game;

    /**
     * Pausing makes the timer thread return when it next wakes, so it stops ticking after the
     * test.
     */
    @After
    public void stopTimer() {
        game.gameView.pause();
    }

    /** The board's cells, grid[column][row], as the view holds them. */
    private int[][] grid() throws Exception {
        // The private field is read by reflection and the live array comes back, so writes to it
        // change the board the view plays.
        Field field = GameView.class.getDeclaredField("grid");
        field.setAccessible(true);
        return (int[][]) field.get(game.gameView);
    }

    /** Fills the board with tiles 1 to 4 that form no run of three. */
    private int[][] calmBoard() throws Exception {
        int[][] grid = grid();
        for (int x = 0; x < 8; x++) {
            for (int y = 0; y < 8; y++) {
                // Across a row the value steps through all four tiles and down a column it
                // alternates between two, so no two neighbours ever match.
                grid[x][y] = (x + 2 * y) % 4 + 1;
            }
        }
        return grid;
    }

    /** Touches the cell at column x, row y of the 40 px board centred in the view. */
    private void touch(int x, int y) {
        GameView view = game.gameView;
        // Adding 20 hits the cell centre: column 2 on a 480 px wide view lands at (480 - 320) / 2
        // + 80 + 20 = 180.
        float px = (view.getWidth() - 320) / 2 + x * 40 + 20;
        float py = (view.getHeight() - 320) / 2 + y * 40 + 20;
        view.dispatchTouchEvent(MotionEvent.obtain(SystemClock.uptimeMillis(),
                SystemClock.uptimeMillis(), MotionEvent.ACTION_DOWN, px, py, 0));
    }

    /** Picks the cell (x1, y1), touches (x2, y2) and plays a few frames. */
    private void swap(int x1, int y1, int x2, int y2, int frames) {
        touch(x1, y1);
        touch(x2, y2);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50 * frames));
    }

    @Test
    public void levelStartsFromPlayAndMovesScore() throws Exception {
        game = Start.launch().get();
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertEquals("Level 1 begins. Reach the goal before the time runs out.",
                shadowOf(dialog).getMessage().toString());
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        assertTrue(game.gameRunning);

        // The timer thread sleeps on the real clock, so only a real wait lets it tick the bar
        // below 100.
        Thread.sleep(1500);
        int left = ((SeekBar) game.findViewById(R.id.timer)).getProgress();
        assertTrue("time left " + left, left >= 97 && left < 100);

        int[][] grid = calmBoard();
        grid[0][0] = 5;
        grid[1][0] = 5;
        grid[2][1] = 5;
        int score = game.gameView.score;
        // The 5 moved up to (2,0) completes row 0: three cells at 5 points give 15, and the
        // cleared cells read 0 after 12 frames.
        swap(2, 1, 2, 0, 12);
        assertEquals(score + 15, game.gameView.score);
        assertEquals(0, grid[0][0] + grid[1][0] + grid[2][0]);

        int[][] before = calmBoard();
        int[][] copy = new int[8][];
        for (int x = 0; x < 8; x++) {
            copy[x] = before[x].clone();
        }
        // The 2 at (3,3) and the 3 at (4,3) make no run when swapped, so the board must come back
        // unchanged.
        swap(3, 3, 4, 3, 20);
        assertArrayEquals(copy, grid());
        assertEquals(score + 15, game.gameView.score);
    }

    @Test
    public void keysSwapBeforeAnyTouch() throws Exception {
        game = Start.play().get();
        int[][] grid = calmBoard();
        int top = grid[0][0];
        int below = grid[0][1];
        // Before any touch the cursor is at (0,0); Center picks it and Down swaps it with (0,1),
        // which takes effect without running the looper.
        game.gameView.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_CENTER));
        game.gameView.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_DOWN));
        assertEquals(below, grid[0][0]);
        assertEquals(top, grid[0][1]);
    }

    @Test
    public void refillFillsEveryCell() throws Exception {
        game = Start.play().get();
        for (int[] column : grid()) {
            for (int tile : column) {
                // Zero marks an emptied cell, so after the refill none may be left.
                assertTrue("tile " + tile, tile >= 1 && tile <= 8);
            }
        }
    }

    @Test
    public void runsClearWholeAndScoreEachCellOnce() throws Exception {
        game = Start.play().get();
        // A row of four: A A _ A with A below the gap.
        int[][] grid = calmBoard();
        grid[0][0] = 5;
        grid[1][0] = 5;
        grid[3][0] = 5;
        grid[2][1] = 5;
        int score = game.gameView.score;
        swap(2, 1, 2, 0, 12);
        // Four cells at 5 points each give 20, so the whole run must clear, not only three of its
        // cells.
        assertEquals(score + 20, game.gameView.score);
        assertEquals(0, grid[0][0] + grid[1][0] + grid[2][0] + grid[3][0]);

        // A row and a column of three that share their corner cell: five cells, 25 points.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        grid = calmBoard();
        grid[5][5] = 6;
        grid[6][5] = 6;
        grid[7][6] = 6;
        grid[7][7] = 6;
        grid[6][4] = 6;
        score = game.gameView.score;
        // Moving the 6 at (6, 4) down-right to (7, 5) completes row 5 and column 7 at once.
        swap(6, 4, 7, 5, 12);
        // Row 5 and column 7 share (7,5), so five cells score once each: 25, not 30.
        assertEquals(score + 25, game.gameView.score);
    }
}
