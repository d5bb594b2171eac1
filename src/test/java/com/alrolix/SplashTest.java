/*
 * Robolectric tests of the two splash pages: the first shows its texts, closes on Cancel and, on
 * Learn more, fades out and opens the second page; the second flips its pages both ways.
 */
package com.alrolix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class SplashTest {

    @Test
    public void showsVersionAndPayoffLine() {
        SplashActivity splash = Robolectric.setupActivity(SplashActivity.class);
        // Both texts are checked as whole strings, so any change to their resources breaks this
        // test.
        assertEquals("com.alrolix 1.0",
                ((TextView) splash.findViewById(R.id.splash_application_version)).getText().toString());
        assertEquals("Line up three of a kind before the time runs out.",
                ((TextView) splash.findViewById(R.id.splash_payoff_line)).getText().toString());
    }

    @Test
    public void learnMoreLeavesForSecondPage() {
        ActivityController<SplashActivity> controller =
                Robolectric.buildActivity(SplashActivity.class).setup();
        SplashActivity splash = controller.get();
        splash.findViewById(R.id.button_splash_learn_more).performClick();
        // A second of looper time lets the fade-out end; its listener then hides the container and
        // starts the second page.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(View.INVISIBLE, splash.container.getVisibility());
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(SplashMoreActivity.class.getName(), next.getComponent().getClassName());

        // Coming back through restart and resume must show the container again, so the first page
        // is visible after returning.
        controller.pause().stop().restart().start().resume();
        assertEquals(View.VISIBLE, splash.container.getVisibility());
    }

    @Test
    public void cancelCloses() {
        SplashActivity splash = Robolectric.setupActivity(SplashActivity.class);
        splash.findViewById(R.id.button_splash_cancel).performClick();
        assertTrue(splash.isFinishing());
    }

    @Test
    public void nextAndPreviewFlipPages() {
        SplashMoreActivity more = Robolectric.setupActivity(SplashMoreActivity.class);
        assertEquals(0, more.flipper.getDisplayedChild());
        more.findViewById(R.id.button_splash_next).performClick();
        more.findViewById(R.id.button_splash_next).performClick();
        // The flipper starts at child 0; two Next clicks need at least three pages to reach index
        // 2.
        assertEquals(2, more.flipper.getDisplayedChild());
        more.findViewById(R.id.button_splash_preview).performClick();
        assertEquals(1, more.flipper.getDisplayedChild());
    }
}
