package com.valrobex.weam;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;

import com.valrobex.weam.utils.Code;

class ScanResultCallback implements BluetoothAdapter.LeScanCallback {
    final PairDeviceActivity activity;

    ScanResultCallback(PairDeviceActivity activity) {
        this.activity = activity;
    }

    /**
     * Only the address from deviceJson is acted on, and only while it is unbonded and no request
     * has gone out yet.
     */
    @Override
    public void onLeScan(BluetoothDevice device, int rssi, byte[] scanRecord) {
        // This is called when we scan for the device we are looking to bond with. When we see it we
        // try to pair immediately.
        if (activity.device.address.equals(device.getAddress()) && device.getBondState() != BluetoothDevice.BOND_BONDED && !activity.sentBondingRequest) {
            // Set before the scan stops, so hits that still arrive send no second bond request.
            activity.sentBondingRequest = true;
            activity.bluetoothAdapter.stopLeScan(activity.scanCallback);
            activity.bluetoothAdapter.cancelDiscovery();
            Code.debug("history", "bond request sent");
            device.createBond();
        }
    }
}
