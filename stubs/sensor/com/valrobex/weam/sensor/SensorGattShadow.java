/*
 * Serves GATT discovery, reads and writes from SensorWorld's sensor, answering each later on the
 * main looper.
 */
package com.valrobex.weam.sensor;

import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattService;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowBluetoothGatt;

/**
 * Stand-in for the GATT link to a sensor: discovery finds the sensor's services, and reads and
 * writes go to the Sensor, each answered on the main looper after the call returns. A closed link
 * answers nothing.
 */
@Implements(BluetoothGatt.class)
public class SensorGattShadow extends ShadowBluetoothGatt {
    @RealObject
    BluetoothGatt realGatt;

    private Sensor sensor() {
        return SensorWorld.sensor(realGatt.getDevice().getAddress());
    }

    @Implementation
    @Override
    protected boolean discoverServices() {
        for (BluetoothGattService service : SensorWorld.services()) {
            addDiscoverableService(service);
        }
        SensorWorld.MAIN.post(() -> {
            if (!isClosed()) {
                super.discoverServices();
            }
        });
        return true;
    }

    @Implementation(minSdk = 26)
    @Override
    protected boolean readCharacteristic(BluetoothGattCharacteristic characteristic) {
        // Every read is accepted, unlike Android, which refuses one while another request is still
        // pending.
        SensorWorld.MAIN.post(() -> {
            if (!isClosed()) {
                characteristic.setValue(sensor().read(characteristic.getUuid()));
                getGattCallback().onCharacteristicRead(realGatt, characteristic, BluetoothGatt.GATT_SUCCESS);
            }
        });
        return true;
    }

    @Implementation(minSdk = 26)
    @Override
    protected boolean writeCharacteristic(BluetoothGattCharacteristic characteristic) {
        return writeCharacteristic(characteristic, characteristic.getValue(), characteristic.getWriteType()) == 0;
    }

    @Implementation(minSdk = 33)
    @Override
    protected int writeCharacteristic(BluetoothGattCharacteristic characteristic, byte[] value, int writeType) {
        SensorWorld.MAIN.post(() -> {
            if (!isClosed()) {
                sensor().write(characteristic.getUuid(), value);
                getGattCallback().onCharacteristicWrite(realGatt, characteristic, BluetoothGatt.GATT_SUCCESS);
            }
        });
        return 0;
    }
}
