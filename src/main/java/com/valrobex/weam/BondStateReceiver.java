/*
 * Listens for system bond-state broadcasts and turns them into the pairing activity's outcome.
 * Each broadcast for the target address stops the LE scan, then shows the success dialog, shows
 * the bond-lost dialog, or arms the bonding timeout. It then records the state in bondLastState,
 * so the next broadcast can tell a failed bond from an idle one. Once an outcome dialog is posted,
 * stopProcessing turns later broadcasts into no-ops.
 */
package com.valrobex.weam;

import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;

import com.valrobex.weam.utils.Code;

public class BondStateReceiver extends BroadcastReceiver {
    final PairDeviceActivity activity;

    public BondStateReceiver(PairDeviceActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (!activity.stopProcessing)
        {
            Integer iBondState = intent.getExtras().getInt(BluetoothDevice.EXTRA_BOND_STATE);
            BluetoothDevice iDevice = (BluetoothDevice)intent.getExtras().get(BluetoothDevice.EXTRA_DEVICE);

            // Broadcasts arrive for every device. Other devices are not acted on.
            if (activity.device.address.equals(iDevice.getAddress()))
            {
                Code.debug("bond state", Integer.toString(iBondState));
                activity.bluetoothAdapter.stopLeScan(activity.scanCallback);

                if (iBondState == BluetoothDevice.BOND_BONDED) {
                    if (activity.timeoutHandler != null) {
                        activity.timeoutHandler.removeCallbacks(activity.timeoutCallback);
                    }

                    // Device bonded
                    activity.runOnUiThread(new BondedRunnable(this));

                    // Set after posting, so a later broadcast for the same device cannot post a
                    // second dialog or arm a timeout.
                    activity.stopProcessing = true;
                } else if ((iBondState == BluetoothDevice.BOND_NONE) && (activity.bondLastState == BluetoothDevice.BOND_BONDING)) {
                    // Bonding was under way and did not complete
                    if (activity.timeoutHandler != null) {
                        activity.timeoutHandler.removeCallbacks(activity.timeoutCallback);
                    }

                    activity.runOnUiThread(new BondLostRunnable(this));

                    activity.stopProcessing = true;
                } else if (iBondState == BluetoothDevice.BOND_BONDING && (activity.bondLastState == BluetoothDevice.BOND_NONE || activity.bondLastState == -1)) {
                    // Bonding has started; give up if it does not finish within 20 seconds
                    activity.timeoutHandler = new Handler();
                    activity.timeoutHandler.postDelayed(activity.timeoutCallback, activity.BONDING_TIMEOUT);
                }

                // Recorded for every broadcast about the target. For example, NONE then BONDING
                // then NONE: the second NONE sees BONDING as the last state and is treated as a
                // failure. A first NONE, with last state -1, changes nothing.
                activity.bondLastState = iBondState;
            }
        }
    }
}
