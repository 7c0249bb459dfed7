package com.valrobex.weam;

import com.valrobex.weam.utils.Resource;
import com.valrobex.weam.utils.UI;

/**
 * Shown when bonding went from BOND_BONDING back to BOND_NONE. It uses the same txtForgetDevice
 * text as the timeout dialog.
 */
class BondLostRunnable implements Runnable {
    final BondStateReceiver receiver;

    BondLostRunnable(BondStateReceiver receiver) {
        this.receiver = receiver;
    }

    @Override
    public void run() {
        // Show an alert to tell them the pairing failed and then close the activity
        PairDeviceActivity activity = receiver.activity;
        String message = Resource.readString(activity, R.string.txtForgetDevice);
        UI.showDialog(activity, "", message, true, new BondLostDialogClickListener(this));
    }
}
