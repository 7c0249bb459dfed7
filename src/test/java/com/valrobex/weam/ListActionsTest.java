/*
 * Robolectric tests for everything reached from the list apart from the rows themselves. Each test
 * seeds sensors through the base class, opens MainActivity and drives it through context-menu
 * items, dialogs, raw touch events or the options menu. Results are then checked in the rebuilt
 * rows, in what Settings saved, in the latest toast or in the next activity started. The two
 * helpers fill in and confirm a dialog and replay a drag gesture.
 */
package com.valrobex.weam;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.SystemClock;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.URLSpan;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.valrobex.weam.utils.Settings;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

/**
 * What the list offers besides its rows: decryption key, reorder, rename, blacklist, settings and
 * about, started from the list.
 */
public class ListActionsTest extends SensorTestBase {
    /**
     * Acts on the most recent dialog, so it must be called right after the menu item that opens
     * the dialog. field must be an EditText id inside that dialog.
     */
    static void typeIntoDialog(int field, String text) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(field)).setText(text);
        click(dialog.findViewById(R.id.dialog_positive_button));
    }

    @Test
    public void decryptionKeyShowsTheReadingsOfAnEncryptedSensor() {
        // LOCKED decrypts with "secret42", as RulesTest shows. After the key is set and two idle
        // steps pass, its row shows the reading. The lock icon stays because the adapter also
        // shows it for devices that were encrypted.
        sensors(LOCKED);
        MainActivity activity = main();
        contextItem(activity, "iQG_3_0C03", R.id.menu_item_remove_decryption_key);
        typeIntoDialog(R.id.key, "secret42");
        idle(2);
        View row = row(activity, "iQG_3_0C03");
        assertEquals("30.2 °C", text(row, R.id.temperature));
        assertEquals(View.VISIBLE, row.findViewById(R.id.encrypted_icon).getVisibility());
    }

    static void drag(ListView list, View from, View to) {
        View handle = from.findViewById(R.id.drag_handle);
        // x is the horizontal centre of the handle, so the DOWN event lands on the handle view and
        // not elsewhere in the row.
        float x = handle.getLeft() + handle.getWidth() / 2f;
        long now = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, from.getTop() + from.getHeight() / 2f, 0));
        // The MOVE and UP events sit two pixels below the target row's top, so the drop point
        // falls inside that row. The three events are 100 ms apart.
        list.dispatchTouchEvent(MotionEvent.obtain(now, now + 100, MotionEvent.ACTION_MOVE, x, to.getTop() + 2, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(now, now + 200, MotionEvent.ACTION_UP, x, to.getTop() + 2, 0));
        idle(0);
    }

    @Test
    public void draggingARowByItsHandleMovesItAndTheOrderIsRestored() {
        sensors(PLAIN, COLD);
        MainActivity activity = main();
        // Turning on drag mode makes the handles visible, and the drag needs a handle.
        click(activity.btnToggleDragDrop);
        drag(activity.listView, activity.listView.getChildAt(1), activity.listView.getChildAt(0));
        assertEquals("iQG_2_0B02", text(activity.listView.getChildAt(0), R.id.name));
        // The new order must already be saved after the drop, and a fresh MainActivity must list
        // the rows in that order.
        assertEquals(Arrays.asList("iQG_2_0B02", "iQG_1_0A01"), Settings.loadDevicesOrder(activity));

        MainActivity again = main();
        assertEquals("iQG_2_0B02", text(again.listView.getChildAt(0), R.id.name));
        assertEquals("iQG_1_0A01", text(again.listView.getChildAt(1), R.id.name));
    }

    @Test
    public void aRowDraggedOutsideDragModeStays() {
        sensors(PLAIN, COLD);
        MainActivity activity = main();
        // Drag mode is off here, so the adapter has hidden the handle and the same gesture leaves
        // the order unchanged.
        drag(activity.listView, activity.listView.getChildAt(1), activity.listView.getChildAt(0));
        assertEquals("iQG_1_0A01", text(activity.listView.getChildAt(0), R.id.name));
    }

    @Test
    public void renamedSensorShowsItsAlias() {
        sensors(PLAIN);
        MainActivity activity = main();
        contextItem(activity, "iQG_1_0A01", R.id.menu_item_change_device_name);
        typeIntoDialog(R.id.alias, "Kitchen");
        // The row is found under its alias right away and again after two idle steps, so later
        // scan results keep the alias.
        assertEquals("21.5 °C", text(row(activity, "Kitchen"), R.id.temperature));
        idle(2);
        assertEquals("21.5 °C", text(row(activity, "Kitchen"), R.id.temperature));
    }

    @Test
    public void blacklistedSensorStaysAwayUntilRemovedFromTheBlacklist() {
        sensors(PLAIN, COLD);
        MainActivity activity = main();
        contextItem(activity, "iQG_1_0A01", R.id.menu_item_add_to_blacklist);
        assertEquals("Added to the blacklist", ShadowToast.getTextOfLatestToast());
        assertNull(row(activity, "iQG_1_0A01"));
        // The sensor is still being reported, yet it gets no row in the three idle steps that
        // follow.
        idle(3);
        assertNull(row(activity, "iQG_1_0A01"));

        shadowOf(activity).clickMenuItem(R.id.action_blacklist);
        ManageBlacklistActivity blacklist = next(activity, ManageBlacklistActivity.class).get();
        idle(0);
        View entry = blacklist.listView.getChildAt(0);
        assertTrue(text(entry, R.id.tvDeviceName).startsWith("iQG_1_0A01"));
        // Removing the entry needs the confirm dialog. Afterwards both the on-screen list and the
        // saved blacklist are empty.
        click(entry.findViewById(R.id.imagebutton));
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Remove this sensor from the blacklist?", shadowOf(confirm).getMessage().toString());
        click(confirm.getButton(DialogInterface.BUTTON_POSITIVE));
        assertEquals(0, blacklist.listView.getCount());
        assertEquals(0, Settings.loadDeviceBlacklist(activity).size());
    }

    @Test
    public void settingsConvertTheListToFahrenheitAndInchesOfMercury() {
        sensors(PLAIN);
        MainActivity activity = main();
        shadowOf(activity).clickMenuItem(R.id.action_settings);
        SettingsActivity settings = next(activity, SettingsActivity.class).get();
        click(settings.temperatureUnitF);
        click(settings.pressureUnitInHg);
        idle(2);
        View row = row(activity, "iQG_1_0A01");
        // 21.5 °C × 1.8 + 32 = 70.7 °F. The row is then expanded so the detail pressure of 1013.2
        // hPa can be checked as "30 inHg".
        assertEquals("70.7 °F", text(row, R.id.temperature));
        activity.listView.performItemClick(row, 0, 0);
        idle(0);
        assertEquals("30 inHg", text(row(activity, "iQG_1_0A01"), R.id.details_pressure));
    }

    @Test
    public void aboutShowsTheVersionAndTappableLinks() {
        sensors();
        MainActivity activity = main();
        shadowOf(activity).clickMenuItem(R.id.action_about);
        AboutActivity about = next(activity, AboutActivity.class).get();
        assertEquals("Version 1.0", about.tvApplicationVersion.getText().toString());
        assertTrue(about.tvHelpLink.getMovementMethod() instanceof LinkMovementMethod);
        // The help text must carry exactly one link, and LinkMovementMethod makes that link
        // tappable.
        assertEquals(1, ((Spanned) about.tvHelpLink.getText()).getSpans(0, about.tvHelpLink.length(), URLSpan.class).length);
    }
}
