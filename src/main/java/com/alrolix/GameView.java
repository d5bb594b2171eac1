/*
 * Runs a match-three game on an 8x8 grid of tile values drawn as bitmaps, played with the D-pad or
 * by touch. A key press or tap picks a cell, and a move toward a neighbour swaps the two values.
 * From then on run() steps a chain of slide animations, one step per frameDelay tick: the swap,
 * then clearMatches, then either a swap back or a short clear pause followed by repeated refill
 * steps that can set off more clears. onDraw reads grid, moveStates, matchMarks and the shared
 * timer to place each tile partway along its slide. initLayout must run before drawing, which
 * onSizeChanged ensures, and initResources must run before any sound plays.
 */
package com.alrolix;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;

import java.util.Random;

public class GameView extends View implements Runnable {
    /**
     * Pixel side of one cell, default 40. It is static, so every instance shares whatever value
     * the latest constructor read from prefs.
     */
    private static int caseSize = 40;

    /**
     * Only the value 4 makes onDraw draw anything, and no shown code changes it.
     */
    private static int mode = 4;

    /**
     * initLayout overwrites both screen sizes with the view size; these defaults only apply before
     * that.
     */
    private static int screenWidth = 320;

    private static int screenHeight = 455;

    /**
     * 侦听器
     */
    TimerListener listener = null;

    /**
     * 回调
     */
    private GameEventListener callback = null;

    /**
     * Set by pause, stop, resume and restart.
     */
    boolean paused = false;

    /**
     * The value that startGame and restart reset remainingTime to.
     */
    private int defaultTime = 100;

    /**
     * 剩余时间
     */
    int remainingTime;

    /**
     * 刷新画面的时间间隔
     */
    private int frameDelay = 50;

    /**
     * 画笔
     */
    private Paint paint = new Paint();

    /**
     * startGame, resume and restart each replace this with a fresh thread.
     */
    GameThread gameThread;

    private Context context;

    /**
     * The same preferences file that Welcome seeds with the keys read here.
     */
    private SharedPreferences prefs;

    /**
     * Holds the particles list and their bitmaps. It is created in initLayout, so run and onDraw
     * depend on initLayout having run.
     */
    private SpriteManager sprites;

    /**
     * Static so that initResources can fill it once for every instance before any GameView plays a
     * sound.
     */
    public static SoundPlayer soundPlayer;

    /**
     * 棋盘大小
     */
    private int gridCols = 8;

    private int gridRows = 8;

    /**
     * 游戏当前的分数
     */
    int score;

    /**
     * 游戏中棋盘上显示的分数
     */
    int displayedScore;

    /**
     * 随机生成
     */
    private Random random = new Random();

    private int spinSpeed = 5;

    /**
     * 一次移动动画的帧数
     */
    private int slideSteps = 8;

    private int slideLimit = 8;

    private int refreshCycles = 36;

    private int sideInset = 30;

    /**
     * 方块矩阵，用图片表现形式，grid[x,y]的值= 1 -- 8分别表示8个图片
     */
    private int[][] grid = new int[gridCols][gridRows];

    /**
     * 整数，0表示静止，其余值表示方块移动的方向
     */
    private int[][] moveStates = new int[gridCols][gridRows];

    /**
     * clearMatches sets a cell to 1 when it will be cleared and zeroes the mark as it clears the
     * cell. onDraw hides a still cell while its mark is set.
     */
    private int[][] matchMarks = new int[gridCols][gridRows];

    /**
     * 是否正在下落补充方块
     */
    private boolean refilling = true;

    /**
     * True during the pause after clearMatches removed tiles and before refill begins; dropTimer
     * counts this pause.
     */
    private boolean clearing;

    /**
     * True while a player swap slides; timer counts its frames.
     */
    private boolean swapping;

    /**
     * True while a swap that made no match slides back.
     */
    private boolean swapBack;

    /**
     * 不同图片的种类
     */
    private int tileVariants = 8;

    /**
     * 图片：背景、上下边栏、光标、数字
     */
    private Bitmap background;

    private Bitmap topBar;

    /**
     * Drawn over the cursor cell: cursorSelected while a tile is picked, cursorNormal otherwise.
     */
    private Bitmap cursorSelected;

    private Bitmap cursorNormal;

    /**
     * 所有的方块图片，共8张
     */
    private Bitmap[] carBitmaps = new Bitmap[tileVariants];

    /**
     * 分数图标
     */
    private Bitmap scoreIcon;

    private Bitmap goalIcon;

    /**
     * Score digits start just to the right of the score icon.
     */
    private int scoreIconWidth;

    /**
     * The goal icon sits Goal_Space pixels after the score icon, and the goal digits start at
     * goalRight, just past the goal icon.
     */
    private int goalIconX;

    private int goalRight;

    /**
     * A single strip with the digit glyphs side by side, one digit width each; drawNumber clips
     * out one glyph at a time.
     */
    private Bitmap digits;

    /**
     * Cursor cell in grid indices. Arrow and touch moves wrap around the board edges.
     */
    private int cursorCol = 0;

    private int cursorRow = 0;

    /**
     * Cell picked when the selection began. While selected is true it equals the cursor cell,
     * because every cursor move either swaps or drops the selection.
     */
    private int pickedCol;

    private int pickedRow;

    /**
     * 用户是否点击了一个cube,并且正在移动相邻cube
     */
    private boolean selected;

    /**
     * Top-left pixel of the board, set by initLayout so the 8x8 grid is centred in the view.
     */
    private int boardX;

    private int boardY;

    /**
     * Frames elapsed in the current slide. run advances it only while refilling, swapping or
     * swapBack is true, and input is ignored unless it is 0.
     */
    private int timer;

    /**
     * Frames elapsed in the pause after a clear.
     */
    private int dropTimer;

    /**
     * 保存每个数字的宽高
     */
    private int scoreDigitWidth;

    private int scoreDigitHeight;

    private int goalDigitWidth;

    private int goalDigitHeight;

    /**
     * Only sizes are read here. Bitmaps and the board position wait for initLayout, which needs
     * the view's measured size.
     */
    public GameView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;

        // Same file and keys that Welcome writes; the defaults apply if a key is absent.
        prefs = context.getSharedPreferences("threesame", Context.MODE_PRIVATE);

        caseSize = prefs.getInt("CaseSize", 40);
        scoreDigitWidth = prefs.getInt("Score_W", 20);
        scoreDigitHeight = prefs.getInt("Score_H", 35);

        goalDigitWidth = prefs.getInt("Score_W", 20);
        goalDigitHeight = prefs.getInt("Score_H", 35);
    }

    /**
     * Resets the clock and starts a GameThread for this view. The grid and score are not reset.
     */
    public final void startGame() {
        remainingTime = defaultTime;
        gameThread = new GameThread(this);
        gameThread.start();
    }

    /**
     * callback must already be set through setCallback.
     */
    public final void reportEvent(int event) {
        callback.onGameEvent(event);
    }

    /**
     * Called from onSizeChanged with the view's size, so every bitmap is decoded again on each
     * size change.
     */
    public final void initLayout(int w, int h) {
        setFocusable(true);

        paint.setColor(0xff888888);
        paint.setTextSize(22F);

        screenWidth = w;
        screenHeight = h;

        // Example: with w 320 and caseSize 40, boardX = (320 - 320) / 2 = 0; with h 455, boardY =
        // (455 - 320) / 2 = 67.
        boardX = (screenWidth - gridCols * caseSize) / 2;
        boardY = (screenHeight - gridRows * caseSize) / 2;

        Resources res = getResources();
        background = BitmapFactory.decodeResource(res, R.drawable.bg);
        topBar = BitmapFactory.decodeResource(res, R.drawable.top);

        cursorSelected = BitmapFactory.decodeResource(res, R.drawable.cursor1);
        cursorNormal = BitmapFactory.decodeResource(res, R.drawable.cursor2);
        digits = BitmapFactory.decodeResource(res, R.drawable.num01);

        scoreIcon = BitmapFactory.decodeResource(res, R.drawable.imgscore1);
        scoreIconWidth = scoreIcon.getWidth();

        goalIcon = BitmapFactory.decodeResource(res, R.drawable.goal1);
        // Example: a score icon 100 px wide with a space of 80 puts the goal icon at x 180.
        int space = prefs.getInt("Goal_Space", 80);
        goalIconX = scoreIcon.getWidth() + space;
        goalRight = goalIconX + goalIcon.getWidth();

        // Index i holds the image for tile value i + 1.
        carBitmaps[0] = BitmapFactory.decodeResource(res, R.drawable.car1);
        carBitmaps[1] = BitmapFactory.decodeResource(res, R.drawable.car2);
        carBitmaps[2] = BitmapFactory.decodeResource(res, R.drawable.car3);
        carBitmaps[3] = BitmapFactory.decodeResource(res, R.drawable.car4);
        carBitmaps[4] = BitmapFactory.decodeResource(res, R.drawable.car5);
        carBitmaps[5] = BitmapFactory.decodeResource(res, R.drawable.car6);
        carBitmaps[6] = BitmapFactory.decodeResource(res, R.drawable.car7);
        carBitmaps[7] = BitmapFactory.decodeResource(res, R.drawable.car8);

        // The particle manager gets the same bitmaps, so a particle's frame is its tile value
        // minus one.
        sprites = new SpriteManager(carBitmaps, screenWidth, screenHeight);
    }

    /**
     * Draws tile value index (1 to 8) at a pixel offset from the board origin. A value of 0, or
     * anything out of range, draws nothing, which is how empty cells stay blank. The clip to the
     * board hides tiles sliding in from outside it, such as new tiles entering from row -1 during
     * a refill.
     */
    private void drawCar(Canvas canvas, int index, int x, int y) {
        int i = index - 1;
        if (i >= 0 && i < carBitmaps.length) {
            // save and restore keep the board clip from affecting later drawing.
            canvas.save();
            canvas.clipRect(boardX, boardY, boardX + caseSize * gridCols, boardY + caseSize * gridRows);
            canvas.drawBitmap(carBitmaps[i], boardX + x, boardY + y, paint);
            canvas.restore();
        }
    }

    public final void setListener(TimerListener listener) {
        this.listener = listener;
    }

    public final void setCallback(GameEventListener callback) {
        this.callback = callback;
    }

    /**
     * For each column, scans upward from the bottom to the first empty cell and closes that one
     * hole. It returns whether any column had a hole.
     */
    private boolean refill() {
        boolean moved = false;
        for (int x = 0; x < grid.length; x++) {
            for (int y = grid[x].length - 1; y >= 0; y--) {
                // Cells below the first hole are marked still.
                moveStates[x][y] = 0;
                if (grid[x][y] == 0) {
                    moved = true;

                    // Shifts every cell from the hole upward down by one and marks each one to
                    // slide in from above (code 2). Row 0 gets a new random value from 1 to 8.
                    for (; y >= 0; y--) {
                        moveStates[x][y] = 2;
                        if (y == 0) {
                            // Example: nextInt() of -13 gives -13 % 8 = -5, abs 5, plus 1 = 6.
                            grid[x][y] = Math.abs(random.nextInt() % tileVariants) + 1;
                        } else {
                            grid[x][y] = grid[x][y - 1];
                        }
                    }

                    // Only one hole per column closes per call; run calls refill again every
                    // slideSteps ticks until it returns false.
                    break;
                }
            }
        }
        return moved;
    }

    private void swapTiles() {
        // Sound index 7 is the one initResources loads from item2.
        if (prefs.getBoolean("Sound", true)) {
            soundPlayer.play(7);
        }

        // Each cell gets a code for where its new value comes from, laid out like a keypad: 1, 2
        // and 3 for the row above, 4 and 6 for the sides, 7, 8 and 9 for the row below. onDraw
        // starts the tile at that spot and slides it in. Example: a cursor one column left of the
        // picked cell on the same row gets 6 (arrives from the right), and the picked cell gets 4.
        if (cursorCol - pickedCol == -1) {
            if (cursorRow - pickedRow == -1) {
                moveStates[cursorCol][cursorRow] = 9;
                moveStates[pickedCol][pickedRow] = 1;
            } else if (cursorRow - pickedRow == 0) {
                moveStates[cursorCol][cursorRow] = 6;
                moveStates[pickedCol][pickedRow] = 4;
            } else if (cursorRow - pickedRow == 1) {
                moveStates[cursorCol][cursorRow] = 3;
                moveStates[pickedCol][pickedRow] = 7;
            }
        } else if (cursorCol - pickedCol == 0) {
            if (cursorRow - pickedRow == -1) {
                moveStates[cursorCol][cursorRow] = 8;
                moveStates[pickedCol][pickedRow] = 2;
            } else if (cursorRow - pickedRow == 1) {
                moveStates[cursorCol][cursorRow] = 2;
                moveStates[pickedCol][pickedRow] = 8;
            }
        } else if (cursorCol - pickedCol == 1) {
            if (cursorRow - pickedRow == -1) {
                moveStates[cursorCol][cursorRow] = 7;
                moveStates[pickedCol][pickedRow] = 3;
            } else if (cursorRow - pickedRow == 0) {
                moveStates[cursorCol][cursorRow] = 4;
                moveStates[pickedCol][pickedRow] = 6;
            } else if (cursorRow - pickedRow == 1) {
                moveStates[cursorCol][cursorRow] = 1;
                moveStates[pickedCol][pickedRow] = 9;
            }
        }

        // Calling this again with the same cursor and picked cells undoes the exchange, which is
        // how run performs a swap back.
        int picked = grid[pickedCol][pickedRow];
        grid[pickedCol][pickedRow] = grid[cursorCol][cursorRow];
        grid[cursorCol][cursorRow] = picked;
    }

    /**
     * 消除所有的相同图片，连续3个或3个以上
     */
    private boolean clearMatches() {
        // The return value tells run whether to start the clear pause or a swap back.
        boolean cleared = false;

        int col;

        // Pass one only marks cells, so a cell shared by crossing or overlapping runs is cleared
        // and scored once. Any cell equal to both neighbours along the second index, and then
        // along the first, marks itself and both neighbours. A run of four therefore marks all
        // four cells.
        for (int row = 0; row < grid.length; row++) {
            for (col = 0; col < grid[row].length; col++) {
                if (col > 0 && col < grid[row].length - 1 && grid[row][col] == grid[row][col - 1]
                        && grid[row][col] == grid[row][col + 1]) {
                    matchMarks[row][col - 1] = 1;
                    matchMarks[row][col] = 1;
                    matchMarks[row][col + 1] = 1;
                }

                if (row > 0 && row < grid.length - 1 && grid[row][col] == grid[row - 1][col]
                        && grid[row][col] == grid[row + 1][col]) {
                    matchMarks[row][col] = 1;
                    matchMarks[row - 1][col] = 1;
                    matchMarks[row + 1][col] = 1;
                }
            }

        }

        // Pass two clears each marked cell: it plays sound 6, starts a shrinking particle at the
        // cell's pixel position with frame equal to the tile value minus one, empties the cell,
        // drops the mark and adds 5 points. A run of four scores 20.
        for (col = 0; col < gridCols; col++) {
            for (int row = 0; row < gridRows; row++) {
                if (matchMarks[col][row] == 1) {
                    if (prefs.getBoolean("Sound", true)) {
                        soundPlayer.play(6);
                    }

                    sprites.particles.addElement(new Particle(sprites, boardX + col * caseSize,
                            boardY + row * caseSize, grid[col][row] - 1));

                    grid[col][row] = 0;
                    matchMarks[col][row] = 0;

                    score += 5;

                    cleared = true;
                }
            }
        }

        return cleared;
    }

    /**
     * Frame tick. It prunes finished particles, eases the displayed score toward the real one,
     * steps the animation state machine, then reposts itself.
     */
    @Override
    public void run() {
        // 移除已经缩小完毕的消除动画
        for (int i = 0; i < sprites.particles.size(); i++) {
            Particle particle = sprites.particles.get(i);
            // A particle is finished once its inset on each side passes half its bitmap's width,
            // leaving nothing to draw.
            if (particle.offset > sprites.bitmaps[particle.frame].getWidth() / 2) {
                sprites.particles.remove(i);
            }
        }
        sprites.particles.trimToSize();

        if (displayedScore < score) {
            // Closes half the gap plus one per tick and never overshoots, since d / 2 + 1 <= d for
            // any gap d >= 1. Example: counting from 0 toward 20 goes 11, 16, 19, 20.
            displayedScore += (score - displayedScore) / 2 + 1;
        }

        // After a clear, the matched cells stay empty for slideSteps ticks before the first refill
        // step starts.
        if (clearing) {
            dropTimer++;
            if (dropTimer >= slideSteps) {
                dropTimer = 0;
                clearing = false;
                refilling = refill();
            }
        }

        // One timer serves all three slides, which follow one another rather than overlap.
        if (refilling || swapping || swapBack) {
            timer++;
        }

        // Each finished refill step starts the next one. Once no hole is left, clearMatches may
        // start a new clear, so cascades repeat until the board settles. refilling starts true, so
        // the first ticks fill the initially empty board.
        if (refilling && timer >= slideSteps) {
            timer = 0;
            refilling = refill();
            if (!refilling) {
                clearing = clearMatches();
            }
        }

        // A finished swap keeps its tiles only if it made a match. Otherwise swapTiles runs again
        // on the same two cells to slide them back.
        if (swapping && timer >= slideSteps) {
            timer = 0;
            swapping = false;
            // A fresh array drops the swap's slide codes so the tiles draw in place.
            moveStates = new int[gridCols][gridRows];
            clearing = clearMatches();

            if (!clearing) {
                swapBack = true;
                swapTiles();
            }
        }

        if (swapBack && timer >= slideSteps) {
            moveStates = new int[gridCols][gridRows];
            timer = 0;
            swapBack = false;
        }

        // invalidate requests an onDraw, and postDelayed queues this same tick again, so one call
        // keeps the loop running every frameDelay (50) ms.
        invalidate();
        postDelayed(this, frameDelay);
    }

    /**
     * Draws the bars, background, tiles, score and goal, cursor and particles in that order, so
     * later items paint over earlier ones.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        switch (mode) {
            case 4:
                canvas.clipRect(0, 0, screenWidth, screenHeight);
                canvas.drawBitmap(topBar, 0F, 0F, paint);
                // The same bar bitmap is reused for the bottom edge.
                canvas.drawBitmap(topBar, 0F, screenHeight - topBar.getHeight(), paint);

                canvas.drawBitmap(background, 0F, boardY, paint);

                int x, y;
                for (x = 0; x < moveStates.length; x++) {
                    for (y = 0; y < moveStates[x].length; y++) {
                        int drawingX;
                        int drawingY;
                        // A moving tile is drawn at its source cell shifted timer * 5 px toward
                        // its own cell on each moving axis. Example: code 2 at row 3 with timer 4
                        // and caseSize 40 draws at y = 2 * 40 + 20 = 100, halfway between rows 2
                        // and 3.
                        switch (moveStates[x][y]) {
                            case 1:
                                drawingX = (x - 1) * caseSize + timer * 5;
                                drawingY = (y - 1) * caseSize + timer * 5;

                                drawCar(canvas, grid[x][y], drawingX, drawingY);
                                break;

                            case 2:
                                drawingX = x * caseSize;
                                drawingY = (y - 1) * caseSize + timer * 5;

                                drawCar(canvas, grid[x][y], drawingX, drawingY);
                                break;

                            case 3:
                                drawingX = (x + 1) * caseSize - timer * 5;
                                drawingY = (y - 1) * caseSize + timer * 5;

                                drawCar(canvas, grid[x][y], drawingX, drawingY);
                                break;

                            case 4:
                                drawingX = (x - 1) * caseSize + timer * 5;
                                drawingY = y * caseSize;

                                drawCar(canvas, grid[x][y], drawingX, drawingY);
                                break;

                            case 6:
                                drawingX = (x + 1) * caseSize - timer * 5;
                                drawingY = y * caseSize;

                                drawCar(canvas, grid[x][y], drawingX, drawingY);
                                break;

                            case 7:
                                drawingX = (x - 1) * caseSize + timer * 5;
                                drawingY = (y + 1) * caseSize - timer * 5;

                                drawCar(canvas, grid[x][y], drawingX, drawingY);
                                break;

                            case 8:
                                drawingX = x * caseSize;
                                drawingY = (y + 1) * caseSize - timer * 5;

                                drawCar(canvas, grid[x][y], drawingX, drawingY);
                                break;

                            case 9:
                                drawingX = (x + 1) * caseSize - timer * 5;
                                drawingY = (y + 1) * caseSize - timer * 5;

                                drawCar(canvas, grid[x][y], drawingX, drawingY);
                                break;

                            // Still cells draw in place; empty cells hold 0, which drawCar skips.
                            default:
                                if (matchMarks[x][y] == 0) {
                                    drawingX = x * caseSize;
                                    drawingY = y * caseSize;

                                    drawCar(canvas, grid[x][y], drawingX, drawingY);
                                }
                                break;
                        }
                    }
                }

                // 分数等信息显示
                canvas.drawBitmap(scoreIcon, 0F, 5, paint);
                canvas.drawBitmap(goalIcon, goalIconX, 5, paint);

                drawNumber(canvas, displayedScore, scoreIconWidth, scoreDigitWidth, scoreDigitHeight);
                // The goal is read from prefs on every frame; Welcome seeds it to 100.
                drawNumber(canvas, prefs.getInt("Goal", 100), goalRight, goalDigitWidth, goalDigitHeight);

                // 光标
                canvas.drawBitmap(selected ? cursorSelected : cursorNormal, boardX + cursorCol * caseSize,
                        boardY + cursorRow * caseSize, paint);

                // 消除动画，每帧向中心缩小
                canvas.save();
                // Clips particles to the size given to the sprite manager, which initLayout sets
                // to the view size.
                canvas.clipRect(0, 0, sprites.width, sprites.height);
                for (int i = 0; i < sprites.particles.size(); i++) {
                    Particle particle = sprites.particles.get(i);
                    Bitmap bitmap = sprites.bitmaps[particle.frame];
                    // Each frame draws the bitmap into its box shrunk by offset on every side.
                    // offset grows by 2 px per draw, not per tick, so the shrink speed follows the
                    // redraw rate. Example: a 40 px bitmap with offset 10 fills a 20 px box
                    // centred on the cell.
                    canvas.drawBitmap(bitmap, null,
                            new Rect(particle.x + particle.offset,
                                    particle.y + particle.offset,
                                    particle.x + bitmap.getWidth() - particle.offset,
                                    particle.y + bitmap.getHeight() - particle.offset), paint);
                    particle.offset += 2;
                }
                canvas.restore();
                break;

            default:
                break;
        }

    }

    /**
     * Draws the digits of number left to right from x. For each digit it clips a slot one digit
     * wide and shifts the strip left by digit * digitWidth so that glyph lands in the slot.
     * Example: for 305 at x 100 with width 20, digit 3 clips 100 to 120 and draws the strip at 100
     * + (0 - 3) * 20 = 40, which puts glyph 3 at 100. The sign is dropped.
     */
    private void drawNumber(Canvas canvas, int number, int x, int digitWidth, int digitHeight) {
        String t = "" + Math.abs(number);

        for (int i = 0; i < t.length(); i++) {
            canvas.save();
            canvas.clipRect(x + i * digitWidth, 5, x + (i + 1) * digitWidth, 5 + digitHeight);
            canvas.drawBitmap(digits, x + (i - Integer.parseInt("" + t.charAt(i)))
                    * digitWidth, 5, paint);

            canvas.restore();
        }
    }

    /**
     * Keys act only when no animation is running and timer is 0. The centre key toggles the
     * selection and records the cursor cell as picked; the arrow keys move the cursor. Every path
     * still passes the event on to View.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (clearing || refilling || swapping || swapBack) {
            return super.onKeyDown(keyCode, event);
        }
        if (timer == 0) {
            if (keyCode == KeyEvent.KEYCODE_DPAD_CENTER) {
                if (refilling || swapping || swapBack) {
                    return super.onKeyDown(keyCode, event);
                }
                selected = !selected;
                // The picked cell is updated even when this toggles the selection off.
                pickedCol = cursorCol;
                pickedRow = cursorRow;
            } else {
                if (swapping || swapBack) {
                    return super.onKeyDown(keyCode, event);
                }

                if (keyCode == KeyEvent.KEYCODE_DPAD_UP) {
                    moveUp();
                } else if (keyCode == KeyEvent.KEYCODE_DPAD_DOWN) {
                    moveDown();
                } else if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT) {
                    moveLeft();
                } else if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
                    moveRight();
                }
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Moving off an edge first drops the selection, so the wrap to the far side moves the cursor
     * without swapping. Example: row 0 goes to (0 - 1 + 8) % 8 = 7. Otherwise trySwap swaps with
     * the picked cell if one is selected.
     */
    private void moveUp() {
        if (cursorRow == 0) {
            selected = false;
        }
        cursorRow = (cursorRow - 1 + gridRows) % gridRows;
        trySwap();
    }

    /**
     * Same edge rule at the bottom: row 7 wraps to 0 and the selection is dropped.
     */
    private void moveDown() {
        if (cursorRow == gridRows - 1) {
            selected = false;
        }
        cursorRow = (cursorRow + 1) % gridRows;
        trySwap();
    }

    private void moveLeft() {
        if (cursorCol == 0) {
            selected = false;
        }
        cursorCol = (cursorCol - 1 + gridCols) % gridCols;
        trySwap();
    }

    private void moveRight() {
        if (cursorCol == gridCols - 1) {
            selected = false;
        }

        cursorCol = (cursorCol + 1) % gridCols;
        trySwap();
    }

    /**
     * The layout is rebuilt whenever the view size changes, including the first time the view is
     * sized.
     */
    @Override
    protected void onSizeChanged(int w, int h, int oldW, int oldH) {
        super.onSizeChanged(w, h, oldW, oldH);
        initLayout(w, h);
    }

    /**
     * Only ACTION_DOWN inside the board acts, and only when the board is idle. The first tap
     * selects a cell; the second tap chooses a swap direction.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int x, y;
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                if (clearing || refilling || swapping || swapBack) {
                    return super.onTouchEvent(event);
                }
                if (timer != 0) {
                    return super.onTouchEvent(event);
                }

                // Strict bounds keep each computed index between 0 and gridCols - 1 or gridRows -
                // 1.
                if (event.getX() > boardX && event.getX() < boardX + gridCols * caseSize
                        && event.getY() > boardY && event.getY() < boardY + gridRows * caseSize) {
                    // 如果已经点击选中了一个时，移动它到相邻位置
                    if (selected) {
                        // The second tap is compared with the picked cell only by direction, so a
                        // tap anywhere to the lower right, however far, swaps with the diagonal
                        // neighbour. A tap on the picked cell cancels the selection. Diagonal
                        // moves wrap like arrow moves and drop the selection if either axis would
                        // cross an edge.
                        x = (int) ((event.getX() - boardX) / caseSize);
                        y = (int) ((event.getY() - boardY) / caseSize);

                        if (x > pickedCol) {
                            if (y > pickedRow) {
                                if (cursorCol == gridCols - 1 || cursorRow == gridRows - 1) {
                                    selected = false;
                                }

                                cursorCol = (cursorCol + 1) % gridCols;
                                cursorRow = (cursorRow + 1) % gridRows;
                                trySwap();
                            } else if (y == pickedRow) {
                                moveRight();
                            } else if (y < pickedRow) {
                                if (cursorRow == 0 || cursorCol == gridCols - 1) {
                                    selected = false;
                                }
                                cursorCol = (cursorCol + 1) % gridCols;
                                cursorRow = (cursorRow - 1 + gridRows) % gridRows;
                                trySwap();
                            }
                        } else if (x == pickedCol) {
                            if (y > pickedRow) {
                                moveDown();
                            } else if (y == pickedRow) {
                                selected = false;
                            } else if (y < pickedRow) {
                                moveUp();
                            }
                        } else if (x < pickedCol) {
                            if (y > pickedRow) {
                                if (cursorCol == 0 || cursorRow == gridRows - 1) {
                                    selected = false;
                                }
                                cursorCol = (cursorCol - 1 + gridCols) % gridCols;
                                cursorRow = (cursorRow + 1) % gridRows;
                                trySwap();
                            } else if (y == pickedRow) {
                                moveLeft();
                            } else if (y < pickedRow) {
                                if (cursorCol == 0 || cursorRow == 0) {
                                    selected = false;
                                }
                                cursorCol = (cursorCol - 1 + gridCols) % gridCols;
                                cursorRow = (cursorRow - 1 + gridRows) % gridRows;
                                trySwap();
                            }
                        }
                    } else {
                        // 首次点击选中一个cube
                        selected = true;

                        // Sound 0 is the choose sound loaded by initResources.
                        if (prefs.getBoolean("Sound", true)) {
                            soundPlayer.play(0);
                        }

                        x = (int) ((event.getX() - boardX) / caseSize);
                        y = (int) ((event.getY() - boardY) / caseSize);
                        cursorCol = x;
                        cursorRow = y;
                        pickedCol = x;
                        pickedRow = y;
                    }
                }
            // ACTION_DOWN falls through to here, and this case does nothing more.
            default:
                break;
        }

        return super.onTouchEvent(event);
    }

    /**
     * Swaps only when a cell is selected. It clears the selection and starts the swap slide that
     * run finishes.
     */
    private void trySwap() {
        if (selected) {
            swapping = true;
            selected = false;
            swapTiles();
        }
    }

    /**
     * pause and stop only set the paused flag.
     */
    public final void pause() {
        paused = true;
    }

    public final void stop() {
        paused = true;
    }

    /**
     * Needs startGame to have run first, since it calls isAlive on gameThread. It always starts a
     * new GameThread and, unlike restart, keeps remainingTime.
     */
    public final void resume() {
        paused = false;

        // The old thread is only dropped from this field; it sees that and ends at its next tick.
        if (gameThread.isAlive()) {
            Log.v("TAG", "destroy the Thread refreshTime");
            gameThread = null;
        }

        paused = false;
        gameThread = new GameThread(this);
        gameThread.start();
    }

    /**
     * Like resume, but it also resets remainingTime to defaultTime. The grid and score are left as
     * they are.
     */
    public final void restart() {
        paused = false;

        if (gameThread.isAlive()) {
            Log.v("TAG", "destroy the Thread refreshTime");
            gameThread = null;
        }
        remainingTime = defaultTime;
        gameThread = new GameThread(this);
        gameThread.start();
    }

    /**
     * Builds the shared SoundPlayer and loads sounds under indices 0, 1, 4, 5, 6, 7 and 8, of
     * which this view plays 0, 6 and 7. Must run before any GameView plays a sound.
     */
    public static void initResources(Context context) {
        soundPlayer = new SoundPlayer();
        soundPlayer.init(context);

        soundPlayer.load(context, R.raw.choose, 0);
        soundPlayer.load(context, R.raw.disappear1, 1);

        soundPlayer.load(context, R.raw.win, 4);
        soundPlayer.load(context, R.raw.lose, 5);
        soundPlayer.load(context, R.raw.item1, 6);
        soundPlayer.load(context, R.raw.item2, 7);

        soundPlayer.load(context, R.raw.alarm, 8);
    }
}
