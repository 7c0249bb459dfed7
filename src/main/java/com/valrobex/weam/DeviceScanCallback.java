/*
 * Connects to the device named in the activity's Device when its address shows up in scan results.
 * The check and the connectGatt call run on the UI thread. A connection opens only while
 * bluetoothGatt is null, so repeated advertisements from the same device do not open a second one.
 */
package com.valrobex.weam;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;

import com.valrobex.weam.utils.Code;
import com.valrobex.weam.utils.Resource;

class DeviceScanCallback implements BluetoothAdapter.LeScanCallback{
    final DeviceInfoActivity activity;

    public DeviceScanCallback(DeviceInfoActivity activity){
        this.activity = activity;
    }

    @Override
    public void onLeScan(final BluetoothDevice device, int i, byte[] bytes) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {

                if(activity.device.address.equals(device.getAddress())){
                    Code.debug("connect-to-device", device.getAddress());
                    Code.debug("app", device.getName() );
                    if (activity.bluetoothGatt == null){
                        Code.debug("connect-to-gevice", "gatt connect");
                        activity.showMessage(Resource.readString(activity, R.string.app_connecting));
                        // autoConnect false asks for a direct connection attempt.
                        activity.bluetoothGatt = device.connectGatt(activity, false, activity.gattCallback);
                    }
                }

            }
        });

    }
}
