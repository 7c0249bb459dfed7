/*
 * Dismiss handler for the pairing-success dialog: marks the activity's result OK and finishes it,
 * so the caller learns the bond succeeded.
 */
package com.valrobex.weam;

import android.app.Activity;
import android.view.View;

class BondedDialogClickListener implements View.OnClickListener {
    final BondedRunnable runnable;

    BondedDialogClickListener(BondedRunnable runnable) {
        this.runnable = runnable;
    }

    @Override
    public void onClick(View view) {
        runnable.receiver.activity.setResult(Activity.RESULT_OK);
        runnable.receiver.activity.finish();
    }
}
