package com.torvotix.fusion.Delivered;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

/**
 * Receives the delivery report that HomeActivity.sendSms asks for (extras SMS_ID and SIM_ID) and
 * tells the user whether the message was delivered.
 */
public class SmsDeliveredReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        int smsId = intent.getIntExtra("SMS_ID", 0);
        int simId = intent.getIntExtra("SIM_ID", 0);
        String result = getResultCode() == Activity.RESULT_OK ? "SMS delivered" : "SMS not delivered";
        Toast.makeText(context, result + " (SIM " + simId + ", SMS " + smsId + ")", Toast.LENGTH_SHORT).show();
    }
}
