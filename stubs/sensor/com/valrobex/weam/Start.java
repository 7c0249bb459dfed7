package com.valrobex.weam;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.valrobex.weam.sensor.SensorWorld;
import com.valrobex.weam.utils.Settings;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;
import java.time.Duration;

/**
 * The start: runs the launcher, MainActivity, on Robolectric (its host here) among the stand-in
 * sensors of the input file, lets them advertise live for "seconds" (default 12), then prints what
 * the screen shows and saves a picture of it to target/screen.png. "-Dunits=imperial" chooses °F
 * and inHg first. Run with: mvn -B test -Dtest=Start
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {
    @Test
    public void run() throws Exception {
        SensorWorld.start(SensorWorld.fromFile());
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        if ("imperial".equals(System.getProperty("units"))) {
            Settings.saveString(activity, "temperature_unit", activity.getString(R.string.temperature_unit_fahrenheit));
            Settings.saveString(activity, "pressure_unit", activity.getString(R.string.pressure_unit_inhg));
        }
        long end = System.currentTimeMillis() + 1000 * Long.getLong("seconds", 12);
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(100);
        }
        System.out.println("== " + activity.tvToolbarTitle.getText());
        for (int i = 0; i < activity.listView.getChildCount(); i++) {
            View row = activity.listView.getChildAt(i);
            System.out.println("== " + ((TextView) row.findViewById(R.id.name)).getText() + " | "
                    + ((TextView) row.findViewById(R.id.temperature)).getText()
                    + (row.findViewById(R.id.encrypted_icon).getVisibility() == View.VISIBLE ? " | locked" : ""));
        }
        View screen = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream("target/screen.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("== picture: target/screen.png");
    }
}
