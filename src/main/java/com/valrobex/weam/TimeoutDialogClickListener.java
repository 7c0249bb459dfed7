/*
 * Dismiss handler for the pairing-timeout dialog: marks the activity's result cancelled through
 * the runnable's activity reference and finishes it.
 */
package com.valrobex.weam;

import android.app.Activity;
import android.view.View;

class TimeoutDialogClickListener implements View.OnClickListener {
    final TimeoutRunnable runnable;

    TimeoutDialogClickListener(TimeoutRunnable runnable) {
        this.runnable = runnable;
    }

    @Override
    public void onClick(View view) {
        runnable.activity.setResult(Activity.RESULT_CANCELED);
        runnable.activity.finish();
    }
}
