/*
 * Connects to one device and reads six Device Information characteristics in a fixed chain: model
 * number, serial number, firmware, hardware and software revision, then manufacturer. Each
 * successful read shows its value on the UI thread and starts the next read, because a
 * BluetoothGatt connection handles one request at a time. It shares state with DeviceInfoActivity.
 * The first value stops the timeout countdown and a failed read restarts it. The last value closes
 * the connection and sets operationDone, and a disconnect before then closes the connection and
 * scans again.
 */
package com.valrobex.weam;

import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothProfile;
import android.view.View;

import com.valrobex.weam.utils.Code;
import com.valrobex.weam.utils.Resource;

import java.util.Arrays;

class DeviceGattCallback extends BluetoothGattCallback {
    final DeviceInfoActivity activity;

    public  DeviceGattCallback(DeviceInfoActivity activity){
        super();
        this.activity = activity;
    }

    //! Override this method to read model#, manufacturer etc
    @Override
    public void onCharacteristicRead(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic,
                                     int status) {
        // These callbacks arrive on a Binder thread, so each view update below is posted to the UI
        // thread while the next GATT request is issued directly.
        if (status == BluetoothGatt.GATT_SUCCESS) {
            Code.debug("app-read-characteristic", characteristic.getUuid().toString());
            Code.debug("app-read-characteristic", Arrays.toString(characteristic.getValue()));

            //! model number
            if(characteristic.getUuid().equals(activity.uuid_model_number)){
                // The first value has arrived, so the countdown stops. From here on, only a failed
                // read starts it again.
                activity.closeActivityHandler.removeCallbacks(activity.closeActivityCallback);
                // The raw bytes are decoded with the platform default charset, which is UTF-8 on
                // Android.
                final String modelNumber = new String(characteristic.getValue());
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        activity.tvModelNumber.setText(modelNumber);
                    }
                });
                // Each read starts only from the previous read's callback. A second read issued
                // while one is still pending would be refused.
                gatt.readCharacteristic(gatt.getService(activity.uuid_device_info_service).getCharacteristic(activity.uuid_serial_number));
                return;
            }

            //! serial number
            if(characteristic.getUuid().equals(activity.uuid_serial_number)){
                final String serialNumber = new String(characteristic.getValue());
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        activity.tvSerialNumber.setText(serialNumber);
                    }
                });
                gatt.readCharacteristic(gatt.getService(activity.uuid_device_info_service).getCharacteristic(activity.uuid_firmware_revision));
                return;
            }

            //! firmware version
            if(characteristic.getUuid().equals(activity.uuid_firmware_revision)){
                final String firmwareRevision = new String(characteristic.getValue());
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        activity.tvFirmwareRevision.setText(firmwareRevision);
                    }
                });
                gatt.readCharacteristic(gatt.getService(activity.uuid_device_info_service).getCharacteristic(activity.uuid_hardware_revision));
                return;
            }

            //! hardware version
            if(characteristic.getUuid().equals(activity.uuid_hardware_revision)){
                final String hardwareRevision = new String(characteristic.getValue());
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        activity.tvHardwareRevision.setText(hardwareRevision);
                    }
                });
                gatt.readCharacteristic(gatt.getService(activity.uuid_device_info_service).getCharacteristic(activity.uuid_software_revision));
                return;
            }

            //! software version
            if(characteristic.getUuid().equals(activity.uuid_software_revision)){
                final String softwareRevision = new String(characteristic.getValue());
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        activity.tvSoftwareRevision.setText(softwareRevision);
                    }
                });
                gatt.readCharacteristic(gatt.getService(activity.uuid_device_info_service).getCharacteristic(activity.uuid_manufacturer));
                return;
            }

            //! device manufacturer
            if(characteristic.getUuid().equals(activity.uuid_manufacturer)){
                // After the last value the connection is closed and the field cleared.
                // operationDone then stops onConnectionStateChange from scanning again, and the
                // countdown, already stopped by the model number, stays stopped.
                if(activity.bluetoothGatt != null){
                    activity.bluetoothGatt.close();
                    activity.bluetoothGatt = null;
                }
                activity.operationDone = true;
                final String manufacturer = new String(characteristic.getValue());
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        activity.tvManufacturer.setText(manufacturer);
                        activity.progressbar.setVisibility(View.INVISIBLE);
                        activity.hideMessage();
                    }
                });
            }
        } else {
            // The countdown runs again, so the failed chain ends in the timeout dialog.
            activity.closeActivityHandler.removeCallbacks(activity.closeActivityCallback);
            // Removing first keeps a single pending tick. The counter is not reset, so the
            // countdown resumes where it stopped. With CloseActivityTask's test counter > 30, a
            // counter of 6 at the model number read leaves 25 more ticks, about 25 seconds, before
            // the dialog.
            activity.closeActivityHandler.postDelayed(activity.closeActivityCallback, 1000);
        }
    }

    @Override
    public void onConnectionStateChange(BluetoothGatt gatt, int status, int newState) {
        if (newState == BluetoothProfile.STATE_CONNECTED) {
            Code.debug("app", "Connected to GATT server.");
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    activity.showMessage(Resource.readString(activity, R.string.app_connected));
                }
            });
            // Services are discovered on the activity's stored connection, which the scan callback
            // assigned from connectGatt. The reads begin in onServicesDiscovered.
            activity.bluetoothGatt.discoverServices();
        } else if (newState == BluetoothProfile.STATE_DISCONNECTED) {
            Code.debug("app", "Disconnected from GATT server.");
            //! stop scanning and release the connection
            if (activity.bluetoothAdapter != null){
                // On a disconnect the scan stops and the connection is released so a new scan can
                // reconnect, because DeviceScanCallback connects only while bluetoothGatt is null.
                activity.bluetoothAdapter.stopLeScan(activity.scanCallback);
            }
            if(activity.bluetoothGatt != null){
                activity.bluetoothGatt.close();
                activity.bluetoothGatt = null;
            }
            //! scan again if the operation is not done yet
            if (!activity.operationDone){
                // Once all six values are read, operationDone is true and no new scan starts.
                activity.bluetoothAdapter.startLeScan(activity.scanCallback);
            }

        }
    }

    //! called when services are discoved
    @Override
    public void onServicesDiscovered(BluetoothGatt gatt, int status) {
        Code.debug("app", "gatt discovered");
        if (status == BluetoothGatt.GATT_SUCCESS) {
            //! prevent device to be discovered again
            activity.bluetoothAdapter.stopLeScan(activity.scanCallback);
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    activity.showMessage(Resource.readString(activity, R.string.app_reading_values));
                }
            });
            // Reading starts with the model number, whose callback stops the countdown.
            gatt.readCharacteristic(gatt.getService(activity.uuid_device_info_service).getCharacteristic(activity.uuid_model_number));
        } else {
            // Failure is only logged here. The countdown started in onResume is still running, so
            // a failed discovery ends in the timeout dialog.
            Code.debug("app","onServicesDiscovered received: " + status);
        }
    }
}
