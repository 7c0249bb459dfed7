package com.valrobex.weam.sensor;

import android.bluetooth.BluetoothDevice;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowBluetoothDevice;

/**
 * Stand-in for a sensor's bond: its state is the Sensor's; createBond goes through BONDING to
 * BONDED (or back to NONE when the sensor refuses) after the sensor's bond seconds, removeBond
 * back to NONE, each change broadcast on the main looper.
 */
@Implements(BluetoothDevice.class)
public class SensorDeviceShadow extends ShadowBluetoothDevice {
    @RealObject
    BluetoothDevice realDevice;

    @Implementation
    @Override
    protected int getBondState() {
        Sensor sensor = SensorWorld.sensor(realDevice.getAddress());
        return sensor == null ? BluetoothDevice.BOND_NONE : sensor.bondState;
    }

    @Implementation
    @Override
    protected boolean createBond() {
        Sensor sensor = SensorWorld.sensor(realDevice.getAddress());
        SensorWorld.MAIN.post(() -> SensorWorld.bond(realDevice, BluetoothDevice.BOND_BONDING));
        SensorWorld.MAIN.postDelayed(() -> SensorWorld.bond(realDevice, sensor.refusesBond ? BluetoothDevice.BOND_NONE : BluetoothDevice.BOND_BONDED),
                1000L * sensor.bondSeconds);
        return true;
    }

    @Implementation
    @Override
    protected boolean removeBond() {
        SensorWorld.MAIN.post(() -> SensorWorld.bond(realDevice, BluetoothDevice.BOND_NONE));
        return true;
    }
}
