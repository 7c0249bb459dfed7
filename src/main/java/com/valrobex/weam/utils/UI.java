/*
 * Static helpers for the app's screens: one packs a Device into an Intent as Gson JSON for
 * PairDeviceActivity, one loads an asset font, one builds and shows a fixed-layout alert dialog,
 * and one maps a temperature to a colour int. The methods share no state and can be called in any
 * order. The three that take a Context use it only within that call.
 */
package com.valrobex.weam.utils;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.google.gson.Gson;
import com.valrobex.weam.PairDeviceActivity;
import com.valrobex.weam.R;
import com.valrobex.weam.model.Device;

/**
 * All members are static and keep no state between calls.
 */
public class UI {

	/**
	 * Device is serialized with Gson against its declared class, and the JSON travels under the
	 * extra key deviceJson. Whatever reads the Intent must use the same key and deserialize to
	 * Device, so renaming the key or changing Device's fields breaks the hand-off.
	 */
	public static Intent createDeviceBondIntent(Context context, Device device) {
		String json = new Gson().toJson(device, Device.class);
		Intent intent = new Intent(context, PairDeviceActivity.class);
		intent.putExtra("deviceJson", json);
		return intent;
	}

	/**
	 * path names a file inside the app's assets folder. createFromAsset throws a RuntimeException
	 * if the font cannot be found or loaded.
	 */
	public static Typeface loadTypeface(Context context, String path) {
		return Typeface.createFromAsset(context.getAssets(), path);
	}

	/**
	 * Shows a non-cancelable, full-width alert built from R.layout.dialog_alert with message in
	 * its text view. clickListener must be non-null, since the OK handler calls it on every tap,
	 * and it runs before any dismissal.
	 */
	public static void showDialog(Context context, String title,
			String message, final boolean dismissDialogAfterClick,
			final View.OnClickListener clickListener) {
		final Dialog dialog = new Dialog(context);
		// This must run before setContentView, because Android rejects window feature requests
		// once content has been added.
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.dialog_alert);
		// With cancel off, back presses and outside taps leave the dialog open. The OK button is
		// then the only way shown here to close it, and only when dismissDialogAfterClick is true.
		dialog.setCancelable(false);
		// This is applied after setContentView so the window spans the screen width while its
		// height follows the layout's content.
		dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);

		// The layout must define these ids as a TextView and a Button, otherwise the cast or the
		// following call fails.
		TextView text = (TextView) dialog.findViewById(R.id.alert_dialog_text);
		text.setText(message);
		Button okButton = (Button) dialog.findViewById(R.id.alert_ok_button);
		// dialog, clickListener and dismissDialogAfterClick are final so this anonymous listener
		// can capture them.
		okButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				clickListener.onClick(view);
				if (dismissDialogAfterClick) {
					dialog.dismiss();
				}
			}
		});

		dialog.show();
	}

	// mask is put in front of the RGB hex value, e.g. as an alpha prefix
	public static int temperature2color(double temp, String mask) {
		// Math.round on the float rounds half up to the nearest int: 22.6 gives 23, 15.5 gives 16,
		// -0.5 gives 0 and -1.5 gives -1, while NaN gives 0.
		int new_temp = Math.round((float) temp);
		// Color.parseColor accepts #RRGGBB or #AARRGGBB, so mask must be empty or two hex digits,
		// and anything else throws IllegalArgumentException. With mask 80 and temp 22.6 the string
		// becomes #80f59228.
		String colorPrefix = "#" + mask;
		// above 60 clamped up to 60
		if (new_temp >= 60)
			return Color.parseColor(colorPrefix + "ff00b4"); // ff00b4
		// Each branch below tests equality with one integer, so their order does not matter. The
		// exception is the two range checks, >= 60 above and <= -30 further down, which must keep
		// catching the values outside the table.
		if (new_temp == 59)
			return Color.parseColor(colorPrefix + "ff00a9");
		if (new_temp == 58)
			return Color.parseColor(colorPrefix + "ff009e");
		if (new_temp == 57)
			return Color.parseColor(colorPrefix + "ff0094");
		if (new_temp == 56)
			return Color.parseColor(colorPrefix + "ff0089");
		if (new_temp == 55)
			return Color.parseColor(colorPrefix + "ff007e");
		if (new_temp == 54)
			return Color.parseColor(colorPrefix + "ff0077");
		if (new_temp == 53)
			return Color.parseColor(colorPrefix + "ff0070");
		if (new_temp == 52)
			return Color.parseColor(colorPrefix + "ff0068");
		if (new_temp == 51)
			return Color.parseColor(colorPrefix + "ff0061");
		if (new_temp == 50)
			return Color.parseColor(colorPrefix + "ff005a");
		if (new_temp == 49)
			return Color.parseColor(colorPrefix + "ff0048");
		if (new_temp == 48)
			return Color.parseColor(colorPrefix + "ff0036");
		if (new_temp == 47)
			return Color.parseColor(colorPrefix + "ff0024");
		if (new_temp == 46)
			return Color.parseColor(colorPrefix + "ff0012");
		if (new_temp == 45)
			return Color.parseColor(colorPrefix + "ff0000");
		if (new_temp == 44)
			return Color.parseColor(colorPrefix + "ff1100");
		if (new_temp == 43)
			return Color.parseColor(colorPrefix + "ff2200");
		if (new_temp == 42)
			return Color.parseColor(colorPrefix + "ff3200");
		if (new_temp == 41)
			return Color.parseColor(colorPrefix + "ff4300");
		if (new_temp == 40)
			return Color.parseColor(colorPrefix + "ff5400");
		if (new_temp == 39)
			return Color.parseColor(colorPrefix + "ff5603");
		if (new_temp == 38)
			return Color.parseColor(colorPrefix + "ff5806");
		if (new_temp == 37)
			return Color.parseColor(colorPrefix + "ff5908");
		if (new_temp == 36)
			return Color.parseColor(colorPrefix + "ff5b0b");
		if (new_temp == 35)
			return Color.parseColor(colorPrefix + "ff5d0e");
		if (new_temp == 34)
			return Color.parseColor(colorPrefix + "ff600b");
		if (new_temp == 33)
			return Color.parseColor(colorPrefix + "ff6308");
		if (new_temp == 32)
			return Color.parseColor(colorPrefix + "ff6606");
		if (new_temp == 31)
			return Color.parseColor(colorPrefix + "ff6903");
		if (new_temp == 30)
			return Color.parseColor(colorPrefix + "ff6c00");
		if (new_temp == 29)
			return Color.parseColor(colorPrefix + "ff7104");
		if (new_temp == 28)
			return Color.parseColor(colorPrefix + "ff7609");
		if (new_temp == 27)
			return Color.parseColor(colorPrefix + "ff7a0d");
		if (new_temp == 26)
			return Color.parseColor(colorPrefix + "ff7f12");
		if (new_temp == 25)
			return Color.parseColor(colorPrefix + "ff8416");
		if (new_temp == 24)
			return Color.parseColor(colorPrefix + "fa8b1f");
		if (new_temp == 23)
			return Color.parseColor(colorPrefix + "f59228");
		if (new_temp == 22)
			return Color.parseColor(colorPrefix + "f09932");
		if (new_temp == 21)
			return Color.parseColor(colorPrefix + "eba03b");
		if (new_temp == 20)
			return Color.parseColor(colorPrefix + "e6a744");
		if (new_temp == 19)
			return Color.parseColor(colorPrefix + "cba859");
		if (new_temp == 18)
			return Color.parseColor(colorPrefix + "b0a96e");
		if (new_temp == 17)
			return Color.parseColor(colorPrefix + "96ab83");
		if (new_temp == 16)
			return Color.parseColor(colorPrefix + "7bac98");
		// -1 is checked out of numeric sequence here. The other negatives follow in separate runs:
		// -19 to -2 next, and -30 to -20 after the 0 to 15 run.
		if (new_temp == -1)
			return Color.parseColor(colorPrefix + "609cad");
		// Several neighbouring integers share a hex value, -19 to -15 here and -4 with -3 below,
		// so a returned colour does not identify a single temperature.
		if (new_temp == -19)
			return Color.parseColor(colorPrefix + "91cbd4");
		if (new_temp == -18)
			return Color.parseColor(colorPrefix + "91cbd4");
		if (new_temp == -17)
			return Color.parseColor(colorPrefix + "91cbd4");
		if (new_temp == -16)
			return Color.parseColor(colorPrefix + "91cbd4");
		if (new_temp == -15)
			return Color.parseColor(colorPrefix + "91cbd4");
		if (new_temp == -14)
			return Color.parseColor(colorPrefix + "8ec9d2");
		if (new_temp == -13)
			return Color.parseColor(colorPrefix + "8bc7d0");
		if (new_temp == -12)
			return Color.parseColor(colorPrefix + "87c4ce");
		if (new_temp == -11)
			return Color.parseColor(colorPrefix + "83c2cc");
		if (new_temp == -10)
			return Color.parseColor(colorPrefix + "80c0ca");
		if (new_temp == -9)
			return Color.parseColor(colorPrefix + "7abac4");
		if (new_temp == -8)
			return Color.parseColor(colorPrefix + "73b4be");
		if (new_temp == -7)
			return Color.parseColor(colorPrefix + "6dafb9");
		if (new_temp == -6)
			return Color.parseColor(colorPrefix + "66a9b3");
		if (new_temp == -5)
			return Color.parseColor(colorPrefix + "60a3ad");
		if (new_temp == -4)
			return Color.parseColor(colorPrefix + "60a1ad");
		if (new_temp == -3)
			return Color.parseColor(colorPrefix + "60a1ad");
		if (new_temp == -2)
			return Color.parseColor(colorPrefix + "609ead");
		if (new_temp == 0)
			return Color.parseColor(colorPrefix + "609aad");
		if (new_temp == 1)
			return Color.parseColor(colorPrefix + "6096ad");
		if (new_temp == 2)
			return Color.parseColor(colorPrefix + "6093ad");
		if (new_temp == 3)
			return Color.parseColor(colorPrefix + "608fad");
		if (new_temp == 4)
			return Color.parseColor(colorPrefix + "608cad");
		if (new_temp == 5)
			return Color.parseColor(colorPrefix + "6088ad");
		if (new_temp == 6)
			return Color.parseColor(colorPrefix + "608cb1");
		if (new_temp == 7)
			return Color.parseColor(colorPrefix + "6090b5");
		if (new_temp == 8)
			return Color.parseColor(colorPrefix + "5f95b9");
		if (new_temp == 9)
			return Color.parseColor(colorPrefix + "5f99bd");
		if (new_temp == 10)
			return Color.parseColor(colorPrefix + "5f9dc1");
		if (new_temp == 11)
			return Color.parseColor(colorPrefix + "5fa0bd");
		if (new_temp == 12)
			return Color.parseColor(colorPrefix + "5fa3b9");
		if (new_temp == 13)
			return Color.parseColor(colorPrefix + "60a7b5");
		if (new_temp == 14)
			return Color.parseColor(colorPrefix + "60aab1");
		if (new_temp == 15)
			return Color.parseColor(colorPrefix + "60adad");
		// below -30 clamped up to -30
		if (new_temp <= -30)
			return Color.parseColor(colorPrefix + "bacfd2");
		// This run fills -29 to -20, completing the negative range together with the branches
		// above.
		if (new_temp == -29)
			return Color.parseColor(colorPrefix + "b8cfd3");
		if (new_temp == -28)
			return Color.parseColor(colorPrefix + "b6d0d4");
		if (new_temp == -27)
			return Color.parseColor(colorPrefix + "b5d0d4");
		if (new_temp == -26)
			return Color.parseColor(colorPrefix + "b3d1d5");
		if (new_temp == -25)
			return Color.parseColor(colorPrefix + "b1d1d6");
		if (new_temp == -24)
			return Color.parseColor(colorPrefix + "aed0d6");
		if (new_temp == -23)
			return Color.parseColor(colorPrefix + "aacfd5");
		if (new_temp == -22)
			return Color.parseColor(colorPrefix + "a7cfd5");
		if (new_temp == -21)
			return Color.parseColor(colorPrefix + "a3ced4");
		if (new_temp == -20)
			return Color.parseColor(colorPrefix + "a0cdd4");
		return 0;
	}

}
