package com.valrobex.weam;

//! this callback monitors the timeout and close the activity if required
class CloseActivityTask implements Runnable{
    final DeviceInfoActivity activity;
    public CloseActivityTask(DeviceInfoActivity activity){
        this.activity = activity;
    }
    @Override
    public void run() {
        // Worked example: the counter starts at 1, and tick 30 raises it to 31 > 30, which shows
        // the dialog about 30 s after onResume. The bar reaches 29 of 30 by then.
        activity.closeActivityCounter ++;
        if(activity.closeActivityCounter > activity.CLOSE_ACTIVITY_PERIOD) {
            if (activity.bluetoothGatt != null) {
                activity.bluetoothGatt.close();
            }
            // The scan stops too, so a later result does not connect behind the dialog.
            if (activity.bluetoothAdapter != null) {
                activity.bluetoothAdapter.stopLeScan(activity.scanCallback);
            }
            //! remove all call back
            activity.closeActivityHandler.removeCallbacks(activity.closeActivityCallback);
            // Not reposted, so ticking stops here.
            activity.showDialog();
        }
        else {
            activity.progressbar.incrementProgressBy(1);
            activity.closeActivityHandler.postDelayed(activity.closeActivityCallback, 1000);
        }
    }
}
