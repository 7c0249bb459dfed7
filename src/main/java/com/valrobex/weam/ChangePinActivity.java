/*
 * Changes the PIN of one Bluetooth LE device, passed in as JSON, through a numbered GATT exchange.
 * Scanning finds the device by address: an unbonded device is sent to a bonding screen, and a
 * bonded one gets a GATT connection whose discovered services start processStep. Each GATT read or
 * write callback calls processStep again, and currentStep picks the next operation: read the power
 * level, show the PIN entry if the level is accepted, then after Save reconnect, write the PIN and
 * read the write status. A one-second countdown shown in the progress bar ends the attempt with an
 * error dialog after CLOSE_ACTIVITY_PERIOD ticks unless a step stops it. onPause releases the
 * connection and scan, and onResume starts again from step one.
 */
package com.valrobex.weam;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothManager;
import android.bluetooth.BluetoothProfile;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import java.lang.reflect.Method;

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

public class ChangePinActivity extends AppCompatActivity {
    BluetoothGatt bluetoothGatt;
    BluetoothAdapter bluetoothAdapter;
    /**
     * PIN typed at Save, as bytes; processStep writes it to the device at step 3.
     */
    private byte[] newPinBytes;
    private String deviceJson = "";
    Device device;
    @InjectView(R.id.llButtons)
    LinearLayout llButtons;
    LinearLayout llOverlay;
    EditText etDevicePin;
    Button btnSaveDevicePin;
    private Toolbar toolbar;
    private TextView tvMessage;
    ProgressBar progressbar;
    private int REQUEST_ENABLE_BT = 7890;
    /**
     * Last value returned by onCharacteristicRead; steps 2 and 5 of processStep look at its first
     * byte.
     */
    byte[] characteristicResultValue;
    /**
     * Countdown length in one-second ticks; onCreate also makes it the progress bar's maximum.
     */
    int CLOSE_ACTIVITY_PERIOD = 30;
    /**
     * Set once the write status is read; after that a disconnect no longer restarts the scan.
     */
    Boolean operationDone = false;
    Handler closeActivityHandler = new Handler();
    /**
     * Tick count of the countdown. Starting from 1, thirty ticks raise it to 31, the first value
     * above 30, so the error dialog comes about 30 seconds after the countdown is posted.
     */
    int closeActivityCounter = 1;
    /**
     * Next step of processStep, from 1 to 5; it goes back to 1 on resume and when the bonding
     * screen returns.
     */
    int currentStep = 1;

    //SCAN CALLBACK
    BluetoothAdapter.LeScanCallback scanCallback = new BluetoothAdapter.LeScanCallback() {
        @Override
        public void onLeScan(final BluetoothDevice device, int rssi, byte[] scanRecord) {
            // Runs for each advertisement heard; only results from the device's own address that
            // are not in the middle of bonding are acted on.
            if (ChangePinActivity.this.device.address.equals(device.getAddress())
                    && device.getBondState() != BluetoothDevice.BOND_BONDING) {
                // An unbonded device is bonded first through another screen; a bonded one is
                // connected to directly.
                if (device.getBondState() == BluetoothDevice.BOND_NONE) {
                    runOnUiThread(new Runnable() {

                        @Override
                        public void run() {
                            llOverlay.setVisibility(View.GONE);
                        }
                    });
                    // The scan and the countdown are stopped, so further results open no second
                    // bonding screen and the countdown cannot close the activity while the bonding
                    // screen is shown. Request code 1 is matched in onActivityResult.
                    bluetoothAdapter.stopLeScan(scanCallback);
                    closeActivityHandler.removeCallbacks(closeActivityCallback);
                    Intent intent = UI.createDeviceBondIntent(ChangePinActivity.this, ChangePinActivity.this.device);
                    startActivityForResult(intent, Constants.BT_REQUEST_BOND);
                }
                else {
                    // Skipped while a connection is held, so repeated advertisements open no
                    // further connections.
                    if (bluetoothGatt == null) {
                        runOnUiThread(new Runnable() {

                            @Override
                            public void run() {
                                // Results that came before this ran find the connection open.
                                if (bluetoothGatt != null) {
                                    return;
                                }
                                showMessage(Resource.readString(ChangePinActivity.this, R.string.gatt_connecting));
                                Code.debug("connect-to-gevice", "gatt connect");
                                // autoConnect is false, so this makes one direct connection
                                // attempt; its results arrive in gattCallback.
                                bluetoothGatt = device.connectGatt(ChangePinActivity.this, false, gattCallback);
                            }
                        });
                    }
                }
            }
        }
    };

    //GATT CALLBACK
    final BluetoothGattCallback gattCallback = new BluetoothGattCallback() {

        @Override
        public void onConnectionStateChange(BluetoothGatt gatt, int status, int newState) {

            if (newState == BluetoothProfile.STATE_CONNECTED) {
                Code.debug("app", "Connected to GATT server.");
                runOnUiThread(new Runnable() {

                    @Override
                    public void run() {
                        showMessage(Resource.readString(ChangePinActivity.this, R.string.gatt_connected));
                    }
                });
                // Service discovery has to finish before getService can find the characteristics
                // processStep uses.
                bluetoothGatt.discoverServices();
            } else if (newState == BluetoothProfile.STATE_DISCONNECTED) {
                Code.debug("app", "Disconnected from GATT server.");
                // On a drop the connection is closed and, unless operationDone is set, the scan
                // restarts so the scan callback can connect again.
                bluetoothAdapter.stopLeScan(scanCallback);
                if (bluetoothGatt != null) {
                    bluetoothGatt.close();
                    bluetoothGatt = null;
                }
                if(!operationDone) {
                    bluetoothAdapter.startLeScan(scanCallback);
                }
            }
        }

        @Override
        public void onServicesDiscovered(BluetoothGatt gatt, int status) {
            Code.debug("app", "gatt discovered");
            if (status == BluetoothGatt.GATT_SUCCESS) {
                bluetoothAdapter.stopLeScan(scanCallback);
                runOnUiThread(new Runnable() {

                    @Override
                    public void run() {
                        showMessage(Resource.readString(ChangePinActivity.this, R.string.gatt_enabling_power));
                    }
                });
                // processStep works on the field, so it is pointed at the connection that reported
                // the services.
                bluetoothGatt = gatt;
                // Runs the step currentStep names: step 1 on the first connection, step 3 on the
                // one made after Save.
                processStep();
            } else {
                Code.debug("app", "onServicesDiscovered received: " + status);
            }
        }

        @Override
        public void onCharacteristicRead(final BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
            // Stored before processStep runs, since steps 2 and 5 read it.
            characteristicResultValue = characteristic.getValue();
            if(currentStep == 5) {
                // currentStep is already 5 when the status read returns; a first byte of 1, which
                // processStep treats as success, also unbonds the device on the UI thread.
                if(characteristicResultValue[0] == 0x1) {
                    runOnUiThread(new Runnable() {

                        @Override
                        public void run() {
                            unpairDevice(gatt.getDevice());

                        }
                    });
                }
            }
            processStep();
        }

        @Override
        public void onCharacteristicWrite(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
            // The write status is only logged; processStep moves on to step 4 whatever its value.
            Code.debug("char-write", Integer.toString(status));
            processStep();
        }
    };

    /**
     * Countdown tick on the main thread: on timeout it releases the connection, stops the scan and
     * shows an error dialog whose button finishes the activity; otherwise it moves the progress
     * bar one step and posts itself again a second later.
     */
    Runnable closeActivityCallback = new Runnable() {
        public void run() {
            closeActivityCounter++;
            if (closeActivityCounter > CLOSE_ACTIVITY_PERIOD) {
                if (bluetoothGatt != null) {
                    bluetoothGatt.close();
                }
                // The scan stops too, so a later result does not connect behind the dialog.
                if (bluetoothAdapter != null) {
                    bluetoothAdapter.stopLeScan(scanCallback);
                }
                closeActivityHandler.removeCallbacks(closeActivityCallback);
                UI.showDialog(ChangePinActivity.this, Resource.readString(ChangePinActivity.this, R.string.error), Resource.readString(ChangePinActivity.this, R.string.devConnError), true, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        finish();
                    }
                });
            } else {
                progressbar.incrementProgressBy(1);
                closeActivityHandler.postDelayed(closeActivityCallback, 1000);
            }
        }
    };

    private void dialogFailure() {
        // Called from the GATT thread, so the dialog is built on the UI thread; showMessage with
        // empty text keeps the overlay shown behind it.
        runOnUiThread(new Runnable() {

            @Override
            public void run() {
                progressbar.setVisibility(View.GONE);
                showMessage("");
                UI.showDialog(ChangePinActivity.this, "", Resource.readString(ChangePinActivity.this, R.string.error) + ": " + Resource.readString(ChangePinActivity.this, R.string.changePinOpFail), true, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        finish();
                    }
                });
            }
        });
    }

    private void dialogSuccess() {
        // Same as dialogFailure with the success text; either dialog's button finishes the
        // activity.
        runOnUiThread(new Runnable() {

            @Override
            public void run() {
                progressbar.setVisibility(View.GONE);
                showMessage("");
                UI.showDialog(ChangePinActivity.this, "", Resource.readString(ChangePinActivity.this, R.string.success) + ": " + Resource.readString(ChangePinActivity.this, R.string.changePinOpSuccess), true, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        finish();
                    }
                });
            }
        });
    }

    private void hideMessage() {
        tvMessage.setVisibility(View.GONE);
    }

    // Advances the GATT exchange one step per callback: read power, check it, write the PIN, read the write status
    final void processStep() {
        // Step 1 only issues the read; onCharacteristicRead brings processStep back for step 2.
        if (currentStep == 1) {
            BluetoothGattCharacteristic changePinReadPowerCharacteristic = bluetoothGatt.getService(Constants.UUID_SERVICE_POWER).getCharacteristic(Constants.UUID_READ_POWER);
            bluetoothGatt.readCharacteristic(changePinReadPowerCharacteristic);
            runOnUiThread(new Runnable() {

                @Override
                public void run() {
                    showMessage(ChangePinActivity.this.getString(R.string.gatt_power_enabling));
                }
            });
            currentStep = 2;
        } else if (currentStep == 2) {
            // powerLevel is a short so it can be 0xf4 (244), which a signed byte never is. Only the
            // listed values reveal the PIN buttons.
            short powerLevel = Convertor.fixByte(characteristicResultValue[0]);
            if (powerLevel == 0x0 || powerLevel == 0x04 || powerLevel == 0xf4) {
                runOnUiThread(new Runnable() {

                    @Override
                    public void run() {
                        llOverlay.setVisibility(View.GONE);
                        llButtons.setVisibility(View.VISIBLE);
                    }
                });
                // An accepted level ends this connection and stops and resets the countdown; Save
                // later reconnects for step 3. Other values leave the PIN entry hidden and the
                // countdown running until its error dialog.
                closeActivityCounter = 0;
                progressbar.setProgress(closeActivityCounter);
                closeActivityHandler.removeCallbacks(closeActivityCallback);
                if (bluetoothAdapter != null) {
                    if (bluetoothGatt != null) {
                        bluetoothGatt.close();
                        bluetoothGatt = null;
                    }
                    bluetoothAdapter.stopLeScan(scanCallback);
                }
            }
            // Set in both cases, so the next services discovery goes straight to writing the PIN.
            currentStep = 3;
        } else if (currentStep == 3) {
            BluetoothGattCharacteristic changePinWritePinCharacteristic = bluetoothGatt.getService(Constants.UUID_CHANGE_PIN_SERVICE).getCharacteristic(Constants.UUID_WRITE_PIN);
            // The bytes are written as stored; six ASCII digits give six bytes.
            changePinWritePinCharacteristic.setValue(newPinBytes);
            bluetoothGatt.writeCharacteristic(changePinWritePinCharacteristic);
            // onCharacteristicWrite calls processStep back for step 4.
            currentStep = 4;
        } else if (currentStep == 4) {
            BluetoothGattCharacteristic changePinPinWriteStatusCharacteristic = bluetoothGatt.getService(Constants.UUID_CHANGE_PIN_SERVICE).getCharacteristic(Constants.UUID_PIN_WRITE_STATUS);
            bluetoothGatt.readCharacteristic(changePinPinWriteStatusCharacteristic);
            runOnUiThread(new Runnable() {

                @Override
                public void run() {
                    showMessage(Resource.readString(ChangePinActivity.this, R.string.writingPin));
                }
            });
            currentStep = 5;
        } else if (currentStep == 5) {
            // First byte of the status read at step 4; 1 gives the success dialog, any other value
            // the failure dialog.
            byte status = characteristicResultValue[0];
            Code.debug("char-read-status", Integer.toString(status));
            if (bluetoothGatt != null) {
                bluetoothGatt.close();
                bluetoothGatt = null;
            }
            // Keeps onConnectionStateChange from scanning again after this connection is closed.
            operationDone = true;
            closeActivityHandler.removeCallbacks(closeActivityCallback);
            if(status == 1) {
                dialogSuccess();
            }
            else {
                dialogFailure();
            }
        }
    }

    /**
     * Runs after Save has checked the entry is six characters; it stores the bytes and scans
     * again, and the scan callback reconnects so services discovery resumes at step 3.
     */
    final void saveDevicePin() {
        InputMethodManager imm = (InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(etDevicePin.getWindowToken(), 0);
        // getBytes uses the platform default charset.
        newPinBytes = etDevicePin.getText().toString().getBytes();
        if (bluetoothAdapter != null) {
            showMessage(Resource.readString(this, R.string.scanningDevices));
            bluetoothAdapter.startLeScan(scanCallback);
        }
    }

    /**
     * Returning from the enable dialog resumes the activity, and onResume fetches the adapter and
     * scans again; onActivityResult does not act on REQUEST_ENABLE_BT.
     */
    private void setupBluetooth() {
        // Initializes a Bluetooth adapter.  For API level 18 and above, get a reference to
        // BluetoothAdapter through BluetoothManager.
        final BluetoothManager bluetoothManager = (BluetoothManager) getSystemService(Context.BLUETOOTH_SERVICE);
        bluetoothAdapter = bluetoothManager.getAdapter();

// Checks if Bluetooth is supported on the device.
        if (bluetoothAdapter == null) {
            return;
        }

// Ensures Bluetooth is enabled on the device.  If Bluetooth is not currently enabled,
// fire an intent to display a dialog asking the user to grant permission to enable it.
        if (!bluetoothAdapter.isEnabled()) {
            Intent enableBtIntent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
            startActivityForResult(enableBtIntent, REQUEST_ENABLE_BT);
        }
    }

    final void showMessage(String message) {
        // Every message also makes the overlay visible again.
        llOverlay.setVisibility(View.VISIBLE);
        tvMessage.setText(message);
    }

    // removeBond is not public API, so it is called through reflection
    final void unpairDevice(BluetoothDevice device) {
        try {
            // Any failure, a missing method included, is caught and logged, so the exchange
            // carries on.
            Method m = device.getClass()
                    .getMethod("removeBond", (Class[]) null);
            m.invoke(device, (Object[]) null);
            Code.debug("UNPAIR", "done.");
        } catch (Exception e) {
            Log.d("UNPAIR", "failed.");
            e.printStackTrace();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // The bonding screen paused this activity; a cancelled bond finishes it, otherwise the
        // following onResume scans again and the now bonded device is connected.
        if (requestCode == Constants.BT_REQUEST_BOND) {
            if (resultCode == Activity.RESULT_CANCELED) {
                finish();
            }
            // Set in both cases so the next connection starts with the power check.
            currentStep = 1;
        }
    }

    //EVENT HANDLERS
    @OnClick(R.id.btnClose)
    public void onClose(View view) {
        finish();
    }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        // Window features have to be requested before the content view is set.
        supportRequestWindowFeature(Window.FEATURE_INDETERMINATE_PROGRESS);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_pin);
        // Binds llButtons and the close button's click handler.
        ButterKnife.inject(this);
        progressbar = (ProgressBar) findViewById(R.id.progressbarNetworkOpen);
        progressbar.setMax(CLOSE_ACTIVITY_PERIOD);
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        setTitle("  " + Resource.readString(this, R.string.activity_change_pin_title));
        etDevicePin = (EditText) findViewById(R.id.etDevicePin);
        btnSaveDevicePin = (Button) findViewById(R.id.btnSaveDevicePin);
        btnSaveDevicePin.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                // Length is counted in characters; a wrong length shows an error dialog whose
                // button does nothing more, so the entry stays open for another try.
                if (etDevicePin.getText().toString().length() != 6) {
                    UI.showDialog(view.getContext(), Resource.readString(view.getContext(), R.string.error), Resource.readString(view.getContext(), R.string.message_enter_correct_pin), true, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                        }
                    });
                } else {
                    // Disabled against a second Save until onResume enables it again. Step 2
                    // stopped the countdown, so it restarts here from 1.
                    btnSaveDevicePin.setEnabled(false);
                    progressbar.setVisibility(View.VISIBLE);
                    closeActivityCounter = 1;
                    closeActivityHandler.postDelayed(closeActivityCallback, 1000);
                    llButtons.setVisibility(View.INVISIBLE);
                    saveDevicePin();
                }
            }
        });
        tvMessage = (TextView) findViewById(R.id.tvMessage);
        llOverlay = (LinearLayout) findViewById(R.id.llOverlay);
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            // The scan callback compares results against the address parsed from this extra.
            deviceJson = extras.getString("deviceJson");
            device = new Gson().fromJson(deviceJson, Device.class);
            setTitle(Settings.getDeviceAlias(this, device.name) + " - " + Resource.readString(this, R.string.changingPin));
        }
    }

    @Override
    public void onPause() {
        // The bonding and enable screens pause this activity too, so the scan and connection end
        // while they are shown; the adapter is dropped and fetched again by setupBluetooth on
        // resume.
        super.onPause();
        if (bluetoothGatt != null) {
            bluetoothGatt.close();
            bluetoothGatt = null;
        }
        if (bluetoothAdapter != null) {
            bluetoothAdapter.stopLeScan(scanCallback);
            bluetoothAdapter = null;
        }
        closeActivityHandler.removeCallbacks(closeActivityCallback);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Each resume returns the screen to the scanning state and posts the countdown without
        // resetting its counter.
        llOverlay.setVisibility(View.VISIBLE);
        llButtons.setVisibility(View.INVISIBLE);
        progressbar.setVisibility(View.VISIBLE);
        closeActivityHandler.postDelayed(closeActivityCallback, 1000);
        // The exchange starts again with the power check, so the PIN is written only after Save.
        currentStep = 1;
        setupBluetooth();
        if (bluetoothAdapter != null) {
            showMessage(Resource.readString(this, R.string.scanningDevices));
            bluetoothAdapter.startLeScan(scanCallback);
        }
        // Re-enables Save after an earlier press disabled it.
        this.btnSaveDevicePin.setEnabled(true);
    }
}
