/*
 * Shows a device's stored temperature, humidity and pressure history as three line charts, read
 * over Bluetooth LE. onResume starts a scan and a one-second countdown. The scan callback either
 * asks the user to pair or opens a GATT connection, whose callback discovers services and reads
 * three characteristics one after another. Each value read is stored in its buffer and handed to
 * processDataForIndex on the UI thread, which decodes a ring of 16-bit samples into chart entries.
 * If the first buffer does not arrive before the countdown ends, the connection and scan are
 * dropped and a dialog closes the activity.
 */
package com.valrobex.weam;

import android.app.AlertDialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothManager;
import android.bluetooth.BluetoothProfile;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.format.DateFormat;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.LegendPosition;
import com.github.mikephil.charting.components.XAxisPosition;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.formatter.YAxisValueFormatter;
import com.github.mikephil.charting.listener.ChartGesture;
import com.github.mikephil.charting.listener.OnChartGestureListener;
import com.google.gson.Gson;
import com.valrobex.weam.model.Device;
import com.valrobex.weam.utils.Code;
import com.valrobex.weam.utils.Constants;
import com.valrobex.weam.utils.Convertor;
import com.valrobex.weam.utils.Resource;
import com.valrobex.weam.utils.Settings;
import com.valrobex.weam.utils.UI;

import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.UUID;

public class ChartActivity extends AppCompatActivity implements OnChartGestureListener
{
	private Toolbar toolbar; 

	private LineChart chart1;
	private LineChart chart2;
	private LineChart chart3;

	ProgressBar progressbar;
	private TextView tvMessage;

	/**
	 * Request code for the enable-Bluetooth prompt; onActivityResult reacts only to the pairing
	 * request code.
	 */
	private int REQUEST_ENABLE_BT = 7890;

	BluetoothAdapter bluetoothAdapter;
	BluetoothGatt bluetoothGatt;

	/**
	 * Countdown length in one-second ticks. It is also the progress bar maximum, so the bar fills
	 * as the timeout nears.
	 */
	int CLOSE_ACTIVITY_PERIOD = 30;

	/**
	 * Service holding the history; each of the three characteristics below carries one chart's
	 * buffer, read in the order 1, 2, 3.
	 */
	UUID uuid_service = UUID.fromString("69BD6660-76DD-EE75-7839-5B56C4A3D732");
	UUID uuid_data1 = UUID.fromString("69BD6661-76DD-EE75-7839-5B56C4A3D732");
	UUID uuid_data2 = UUID.fromString("69BD6662-76DD-EE75-7839-5B56C4A3D732");
	UUID uuid_data3 = UUID.fromString("69BD6663-76DD-EE75-7839-5B56C4A3D732");

	private String deviceJson = "";

	Device device;

	/**
	 * Set once the third characteristic is read, so onResume skips scanning and returning to the
	 * activity keeps the drawn charts.
	 */
	Boolean dataReadComplete = false;

	/**
	 * Raw characteristic values. processDataForIndex expects at least 387 bytes: 384 sample bytes,
	 * then three trailer bytes.
	 */
	byte[] dataBuffer1 = null;
	byte[] dataBuffer2 = null;
	byte[] dataBuffer3 = null;

	/**
	 * Scan results keep arriving for the same device, so this flag keeps the pairing screen from
	 * being launched more than once.
	 */
	Boolean sentPairRequest = false;

	/**
	 * Runs the timeout which closes this activity after the scheduled period.
	 */
	Handler closeActivityHandler = new Handler();
	/**
	 * Starts at 1 and is raised once per tick, so the timeout fires on the tick that lifts it to
	 * 31, about 30 seconds after onResume. processDataForIndex also reads it to drop data that
	 * arrives after the timeout.
	 */
	int closeActivityCounter = 1;

	/**
	 * Runs for every advertisement seen, but only acts on the address of the device parsed from
	 * the intent's JSON.
	 */
	BluetoothAdapter.LeScanCallback scanCallback = new BluetoothAdapter.LeScanCallback()
	{
		@Override
		public void onLeScan(final BluetoothDevice device, int i, byte[] bytes)
		{
			if (ChartActivity.this.device.address.equals(device.getAddress()))
			{
				Code.debug("history-bond-state", Integer.toString(device.getBondState()));

				// Scan results are ignored until pairing settles.
				if (device.getBondState() == BluetoothDevice.BOND_BONDING)
				{
					return;
				}

				// Unbonded: scanning and the countdown stop, and the user is asked to pair.
				if (device.getBondState() == BluetoothDevice.BOND_NONE)
				{
					bluetoothAdapter.stopLeScan(scanCallback);
					closeActivityHandler.removeCallbacks(closeActivityCallback);

					runOnUiThread(new Runnable()
					{
						@Override
						public void run()
						{
							progressbar.setVisibility(View.GONE);
							showMessage(Resource.readString(ChartActivity.this, R.string.device_unbond));
						}
					});

					if (sentPairRequest == false)
					{
						Intent intent = UI.createDeviceBondIntent(ChartActivity.this, ChartActivity.this.device);
						startActivityForResult(intent, Constants.BT_REQUEST_BOND);

						sentPairRequest = true;
					}
				}
				else
				{
					Code.debug("connect-to-device", device.getAddress());
					Code.debug("connect-to-device", device.getName());
					Code.debug("---", "---");

					// This callback is not on the UI thread, so this null check is only a first
					// filter; the runnable repeats it where the field is actually set.
					if (bluetoothGatt == null)
					{
						Code.debug("connect-to-device", "get gatt");

						runOnUiThread(new Runnable() {

							@Override
							public void run()
							{
								// Results that came before this ran find the connection open.
								if (bluetoothGatt != null)
								{
									return;
								}

								// autoConnect false asks for a direct connection; gattCallback
								// handles everything after that.
								bluetoothGatt = device.connectGatt(ChartActivity.this, false, gattCallback);

								showMessage(Resource.readString(ChartActivity.this, R.string.device_connecting));
							}
						});
					}
				}
			}
		}
	};

	/**
	 * GATT events arrive on a Binder thread, so every view update is posted with runOnUiThread.
	 * Each successful read starts the next one, which keeps a single request in flight, as
	 * Android's GATT client allows only one outstanding operation.
	 */
	final BluetoothGattCallback gattCallback = new BluetoothGattCallback()
	{
		@Override
		public void onConnectionStateChange(BluetoothGatt gatt, int status, int newState)
		{
			if (newState == BluetoothProfile.STATE_CONNECTED)
			{
				bluetoothAdapter.stopLeScan(scanCallback);

				runOnUiThread(new Runnable()
				{
					@Override
					public void run()
					{
						showMessage(Resource.readString(ChartActivity.this, R.string.device_connected));
					}
				});

				bluetoothGatt = gatt;

				Code.debug("app", "Connected to GATT server.");
				bluetoothGatt.discoverServices();
			}
			else if (newState == BluetoothProfile.STATE_DISCONNECTED)
			{
				Code.debug("app", "Disconnected from GATT server.");

				// Closing and clearing the field lets a later scan result pass the null check and
				// connect again.
				if (bluetoothGatt != null)
				{
					bluetoothGatt.close();
					bluetoothGatt = null;
				}
			}
		}

		@Override
		public void onServicesDiscovered(BluetoothGatt gatt, int status)
		{
			Code.debug("app", "gatt discovered");
			Code.debug("app", "gatt discovered " + Integer.toString(status));

			if (status == BluetoothGatt.GATT_SUCCESS)
			{
				Code.debug("gatt", "read char #1");

				runOnUiThread(new Runnable()
				{
					@Override
					public void run()
					{
						showMessage(Resource.readString(ChartActivity.this, R.string.data_reading));
					}
				});

				BluetoothGattService service = gatt.getService(uuid_service);
				BluetoothGattCharacteristic characteristic = service.getCharacteristic(uuid_data1);
				gatt.readCharacteristic(characteristic);
			}
			else
			{
				Code.debug("app", "onServicesDiscovered received: " + status);
			}
		}

		@Override
		public void onCharacteristicRead(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status)
		{
			// A failed read ends the chain: no next read is issued, and the countdown keeps
			// running unless the first read already succeeded.
			if (status == BluetoothGatt.GATT_SUCCESS)
			{
				Code.debug("app-read-characteristic", characteristic.getUuid().toString());
				Code.debug("app-read-characteristic", Arrays.toString(characteristic.getValue()));

				if (characteristic.getUuid().equals(uuid_data1))
				{
					dataBuffer1 = characteristic.getValue();

					runOnUiThread(new Runnable()
					{
						@Override
						public void run()
						{
							processDataForIndex(1);

							hideMessage();
							progressbar.setVisibility(View.INVISIBLE);

							// The countdown stops here, so a device that delivers the first buffer
							// is never timed out, even if a later read stalls.
							closeActivityHandler.removeCallbacks(closeActivityCallback);
						}
					});

					BluetoothGattService service = gatt.getService(uuid_service);

					BluetoothGattCharacteristic characteristic2 = service.getCharacteristic(uuid_data2);
					gatt.readCharacteristic(characteristic2);

					Code.debug("data", "1");
				}
				else if (characteristic.getUuid().equals(uuid_data2))
				{
					dataBuffer2 = characteristic.getValue();

					runOnUiThread(new Runnable()
					{
						@Override
						public void run()
						{
							processDataForIndex(2);
						}
					});

					BluetoothGattService service = gatt.getService(uuid_service);

					BluetoothGattCharacteristic characteristic2 = service.getCharacteristic(uuid_data3);
					gatt.readCharacteristic(characteristic2);

					Code.debug("data", "2");
				}
				else if (characteristic.getUuid().equals(uuid_data3))
				{
					dataBuffer3 = characteristic.getValue();

					// The last read closes the connection itself. With the field cleared, onPause
					// and the timeout no longer close it.
					gatt.close();
					bluetoothGatt = null;

					dataReadComplete = true;

					runOnUiThread(new Runnable()
					{
						@Override
						public void run()
						{
							processDataForIndex(3);
						}
					});

					Code.debug("data", "3");
				}
			}
		}
	};

	/**
	 * Posted every 1000 ms while waiting for data. Each run either advances the bar and
	 * reschedules itself or, once past CLOSE_ACTIVITY_PERIOD, tears down the scan and connection
	 * and shows the closing dialog. It runs on the main thread because the Handler was created
	 * there.
	 */
	Runnable closeActivityCallback = new Runnable()
	{
		@Override
		public void run()
		{
			closeActivityCounter++;

			if (closeActivityCounter > CLOSE_ACTIVITY_PERIOD)
			{
				if (bluetoothGatt != null)
				{
					bluetoothGatt.close();
				}

				// The scan stops too, so a later result does not connect behind the dialog.
				if (bluetoothAdapter != null)
				{
					bluetoothAdapter.stopLeScan(scanCallback);
				}

				closeActivityHandler.removeCallbacks(closeActivityCallback);

				showDialog();
			}
			else
			{
				progressbar.incrementProgressBy(1);

				closeActivityHandler.postDelayed(closeActivityCallback, 1000);
			}
		}
	};

	final void hideMessage()
	{
		tvMessage.setVisibility(View.GONE);
	}

	/**
	 * Decodes one buffer into its chart. Index 1 is temperature from dataBuffer1 divided by 100, 2
	 * is humidity divided by 100, and 3 is pressure divided by 10. Index must be 1, 2 or 3, and
	 * the method must run on the UI thread because it updates the views.
	 */
	final void processDataForIndex(int index)
	{
		// Once the timeout dialog is up, late buffers are not drawn.
		if (closeActivityCounter > CLOSE_ACTIVITY_PERIOD)
		{
			return;
		}

		byte[] dataBuffer = new byte[0];

		float divideValue = 1.0f;

		LineChart lineChart = chart1;

		String title = "";

		switch (index)
		{
			case 1:
			{
				dataBuffer = dataBuffer1;
				lineChart = chart1;
				divideValue = 100.0f;
				title = Resource.readString(this, R.string.temperature) + " (" + Settings.getTemperatureUnit(this) + ")";
				break;
			}
			case 2:
			{
				dataBuffer = dataBuffer2;
				lineChart = chart2;
				divideValue = 100.0f;
				title = Resource.readString(this, R.string.humidity) + " (%)";
				break;
			}
			case 3:
			{
				dataBuffer = dataBuffer3;
				lineChart = chart3;
				divideValue = 10.0f;
				title = Resource.readString(this, R.string.pressure) + " (" + Settings.getPressureUnit(this) + ")";
				break;
			}
		}

		int deviceValue = 0;
		float max = -1 * 1000 * 1000;
		float min = 1 * 1000 * 1000;

		int curByte1 = 0;
		int curByte2 = 0;

		byte ivalue1 = 0;
		byte ivalue2 = 0;
		byte ivalue = 0;

		float value = 0;

		short range = 0;
		short rangeFixed = 0;

		short interval = 0;

		// bytes after the 384 value bytes: time offset (minutes), ring buffer start, sample interval (minutes)
		ivalue = dataBuffer[384];
		range = Convertor.fixByte(ivalue);
		ivalue = dataBuffer[385];
		rangeFixed = Convertor.fixByte(ivalue);

		ivalue = dataBuffer[386];
		interval = Convertor.fixByte(ivalue);

		long nowTime = System.currentTimeMillis();
		// Example: a range of 30 stamps the first sample 30 minutes before now.
		long startTime = nowTime - (range * 60 * 1000);

		ArrayList<Float> arrayList = new ArrayList<>();
		ArrayList<String> arrayDates = new ArrayList<>();

		int countValues = 0;
		int step = 0;
		// There are 192 two-byte samples. With rangeFixed 10, i=0 reads bytes 20 and 21, i=362
		// reads 382 and 383, and i=364 wraps once to bytes 0 and 1.
		for (int i = 0; i < 384; i += 2)
		{
			// two bytes per value, read from the ring buffer starting at rangeFixed
			curByte1 = (i + (rangeFixed * 2));
			if (curByte1 >= 384)
			{
				curByte1 = (curByte1 - 384);
			}
			curByte2 = curByte1 + 1;

			ivalue1 = dataBuffer[curByte1];
			ivalue2 = dataBuffer[curByte2];
			deviceValue = Convertor.bytes2int(ivalue1, ivalue2);

			// Each later sample lies one interval further back: with range 30 and interval 10,
			// step 2 is stamped 50 minutes ago.
			Date date = new Date(startTime - (step * interval * 60 * 1000));

			// "E" gives the abbreviated weekday name in the device locale.
			String dateStr = DateFormat.format("E", date).toString();

			// Hours and minutes are zero-padded, giving labels such as 07:05 followed by the
			// weekday in brackets.
			String hours = (date.getHours() < 10) ? "0" + Integer.toString(date.getHours()) : Integer.toString(date.getHours());
			String minutes = (date.getMinutes() < 10) ? "0" + Integer.toString(date.getMinutes()) : Integer.toString(date.getMinutes());

			String dateString = hours + ":" + minutes + " (" + dateStr + ")";

			// -32768 marks a missing value
			if (deviceValue == -32768)
			{
				value = Float.NaN;
			}
			else
			{
				countValues++;

				// Example: a deviceValue of 2345 at index 1 becomes 23.45 before Settings converts
				// it to the chosen unit; 10132 at index 3 becomes 1013.2.
				value = deviceValue / divideValue;

				if (index == 1)
				{
					value = (float)Settings.getTemperature(this, value);
				}
				else if (index == 3)
				{
					value = (float)Settings.getPressure(this, value);
				}

				if (value < min)
				{
					min = value;
				}

				if (value > max)
				{
					max = value;
				}
			}

			// Gaps are stored as NaN, so positions in arrayList stay aligned with arrayDates.
			arrayList.add(Float.valueOf(value));
			arrayDates.add(dateString);

			step++;
		}

		List<String> xVals = arrayDates;

		// Collections.reverse works in place, and xVals is only another name for arrayDates, so
		// arrayDates is reversed as well.
		Collections.reverse(xVals);

		ArrayList<Entry> yVals = new ArrayList<Entry>();
		ArrayList<String> xxVals = new ArrayList<String>();

		for (int i = 0; i < arrayList.size(); i++)
		{
			// Float.equals compares bit patterns, so unlike == it finds NaN equal to NaN, and this
			// test skips the gaps.
			if (arrayList.get(i).equals(Float.NaN) == false)
			{
				// The x index is the sample position i, so a gap leaves a hole in the line instead
				// of shifting later points left. The label is still added, so xxVals keeps all 192
				// positions.
				Entry entry = new Entry(arrayList.get(i), i);

				yVals.add(entry);
				xxVals.add(xVals.get(i));
			}
			else
			{
				xxVals.add(xVals.get(i));
			}
		}

		// With no valid samples the chart is left unchanged, and the no-data text set below is not
		// applied.
		if (countValues == 0)
		{
			return;
		}

		// line chart

		LineDataSet dataSet = new LineDataSet(yVals, title);

		dataSet.e(Color.WHITE);
		dataSet.a(Color.WHITE);

		dataSet.setColor(Color.parseColor("#FF5D0E"));
		dataSet.setLineWidth(2.5f);
		dataSet.b(2f);

		dataSet.g(Color.WHITE);

		dataSet.a(false);

		ArrayList<LineDataSet> dataSets = new ArrayList<LineDataSet>();
		dataSets.add(dataSet);

		// xxVals supplies one label per sample position, matching the Entry indices.
		LineData data = new LineData(xxVals, dataSets);

		// Temperature and pressure axis labels get one decimal; humidity labels get none.
		if ((index == 1) || (index == 3))
		{
			lineChart.getAxisLeft().setValueFormatter(new OneDecimalFormatter());
		}
		else
		{
			lineChart.getAxisLeft().setValueFormatter(new NoDecimalFormatter());
		}

		lineChart.a(2.0f, 1.0f, (float)Math.round(lineChart.getWidth() * 0.9), 0.0f);
		lineChart.getAxisLeft().d(false);
		lineChart.getAxisRight().d(false);

		lineChart.setDescription("");
		lineChart.setNoDataText(getString(R.string.data_none));
		lineChart.setNoDataTextDescription(getString(R.string.data_none));

		lineChart.setData(data);

		lineChart.setDrawGridBackground(false);
		lineChart.getLegend().setPosition(LegendPosition.BELOW_CHART_CENTER);
		lineChart.getLegend().setTextColor(Color.WHITE);
		lineChart.getLegend().setEnabled(true);

		lineChart.getAxisLeft().setEnabled(true);
		lineChart.getAxisRight().setEnabled(false);

		lineChart.getXAxis().setPosition(XAxisPosition.BOTTOM);
		lineChart.getXAxis().setTextColor(Color.WHITE);
		lineChart.getXAxis().a(false);

		lineChart.getAxisLeft().a(true);
		lineChart.getAxisLeft().b(false);
		lineChart.getAxisLeft().setTextColor(Color.WHITE);

		lineChart.a(500);
		lineChart.invalidate();
	}

	/**
	 * Fetches the adapter into the field. On a device without Bluetooth it stays null, so onResume
	 * skips scanning and only the countdown runs, ending in the dialog. When Bluetooth is off, the
	 * enable prompt is started but not awaited, and onResume starts the scan right after.
	 */
	private void setupBluetooth()
	{
		BluetoothManager bluetoothManager = (BluetoothManager)getSystemService(Context.BLUETOOTH_SERVICE);
		bluetoothAdapter = bluetoothManager.getAdapter();

		if (bluetoothAdapter == null)
		{
			return;
		}
		
		if (bluetoothAdapter.isEnabled() == false)
		{
			Intent enableBtIntent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
			startActivityForResult(enableBtIntent, REQUEST_ENABLE_BT);
		}
	}

	/**
	 * The dialog is not cancelable, so it can only be dismissed by the close button, which
	 * finishes the activity.
	 */
	final void showDialog()
	{
		AlertDialog.Builder builder = new AlertDialog.Builder(this);

		builder.setTitle(Resource.readString(this, R.string.app_name));
		builder.setMessage(Resource.readString(this, R.string.dialog_no_data));
		builder.setPositiveButton(getString(R.string.message_close), new DialogInterface.OnClickListener()
		{
			public void onClick(DialogInterface dialog, int which)
			{
				finish();
			}
		});
		builder.setCancelable(false);

		AlertDialog alert = builder.create();
		alert.show();
	}

	final void showMessage(String message)
	{
		tvMessage.setText(message);
	}

	/**
	 * Only a cancelled pairing screen closes the activity; every other result, including the
	 * enable-Bluetooth prompt, is ignored.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		if ((requestCode == Constants.BT_REQUEST_BOND) && (resultCode == RESULT_CANCELED))
		{
			finish();
		}
	}

	/**
	 * All three charts register this activity as their gesture listener in onCreate, but each
	 * gesture method is empty, so no gesture triggers any action here.
	 */
	@Override
	public void onChartGestureStart(MotionEvent me, ChartGesture lastPerformedGesture)
	{

	}

	@Override
	public void onChartGestureEnd(MotionEvent me, ChartGesture lastPerformedGesture)
	{

	}

	@Override
	public void onChartLongPressed(MotionEvent me)
	{

	}

	@Override
	public void onChartDoubleTapped(MotionEvent me)
	{

	}

	@Override
	public void onChartSingleTapped(MotionEvent me)
	{

	}

	@Override
	public void onChartFling(MotionEvent me1, MotionEvent me2, float velocityX, float velocityY)
	{

	}

	@Override
	public void onChartScale(MotionEvent me, float scaleX, float scaleY)
	{

	}

	@Override
	public void onChartTranslate(MotionEvent me, float dX, float dY)
	{

	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		// Window features must be requested before the content view is set.
		supportRequestWindowFeature(Window.FEATURE_INDETERMINATE_PROGRESS);

		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_history);

		progressbar = (ProgressBar)findViewById(R.id.pb_progress);
		progressbar.setMax(CLOSE_ACTIVITY_PERIOD);
		// The bar starts one step in, matching the initial closeActivityCounter value of 1.
		progressbar.incrementProgressBy(1);

		toolbar = (Toolbar)findViewById(R.id.toolbar);
		setSupportActionBar(toolbar);

		tvMessage = (TextView)findViewById(R.id.tv_message);

		// The caller passes the device as JSON under "deviceJson"; its address is what the scan
		// callback matches.
		Bundle extras = getIntent().getExtras();
		if (extras != null)
		{
			deviceJson = extras.getString("deviceJson");
			device = new Gson().fromJson(deviceJson, Device.class);

			setTitle("  " + Settings.getDeviceAlias(ChartActivity.this, device.name) + " - " + Resource.readString(this, R.string.menu_history));
		}

		chart1 = (LineChart)findViewById(R.id.chartTemperature);
		chart2 = (LineChart)findViewById(R.id.chartHumidity);
		chart3 = (LineChart)findViewById(R.id.chartPressure);

		chart1.setOnChartGestureListener(this);
		chart2.setOnChartGestureListener(this);
		chart3.setOnChartGestureListener(this);

		sentPairRequest = false;
	}

	/**
	 * Drops the connection, the scan and the countdown. The adapter field is cleared as well, so
	 * the next onResume fetches it again through setupBluetooth. closeActivityCounter is not
	 * reset, so the countdown resumes where it stopped.
	 */
	@Override
	public void onPause()
	{
		super.onPause();

		if (bluetoothAdapter != null)
		{
			if (bluetoothGatt != null)
			{
				bluetoothGatt.close();
				bluetoothGatt = null;
			}
			bluetoothAdapter.stopLeScan(scanCallback);
			bluetoothAdapter = null;
		}
		closeActivityHandler.removeCallbacks(closeActivityCallback);
	}

	@Override
	public void onResume()
	{
		super.onResume();

		// Once all three histories are drawn, nothing is read again.
		if (dataReadComplete)
		{
			return;
		}

		// The first countdown tick runs one second after the activity resumes.
		closeActivityHandler.postDelayed(closeActivityCallback, 1000);

		progressbar.setVisibility(View.VISIBLE);

		Code.debug("history", "bt_start");

		setupBluetooth();

		if (bluetoothAdapter != null)
		{
			showMessage(Resource.readString(this, R.string.device_searching));

			bluetoothAdapter.startLeScan(scanCallback);
		}
	}

	/**
	 * Used for humidity, with a new DecimalFormat built on every call. "#" with HALF_UP rounds to
	 * whole numbers, so 47.5 becomes "48".
	 */
	class NoDecimalFormatter implements YAxisValueFormatter
	{
		@Override
		public String getFormattedValue(float value, YAxis axis)
		{
			DecimalFormat df = new DecimalFormat("#");

			df.setRoundingMode(RoundingMode.HALF_UP);

			return df.format(value);
		}
	}

	/**
	 * Used for temperature and pressure. With HALF_UP, 1013.25 becomes "1013.3", and 7 becomes
	 * "7.0".
	 */
	class OneDecimalFormatter implements YAxisValueFormatter
	{
		@Override
		public String getFormattedValue(float value, YAxis axis)
		{
			DecimalFormat df = new DecimalFormat("0.0");

			df.setRoundingMode(RoundingMode.HALF_UP);

			return df.format(value);
		}
	}
}
