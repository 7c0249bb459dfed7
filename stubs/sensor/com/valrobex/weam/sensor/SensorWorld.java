package com.valrobex.weam.sensor;

import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattService;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * Stand-in for the sensors around the phone, on Robolectric's Bluetooth shadows. It puts each
 * sensor behind a BluetoothDevice of its name and address, sends its frame about once a second to
 * every registered scan callback, and connects, serves and bonds through SensorGattShadow and
 * SensorDeviceShadow. Every callback runs on the main looper.
 */
public class SensorWorld {
    static final Map<String, Sensor> SENSORS = new LinkedHashMap<>();
    static final Handler MAIN = new Handler(Looper.getMainLooper());

    /**
     * The sensors of the input file: stubs/sensors.txt, or the path in the system property
     * "sensors".
     */
    public static List<Sensor> fromFile() throws IOException {
        String path = System.getProperty("sensors", "stubs/sensors.txt");
        return Sensor.parse(new String(Files.readAllBytes(Paths.get(path)), StandardCharsets.UTF_8));
    }

    /**
     * Enables the adapter, puts the sensors in place and starts their advertising.
     */
    public static void start(List<Sensor> sensors) {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        shadowOf(adapter).setEnabled(true);
        SENSORS.clear();
        for (Sensor sensor : sensors) {
            SENSORS.put(sensor.address, sensor);
            BluetoothDevice device = adapter.getRemoteDevice(sensor.address);
            shadowOf(device).setName(sensor.name);
            shadowOf(device).setGattConnectionInterceptor(gatt -> MAIN.post(() -> shadowOf(gatt).notifyConnection(sensor.address)));
        }
        MAIN.post(new Runnable() {
            @Override
            public void run() {
                for (Sensor sensor : SENSORS.values()) {
                    for (BluetoothAdapter.LeScanCallback callback : new ArrayList<>(shadowOf(adapter).getLeScanCallbacks())) {
                        if (!sensor.away) {
                            callback.onLeScan(adapter.getRemoteDevice(sensor.address), sensor.rssi, sensor.frame());
                        }
                    }
                }
                MAIN.postDelayed(this, 1000);
            }
        });
    }

    public static Sensor sensor(String address) {
        return SENSORS.get(address);
    }

    /**
     * The sensor's services, as discovery finds them.
     */
    static List<BluetoothGattService> services() {
        List<BluetoothGattService> services = new ArrayList<>();
        services.add(service(Sensor.POWER_SERVICE, Sensor.POWER));
        services.add(service(Sensor.CRYPTO_SERVICE, Sensor.CRYPTO_PASSWORD, Sensor.CRYPTO_STATUS));
        services.add(service(Sensor.PIN_SERVICE, Sensor.PIN, Sensor.PIN_STATUS));
        services.add(service(Sensor.HISTORY_SERVICE, Sensor.HISTORY));
        UUID[] info = new UUID[6];
        for (int i = 0; i < 6; i++) {
            info[i] = Sensor.infoUuid(i);
        }
        services.add(service(Sensor.INFO_SERVICE, info));
        return services;
    }

    private static BluetoothGattService service(UUID uuid, UUID... characteristics) {
        BluetoothGattService service = new BluetoothGattService(uuid, BluetoothGattService.SERVICE_TYPE_PRIMARY);
        for (UUID characteristic : characteristics) {
            service.addCharacteristic(new BluetoothGattCharacteristic(characteristic,
                    BluetoothGattCharacteristic.PROPERTY_READ | BluetoothGattCharacteristic.PROPERTY_WRITE,
                    BluetoothGattCharacteristic.PERMISSION_READ | BluetoothGattCharacteristic.PERMISSION_WRITE));
        }
        return service;
    }

    /**
     * Moves the sensor's bond to a new state and tells the app, as the system does.
     */
    static void bond(BluetoothDevice device, int state) {
        Sensor sensor = SENSORS.get(device.getAddress());
        int previous = sensor.bondState;
        sensor.bondState = state;
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(BluetoothDevice.ACTION_BOND_STATE_CHANGED)
                .putExtra(BluetoothDevice.EXTRA_DEVICE, device)
                .putExtra(BluetoothDevice.EXTRA_BOND_STATE, state)
                .putExtra(BluetoothDevice.EXTRA_PREVIOUS_BOND_STATE, previous));
    }
}
