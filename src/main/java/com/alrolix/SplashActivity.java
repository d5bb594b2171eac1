/*
 * Shows the splash layout without a title bar and fills the version line with the package name and
 * version name. It sets the payoff text and wires the learn-more and cancel buttons to their
 * listeners. onStart makes the container visible again, so it reappears after
 * SplashAnimationListener hid it and the user returns here.
 */
package com.alrolix;

import android.app.Activity;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.text.MessageFormat;

public class SplashActivity extends Activity {

  private boolean shown = false;
  /**
   * Package-visible so the splash listeners can change its visibility.
   */
  LinearLayout container;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    requestWindowFeature(Window.FEATURE_NO_TITLE);

    setContentView(R.layout.splash);

    container = (LinearLayout) findViewById(R.id.splash_container);

    TextView payoffLine = (TextView) findViewById(R.id.splash_payoff_line);
    TextView appVersionLine = (TextView) findViewById(R.id.splash_application_version);

    PackageInfo packageInfo;
    try {
      packageInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
      // Formats as the package name, a space, then the version name.
      appVersionLine.setText(MessageFormat.format(
          "{0} {1}", packageInfo.packageName, packageInfo.versionName));
    } catch (PackageManager.NameNotFoundException e) {
    }

    payoffLine.setText(R.string.splash_payoff_line);

    ((Button) findViewById(R.id.button_splash_learn_more)).setOnClickListener(
        new SplashLearnMoreListener(this));

    ((Button) findViewById(R.id.button_splash_cancel)).setOnClickListener(
        new SplashCancelListener(this));
  }

  @Override
  protected void onResume() {
    super.onResume();
  }

  @Override
  protected void onStart() {
    super.onStart();
    container.setVisibility(View.VISIBLE);
  }

}
