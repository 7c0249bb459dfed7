package com.valrobex.weam;

import com.valrobex.weam.utils.Code;
import com.valrobex.weam.utils.Resource;
import com.valrobex.weam.utils.UI;

/**
 * Posted 20000 ms after bonding starts. The receiver cancels it on a final bond state, and
 * onDestroy cancels it too.
 */
class TimeoutRunnable implements Runnable {
    final PairDeviceActivity activity;

    TimeoutRunnable(PairDeviceActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        PairDeviceActivity timeoutActivity = activity;
        String message = Resource.readString(activity, R.string.txtForgetDevice);

        Code.debug("PAIRING", "Pairing timeout hit.");

        // Give the user an alert to tell them about the timeout and close the activity
        UI.showDialog(timeoutActivity, "", message, true, new TimeoutDialogClickListener(this));
    }
}
