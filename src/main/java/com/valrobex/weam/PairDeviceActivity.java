/*
 * Screen that pairs with one device: it reads the device from a JSON extra, scans for it over
 * Bluetooth LE while resumed, and listens for bond-state broadcasts to decide the outcome. The
 * scan callback, receiver and timeout runnable all work on this activity's package-private fields:
 * the adapter, device, timeout handler, bondLastState and the two flags. onResume sets up
 * Bluetooth, starts the scan and registers the receiver; onPause stops the scan and unregisters
 * it. The activity finishes with RESULT_OK or RESULT_CANCELED from one of the dialogs.
 */
package com.valrobex.weam;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothManager;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import butterknife.InjectView;

import com.google.gson.Gson;
import com.valrobex.weam.model.Device;
import com.valrobex.weam.utils.Resource;
import com.valrobex.weam.utils.Settings;

public class PairDeviceActivity extends AppCompatActivity {
    private final int REQUEST_ENABLE_BT = 7890;
    /**
     * Delay before TimeoutRunnable fires once bonding starts: 20 * 1000 = 20000 ms, i.e. 20
     * seconds.
     */
    final int BONDING_TIMEOUT = (20 * 1000);
    @InjectView(R.id.toolbar)
    Toolbar toolbar;
    @InjectView(R.id.message)
    TextView tvMessage;
    BluetoothAdapter bluetoothAdapter;
    Boolean sentBondingRequest = false;
    private BluetoothGatt bluetoothGatt;
    private String deviceJson = "";
    /**
     * -1 means no bond broadcast for the device has been seen yet; the receiver treats it like
     * BOND_NONE when bonding starts.
     */
    int bondLastState = -1;
    Device device;
    /**
     * Set once an outcome dialog is posted; from then on the receiver ignores every broadcast.
     */
    boolean stopProcessing = false;

    BluetoothAdapter.LeScanCallback scanCallback = new ScanResultCallback(this);

    Handler timeoutHandler;
    Runnable timeoutCallback = new TimeoutRunnable(this);

    private BondStateReceiver broadcastReceiver;

    private void hideMessage() {
        tvMessage.setVisibility(View.GONE);
    }

    private void showMessage(String message) {
        tvMessage.setText(message);
    }

    private void setupBluetooth() {
        BluetoothManager bluetoothManager = (BluetoothManager) getSystemService(Context.BLUETOOTH_SERVICE);
        bluetoothAdapter = bluetoothManager.getAdapter();
        // With no adapter the method returns early, and onResume then skips the scan.
        if (bluetoothAdapter == null)
        {
            // Device does not support Bluetooth
            return;
        }
        if (!bluetoothAdapter.isEnabled()) {
            Intent enableBtIntent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
            startActivityForResult(enableBtIntent, REQUEST_ENABLE_BT);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Set up progress bar
        supportRequestWindowFeature(Window.FEATURE_INDETERMINATE_PROGRESS);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pair_device);

        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        tvMessage = (TextView) findViewById(R.id.message);

        Bundle extras = getIntent().getExtras();
        if (extras != null)
        {
            deviceJson = extras.getString("deviceJson");
            device = new Gson().fromJson(deviceJson, Device.class);

            String heading = Resource.readString(this, R.string.txtTitlePairing);
            setTitle(Settings.getDeviceAlias(this, device.name) + " - " + heading);
        }

        showMessage(Resource.readString(this, R.string.txtAttemptToPair));
        sentBondingRequest = false;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        if (timeoutHandler != null) {
            timeoutHandler.removeCallbacks(timeoutCallback);
        }
    }

    @Override
    public void onPause() {
        super.onPause();

        if (bluetoothAdapter != null)
        {
            if (bluetoothGatt != null)
            {
                bluetoothGatt.close();
                bluetoothGatt = null;
            }
            bluetoothAdapter.stopLeScan(scanCallback);
            // Cleared so the next onResume fetches the adapter again through setupBluetooth.
            bluetoothAdapter = null;
        }

        // Paired with registerReceiver in onResume; a new receiver is created on each resume.
        unregisterReceiver(broadcastReceiver);
    }

    @Override
    public void onResume() {
        super.onResume();

        setupBluetooth();

        if (bluetoothAdapter != null)
        {
            bluetoothAdapter.startLeScan(scanCallback);
        }

        broadcastReceiver = new BondStateReceiver(this);

        IntentFilter filter = new IntentFilter(BluetoothDevice.ACTION_BOND_STATE_CHANGED);
        registerReceiver(broadcastReceiver, filter);
    }
}
