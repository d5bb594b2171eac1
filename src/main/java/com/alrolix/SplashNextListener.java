package com.alrolix;

import android.view.View;

/**
 * Shows the page after the current one of the second splash page.
 */
final class SplashNextListener implements View.OnClickListener {

  private SplashMoreActivity activity;

  SplashNextListener(SplashMoreActivity activity) {
    this.activity = activity;
  }

  @Override
  public final void onClick(View v) {
    // Each click moves one page; two clicks from the first page show the third.
    activity.flipper.showNext();
  }
}
