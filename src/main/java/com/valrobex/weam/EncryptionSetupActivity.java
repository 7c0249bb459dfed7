/*
 * Drives a Bluetooth LE exchange that sets or removes an encryption password on one device.
 * Resuming starts a scan and a 30-second timeout, and scan results for the device's address either
 * request bonding or open a GATT connection. The GATT callbacks then call processStep, which runs
 * a numbered sequence doing one read or write at a time, each completion advancing currentStep.
 * Steps 1 and 2 read a power value and, for some values, show the action buttons; pressing one
 * scans and connects again so steps 3 to 7 write the password or the removal bytes and check the
 * resulting status. Pausing closes the connection, stops the scan and cancels the timeout.
 */
package com.valrobex.weam;

import android.app.AlertDialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothManager;
import android.bluetooth.BluetoothProfile;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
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

import java.util.Arrays;

public class EncryptionSetupActivity extends AppCompatActivity {

    /**
     * Request code sent with the system prompt to turn Bluetooth on, started from setupBluetooth.
     */
    private int REQUEST_ENABLE_BT = 7890;
    /**
     * Length of the timeout in one-second ticks of closeActivityCallback; it is also the progress
     * bar's maximum, so the bar fills as the timeout runs out.
     */
    int CLOSE_ACTIVITY_PERIOD = 30; // in seconds
    BluetoothAdapter bluetoothAdapter;
    BluetoothGatt bluetoothGatt;
    /**
     * Seventeen values written as the password frame when encryption is removed, the same length
     * as the frame built from a typed password in step 5; each is narrowed to a byte there.
     */
    private int[] DISABLE_ENCRYPTION = {0x6B, 0x1B, 0x38, 0xBE, 0xEF, 0x16, 0x11, 0xE4, 0x90, 0xEC, 0x16, 0x81, 0xE6, 0xB8, 0x8E, 0xC1, 0x69};

    @InjectView(R.id.toolbar)
    Toolbar toolbar;
    @InjectView(R.id.containerButtons)
    LinearLayout containerButtons;
    @InjectView(R.id.llOverlay)
    LinearLayout llOverlay;
    @InjectView(R.id.progressbar)
    ProgressBar progressbar;
    @InjectView(R.id.tvMessage)
    TextView tvMessage;
    @InjectView(R.id.etEncryptionPassword)
    EditText etEncryptionPassword;
    @InjectView(R.id.btnSavePassword)
    Button btnSavePassword;
    @InjectView(R.id.btnDisableCryptography)
    Button btnDisableCryptography;
    @InjectView(R.id.btnClose)
    Button btnClose;

    private String deviceJson = "";
    /**
     * Parsed in onCreate from the "deviceJson" extra; its address is what scan results are matched
     * against and the key the password is saved under.
     */
    Device device;
    /**
     * Keeps the bond request to one launch: after it is set, later unbonded scan results only stop
     * the scan and show the message.
     */
    Boolean sentPairRequest = false;

    Handler closeActivityHandler = new Handler();
    /**
     * Tick counter for the timeout; each tick adds one and a value above CLOSE_ACTIVITY_PERIOD
     * ends the wait, while steps 2 and 7 set it back to 0.
     */
    int closeActivityCounter = 1;
    /**
     * Chooses between the two writes in step 5 and between the two success texts; set by the
     * disable button and cleared on every resume.
     */
    boolean disableEncryption = false;
    /**
     * Number of the next processStep branch to run; it is 1 on creation, on resume and after the
     * bond request returns.
     */
    private int currentStep = 1;
    /**
     * Value from the latest successful characteristic read; steps 2, 5 and 7 look only at its
     * first byte.
     */
    byte[] characteristicResultValue;


    /**
     * Results for other addresses are ignored, and so are results while the device is still
     * bonding.
     */
    BluetoothAdapter.LeScanCallback scanCallback = new BluetoothAdapter.LeScanCallback() {

        @Override
        public void onLeScan(final BluetoothDevice bluetoothDevice, int rssi, byte[] scanRecord) {
            if (device.address.equals(bluetoothDevice.getAddress())) {
                Code.debug("history-bond-state", Integer.toString(bluetoothDevice.getBondState()));
                if (bluetoothDevice.getBondState() != BluetoothDevice.BOND_BONDING) {
                    // With no bond the timeout is cancelled along with the scan, so it does not
                    // expire while the system bond screen is shown; onResume restarts both when
                    // the activity comes back.
                    if (bluetoothDevice.getBondState() == BluetoothDevice.BOND_NONE) {
                        // stop scan and redirect user to pair device
                        bluetoothAdapter.stopLeScan(scanCallback);
                        closeActivityHandler.removeCallbacks(closeActivityCallback);
                        runOnUiThread(new Runnable() {
                            public void run() {
                                progressbar.setVisibility(View.GONE);
                                showMessage(Resource.readString(EncryptionSetupActivity.this, R.string.enable_bluetooth));
                            }
                        });
                        if (!sentPairRequest) {
                            Intent intent = UI.createDeviceBondIntent(EncryptionSetupActivity.this, device);
                            startActivityForResult(intent, Constants.BT_REQUEST_BOND);
                            sentPairRequest = true;
                        }
                    } else {
                        Code.debug("connect-to-device", bluetoothDevice.getAddress());
                        Code.debug("connect-to-device", bluetoothDevice.getName());
                        Code.debug("---", "---");
                        // Only a result seen while no connection exists asks for one; results keep
                        // arriving until onConnectionStateChange stops the scan, so several may
                        // pass this check before the posted task runs.
                        if (bluetoothGatt == null) {
                            Code.debug("connect-to-device", "get gatt");
                            runOnUiThread(new Runnable() {
                                public void run() {
                                    // Results that came before this ran find the connection open.
                                    if (bluetoothGatt != null) {
                                        return;
                                    }
                                    // autoConnect false asks for a direct connection now rather
                                    // than waiting for the device to appear later.
                                    bluetoothGatt = bluetoothDevice.connectGatt(EncryptionSetupActivity.this, false, gattCallback);
                                    showMessage(Resource.readString(EncryptionSetupActivity.this, R.string.connecting));
                                }
                            });
                        }
                    }
                }
            }
        }
    };

    /**
     * GATT events arrive on a binder thread, so every view change is posted with runOnUiThread;
     * each successful result hands control back to processStep.
     */
    final BluetoothGattCallback gattCallback =
            new BluetoothGattCallback() {
                @Override
                public void onConnectionStateChange(BluetoothGatt gatt, int status,
                                                    int newState) {
                    if (newState == BluetoothProfile.STATE_CONNECTED) {
                        bluetoothAdapter.stopLeScan(scanCallback);
                        runOnUiThread(new Runnable() {
                            public void run() {
                                showMessage(Resource.readString(EncryptionSetupActivity.this, R.string.connected));
                            }
                        });
                        Code.debug("app", "Connected to GATT server.");
                        // Services must be discovered before getService can return the power and
                        // crypto services used in processStep.
                        gatt.discoverServices();
                    } else if (newState == BluetoothProfile.STATE_DISCONNECTED) {
                        Code.debug("app", "Disconnected from GATT server.");
                        // Nulling the field lets the next bonded scan result open a fresh
                        // connection.
                        if (bluetoothGatt != null) {
                            bluetoothGatt.close();
                            bluetoothGatt = null;
                        }
                    }
                }

                @Override
                // New services discovered
                public void onServicesDiscovered(BluetoothGatt gatt, int status) {
                    if (status == BluetoothGatt.GATT_SUCCESS) {
                        // Begin main process of getting power characteristic
                        runOnUiThread(new Runnable() {
                            public void run() {
                                showMessage(Resource.readString(EncryptionSetupActivity.this, R.string.connected_services_discovered));
                            }
                        });
                        // Stores the callback's gatt in the field that processStep reads from.
                        bluetoothGatt = gatt;
                        processStep();
                    } else {
                        Code.debug("app", "onServicesDiscovered received: " + status);
                    }
                }

                @Override
                // Result of a characteristic read operation
                public void onCharacteristicRead(BluetoothGatt gatt,
                                                 BluetoothGattCharacteristic characteristic,
                                                 int status) {
                    // A failed read or write leaves currentStep unchanged and starts nothing else,
                    // so the sequence waits until the timeout ends it.
                    if (status == BluetoothGatt.GATT_SUCCESS) {
                        Code.debug("CRYPTO", "OnReadCharacteristic: " + Arrays.toString(characteristic.getValue()));
                        characteristicResultValue = characteristic.getValue();
                        processStep();
                    }
                }

                @Override
                // Result of a characteristic write operation
                public void onCharacteristicWrite(BluetoothGatt gatt,
                                                  BluetoothGattCharacteristic characteristic, int status) {
                    if (status == BluetoothGatt.GATT_SUCCESS) {
                        processStep();
                    }
                }

            };

    /**
     * Timeout tick, reposted each second. Trace: posted with the counter at 1, the tick at 1 s
     * makes it 2 and the tick at 30 s makes it 31, which is above 30 and shows the dialog; after
     * steps 2 or 7 set it to 0 the same count takes 31 ticks.
     */
    Runnable closeActivityCallback = new Runnable() {
        @Override
        public void run() {
            closeActivityCounter = closeActivityCounter + 1;

            if (closeActivityCounter > CLOSE_ACTIVITY_PERIOD) {
                if (bluetoothGatt != null) {
                    bluetoothGatt.close();
                }
                // The scan stops too, so a later result does not connect behind the dialog.
                if (bluetoothAdapter != null) {
                    bluetoothAdapter.stopLeScan(scanCallback);
                }
                // Drops any tick still pending so none follows the dialog.
                closeActivityHandler.removeCallbacks(closeActivityCallback);
                showDialog();
            } else {
                progressbar.incrementProgressBy(1);
                closeActivityHandler.postDelayed(closeActivityCallback, 1000);
            }
        }
    };

    /**
     * Failure dialog; its button closes the screen.
     */
    final void dialogEncryptionFailed() {
        UI.showDialog(this, "", Resource.readString(this, R.string.encryption_failed_description), true, new OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * decrypted picks the text for a removed password over the one for a set password; step 7
     * passes disableEncryption.
     */
    final void dialogEncryptionSuccess(boolean decrypted) {
        String message = decrypted
                ? Resource.readString(this, R.string.drive_decrypted_description)
                : Resource.readString(this, R.string.drive_encrypted_description);
        UI.showDialog(this, "", message, true, new OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * INVISIBLE hides the buttons but keeps their space in the layout.
     */
    private void hideButtons() {
        containerButtons.setVisibility(View.INVISIBLE);
    }

    final void hideMessage() {
        tvMessage.setVisibility(View.GONE);
    }

    /**
     * Leaves bluetoothAdapter null when the system has no adapter, in which case onResume skips
     * the scan.
     */
    private void setupBluetooth() {
        final BluetoothManager bluetoothManager =
                (BluetoothManager) getSystemService(Context.BLUETOOTH_SERVICE);
        bluetoothAdapter = bluetoothManager.getAdapter();
        if (bluetoothAdapter == null) {
            // Device does not support Bluetooth
            return;
        }

        // onResume goes on to call startLeScan without waiting for the answer to this prompt.
        if (!bluetoothAdapter.isEnabled()) {
            Intent enableBtIntent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
            startActivityForResult(enableBtIntent, REQUEST_ENABLE_BT);
        }
    }

    /**
     * Timeout dialog; it cannot be cancelled, so its button, which closes the screen, is the only
     * way out.
     */
    final void showDialog() {
        AlertDialog.Builder dialog = new AlertDialog.Builder(this);
        dialog.setTitle(Resource.readString(this, R.string.bluetooth_timeout_title));
        dialog.setMessage(Resource.readString(this, R.string.bluetooth_timeout_description));
        dialog.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int id) {
                finish();
            }
        });
        dialog.setCancelable(false);
        dialog.create().show();
    }

    final void showMessage(String message) {
        tvMessage.setText(message);
    }

    /**
     * Only the bond request is handled: cancelling it closes the screen, and any other result
     * restarts the sequence at step 1 for the connection made after resume.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == Constants.BT_REQUEST_BOND) {
            if (resultCode == RESULT_CANCELED) {
                finish();
            }
            currentStep = 1;
        }
    }

    /**
     * Sets disableEncryption before scanning so step 5 writes the removal bytes; the scan
     * reconnects and onServicesDiscovered continues from step 3, where step 2 left currentStep.
     */
    @OnClick(R.id.btnDisableCryptography)
    public void onButtonDisableEncryptionClick(View v) {
        disableEncryption = true;
        hideButtons();
        showMessage("Removing encryption password.");
        llOverlay.setVisibility(View.VISIBLE);
        closeActivityHandler.postDelayed(closeActivityCallback, 1000);
        bluetoothAdapter.startLeScan(scanCallback);
        llOverlay.setVisibility(View.VISIBLE);
    }

    @OnClick(R.id.btnSavePassword)
    public void onButtonSavePasswordClick(View v) {
        // Example: a 4-character entry shows the length message and starts nothing, while 5 to 16
        // characters start the timeout and the scan.
        int pwLength = etEncryptionPassword.getText().toString().length();
        if (pwLength < 5 || pwLength > 16) {
            UI.showDialog(this, "", Resource.readString(this, R.string.encryption_password_length), true, new OnClickListener() {
                @Override
                public void onClick(View v) {
                }
            });
        } else {
            llOverlay.setVisibility(View.VISIBLE);
            closeActivityHandler.postDelayed(closeActivityCallback, 1000);
            showMessage("Saving encryption password.");
            bluetoothAdapter.startLeScan(scanCallback);
            llOverlay.setVisibility(View.VISIBLE);
            // hide keyboard
            try {
                // getCurrentFocus can return null when no view has focus; the catch swallows that
                // and any other failure, leaving the keyboard shown.
                InputMethodManager inputManager = (InputMethodManager) this.getSystemService(INPUT_METHOD_SERVICE);
                inputManager.hideSoftInputFromWindow(this.getCurrentFocus().getWindowToken(), 0);
            } catch (Exception ex) {

            }
            // save password in step 5
            hideButtons();
        }
    }

    @OnClick(R.id.btnClose)
    public void onCloseButtonClick(View v) {
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Window features must be requested before the content view is set.
        supportRequestWindowFeature(Window.FEATURE_INDETERMINATE_PROGRESS);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_encryption_setup);
        // Fills the injected view fields and click handlers, so the progress bar and other views
        // are used only after this call.
        ButterKnife.inject(this);

        // configure progress bar
        progressbar.setMax(CLOSE_ACTIVITY_PERIOD);
        // Starts the bar at 1, matching the starting value of closeActivityCounter.
        progressbar.incrementProgressBy(1);

        setSupportActionBar(toolbar);

        llOverlay.setVisibility(View.VISIBLE);
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            deviceJson = bundle.getString("deviceJson");
            device = new Gson().fromJson(deviceJson, Device.class);
            setTitle("  " + Settings.getDeviceAlias(this, device.name) + " - " + Resource.readString(this, R.string.title_encryption));
        }

        sentPairRequest = false;
    }

    /**
     * Closing here means every resume connects anew; bluetoothAdapter is nulled and fetched again
     * by setupBluetooth in onResume.
     */
    @Override
    public void onPause() {
        super.onPause();
        if (bluetoothAdapter != null) {
            if (bluetoothGatt != null) {
                bluetoothGatt.close();
                bluetoothGatt = null;
            }
            bluetoothAdapter.stopLeScan(scanCallback);
            bluetoothAdapter = null;
        }
        closeActivityHandler.removeCallbacks(closeActivityCallback);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Every resume restarts both the timeout and the scan, and the sequence with the power
        // read, so nothing is written before the user picks an action again.
        closeActivityHandler.postDelayed(closeActivityCallback, 1000);
        currentStep = 1;
        disableEncryption = false;
        progressbar.setVisibility(View.VISIBLE);
        setupBluetooth();
        if (bluetoothAdapter != null) {
            showMessage(Resource.readString(this, R.string.searching_devices));
            bluetoothAdapter.startLeScan(scanCallback);
        }
    }

    /**
     * Runs one GATT operation per call, and the next call comes from the callback of the operation
     * started here, so no two reads or writes overlap. Order: 1 reads power, 2 checks it, 3 writes
     * 0 to the status, 4 reads the status, 5 writes the password frame, 6 reads the status, 7
     * checks it. Each branch sets currentStep to the next number; step 7 leaves it at 7.
     */
    void processStep() {
        if (currentStep == 1) {
            // check if device is present and receive test power characteristic
            BluetoothGattCharacteristic characteristic =
                    bluetoothGatt
                            .getService(Constants.UUID_SERVICE_POWER)
                            .getCharacteristic(Constants.UUID_READ_POWER);
            bluetoothGatt.readCharacteristic(characteristic);
            runOnUiThread(new Runnable() {
                public void run() {
                    showMessage("Waiting for connection ...");
                }
            });
            // The read started above returns through onCharacteristicRead, which calls back in
            // with step 2.
            currentStep = 2;
        } else if (currentStep == 2) {
            // device is connected and within bluetooth range
            short powerLevel = Convertor.fixByte(characteristicResultValue[0]);
            // For 0x00, 0x04 or 0xF4 in the first byte the buttons are shown, the timeout stopped
            // and the connection closed; for any other value the connection stays open and nothing
            // more runs until the timeout.
            if (powerLevel == 0x00 || powerLevel == 0x04 || powerLevel == 0xF4) {
                runOnUiThread(new Runnable() {
                    public void run() {
                        llOverlay.setVisibility(View.GONE);
                        containerButtons.setVisibility(View.VISIBLE);
                    }
                });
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
            // Set whatever the power value was, so the services discovery after a button press
            // begins at the status write.
            currentStep = 3;
        } else if (currentStep == 3) {
            // Write 0 to crypto-status characteristic
            BluetoothGattCharacteristic characteristic =
                    bluetoothGatt
                            .getService(Constants.UUID_SERVICE_CRYPTO)
                            .getCharacteristic(Constants.UUID_CRYPTO_WRITE_STATUS);
            // A one-byte frame holding 0.
            byte[] value = new byte[1];
            value[0] = 0;
            characteristic.setValue(value);
            boolean status = bluetoothGatt.writeCharacteristic(characteristic);
            Code.debug("CRYPTO", "Write 0 to status, result: " + Boolean.toString(status));
            currentStep = 4;
        } else if (currentStep == 4) {
            // Read crypto-status
            BluetoothGattCharacteristic characteristic =
                    bluetoothGatt
                            .getService(Constants.UUID_SERVICE_CRYPTO)
                            .getCharacteristic(Constants.UUID_CRYPTO_READ_STATUS);
            bluetoothGatt.readCharacteristic(characteristic);
            currentStep = 5;
        } else if (currentStep == 5) {
            // Write password
            Code.debug("CRYPTO", "Read status value: " + Integer.toString(characteristicResultValue[0]));
            if (disableEncryption) {
                Code.debug("CRYPTO", "Disable encryption.");
                // Copies the table into a byte frame, narrowing each value.
                byte[] bytes = new byte[17];
                for (int i = 0; i < 17; i++) {
                    bytes[i] = (byte) DISABLE_ENCRYPTION[i];
                }
                BluetoothGattCharacteristic characteristic =
                        bluetoothGatt.getService(Constants.UUID_SERVICE_CRYPTO)
                                .getCharacteristic(Constants.UUID_CRYPTO_PASSWORD);
                characteristic.setValue(bytes);
                bluetoothGatt.writeCharacteristic(characteristic);

            } else {
                Code.debug("CRYPTO", "Set password.");
                // Frame layout: sixteen character bytes padded with zeros, then the length in the
                // last byte. Example: "hello" fills bytes 0 to 4 with the low eight bits of each
                // char, bytes 5 to 15 stay 0, and byte 16 is 5.
                byte[] bytes = new byte[17];
                String password = etEncryptionPassword.getText().toString();
                int length = password.length();
                if (length > 16) {
                    length = 16;
                }
                for (int i = 0; i < length; i++) {
                    bytes[i] = (byte) password.charAt(i);
                }
                bytes[16] = (byte) length;
                BluetoothGattCharacteristic characteristic =
                        bluetoothGatt.getService(Constants.UUID_SERVICE_CRYPTO)
                                .getCharacteristic(Constants.UUID_CRYPTO_PASSWORD);
                characteristic.setValue(bytes);
                bluetoothGatt.writeCharacteristic(characteristic);
            }
            currentStep = 6;
        } else if (currentStep == 6) {
            // Read Crypto-status
            Code.debug("CRYPTO", "Reading status value.");
            BluetoothGattCharacteristic characteristic =
                    bluetoothGatt.getService(Constants.UUID_SERVICE_CRYPTO)
                            .getCharacteristic(Constants.UUID_CRYPTO_READ_STATUS);
            bluetoothGatt.readCharacteristic(characteristic);
            currentStep = 7;
        } else if (currentStep == 7) {
            // The sequence is over, so the timeout is stopped and the bar reset before either
            // result dialog.
            closeActivityCounter = 0;
            progressbar.setProgress(closeActivityCounter);
            closeActivityHandler.removeCallbacks(closeActivityCallback);
            // Check encryption result
            byte status = characteristicResultValue[0];
            Code.debug("CRYPTO", "Read status value: " + Integer.toString(status));
            // Only status 1 is treated as success. The text in the password field, or none when
            // encryption was removed, is then saved under device.address.
            if (status == 1) {
                Code.debug("CRYPTO", "Device encrypted.");
                String password = disableEncryption ? "" : etEncryptionPassword.getText().toString();
                Settings.setDeviceDecryptionPassword(EncryptionSetupActivity.this, device.address, password);
                runOnUiThread(new Runnable() {
                    public void run() {
                        hideMessage();
                        dialogEncryptionSuccess(disableEncryption);
                    }
                });

            } else {
                // Any status other than 1 saves nothing and shows the failure dialog.
                Code.debug("CRYPTO", "Device NOT encrypted.");
                runOnUiThread(new Runnable() {
                    public void run() {
                        dialogEncryptionFailed();
                    }
                });
            }
        }
    }
}
