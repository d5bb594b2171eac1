package com.alrolix;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

/**
 * Plays the leaving animation on the splash container; its listener then opens the second page.
 */
final class SplashLearnMoreListener implements View.OnClickListener {

  /**
   * Package-visible, unlike the other listeners' fields; the animation listener is handed this
   * object, not the activity.
   */
  SplashActivity activity;

  SplashLearnMoreListener(SplashActivity activity) {
    this.activity = activity;
  }

  @Override
  public final void onClick(View v) {
    Animation animation = AnimationUtils.loadAnimation(activity, R.anim.fade_out);
    animation.setAnimationListener(new SplashAnimationListener(this));
    activity.container.startAnimation(animation);
  }
}
