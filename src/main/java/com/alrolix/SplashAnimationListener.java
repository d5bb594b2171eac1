/*
 * Once the animation it listens to ends, hides the splash activity's container through the
 * learn-more listener and starts SplashMoreActivity. Repeat and start events do nothing.
 */
package com.alrolix;

import android.content.Intent;
import android.view.View;
import android.view.animation.Animation;

final class SplashAnimationListener implements Animation.AnimationListener {

  private SplashLearnMoreListener learnMore;

  SplashAnimationListener(SplashLearnMoreListener learnMore) {
    this.learnMore = learnMore;
  }

  @Override
  public final void onAnimationEnd(Animation animation) {
    learnMore.activity.container.setVisibility(View.INVISIBLE);

    Intent intent = new Intent(learnMore.activity, SplashMoreActivity.class);
    learnMore.activity.startActivity(intent);
  }

  @Override
  public final void onAnimationRepeat(Animation animation) {
  }

  @Override
  public final void onAnimationStart(Animation animation) {
  }
}
