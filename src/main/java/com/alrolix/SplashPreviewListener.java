package com.alrolix;

import android.view.View;

/**
 * Shows the page before the current one of the second splash page.
 */
final class SplashPreviewListener implements View.OnClickListener {

  private SplashMoreActivity activity;

  SplashPreviewListener(SplashMoreActivity activity) {
    this.activity = activity;
  }

  @Override
  public final void onClick(View v) {
    // One page back per click; from the third page it shows the second.
    activity.flipper.showPrevious();
  }
}
