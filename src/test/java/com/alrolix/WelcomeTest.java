/*
 * Checks that Welcome writes its default prefs into the file the game reads, and that Play starts
 * the game and closes Welcome.
 */
package com.alrolix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.SharedPreferences;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class WelcomeTest {

    @Test
    public void firstStartStoresDefaultsAndPlayOpensGame() {
        SharedPreferences prefs = RuntimeEnvironment.getApplication()
                .getSharedPreferences("threesame", Context.MODE_PRIVATE);
        // A Level stored beforehand must survive, while keys not yet set get defaults, so Goal is
        // 100 even though Level is 3.
        prefs.edit().putInt("Level", 3).commit();
        Welcome welcome = Robolectric.setupActivity(Welcome.class);
        assertTrue(prefs.getBoolean("Sound", false));
        assertEquals(100, prefs.getInt("GameTime", 0));
        assertEquals(3, prefs.getInt("Level", 0));
        assertEquals(100, prefs.getInt("Goal", 0));
        // The default screen is 320 px wide: 40 px cells and 20 by 35 px digits.
        assertEquals(40, prefs.getInt("CaseSize", 0));
        assertEquals(20, prefs.getInt("Score_W", 0));
        assertEquals(35, prefs.getInt("Score_H", 0));

        welcome.findViewById(R.id.play_btn).performClick();
        assertEquals(DuiDuiPeng.class.getName(),
                shadowOf(welcome).getNextStartedActivity().getComponent().getClassName());
        // Play finishes Welcome, so it is not left under the game.
        assertTrue(welcome.isFinishing());
    }
}
