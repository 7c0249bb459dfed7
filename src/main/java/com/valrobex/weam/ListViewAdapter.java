/*
 * Builds one list row per device: it inflates the item layout, colours the background from the
 * temperature, picks battery and signal icons from the raw levels, and fills both the short
 * temperature text and the detail panel with values converted through Settings. Drag mode on
 * mainActivity.listView decides whether the drag handle or the detail toggle shows, and
 * device.isDetailVisible decides whether the collapsed or the expanded layout shows. Encrypted
 * devices get a grey row and the encrypted_data string in place of every reading. Because getView
 * never reuses convertView, callers must look rows up again after each rebuild.
 */
package com.valrobex.weam;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valrobex.weam.model.Device;
import com.valrobex.weam.utils.Convertor;
import com.valrobex.weam.utils.Settings;
import com.valrobex.weam.utils.UI;

import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.util.ArrayList;

/**
 * Row adapter over the activity's own devices list (the same instance). Every row is built from
 * scratch.
 */
class ListViewAdapter extends ArrayAdapter<Device> {
  /**
   * Supplies the drawables and strings, the context for Settings conversions, and the drag state
   * of its listView.
   */
  final MainActivity mainActivity;

  private final Context context;

  final ArrayList<Device> values;

  public ListViewAdapter(MainActivity mainActivity, Context context, ArrayList<Device> values) {
    super(context, R.layout.listview_item, values);
    this.mainActivity = mainActivity;
    this.context = context;
    this.values = values;
  }

  @Override
  public View getView(int position, View convertView, ViewGroup parent) {
    // position indexes the same list that was passed to super, so it stays in step with the
    // adapter's count.
    final Device device = values.get(position);
    LayoutInflater inflater = (LayoutInflater) context
        .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    // convertView is not reused; every call inflates a new row.
    View rowView = inflater.inflate(R.layout.listview_item, parent, false);
    // Read once and used twice: once to choose between icons and short temperature, and again to
    // show or hide the detail panel.
    Boolean isDetailVisible = device.isDetailVisible;
    LinearLayout bgLayout = (LinearLayout) rowView.findViewById(R.id.device_layout);
    ImageView detailToggle = (ImageView) rowView.findViewById(R.id.detail_toggle);

    TextView nameTextView = (TextView) rowView.findViewById(R.id.name);
    TextView temperatureTextView = (TextView) rowView.findViewById(R.id.temperature);
    ImageView batteryIcon = (ImageView) rowView.findViewById(R.id.battery_icon);
    ImageView rssiIcon = (ImageView) rowView.findViewById(R.id.rssi_icon);
    ImageView dragHandle = (ImageView) rowView.findViewById(R.id.drag_handle);

    TextView detailsTemperatureTextView = (TextView) rowView.findViewById(R.id.details_temperature);
    TextView detailsHumidityTextView = (TextView) rowView.findViewById(R.id.details_humidity);
    TextView detailsPressureTextView = (TextView) rowView.findViewById(R.id.details_pressure);
    TextView detailsDewPointTextView = (TextView) rowView.findViewById(R.id.details_dewpoint);

    // Grey when the device is encrypted or its temperature is unknown; otherwise the colour comes
    // from UI.temperature2color.
    if (!device.isEncrypted) {
      // A null temperature means no reading has been decoded yet, for example from a frame whose
      // check failed.
      if (device.temperature == null) {
        bgLayout.setBackgroundColor(Color.parseColor("#505050"));
      } else {
        bgLayout.setBackgroundColor(UI.temperature2color(
            device.temperature, "F5"));
      }
    } else {
      bgLayout.setBackgroundColor(Color.parseColor("#505050"));
    }

    ImageView encryptedIcon = (ImageView) rowView.findViewById(R.id.encrypted_icon);
    // The lock icon also stays for devices that were encrypted before.
    if (device.isEncrypted || device.wasEncrypted) {
      encryptedIcon.setVisibility(View.VISIBLE);
    } else {
      encryptedIcon.setVisibility(View.INVISIBLE);
    }

    if (device.isDetailVisible) {
      detailToggle.setImageDrawable(this.mainActivity.getResources().getDrawable(
          R.drawable.icon_up_arrow));
    } else {
      detailToggle.setImageDrawable(this.mainActivity.getResources().getDrawable(
          R.drawable.icon_down_arrow));
    }

    // The rows below only choose the drawable; whether the icon is visible is settled later by
    // drag mode and isDetailVisible.
    int battery = device.battery;

    // Raw battery values map to icons in steps of 8. Example: 160 gives icon_battery_40, since 157
    // < 160 ≤ 165. Above 255, the layout's default image stays.
    if (battery <= 149) {
      batteryIcon.setImageDrawable(this.mainActivity.getResources().getDrawable(
          R.drawable.icon_battery_0));
    } else if (battery <= 157) {
      batteryIcon.setImageDrawable(this.mainActivity.getResources().getDrawable(
          R.drawable.icon_battery_20));
    } else if (battery <= 165) {
      batteryIcon.setImageDrawable(this.mainActivity.getResources().getDrawable(
          R.drawable.icon_battery_40));
    } else if (battery <= 173) {
      batteryIcon.setImageDrawable(this.mainActivity.getResources().getDrawable(
          R.drawable.icon_battery_60));
    } else if (battery <= 181) {
      batteryIcon.setImageDrawable(this.mainActivity.getResources().getDrawable(
          R.drawable.icon_battery_80));
    } else if (battery <= 189) {
      batteryIcon.setImageDrawable(this.mainActivity.getResources().getDrawable(
          R.drawable.icon_battery_100));
    } else if (battery <= 197) {
      batteryIcon.setImageDrawable(this.mainActivity.getResources().getDrawable(
          R.drawable.icon_battery_120));
    } else if (battery <= 205) {
      batteryIcon.setImageDrawable(this.mainActivity.getResources().getDrawable(
          R.drawable.icon_battery_140));
    } else if (battery <= 255) {
      // Every value from 206 to 255 shares the top icon: 205 still gives icon_battery_140, while
      // 206 and 255 both give icon_battery_160.
      batteryIcon.setImageDrawable(this.mainActivity.getResources().getDrawable(
          R.drawable.icon_battery_160));
    }

    int rssi = device.rssi;

    // 127 and any value ≤ -95 show icon_rssi_none. Example: -80 gives icon_rssi_medium.
    if (rssi > -95 && rssi != 127) {

      if (rssi <= -86) {
        rssiIcon.setImageDrawable(this.mainActivity.getResources().getDrawable(
            R.drawable.icon_rssi_bad));
      } else if (rssi <= -78) {
        rssiIcon.setImageDrawable(this.mainActivity.getResources().getDrawable(
            R.drawable.icon_rssi_medium));
      } else if (rssi <= -70) {
        rssiIcon.setImageDrawable(this.mainActivity.getResources().getDrawable(
            R.drawable.icon_rssi_good));
      } else {
        // Reached by anything above -70 other than 127. For example, -69 gives icon_rssi_excellent
        // and -70 gives icon_rssi_good.
        rssiIcon.setImageDrawable(this.mainActivity.getResources().getDrawable(
            R.drawable.icon_rssi_excellent));
      }
    } else {
      rssiIcon
          .setImageDrawable(this.mainActivity.getResources().getDrawable(R.drawable.icon_rssi_none));
    }


    // Both branches hide the temperature text. When listView.isDragEnabled() is false, the block
    // below decides whether it shows.
    if (this.mainActivity.listView.isDragEnabled()) {
      // In drag mode the detail toggle is removed, so the handle is the only control left on the
      // row.
      dragHandle.setVisibility(View.VISIBLE);
      temperatureTextView.setVisibility(View.GONE);
      detailToggle.setVisibility(View.GONE);
    } else {
      dragHandle.setVisibility(View.GONE);
      temperatureTextView.setVisibility(View.GONE);
      if (device.isEncrypted) {
        // INVISIBLE rather than GONE, so the toggle keeps its space while encrypted rows cannot be
        // expanded from it.
        detailToggle.setVisibility(View.INVISIBLE);
      } else {
        detailToggle.setVisibility(View.VISIBLE);
      }
    }

    // Collapsed rows show the temperature instead of the battery and signal icons.
    if (!this.mainActivity.listView.isDragEnabled()) {
      // In drag mode this block is skipped, so the icons keep the layout's default visibility.
      if (isDetailVisible) {
        batteryIcon.setVisibility(View.VISIBLE);
        rssiIcon.setVisibility(View.VISIBLE);
        temperatureTextView.setVisibility(View.GONE);
      } else {
        batteryIcon.setVisibility(View.GONE);
        rssiIcon.setVisibility(View.GONE);
        temperatureTextView.setVisibility(View.VISIBLE);
      }
    }

    String name = device.name;
    String alias = device.alias;
    // alias must not be null here. An empty alias keeps the scanned device name.
    if (!alias.equals("")) {
      name = alias;
    }
    nameTextView.setText(name);

    // Also used for humidity. HALF_UP gives 21.25 → "21.3". Pressure uses "#", so 1013.5 → "1014".
    DecimalFormat tempFormat = new DecimalFormat("0.0");
    tempFormat.setRoundingMode(RoundingMode.HALF_UP);
    // "---" is shown for any reading the device has not reported.
    String temperature = "---";
    if (device.temperature != null) {
      // Settings.getTemperature converts the stored Celsius value into the chosen unit. For
      // example, 21.5 °C gives 21.5 × 1.8 + 32 = 70.7 and is shown as "70.7 °F".
      temperature =
          tempFormat.format(Settings.getTemperature(this.mainActivity,
              device.temperature))
              + " " + Settings.getTemperatureUnit(this.mainActivity);
    }
    temperatureTextView.setText(temperature);

    DecimalFormat pressureFormat = new DecimalFormat("#");
    pressureFormat.setRoundingMode(RoundingMode.HALF_UP);
    String pressure = "---";
    if (device.pressure != null) {
      // The pressure is stored in hPa. 1013.2 shows as "1013 hPa"; in inHg it is about 29.92,
      // which "#" rounds to "30 inHg".
      pressure =
          pressureFormat.format(Settings.getPressure(this.mainActivity,
              device.pressure))
              + " " + Settings.getPressureUnit(this.mainActivity);
    }
    String humidity = "---";
    if (device.humidity != null) {
      humidity = tempFormat.format(device.humidity) + " %";
    }
    // Needs both readings. It is converted to the display unit like the temperature.
    String dewpoint = "---";
    if (device.temperature != null && device.humidity != null) {
      // The dew point is worked out in Celsius from the raw readings and only then converted. For
      // example, 21.5 °C and 48.3 % give "10.1 °C".
      double dewPointNumber =
          Convertor.calculateDewPoint(device.temperature, device.humidity);
      dewpoint =
          tempFormat.format(Settings.getTemperature(this.mainActivity, dewPointNumber)) + " "
              + Settings.getTemperatureUnit(this.mainActivity);
    }
    RelativeLayout details = (RelativeLayout) rowView.findViewById(R.id.details_layout);
    if (isDetailVisible) {
      details.setVisibility(View.VISIBLE);
      // When expanded, the temperature appears inside the panel, so the short text stays hidden in
      // either mode.
      temperatureTextView.setVisibility(View.GONE);
      detailsTemperatureTextView.setText(temperature);
      detailsHumidityTextView.setText(humidity);
      detailsPressureTextView.setText(pressure);
      detailsDewPointTextView.setText(dewpoint);
    } else {
      details.setVisibility(View.GONE);
    }
    // Runs last so it overwrites any readings already written into the text views.
    if (device.isEncrypted) {
      String encrypted = this.mainActivity.getResources().getString(R.string.encrypted_data);
      temperatureTextView.setText(encrypted);
      detailsPressureTextView.setText(encrypted);
      detailsHumidityTextView.setText(encrypted);
      detailsDewPointTextView.setText(encrypted);
      detailsTemperatureTextView.setText(encrypted);
    }
    // A new view is returned on every call, so any reference a caller holds to an earlier row goes
    // stale after the list redraws.
    return rowView;
  }
}
