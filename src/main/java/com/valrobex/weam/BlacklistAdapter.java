/*
 * Shows each blacklist entry as a row with a remove button, adding the stored alias when there is
 * one. The backing list is the same ArrayList object as ManageBlacklistActivity.blacklist. A
 * confirmed removal deletes the entry from Settings, refills that shared list in place from
 * Settings, and tells the activity's adapter to redraw.
 */
package com.valrobex.weam;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageButton;
import android.widget.TextView;

import com.valrobex.weam.utils.Resource;
import com.valrobex.weam.utils.Settings;

import java.util.ArrayList;

class BlacklistAdapter extends ArrayAdapter<String> {

    final Context context;
    /**
     * Shared with the owning activity's blacklist field, and rows are read from it by position. It
     * must be changed in place, not replaced, or the adapter will not see updates.
     */
    private final ArrayList<String> values;
    final ManageBlacklistActivity activity;

    public BlacklistAdapter(final ManageBlacklistActivity activity, Context context, ArrayList<String> values) {
        super(context, R.layout.listview_deviceaddress, values);
        this.activity = activity;
        this.context = context;
        this.values = values;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // A new row is inflated on every call. Passing parent with false gives the row the
        // parent's layout parameters without attaching it.
        View rowView = inflater.inflate(R.layout.listview_blacklist_item, parent, false);

        final String deviceName = values.get(position);

        TextView deviceNameTextView = (TextView) rowView.findViewById(R.id.tvDeviceName);

        String deviceAlias = Settings.getDeviceAlias(parent.getContext(), deviceName);
        // A null or empty alias shows the bare entry. For example, entry dev1 with alias Desk
        // shows as dev1 (Desk).
        if(deviceAlias != null && !deviceAlias.equals("")){
            deviceNameTextView.setText(deviceName + " (" + deviceAlias + ")");
        }else{
            deviceNameTextView.setText(deviceName);
        }

        ImageButton ib = (ImageButton)rowView.findViewById(R.id.imagebutton);
        ib.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                DialogInterface.OnClickListener dialogClickListener = new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        switch (which){
                            case DialogInterface.BUTTON_POSITIVE:
                                // This local hides the adapter's context field and refers to the
                                // activity, whose blacklist and listViewAdapter fields are updated
                                // below.
                                ManageBlacklistActivity context = activity;
                                Settings.removeDeviceFromBlackList(context, deviceName);
                                Settings.loadDeviceBlacklist(context);
                                // Clearing and refilling the list object, instead of assigning a
                                // new one, keeps the adapter pointing at the current contents.
                                context.blacklist.clear();
                                context.blacklist.addAll(Settings.loadDeviceBlacklist(context));
                                context.listViewAdapter.notifyDataSetChanged();
                                break;

                            case DialogInterface.BUTTON_NEGATIVE:

                                break;
                        }
                    }
                };

                AlertDialog.Builder builder = new     AlertDialog.Builder(context);
                builder.setMessage(Resource.readString(context, R.string.remove_device_from_blacklist_confirmation))
                        .setPositiveButton(Resource.readString(context, R.string.yes), dialogClickListener)
                        .setNegativeButton(Resource.readString(context, R.string.no), dialogClickListener).show();

            }
        });

        return rowView;
    }

}
