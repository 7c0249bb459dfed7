/*
 * Drives a screen that reads and changes one Bluetooth LE device's transmit power over GATT.
 * onResume scans for the device's address, and a match either opens a bond screen or connects.
 * Each later GATT callback calls processStep, which currentStep orders: read the power (1), tick
 * the matching radio button and disconnect (2), then after Save a new scan and connection write
 * the chosen byte (3), read it back (4) and report whether the two agree (5). A one-second handler
 * tick fills the progress bar and shows a failure dialog once its counter passes
 * CLOSE_ACTIVITY_PERIOD. onPause closes the connection, stops the scan and cancels the tick.
 */
package com.valrobex.weam;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothManager;
import android.bluetooth.BluetoothProfile;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.valrobex.weam.model.Device;
import com.valrobex.weam.utils.Code;
import com.valrobex.weam.utils.Constants;
import com.valrobex.weam.utils.Convertor;
import com.valrobex.weam.utils.Resource;
import com.valrobex.weam.utils.Settings;
import com.valrobex.weam.utils.UI;

import java.util.UUID;

public class PowerManagement extends AppCompatActivity {
    @InjectView(R.id.llOverlay)
    LinearLayout llOverlay;
    @InjectView(R.id.progressBar)
    ProgressBar progressbar;
    @InjectView(R.id.tv_message)
    TextView tvMessage;
    @InjectView(R.id.radio_group)
    RadioGroup radioGroup;
    @InjectView(R.id.llButtonsContainer)
    LinearLayout llButtonsContainer;
    private Toolbar toolbar;
    @InjectView(R.id.rb_tx_high)
    RadioButton rbTxHigh;
    @InjectView(R.id.rb_tx_normal)
    RadioButton rbTxNormal;
    @InjectView(R.id.rb_tx_low)
    RadioButton rbTxLow;
    @InjectView(R.id.btn_save)
    Button saveButton;
    @InjectView(R.id.btn_close)
    Button closeButton;
    /**
     * Parsed in onCreate from the "deviceJson" extra; its address picks which scan results are
     * used.
     */
    Device device;
    //Bluetooth
    BluetoothAdapter bluetoothAdapter;
    /**
     * The open connection, or null. While it is null, the next matching scan result may connect. A
     * disconnect, step 2 and onPause set it back to null.
     */
    BluetoothGatt bluetoothGatt;
    /**
     * Request code for the system enable-Bluetooth screen; onActivityResult does not check for it.
     */
    private int REQUEST_ENABLE_BT = 7890;

    /**
     * Also the progress bar's maximum, so each one-second tick fills one unit. With the counter
     * starting at 1, the failure dialog shows on the 30th tick.
     */
    int CLOSE_ACTIVITY_PERIOD = 30;
    private UUID uuid_change_power_service = UUID.fromString("912A8880-7BE3-11E4-AB0E-0002A5D5C51B");
    private UUID uuid_power_char = UUID.fromString("912A8881-7BE3-11E4-AB0E-0002A5D5C51B");

    private String deviceJson = "";
    /**
     * Signed byte that step 3 writes and step 5 compares. The radio buttons set it to -12, 0 or 4,
     * and step 2 sets it from the level read.
     */
    byte txPower = 0x00;
    int closeActivityCounter = 1;
    /**
     * The step processStep runs next. Each step moves it forward, so every callback that calls
     * processStep advances the flow by one.
     */
    private int currentStep = 1;

    /**
     * Last value read from a characteristic; steps 2 and 5 use only its first byte.
     */
    byte[] characteristicResultValue = new byte[0];

    private void hideMessage() {
        llOverlay.setVisibility(View.INVISIBLE);
    }

    Handler closeActivityHandler = new Handler();
    BluetoothAdapter.LeScanCallback scanCallback = new BluetoothAdapter.LeScanCallback() {
        @Override
        public void onLeScan(final BluetoothDevice scannedDevice, int rssi, byte[] scanRecord) {
            // Results for other addresses, and those that come while the device is bonding, are
            // ignored.
            if (device.address.equals(scannedDevice.getAddress()) && scannedDevice.getBondState() != BluetoothDevice.BOND_BONDING) {
                if (scannedDevice.getBondState() == BluetoothDevice.BOND_NONE) {
                    // The scan stops, so further results open no second bond screen.
                    bluetoothAdapter.stopLeScan(scanCallback);
                    final Intent intent = UI.createDeviceBondIntent(PowerManagement.this, device);
                    startActivityForResult(intent, Constants.BT_REQUEST_BOND);
                } else {
                    Code.debug("connect-to-device", scannedDevice.getAddress());
                    Code.debug("app", scannedDevice.getName());
                    // Scan results can arrive many times before the connection opens, so this
                    // check and the one inside the runnable keep to one connectGatt call.
                    if (bluetoothGatt == null) {
                        Code.debug("connect-to-gevice", "gatt connect");
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // Results that came before this ran find the connection open.
                                if (bluetoothGatt != null) {
                                    return;
                                }
                                bluetoothGatt = scannedDevice.connectGatt(PowerManagement.this, false, gattCallback);
                                showMessage(Resource.readString(PowerManagement.this, R.string.ready_to_connect));
                            }
                        });
                    }
                }
            }
        }
    };

    /**
     * These callbacks run off the UI thread, so their view changes go through runOnUiThread.
     */
    final BluetoothGattCallback gattCallback = new BluetoothGattCallback() {
        @Override
        public void onCharacteristicRead(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
            // A failed read leaves currentStep unchanged, so only the timeout ends the attempt.
            if (status == BluetoothGatt.GATT_SUCCESS) {
                characteristicResultValue = characteristic.getValue();
                processStep();
            }
        }

        @Override
        public void onCharacteristicWrite(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
            Code.debug("char-write", Integer.toString(status));
            if (status == BluetoothGatt.GATT_SUCCESS) {
                bluetoothGatt = gatt;
                processStep();
            }
        }

        @Override
        public void onConnectionStateChange(BluetoothGatt gatt, int status, int newState) {
            if (newState == BluetoothProfile.STATE_CONNECTED) {
                Code.debug("app", "Connected to GATT server.");
                // The result arrives in onServicesDiscovered, which starts processStep.
                bluetoothGatt.discoverServices();
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        showMessage(Resource.readString(PowerManagement.this, R.string.connected));
                    }
                });
            } else if (newState == BluetoothProfile.STATE_DISCONNECTED) {
                Code.debug("app", "Disconnected from GATT server.");
                // Closing and nulling the connection on disconnect lets the scan started by Save
                // connect again.
                bluetoothAdapter.stopLeScan(scanCallback);
                if (bluetoothGatt != null) {
                    bluetoothGatt.close();
                    bluetoothGatt = null;
                }
            }
        }

        @Override
        public void onServicesDiscovered(BluetoothGatt gatt, int status) {
            Code.debug("app", "gatt discovered");
            if (status == BluetoothGatt.GATT_SUCCESS) {
                // Services are known, so the scan stops and no further results try to connect.
                bluetoothAdapter.stopLeScan(scanCallback);
                bluetoothGatt = gatt;
                processStep();
            } else {
                Code.debug("app", "onServicesDiscovered received: " + status);
            }
        }
    };

    final void processStep() {
        if(currentStep == 1) {
            // Step 1 reads the power characteristic from Constants.UUID_SERVICE_POWER;
            // onCharacteristicRead stores the value and runs step 2.
            BluetoothGattService bluetoothGattService = bluetoothGatt.getService(Constants.UUID_SERVICE_POWER);
            BluetoothGattCharacteristic characteristic = bluetoothGattService.getCharacteristic(Constants.UUID_READ_POWER);
            bluetoothGatt.readCharacteristic(characteristic);
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    showMessage("Waiting for connection ...");
                }
            });
            currentStep = 2;
        } else if (currentStep == 2) {
            Code.debug("CRS", Integer.toString(characteristicResultValue.length));
            final short powerLevel = Convertor.fixByte(characteristicResultValue[0]);
            Code.debug("RXTXPOWER", Integer.toString(powerLevel));
            // Only these three levels show the buttons. Any other value still moves the step to 3,
            // but leaves the buttons hidden and the timeout running.
            if(powerLevel == 0 || powerLevel == 4 || powerLevel == 244) {
                // Set to 0 so the timeout that Save restarts counts from 0 and runs 31 ticks.
                closeActivityCounter = 0;
                progressbar.setProgress(closeActivityCounter);
                closeActivityHandler.removeCallbacks(closeActivityCallback);
                if(bluetoothAdapter != null) {
                    if(bluetoothGatt != null){
                        // The connection ends here, so Save has to scan and connect again; that
                        // connection's onServicesDiscovered then runs step 3.
                        bluetoothGatt.close();
                        bluetoothGatt = null;
                    }
                    bluetoothAdapter.stopLeScan(scanCallback);
                }
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        llButtonsContainer.setVisibility(View.VISIBLE);
                        llOverlay.setVisibility(View.INVISIBLE);

                        rbTxLow.setChecked(false);
                        rbTxNormal.setChecked(false);
                        rbTxHigh.setChecked(false);

                        // (byte)244 is -12, the value the low button sets, so a device at 244
                        // ticks low and keeps txPower at -12. A level of 4 ticks high. The default
                        // case is reached here only for 0.
                        txPower = (byte)powerLevel;
                        switch(powerLevel) {
                            case 4:
                                rbTxHigh.setChecked(true);
                                break;
                            case 244:
                                rbTxLow.setChecked(true);
                                break;
                            default:
                                rbTxNormal.setChecked(true);
                                break;
                        }
                    }
                });
            }
            // Step 3 runs only when a later connection calls processStep, which happens after
            // Save.
            currentStep = 3;
        } else if (currentStep == 3) {
            // Writes the one-byte txPower to a characteristic of a different service;
            // onCharacteristicWrite then runs step 4.
            BluetoothGattService bluetoothGattService = bluetoothGatt.getService(uuid_change_power_service);
            BluetoothGattCharacteristic characteristic = bluetoothGattService.getCharacteristic(uuid_power_char);
            characteristic.setValue(new byte[] {txPower});
            bluetoothGatt.writeCharacteristic(characteristic);
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    showMessage(Resource.readString(PowerManagement.this, R.string.tx_power_writing));
                }
            });
            currentStep = 4;
        } else if(currentStep == 4) {
            BluetoothGattService bluetoothGattService = bluetoothGatt.getService(uuid_change_power_service);
            BluetoothGattCharacteristic characteristic = bluetoothGattService.getCharacteristic(uuid_power_char);
            // Reads the same characteristic back; onCharacteristicRead stores the value and runs
            // step 5.
            bluetoothGatt.readCharacteristic(characteristic);
            currentStep = 5;
        } else if (currentStep == 5) {
            // The raw signed bytes are compared. For example, -12 written and -12 read gives the
            // success dialog, and anything else gives the failed dialog. Both dialogs stop the
            // timeout.
            byte result = characteristicResultValue[0];
            if (txPower == result) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        closeActivityHandler.removeCallbacks(closeActivityCallback);
                        progressbar.setVisibility(View.GONE);
                        showDialog(Resource.readString(PowerManagement.this, R.string.tx_power_change_success));
                    }
                });
            } else {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        closeActivityHandler.removeCallbacks(closeActivityCallback);
                        progressbar.setVisibility(View.GONE);
                        showDialog(Resource.readString(PowerManagement.this, R.string.tx_power_change_failed));
                    }
                });
            }
        }
        Code.debug("STEP", Integer.toString(currentStep));
    }

    /**
     * Each run adds 1 to the counter and either reposts itself one second later or, past the
     * limit, ends the connection and scan and shows a dialog whose button finishes the activity.
     */
    Runnable closeActivityCallback = new Runnable() {
        @Override
        public void run() {
            closeActivityCounter += 1;
            // Starting from 1, the 30th run makes the counter 31, which passes 30.
            if (closeActivityCounter > CLOSE_ACTIVITY_PERIOD) {
                if (bluetoothGatt != null) {
                    bluetoothGatt.close();
                }
                // The scan stops too, so a later result does not connect behind the dialog.
                if (bluetoothAdapter != null) {
                    bluetoothAdapter.stopLeScan(scanCallback);
                }
                closeActivityHandler.removeCallbacks(closeActivityCallback);
                UI.showDialog(PowerManagement.this, Resource.readString(PowerManagement.this, R.string.connection_failed), Resource.readString(PowerManagement.this, R.string.cannot_connect_device), true, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        finish();
                    }
                });
            } else {
                progressbar.incrementProgressBy(1);
                closeActivityHandler.postDelayed(closeActivityCallback, 1000);
            }
        }
    };

    /**
     * Only starts the scan. The connection it leads to continues at step 3, because step 2 already
     * left currentStep at 3.
     */
    final void saveTxPower() {
        if (bluetoothAdapter != null) {
            bluetoothAdapter.startLeScan(scanCallback);
        }
    }

    private void setupBluetooth() {
        BluetoothManager bluetoothManager = (BluetoothManager) getSystemService(Context.BLUETOOTH_SERVICE);
        bluetoothAdapter = bluetoothManager.getAdapter();
        if (bluetoothAdapter == null) {
            return;
        }
        // If Bluetooth is off, this asks the user to turn it on, and onResume still goes on to
        // start the scan.
        if (!bluetoothAdapter.isEnabled()) {
            Intent enableBtIntent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
            startActivityForResult(enableBtIntent, REQUEST_ENABLE_BT);
        }
    }



    private void setupUI() {
        saveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The buttons hide while saving, and the timeout resumes from the counter that
                // step 2 reset.
                saveTxPower();
                llButtonsContainer.setVisibility(View.INVISIBLE);
                closeActivityHandler.postDelayed(closeActivityCallback, 1000);
                showMessage(String.format(Resource.readString(view.getContext(), R.string.tx_power_set), txPower));
            }
        });

        rbTxLow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // -12 is sent as the byte whose unsigned value is 244, the level step 2 maps to
                // the low button.
                txPower = -12;
            }
        });

        rbTxNormal.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                txPower = 0;
            }
        });

        rbTxHigh.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                txPower = 4;
            }
        });
    }
    /**
     * Shows a dialog with an empty title whose button closes the activity.
     */
    private void showDialog(String message) {
        UI.showDialog(PowerManagement.this, "", message , true, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                PowerManagement.this.finish();
            }
        });
    }
    /**
     * The overlay covers the buttons while a message shows; step 2 hides it again.
     */
    final void showMessage(String msg) {
        llOverlay.setVisibility(View.VISIBLE);
        tvMessage.setText(msg);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // After the bond screen, a cancel finishes the activity. Otherwise the step goes back to 1
        // so the power is read on the next connection, and the scan restarts when the activity
        // resumes.
        if(requestCode == Constants.BT_REQUEST_BOND) {
            if(resultCode == RESULT_CANCELED) {
                finish();
            }
            currentStep = 1;
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Closing here means no callback keeps a connection open while the screen is gone.
        if (bluetoothGatt != null) {
            bluetoothGatt.close();
            bluetoothGatt = null;
        }
        if (bluetoothAdapter != null) {
            bluetoothAdapter.stopLeScan(scanCallback);
            // The adapter is dropped and fetched again by setupBluetooth on the next resume.
            bluetoothAdapter = null;
        }
        closeActivityHandler.removeCallbacks(closeActivityCallback);
    }
    @Override
    public void onResume() {
        super.onResume();
        // Each resume restarts the whole flow.
        setupBluetooth();
        // Each resume restarts the timeout at 1 and the steps at reading the power, and shows the
        // overlay until step 2 reveals the buttons.
        closeActivityCounter = 1;
        currentStep = 1;
        progressbar.setProgress(closeActivityCounter);
        closeActivityHandler.postDelayed(closeActivityCallback, 1000);
        if (bluetoothAdapter != null) {
            bluetoothAdapter.startLeScan(scanCallback);
        }
        saveButton.setVisibility(View.VISIBLE);
        llButtonsContainer.setVisibility(View.INVISIBLE);
        llOverlay.setVisibility(View.VISIBLE);

    }
    @OnClick(R.id.btn_close)
    public void onClose(View view) {
        finish();
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_power_management_layout);
        ButterKnife.inject(this);
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        llOverlay = (LinearLayout) findViewById(R.id.llOverlay);
        // The progress bar's maximum matches the timeout limit, so a full bar means the limit is
        // reached.
        progressbar.setMax(CLOSE_ACTIVITY_PERIOD);
        hideMessage();
        Bundle extra = this.getIntent().getExtras();
        // Without extras, device stays null.
        if(extra != null) {
            deviceJson = extra.getString("deviceJson");
            device = new Gson().fromJson(deviceJson, Device.class);
            setTitle(Settings.getDeviceAlias(this, device.name) + " - " +
                    Resource.readString(this, R.string.set_txpower_title));
        }
        // Listeners are set after injection, because they use the injected views.
        setupUI();
    }
}
