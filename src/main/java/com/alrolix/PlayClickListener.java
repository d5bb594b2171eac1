/*
 * Starts the DuiDuiPeng activity when the bound view is clicked, then finishes the Welcome
 * activity so it leaves the back stack.
 */
package com.alrolix;

import android.content.Intent;
import android.view.View;

final class PlayClickListener implements View.OnClickListener {

    private Welcome welcome;
    
    PlayClickListener(Welcome welcome) {
        this.welcome = welcome;
    }

    @Override
    public final void onClick(View v) {
        Intent intent = new Intent(welcome, DuiDuiPeng.class);
        welcome.startActivity(intent);
        
        welcome.finish();
    }
}
