/*
 * Gives Robolectric tests of the main screen a shared toolkit. A test first loads sensor blocks
 * into SensorWorld with sensors, then opens MainActivity with main. It then drives the screen
 * through row lookups, context menus, clicks and dialog reads. The click and menu helpers advance
 * the main looper afterwards, so that posted work runs before the test checks the screen.
 */
package com.valrobex.weam;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.valrobex.weam.sensor.Sensor;
import com.valrobex.weam.sensor.SensorWorld;

import org.junit.After;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

/**
 * Runs the app as a user does, among stand-in sensors that each test configures.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class SensorTestBase {
    static final String PLAIN = "name: iQG_1_0A01\naddress: 00:11:22:AA:BB:01\ntemperature: 21.5\nhumidity: 48.3\npressure: 1013.2\n";
    static final String COLD = "name: iQG_2_0B02\naddress: 00:11:22:AA:BB:02\ntemperature: -4.2\n";
    static final String LOCKED = "name: iQG_3_0C03\naddress: 00:11:22:AA:BB:03\ntemperature: 30.2\npassword: secret42\n";

    static Sensor sensor(String address) {
        return SensorWorld.sensor(address);
    }

    /**
     * The blocks are joined with a newline, and each one ends in one, so every pair is split by a
     * blank line, which is where Sensor.parse starts a new sensor: PLAIN and COLD give two
     * sensors.
     */
    static void sensors(String... blocks) {
        SensorWorld.start(Sensor.parse(String.join("\n", blocks)));
    }

    /**
     * Moves the main looper's clock ahead and runs each task that is due by then; idle(0) runs
     * only what is already due.
     */
    static void idle(int seconds) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    /**
     * Drains tasks still queued on the main looper when a test ends.
     */
    @After
    public void settle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    static MainActivity main() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle(2);
        return activity;
    }

    /**
     * Only rows currently laid out as children are searched, so a row out of view gives null; the
     * name must match exactly.
     */
    static View row(MainActivity activity, String name) {
        for (int i = 0; i < activity.listView.getChildCount(); i++) {
            View row = activity.listView.getChildAt(i);
            if (text(row, R.id.name).equals(name)) {
                return row;
            }
        }
        return null;
    }

    /**
     * A missing view makes getText throw NullPointerException.
     */
    static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    /**
     * Long-presses the row and clicks an item of the context menu.
     */
    static void contextItem(MainActivity activity, String name, int item) {
        View row = row(activity, name);
        // Calls the long-click listener directly, with the position also given as the row id; the
        // menu is taken to be the latest dialog.
        int position = activity.listView.getPositionForView(row);
        activity.listView.getOnItemLongClickListener().onItemLongClick(activity.listView, row, position, position);
        ShadowDialog.getLatestDialog().findViewById(item).performClick();
        idle(0);
    }

    /**
     * Starts the screen the activity asked for, as Android does.
     */
    static <T extends Activity> ActivityController<T> next(Activity activity, Class<T> screen) {
        // Robolectric consumes the intent here; if nothing was started it is null and the next
        // line throws.
        Intent intent = shadowOf(activity).getNextStartedActivity();
        if (!intent.getComponent().getClassName().equals(screen.getName())) {
            throw new AssertionError("started " + intent.getComponent());
        }
        return Robolectric.buildActivity(screen, intent).setup();
    }

    static String dialogText() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Null when no dialog was shown or the latest one is no longer showing.
        return dialog != null && dialog.isShowing() ? text(dialog.getWindow().getDecorView(), R.id.alert_dialog_text) : null;
    }

    static void click(View view) {
        view.performClick();
        idle(0);
    }

    static void clickDialogOk() {
        click(ShadowDialog.getLatestDialog().findViewById(R.id.alert_ok_button));
    }
}
