/*
 * A click listener that finishes the splash activity it holds; the clicked view itself is not
 * used.
 */
package com.alrolix;

import android.view.View;

/**
 * Closes the splash screen.
 */
final class SplashCancelListener implements View.OnClickListener {

  private SplashActivity activity;

  SplashCancelListener(SplashActivity activity) {
    this.activity = activity;
  }

  @Override
  public final void onClick(View v) {
    activity.finish();
  }
}
