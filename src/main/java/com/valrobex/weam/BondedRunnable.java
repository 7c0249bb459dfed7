/*
 * Posted to the UI thread by the receiver once the bond completes; it shows the success message in
 * a dialog whose button handler, holding this runnable, later closes the activity.
 */
package com.valrobex.weam;

import com.valrobex.weam.utils.Resource;
import com.valrobex.weam.utils.UI;

class BondedRunnable implements Runnable {
    final BondStateReceiver receiver;

    BondedRunnable(BondStateReceiver receiver) {
        this.receiver = receiver;
    }

    @Override
    public void run() {
        // Show the dialog informing the user that their pairing was successful
        PairDeviceActivity activity = receiver.activity;
        String message = Resource.readString(activity, R.string.txtSuccessfulPairing);
        UI.showDialog(activity, "", message, true, new BondedDialogClickListener(this));
    }
}
