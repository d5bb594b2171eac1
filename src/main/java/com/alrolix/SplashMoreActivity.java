/*
 * Shows the splash_more layout without a title bar and fades in its splash_container view. It
 * keeps the ViewFlipper in a package-visible field for the preview and next button listeners,
 * which receive this activity.
 */
package com.alrolix;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ViewFlipper;

public class SplashMoreActivity extends Activity {

  ViewFlipper flipper;

  private boolean started = false;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    requestWindowFeature(Window.FEATURE_NO_TITLE);

    setContentView(R.layout.splash_more);

    flipper = (ViewFlipper) findViewById(R.id.splash_more_flipper);

    Animation fadeIn = AnimationUtils.loadAnimation(this, R.anim.fade_in);

    // Looked up in this activity's own layout, not in SplashActivity's.
    View view = findViewById(R.id.splash_container);

    view.startAnimation(fadeIn);

    ((Button) findViewById(R.id.button_splash_preview)).setOnClickListener(
        new SplashPreviewListener(this));

    ((Button) findViewById(R.id.button_splash_next)).setOnClickListener(
        new SplashNextListener(this));
  }

  @Override
  protected void onResume() {
    super.onResume();
  }
}
