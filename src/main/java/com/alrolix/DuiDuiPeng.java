package com.alrolix;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.Display;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.SeekBar;

import com.google.ads.AdRequest;
import com.google.ads.AdSize;
import com.google.ads.AdView;

/**
 * Main activity of the game. It receives timer updates and game events from
 * the GameView through the TimerListener and GameEventListener interfaces.
 */
public class DuiDuiPeng extends Activity implements TimerListener, GameEventListener{
    
    /**
     * Define the maximum value of scale bar when it is display in a progressing 
     * widget
     */
    private static int maxProgress = 100;
    
    /**
     * Reference to the game main UI element
     */
    GameView gameView;
    
    /**
     * Timer progress bar, updated on every timer tick
     */
    private SeekBar timerBar;
    
    SharedPreferences prefs;

    /**
     * Background music player
     */
    MediaPlayer bgMusic;
    
    /**
     * Dialog prompting the start of a level
     */
    private Dialog dialog;
    
    /**
     * The plain and Alt strings are the two variants of dialog text loaded in onCreate.
     */
    String dialogTitle;
    String dialogTitleAlt;
    String dialogMessage;
    String dialogMessageAlt;
    String dialogButton;
    String dialogButtonAlt;
    
    /**
     * Text shown around the level number in the start dialogs
     */
    private String levelPrefix;
    private String levelSuffix;
    private String newGameSuffix;
    
    /**
     * Game pause/resume flags
     */
    private boolean paused = false;
    /**
     * gameRunning is cleared in onDestroy and read in onPause and onResume, which only stop or
     * resume the view while it is true.
     */
    boolean eventPending = false;
    boolean newGameStarted = false;
    boolean gameRunning = false;
    
    @Override
    public final void onTimer(int leftSecond){
        Log.i("onTimer", leftSecond+"");
        timerBar.setProgress(leftSecond);
        // A negative count means the timer has run out; the goal comes from preferences and
        // defaults to 60 when no "Goal" has been stored.
        if (leftSecond<0 && gameView.score<prefs.getInt("Goal", 60)){
            gameView.reportEvent(2);
            gameView.pause();
        }
        else if(leftSecond>=0 && gameView.score>=prefs.getInt("Goal", 60)){
            gameView.reportEvent(1);
            gameView.pause();
        }
    }
    
    @Override
    public final void onGameEvent(int eventCode){
        switch(eventCode){
            case 1: // level goal reached
                if (prefs.getBoolean("Sound", true)){
                    GameView.soundPlayer.play(4);
                }
                // eventPending lets only the first level-end event post a handler message, so
                // repeated ticks after the goal or the deadline do not queue more dialogs; the
                // handler side has to clear it again.
                if (!eventPending){
                    handler.sendEmptyMessage(0);
                    eventPending=true;
                }
                break;
            case 2: // time is up without reaching the goal
                if (prefs.getBoolean("Sound", true)){
                    GameView.soundPlayer.play(5);
                }
                if (!eventPending){
                    handler.sendEmptyMessage(1);
                    eventPending=true;
                }
                break;
            // Code 3 comes from the menu and back keys, 5 from onDestroy and 6 from the options
            // menu closing.
            case 3:
                // Removing the view's own queued callbacks stops further self-posted game updates
                // before the view is stopped.
                gameView.removeCallbacks(gameView);
                gameView.stop();
                break;
            case 5:
                gameView.pause();
                break;
            case 6:
                gameView.run();
                // After a new game is chosen from the menu, the game stays paused until the
                // new-game dialog is confirmed, even though the menu closing restarts the view
                // loop.
                if (!newGameStarted){
                    gameView.resume();
                }
                else{
                    gameView.pause();
                }
                break;
        }
    }
    
    /**
     * Called when activity is first created. This is where you should do all of
     * your normal static set up: create views, bind data to lists, etc. This method 
     * also provides you with a Bundle containing the activity's previous state, 
     * if that state was captured.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        // Hide title
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        
        // Retrieve device display width and height
        Display display = getWindowManager().getDefaultDisplay();

        // Sets main game view.
        setContentView(R.layout.main);
        
        // Retrive configuration items
        prefs = getSharedPreferences("threesame", MODE_PRIVATE);
    
        // Retrieve predefined text for prompt UI
        dialogTitle = this.getResources().getString(R.string.dialog_title);
        dialogTitleAlt = this.getResources().getString(R.string.dialog_title1);
        dialogMessage = this.getResources().getString(R.string.dialog_message);
        dialogMessageAlt = this.getResources().getString(R.string.dialog_message1);
        dialogButton = this.getResources().getString(R.string.dialog_button);
        dialogButtonAlt = this.getResources().getString(R.string.dialog_button1);
        levelPrefix = this.getResources().getString(R.string.dialog_message_21);
        levelSuffix = this.getResources().getString(R.string.dialog_message_22);
        newGameSuffix = this.getResources().getString(R.string.dialog_message_221);
        
        // Sets reference to main game view
        gameView = (GameView) findViewById(R.id.game_view);
        
        // Sets reference to timer progress bar
        timerBar = (SeekBar)findViewById(R.id.timer);

        // Pass the display size to the game view
        gameView.initLayout(display.getWidth(), display.getHeight());

        // Load the game resources
        GameView.initResources(this);
                
        // Set the maximum value of the timer progress bar
        timerBar.setMax(maxProgress);

        // Register timer listener and game event listener
        gameView.setListener(this);
        // The activity receives both the timer ticks and the game events coming from the view.
        gameView.setCallback(this);

        // Dialog prompting for the level start
        dialog = new AlertDialog.Builder(DuiDuiPeng.this)
                    .setTitle(R.string.dialog_title2).setMessage(levelPrefix 
                    + " " + prefs.getInt("Level", 1) + " " + levelSuffix)
                    .setPositiveButton(R.string.ok, new StartDialogListener(this))
                    .show();

        // Activate background music.
        bgMusic = MediaPlayer.create(DuiDuiPeng.this, R.raw.bg);
        // The music loops for the whole activity; the "Sound" preference only decides whether it
        // is started.
        bgMusic.setLooping(true);
        if (prefs.getBoolean("Sound", true))
        bgMusic.start();
        
        // Initiate the AdMob banner view
        LinearLayout layout = (LinearLayout) findViewById(R.id.ad);
        AdView adView = new AdView(this, AdSize.a, 
                "YOUR_AD_UNIT_ID");
        layout.addView(adView);
        AdRequest request = new AdRequest();
        request.a();
        adView.loadAd(request);
    }
    
    /**
     * Method for creating the Game application menu
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);
        // Item ids Menu.FIRST to Menu.FIRST+2 must match the cases in onOptionsItemSelected.
        menu.add(Menu.FIRST, Menu.FIRST, Menu.FIRST, R.string.menu_newgame)
                .setIcon(R.drawable.launch);
        if (prefs.getBoolean("Sound", true)){
            menu.add(Menu.FIRST, Menu.FIRST+1, Menu.FIRST, R.string.menu_sound)
                .setIcon(R.drawable.sound);
        }
        else{
            menu.add(Menu.FIRST, Menu.FIRST+1, Menu.FIRST, R.string.menu_no_sound)
                .setIcon(R.drawable.no_sound);
        }
        menu.add(Menu.FIRST, Menu.FIRST+2, Menu.FIRST, R.string.menu_about)
                .setIcon(R.drawable.help);
        return true;
    }
    
    /**
     * Called when the activity is ending
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        gameRunning = false;
        bgMusic.release();
        // Event 5 pauses the view while the activity is being destroyed.
        gameView.reportEvent(5);
    }

    /**
     * Pauses the game on the menu key and asks for exit confirmation on the
     * back key.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean consumed = true;
        if (KeyEvent.KEYCODE_MENU == keyCode) {
            // Opening the menu pauses the game; onOptionsMenuClosed resumes it with event 6.
            super.openOptionsMenu();
            gameView.reportEvent(3);
            if (prefs.getBoolean("Sound", true))
            bgMusic.pause();
        }else if (keyCode == KeyEvent.KEYCODE_BACK && 
                event.getRepeatCount() == 0) {
            gameView.reportEvent(3);
            if (prefs.getBoolean("Sound", true))
            bgMusic.pause();
            AlertDialog.Builder b = new AlertDialog.Builder(this);
            b.setTitle(getText(R.string.title));
            b.setMessage(getText(R.string.message));
            b.setPositiveButton(R.string.ok, new ExitConfirmListener(this));
            b.setNegativeButton(R.string.cancal, new ExitCancelListener(this));
            b.show();
        }else{
            // Other keys fall through to the default handling and report its result.
            consumed = super.onKeyDown(keyCode, event);
        }
        return consumed;
    }

    /**
     * Handles the selection of an item in the menu
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        SharedPreferences.Editor editor = prefs.edit();
        switch (item.getItemId()){
            case Menu.FIRST:
                // This flag is set here and read when the menu closes, so the game does not resume
                // behind the new-game dialog.
                newGameStarted = true;
                /* Every time we start a new game, set level value to 1 by default */
                editor.putInt("Level", 1);
                
                /* Every time we start a new game, set the score to be 0 by default */
                editor.putInt("score", 0);
                
                /* Every time we start a new game, set the game goal to be 100 by default */
                editor.putInt("Goal", 100);
                // The values are committed before the dialog reads "Level" back from the same
                // preferences.
                editor.commit();
                
                // Both the real score and the displayed score are cleared so the shown value does
                // not count up from the old score.
                gameView.score = 0;
                gameView.displayedScore = 0;
                
                /* Prompt the dialog for user to start a new game */
                new AlertDialog.Builder(DuiDuiPeng.this)
                    .setTitle(R.string.dialog_title2).setMessage(levelPrefix 
                    + " " + prefs.getInt("Level", 1) + " " + newGameSuffix)
                    .setPositiveButton(R.string.ok, new NewGameDialogListener(this))
                    .show();
                break;
            case Menu.FIRST+1:
                // The menu item title and icon are switched here so they match the new setting
                // without rebuilding the menu.
                if (prefs.getBoolean("Sound", true)){
                    bgMusic.pause();
                    editor.putBoolean("Sound", false);
                    item.setIcon(R.drawable.no_sound);
                    item.setTitle(R.string.menu_no_sound);
                }
                else{
                    bgMusic.start();
                    editor.putBoolean("Sound", true);
                    item.setIcon(R.drawable.sound);
                    item.setTitle(R.string.menu_sound);
                }
                editor.commit();
                break;
            case Menu.FIRST+2:
                Intent i = new Intent(this, SplashActivity.class);
                startActivity(i);
                break;
        }
        // Returning false here does not affect the menu actions, which have already been carried
        // out.
        return false;
    }
    
    @Override
    public void onOptionsMenuClosed(Menu menu) {
        super.onOptionsMenuClosed(menu);
        gameView.reportEvent(6);
        // Music restarts after the menu only if sound is on, matching the pause in onKeyDown.
        if (prefs.getBoolean("Sound", true))
        bgMusic.start();
    }
    
	/**
     * Saves the current score and pauses the music and the game when the
     * activity goes to the background.
     */
    @Override
    protected void onPause() {
        super.onPause();
        
        // This reads the same "threesame" file as prefs, so the score saved here is the "score"
        // key that a new game resets to 0.
        SharedPreferences settings = getSharedPreferences("threesame", 
                MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        editor.putInt("score", gameView.score);
        editor.commit();
        
        bgMusic.pause();
        gameView.removeCallbacks(gameView);
        paused = true;
        // The view is only stopped if a game has been started; otherwise only its queued callbacks
        // are removed.
        if (gameRunning)
            gameView.stop();
    }

    /**
     * Restores the saved score and resumes the game and the music.
     */
    @Override
    protected void onResume() {

        super.onResume();
        SharedPreferences settings = getSharedPreferences("threesame", 
                MODE_PRIVATE);
        // The stored score replaces the in-memory score on every resume, including the first one
        // after onCreate.
        gameView.score = settings.getInt("score", 0);
        // The game resumes only when onPause ran while a game was running; on the first resume
        // paused is still false.
        if (paused && gameRunning){
            paused = false;
            gameView.resume();
        }
        if (prefs.getBoolean("Sound", true))
        bgMusic.start();
        // The view loop is restarted on every resume because onPause removed its callbacks.
        gameView.run();
    }
    
    /**
     * Receives the level success (0) and game over (1) messages.
     */
    private Handler handler = new TimerHandler(this);
    
}
