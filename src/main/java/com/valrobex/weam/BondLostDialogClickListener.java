/*
 * Dismiss handler for the bond-lost dialog: reaches the activity through the runnable's receiver,
 * marks the result cancelled and finishes it.
 */
package com.valrobex.weam;

import android.app.Activity;
import android.view.View;

class BondLostDialogClickListener implements View.OnClickListener {
    final BondLostRunnable runnable;

    BondLostDialogClickListener(BondLostRunnable runnable) {
        this.runnable = runnable;
    }

    @Override
    public void onClick(View view) {
        runnable.receiver.activity.setResult(Activity.RESULT_CANCELED);
        runnable.receiver.activity.finish();
    }
}
