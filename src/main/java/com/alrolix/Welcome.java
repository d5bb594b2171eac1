/*
 * Seeds the shared preferences file with defaults for sound, game time, level and goal on first
 * launch, then shows the welcome layout. The play button opens the game through PlayClickListener.
 * Each key is written only when absent, so values already stored survive later launches.
 */
package com.alrolix;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.Window;
import android.widget.ImageButton;

public class Welcome extends Activity {

    private SharedPreferences prefs;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.welcome);

        prefs = getSharedPreferences("threesame", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();

        if (!prefs.contains("Sound")) {
            editor.putBoolean("Sound", true);
        }
        if (!prefs.contains("GameTime")) {
            editor.putInt("GameTime", 100);
        }
        if (!prefs.contains("Level")) {
            editor.putInt("Level", 1);
        }
        if (!prefs.contains("Goal")) {
            editor.putInt("Goal", 100);
        }

        // All size keys are gated on CaseSize, so they are chosen together, once, from the screen
        // width in pixels. Example: a 480 px wide screen takes the third branch: cells of 60,
        // Goal_Space 140 and digits 30 by 45.
        if (!prefs.contains("CaseSize")) {
            int screenWidth = getApplicationContext().getResources().getDisplayMetrics().widthPixels;
            
            if (screenWidth <= 240) {
                editor.putInt("Score_Space", 60);
                editor.putInt("Goal_Space", 60);
                editor.putInt("Score_W", 20);
                editor.putInt("Score_H", 35);
                editor.putInt("CaseSize", 30);
            } else if (screenWidth <= 320) {
                editor.putInt("Score_Space", 80);
                editor.putInt("Goal_Space", 80);
                editor.putInt("Score_W", 20);
                editor.putInt("Score_H", 35);
                editor.putInt("CaseSize", 40);
            } else if (screenWidth <= 480) {
                editor.putInt("Score_Space", 100);
                editor.putInt("Goal_Space", 140);
                editor.putInt("Score_W", 30);
                editor.putInt("Score_H", 45);
                editor.putInt("CaseSize", 60);
            } else {
                editor.putInt("Score_Space", 100);
                editor.putInt("Goal_Space", 120);
                editor.putInt("Score_W", 30);
                editor.putInt("Score_H", 45);
                editor.putInt("CaseSize", 60);
            }
        }

        // commit writes every queued default in one synchronous step before the button is wired.
        editor.commit();

        ((ImageButton)findViewById(R.id.play_btn)).setOnClickListener(new PlayClickListener(this));
    }
}
