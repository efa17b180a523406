/*
 * Runs the device as a two-SIM SMS gateway. Turning on a SIM's switch starts a timer that polls
 * the panel's pending-SMS route, sends a fetched message through that SIM's subscription, and
 * reports the result and the lowered remaining count back. Per-SIM settings come from a dialog or
 * from earlier saves and live in Session. They are posted to the SIM update route, whose reply
 * stores the gateway SIM id that later polls send. Two busy flags shared by both polls keep one
 * message in flight until its status report is answered. Exiting posts an off status for both
 * gateway SIM ids before closing.
 */
package com.torvotix.fusion;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.res.ColorStateList;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.telephony.SmsManager;
import android.telephony.SubscriptionInfo;
import android.telephony.SubscriptionManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.toolbox.StringRequest;
import com.torvotix.fusion.Delivered.SmsDeliveredReceiver;
import com.torvotix.fusion.databinding.ActivityHomeBinding;
import com.torvotix.fusion.databinding.SimSettingsBinding;
import com.torvotix.fusion.helper.APIRoutePath;
import com.torvotix.fusion.helper.LoadingDialog;
import com.torvotix.fusion.helper.ServerURLUpdate;
import com.torvotix.fusion.helper.Session;
import com.torvotix.fusion.helper.VolleySingleton;

import java.io.UnsupportedEncodingException;
import java.nio.CharBuffer;
import java.nio.charset.CharacterCodingException;
import java.nio.charset.CharsetDecoder;
import java.nio.charset.CharsetEncoder;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds the per-SIM timers, the send-result receiver and the busy flags. Session holds everything
 * that must outlive the activity: SIM settings, remaining counts, gateway SIM ids, API domain and
 * auth token. Timer ticks are posted to the main thread, so polls read and set the flags on that
 * thread.
 */
public class HomeActivity extends AppCompatActivity {

    /**
     * Delay in milliseconds before a SIM's first poll; later polls follow at the SIM's own
     * interval. With both switches turned on together, SIM two's first poll comes 500 ms after SIM
     * one's.
     */
    private static final int sim1DelayTime = 1000;
    private static final int sim2DelayTime = 1500;
    private ActivityHomeBinding binding;
    private Session session;
    /**
     * Each timer is null until its switch is turned on with valid data, which is why the off paths
     * check for null before cancel. A cancelled Timer cannot be rescheduled, so each start builds
     * a new one.
     */
    private Timer timerSimOneExe;
    private Timer timerSimTwoExe;
    /**
     * Created in init on the main thread, so posts from the Timer threads run the polls on the
     * main thread, where the views and busy flags are used.
     */
    private Handler handler;
    private SubscriptionManager subscriptionManager;
    /**
     * Static, so the ids outlive this activity instance. Each stays -1 until
     * setSimSubscriptionIds finds an active SIM for that slot.
     */
    private static int simOneSubsId = -1;
    private static int simTwoSubsId = -1;
    /**
     * Per-attempt timeout in milliseconds for the poll and status-report requests. The SIM update
     * request keeps Volley's default policy.
     */
    private final int socketTimeoutMs = 5000;
    private ServerURLUpdate serverURLUpdate;
    /**
     * Replaced by each sendSms call. onDestroy unregisters whichever receiver the field holds
     * last.
     */
    BroadcastReceiver smsSentReceiver;
    LoadingDialog loadingDialog;

    /**
     * Instance fields, so a recreated activity starts with both cleared and forgets any message
     * still awaiting its status reply.
     */
    private boolean SIM_ONE_WORKING = false;
    private boolean SIM_TWO_WORKING = false;


    //=====Oncreate=====
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ActivityHomeBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        // init creates session and serverURLUpdate. The exit button handler that exitApp sets up
        // reads both when clicked, so they exist by then.
        init();
        exitApp();
    }

    //=====Init=====
    public void init() {

        // Example: a device code "my_phone" is shown as "my phone".
        binding.mobileDeviceName.setText(Build.DEVICE.replace("_", " "));
        // The request is answered asynchronously, so the lookup on the next line may still lack
        // READ_PHONE_STATE. onRequestPermissionsResult repeats the lookup once that permission is
        // granted.
        if(!checkIfAlreadyHavePermission()) {
            requestForSpecificPermission();
        }

        setSimSubscriptionIds();
        session = new Session(HomeActivity.this);
        loadingDialog = new LoadingDialog(HomeActivity.this);
        handler = new Handler();
        session.checkLogin();
        serverURLUpdate = new ServerURLUpdate(this);

        //set user data
        if(session.isUserLoggedIn()) {
            binding.loginIdName.setText(session.getStringData("LOGIN_USER_NAME"));
        }


        //save data to server if both sim field have data
        if(session.isValidSimOneData() && session.isValidSimTwoData()) {
            //save both sim data on post request
            if(updateSimDataToServer(1,
                    session.getStringData("SIM_1_COUNTRY_CODE"),
                    session.getIntData("DEVICE_GW_ID"),
                    session.getStringData("SIM_1_NUMBER"),
                    session.getStringData("SIM_1_TIME_INT"),
                    session.getStringData("SIM_1_REM_SMS"),
                    session.getStringData("SIM_1_SEND_LIMIT"),
                    2,
                    getResources().getString(R.string.new_data_update, "1"))) {
                // updateSimDataToServer returns true as soon as the request is queued, before any
                // reply, so this refresh and the SIM two post run whatever the server answers.
                // Startup sends status 2, the same status the off switch sends, so each SIM is
                // reported as off until its switch is turned on.
                updateSmsRemaining(1, session.getStringData("SIM_1_REM_SMS"));

                // SIM two's post is queued right after SIM one's. Each reply stores its own
                // gateway SIM id in Session on its own.
                if(updateSimDataToServer(2,
                        session.getStringData("SIM_2_COUNTRY_CODE"),
                        session.getIntData("DEVICE_GW_ID"),
                        session.getStringData("SIM_2_NUMBER"),
                        session.getStringData("SIM_2_TIME_INT"),
                        session.getStringData("SIM_2_REM_SMS"),
                        session.getStringData("SIM_2_SEND_LIMIT"),
                        2,
                        getResources().getString(R.string.new_data_update, "2"))) {
                    updateSmsRemaining(2, session.getStringData("SIM_2_REM_SMS"));
                }
            }
        }


        //save data to server if sim_One field have data
        if(session.isValidSimOneData() && !session.isValidSimTwoData()) {
            //save sim data on post request
            if(updateSimDataToServer(1,
                    session.getStringData("SIM_1_COUNTRY_CODE"),
                    session.getIntData("DEVICE_GW_ID"),
                    session.getStringData("SIM_1_NUMBER"),
                    session.getStringData("SIM_1_TIME_INT"),
                    session.getStringData("SIM_1_REM_SMS"),
                    session.getStringData("SIM_1_SEND_LIMIT"),
                    2,
                    getResources().getString(R.string.new_data_update, "1"))) {
                updateSmsRemaining(1, session.getStringData("SIM_1_REM_SMS"));
            }
        }



        //save data to server if sim_Two field have data
        if(session.isValidSimTwoData() && !session.isValidSimOneData()) {
            //save sim data on post request
            if(updateSimDataToServer(2,
                    session.getStringData("SIM_2_COUNTRY_CODE"),
                    session.getIntData("DEVICE_GW_ID"),
                    session.getStringData("SIM_2_NUMBER"),
                    session.getStringData("SIM_2_TIME_INT"),
                    session.getStringData("SIM_2_REM_SMS"),
                    session.getStringData("SIM_2_SEND_LIMIT"),
                    2,
                    getResources().getString(R.string.new_data_update, "2"))) {
                // At most one of the three startup branches runs, chosen by which SIMs have valid
                // saved data; with neither, nothing is posted.
                updateSmsRemaining(2, session.getStringData("SIM_2_REM_SMS"));
            }
        }



        //Open Settings Page
        binding.simOneSettings.setOnClickListener(view -> simSettings(1));
        // Opening a SIM's settings first switches off that SIM's service if it is running; see
        // simSettings.
        binding.simTwoSettings.setOnClickListener(view -> simSettings(2));


        // Turning on needs valid saved data: it posts status 1, tints the logo green and starts
        // polling. Turning off posts status 2, greys the logo and cancels the poll timer. Because
        // setChecked(false) on a checked switch calls this listener again, the send-result and
        // settings code can stop a SIM just by unchecking it.
        binding.simOneServiceStatusSw.setOnCheckedChangeListener((compoundButton, b) -> {
            if(b) {
                if(session.isValidSimOneData()) {
                    // Status 1 marks the SIM as on at the server. The tint and the timer follow at
                    // once, without waiting for the reply.
                    if(updateSimDataToServer(1,
                            session.getStringData("SIM_1_COUNTRY_CODE"),
                            session.getIntData("DEVICE_GW_ID"),
                            session.getStringData("SIM_1_NUMBER"),
                            session.getStringData("SIM_1_TIME_INT"),
                            session.getStringData("SIM_1_REM_SMS"),
                            session.getStringData("SIM_1_SEND_LIMIT"),
                            1,
                            getString(R.string.sim_on, "1"))) {
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                            binding.simOneImgLogo.setImageTintList(ColorStateList.valueOf(getResources().getColor(R.color.color_clover_green)));
                        }
                        // The first poll comes 1000 ms later and may run before the reply has
                        // stored a new ANDROID_GW1_SIM_ID; it then uses the id saved earlier.
                        simOneThreadRun();
                    }
                    else {
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                            binding.simOneImgLogo.setImageTintList(ColorStateList.valueOf(getResources().getColor(R.color.input_text_ash_blue)));
                        }
                        binding.simOneServiceStatusSw.setChecked(false);
                    }
                }
                else {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                        binding.simOneImgLogo.setImageTintList(ColorStateList.valueOf(getResources().getColor(R.color.input_text_ash_blue)));
                    }
                    // The switch is checked here, so unchecking it calls this listener again with
                    // b false, which also posts status 2 for SIM one.
                    binding.simOneServiceStatusSw.setChecked(false);
                    Toast.makeText(HomeActivity.this, getResources().getString(R.string.give_data, "1"), Toast.LENGTH_LONG).show();
                    if(timerSimOneExe != null) {
                        timerSimOneExe.cancel();
                    }
                }
            } else {
                // Off path, reached by the user or by any code that unchecks the switch. The
                // server gets status 2 with the settings currently saved.
                if(updateSimDataToServer(1,
                        session.getStringData("SIM_1_COUNTRY_CODE"),
                        session.getIntData("DEVICE_GW_ID"),
                        session.getStringData("SIM_1_NUMBER"),
                        session.getStringData("SIM_1_TIME_INT"),
                        session.getStringData("SIM_1_REM_SMS"),
                        session.getStringData("SIM_1_SEND_LIMIT"),
                        2,
                        getString(R.string.sim_off, "1"))) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                        binding.simOneImgLogo.setImageTintList(ColorStateList.valueOf(getResources().getColor(R.color.input_text_ash_blue)));
                    }
                    // The switch is already unchecked here, so this call changes nothing and does
                    // not re-enter the listener.
                    binding.simOneServiceStatusSw.setChecked(false);
                    if(timerSimOneExe != null) {
                        timerSimOneExe.cancel();
                    }
                }
            }
        });

        //Swith to Run sim process
        binding.simTwoServiceStatusSw.setOnCheckedChangeListener((compoundButton, b) -> {
            // Same on/off handling as SIM one, using SIM two's session keys, switch, logo, timer
            // and poll.
            if(b) {
                if(session.isValidSimTwoData()) {
                    if(updateSimDataToServer(2,
                            session.getStringData("SIM_2_COUNTRY_CODE"),
                            session.getIntData("DEVICE_GW_ID"),
                            session.getStringData("SIM_2_NUMBER"),
                            session.getStringData("SIM_2_TIME_INT"),
                            session.getStringData("SIM_2_REM_SMS"),
                            session.getStringData("SIM_2_SEND_LIMIT"),
                            1,
                            getString(R.string.sim_on, "2"))) {
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                            binding.simTwoImgLogo.setImageTintList(ColorStateList.valueOf(getResources().getColor(R.color.color_clover_green)));
                        }
                        simTwoThreadRun();
                    } else {
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                            binding.simTwoImgLogo.setImageTintList(ColorStateList.valueOf(getResources().getColor(R.color.input_text_ash_blue)));
                        }
                        binding.simTwoServiceStatusSw.setChecked(false);
                    }
                } else {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                        binding.simTwoImgLogo.setImageTintList(ColorStateList.valueOf(getResources().getColor(R.color.input_text_ash_blue)));
                    }
                    binding.simTwoServiceStatusSw.setChecked(false);
                    Toast.makeText(HomeActivity.this, getResources().getString(R.string.give_data, "2"), Toast.LENGTH_LONG).show();
                        if(timerSimTwoExe != null) {
                            timerSimTwoExe.cancel();
                        }
                }
            } else {
                if(updateSimDataToServer(2,
                        session.getStringData("SIM_2_COUNTRY_CODE"),
                        session.getIntData("DEVICE_GW_ID"),
                        session.getStringData("SIM_2_NUMBER"),
                        session.getStringData("SIM_2_TIME_INT"),
                        session.getStringData("SIM_2_REM_SMS"),
                        session.getStringData("SIM_2_SEND_LIMIT"),
                        2,
                        getString(R.string.sim_off, "2"))) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                        binding.simTwoImgLogo.setImageTintList(ColorStateList.valueOf(getResources().getColor(R.color.input_text_ash_blue)));
                    }
                    binding.simTwoServiceStatusSw.setChecked(false);
                    if(timerSimTwoExe != null) {
                        timerSimTwoExe.cancel();
                    }
                }
            }
        });


    }



    //Run sim one thread
    private void simOneThreadRun() {
        // Builds a new Timer on each start and reads the interval from Session when scheduling. An
        // interval saved later takes effect only on the next start.
        timerSimOneExe = new Timer();
        TimerTask pollTask = new TimerTask() {
            @Override
            public void run() {
                // TimerTask.run executes on the Timer's own thread; posting to handler moves the
                // poll to the main thread. The country code and gateway SIM id are read at each
                // tick, so an id stored by a later SIM update reply is used by the next poll.
                handler.post(() -> {
                    initPendingRequest(
                            1,
                            session.getStringData("SIM_1_COUNTRY_CODE"),
                            session.getIntData("ANDROID_GW1_SIM_ID"));
                });
            }
        };
        // SIM_1_TIME_INT holds milliseconds. An interval of 5 seconds entered in settings is saved
        // as "5000", giving a first poll after 1000 ms and then one every 5000 ms.
        // Integer.parseInt throws if the saved value is not a number.
        timerSimOneExe.schedule(pollTask, sim1DelayTime, Integer.parseInt(session.getStringData("SIM_1_TIME_INT")));
    }

    //Run sim two thread
    private void simTwoThreadRun() {
        timerSimTwoExe = new Timer();
        TimerTask pollTask = new TimerTask() {
            @Override
            public void run() {
                handler.post(() -> {
                    initPendingRequest(
                            2,
                            session.getStringData("SIM_2_COUNTRY_CODE"),
                            session.getIntData("ANDROID_GW2_SIM_ID"));
                });
            }
        };
        // Same as SIM one, with a 1500 ms first delay and SIM_2_TIME_INT as the period.
        timerSimTwoExe.schedule(pollTask, sim2DelayTime, Integer.parseInt(session.getStringData("SIM_2_TIME_INT")));
    }

    //pending request
    private void initPendingRequest(int simId, String countryCode, int simGatewayId) {
        // Posts the SIM's country code and gateway SIM id to the pending-SMS route. For a reply
        // with status true it walks smsLogs, but an entry starts a send only while the busy flags
        // are clear. Both flags are set by the first send, so a single poll hands over at most one
        // message.
        String URL = session.getStringData("API_DOMAIN") + APIRoutePath.smsPendingLog;

        StringRequest request = new StringRequest(Request.Method.POST, URL, response -> {
            try {
                // A reply that is not JSON, that lacks status or smsLogs, or an entry lacking id,
                // to or message throws JSONException and stops the loop there; the finally toast
                // still shows.
                JSONObject data = new JSONObject(response);

                if(data.getBoolean("status")) {
                    /*ARRAY LIST*/
                    JSONArray list = data.getJSONArray("smsLogs");

                    /*CHECK IF THE ARRAY LIST LENGTH IS NOT 0*/
                    if(list.length() != 0) {

                        /*EXECUTE THE FOR LOOP TO COLLECT THE SMS LOG DATA*/
                        for (int i = 0; i < list.length(); i++) {

                            /*COLLECT THE OBJ FROM LIST*/
                            JSONObject listObj = list.getJSONObject(i);

                            /*ID*/
                            int SMS_ID = listObj.getInt("id");
                            // "to" is passed unchanged as the destination address and is also
                            // shown in the log line.
                            String RECEIVER_ID = listObj.getString("to");
                            String SMS_MESSAGE = listObj.getString("message");
                            System.out.println("====GET_SMS_ID:: "+SMS_ID);

                            try {
                                // On releases older than LOLLIPOP_MR1 no message is sent at all,
                                // since per-subscription sending needs that level.
                                if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP_MR1) {
                                    System.out.println("====STATUS_SIM1:: "+SIM_ONE_WORKING);
                                    System.out.println("====STATUS_SIM2:: "+SIM_TWO_WORKING);
                                    // Both busy flags are always set and cleared together, so only
                                    // one message is handed to SmsManager at a time across both
                                    // SIMs, and the rest of this list is not sent in this pass.
                                    // Only the reply to updateSmsStatus clears them. Each branch
                                    // sends through the SIM whose poll fetched the list.
                                    if (simId == 1 && !SIM_ONE_WORKING) {
                                        SIM_ONE_WORKING = true;
                                        SIM_TWO_WORKING = true;
                                        updateSimLog(getResources().getString(R.string.found_new_request, RECEIVER_ID));
                                        // The log line is written before the hand-over. The
                                        // outcome shows up only through the sent-result receiver
                                        // and the status report.
                                        sendSms(1, SMS_ID, RECEIVER_ID, SMS_MESSAGE);
                                    }

                                    if (simId == 2 && !SIM_TWO_WORKING) {
                                        SIM_ONE_WORKING = true;
                                        SIM_TWO_WORKING = true;
                                        updateSimLog(getResources().getString(R.string.found_new_request, RECEIVER_ID));
                                        sendSms(2, SMS_ID, RECEIVER_ID, SMS_MESSAGE);
                                    }
                                    System.out.println("====STATUS_SIM1___:: "+SIM_ONE_WORKING);
                                    System.out.println("====STATUS_SIM2___:: "+SIM_TWO_WORKING);
                                }
                            } catch (UnsupportedEncodingException e) {
                                e.printStackTrace();
                            }
                        }
                    }




                }
            }
            catch (JSONException e) {
                e.printStackTrace();
            }
            finally {
                // Shown after every HTTP reply that arrives, whether or not it parsed. A network
                // error skips it and writes to the log instead.
                Toast.makeText(HomeActivity.this, getResources().getString(R.string.checking_new_data), Toast.LENGTH_SHORT).show();
            }
        }, error -> {
            //When an error occurs
            // getMessage() may be null, and then the log line reads "null".
            updateSimLog(error.getMessage());

        }) {
            @Override
            public Map<String, String> getHeaders() {
                HashMap<String, String> headers = new HashMap<>();
                // The same bearer-token header is built by each of the three request types here,
                // read from Session each time.
                headers.put("Authorization", "Bearer " + session.getStringData("AUTH_TOKEN"));
                return headers;
            }

            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();
                // simGatewayId is the id stored from the last SIM update reply for this SIM.
                params.put("country_code", countryCode);
                params.put("android_gateway_sim_id", String.valueOf(simGatewayId));
                return params;
            }
        };

        // Each attempt may wait up to 5000 ms; retries and backoff use Volley's defaults. If a
        // slow poll reply lands after the next tick's reply, the flags set by whichever reply is
        // handled first stop the other from sending.
        request.setRetryPolicy(
                new DefaultRetryPolicy(
                        socketTimeoutMs,
                        DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                        DefaultRetryPolicy.DEFAULT_BACKOFF_MULT
                )
        );

        // Queued on the shared request queue; the lambdas above run when Volley delivers a reply
        // or an error.
        VolleySingleton.getInstance(HomeActivity.this).addToRequestque(request);
    }


    //Send Sms
    private void sendSms(final int simId, int smsId, String recId, String sendMsg) throws UnsupportedEncodingException {
        // Splits the message into parts, sends them through the chosen SIM and registers a
        // one-shot receiver for the sent result. That receiver reports status 4 or 3 to the panel,
        // and the report's reply clears the busy flags. If the hand-over throws, the failure is
        // reported at once.
        String SENT = "SMS_SENT";

        //general
        System.out.println("====INTENT_ER_AGE_______:: "+smsId);

        final ArrayList<PendingIntent> sentPendingIntents = new ArrayList<PendingIntent>();
        final ArrayList<PendingIntent> deliveredPendingIntents = new ArrayList<PendingIntent>();
        // The sent intent is an SMS_SENT broadcast limited to this package, matching the
        // non-exported receiver registered below. The extras carry the message and SIM ids.
        final Intent sentIn= new Intent(SENT);
        sentIn.setPackage(getPackageName());
        sentIn.putExtra("SMS_ID", smsId);
        sentIn.putExtra("SIM_ID", simId);
        // Request code smsId: each message gets its own PendingIntents, so a report carries the
        // SIM that sent it rather than an earlier message's extras.
        final PendingIntent sentPI = PendingIntent.getBroadcast(HomeActivity.this, smsId,
                sentIn, PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);

        // Delivery reports go to the SmsDeliveredReceiver component with the same ids; nothing in
        // this class waits for them.
        final Intent deliveredIntent = new Intent(HomeActivity.this, SmsDeliveredReceiver.class);
        deliveredIntent.putExtra("SMS_ID", smsId);
        deliveredIntent.putExtra("SIM_ID", simId);
        final PendingIntent deliveredPI = PendingIntent.getBroadcast(HomeActivity.this, smsId,
                deliveredIntent, PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);


        //====RECEIVER====
        smsSentReceiver = new BroadcastReceiver() {
            // Switches on the result code that the telephony stack sets on the sent broadcast.
            // RESULT_OK counts the message as sent; every other code reports it failed.
            @Override
            public void onReceive(Context context, Intent intent) {
                String resultSmsId = intent.getStringExtra("SMS_ID");
                // sendSms is only called with 1 or 2, so one of the two branches below runs. 0 is
                // just the fallback for an intent without the extra.
                int resultSimId = intent.getIntExtra("SIM_ID", 0);
                System.out.println("=====INTENT_SMS_IIDD:: "+resultSmsId);
                //Check status
                switch (getResultCode()) {
                    case Activity.RESULT_OK:
                        try {

                            // Unregistered before reporting, so this receiver handles one result
                            // only. If it was already unregistered, the IllegalArgumentException
                            // goes to the catch below and the status report in this case is not
                            // sent.
                            unregisterReceiver(smsSentReceiver);
                            if(resultSimId == 1) {
                                //success SMS
                                updateSmsStatus(smsId, "4", "");
                                //Decrease SMS count of Sim one
                                int dec_count = Integer.parseInt(session.getStringData("SIM_1_REM_SMS")) - 1;
                                // Worked example: with SIM_1_REM_SMS "100" this stores and shows
                                // "99". With SIM_1_SEND_LIMIT "95", the comparison below stops SIM
                                // one after the fifth successful send, when the count reaches 95.
                                session.setStringData("SIM_1_REM_SMS", String.valueOf(dec_count) );
                                updateSmsRemaining(1, session.getStringData("SIM_1_REM_SMS"));
                                //Stop Sim One running
                                if(Integer.parseInt(session.getStringData("SIM_1_REM_SMS")) <= Integer.parseInt(session.getStringData("SIM_1_SEND_LIMIT"))) {
                                    // Unchecking runs the switch listener's off branch, which
                                    // already posts status 2 and cancels the timer; the calls
                                    // below repeat both.
                                    binding.simOneServiceStatusSw.setChecked(false);
                                    timerSimOneExe.cancel();
                                    updateSimLog(getResources().getString(R.string.limit_reached, "1"));
                                    // Status 2 with the lowered count and an empty log text, so
                                    // the reply writes nothing to the log view.
                                    updateSimDataToServer(1,
                                            session.getStringData("SIM_1_COUNTRY_CODE"),
                                            session.getIntData("DEVICE_GW_ID"),
                                            session.getStringData("SIM_1_NUMBER"),
                                            session.getStringData("SIM_1_TIME_INT"),
                                            session.getStringData("SIM_1_REM_SMS"),
                                            session.getStringData("SIM_1_SEND_LIMIT"),
                                            2,
                                            "");
                                } else {
                                    // Above the limit the SIM stays on. Status 1 is posted with
                                    // the new count, so the panel gets the remaining count after
                                    // each message.
                                    updateSimDataToServer(1,
                                            session.getStringData("SIM_1_COUNTRY_CODE"),
                                            session.getIntData("DEVICE_GW_ID"),
                                            session.getStringData("SIM_1_NUMBER"),
                                            session.getStringData("SIM_1_TIME_INT"),
                                            session.getStringData("SIM_1_REM_SMS"),
                                            session.getStringData("SIM_1_SEND_LIMIT"),
                                            1,
                                            "");
                                }
                            }

                            // Same bookkeeping for SIM two, with its own keys, switch and timer.
                            if(resultSimId == 2) {
                                //success SMS
                                updateSmsStatus(smsId, "4", "");
                                //Decrease SMS count of Sim two
                                int dec_count = Integer.parseInt(session.getStringData("SIM_2_REM_SMS")) - 1;
                                session.setStringData("SIM_2_REM_SMS", String.valueOf(dec_count) );
                                updateSmsRemaining(2, session.getStringData("SIM_2_REM_SMS"));
                                //Stop Sim Two running
                                if(Integer.parseInt(session.getStringData("SIM_2_REM_SMS")) <= Integer.parseInt(session.getStringData("SIM_2_SEND_LIMIT"))) {
                                    binding.simTwoServiceStatusSw.setChecked(false);
                                    timerSimTwoExe.cancel();
                                    updateSimLog(getResources().getString(R.string.limit_reached, "2"));
                                    updateSimDataToServer(2,
                                            session.getStringData("SIM_2_COUNTRY_CODE"),
                                            session.getIntData("DEVICE_GW_ID"),
                                            session.getStringData("SIM_2_NUMBER"),
                                            session.getStringData("SIM_2_TIME_INT"),
                                            session.getStringData("SIM_2_REM_SMS"),
                                            session.getStringData("SIM_2_SEND_LIMIT"),
                                            2,
                                            "");
                                } else {
                                    updateSimDataToServer(2,
                                            session.getStringData("SIM_2_COUNTRY_CODE"),
                                            session.getIntData("DEVICE_GW_ID"),
                                            session.getStringData("SIM_2_NUMBER"),
                                            session.getStringData("SIM_2_TIME_INT"),
                                            session.getStringData("SIM_2_REM_SMS"),
                                            session.getStringData("SIM_2_SEND_LIMIT"),
                                            1,
                                            "");
                                }
                            }

                        } catch (Exception e) {
                            // Any exception in this case lands here, including a failed unregister
                            // or a saved count that is not a number. The steps after the throw are
                            // skipped.
                            Toast.makeText(context, getResources().getString(R.string.receiver_sent), Toast.LENGTH_SHORT).show();
                        }
                        break;
                    // Each failure case reports status 3 with a reason string from resources. That
                    // report's reply clears the busy flags, so the next poll can send.
                    case SmsManager.RESULT_ERROR_GENERIC_FAILURE:
                        try {
                            unregisterReceiver(smsSentReceiver);
                            //failed SMS
                            updateSmsStatus(smsId, "3", getResources().getString(R.string.generic_fail));

                        }
                        catch (Exception e) {
                            Toast.makeText(context, "Generic Failure", Toast.LENGTH_SHORT).show();
                        }
                        break;
                    case SmsManager.RESULT_ERROR_NO_SERVICE:
                        try {
                            unregisterReceiver(smsSentReceiver);
                            //failed SMS
                            updateSmsStatus(smsId, "3", getResources().getString(R.string.no_service));
                        }
                        catch (Exception e) {
                            Toast.makeText(context, getResources().getString(R.string.receiver_sent), Toast.LENGTH_SHORT).show();
                        }
                        break;
                    case SmsManager.RESULT_ERROR_NULL_PDU:
                        try {
                            unregisterReceiver(smsSentReceiver);
                            //failed SMS
                            updateSmsStatus(smsId, "3", getResources().getString(R.string.no_service));
                        }
                        catch (Exception e) {
                            Toast.makeText(context, "SMS null PDU", Toast.LENGTH_SHORT).show();
                        }
                        break;
                    case SmsManager.RESULT_ERROR_RADIO_OFF:
                        try {
                            unregisterReceiver(smsSentReceiver);
                            //failed SMS
                            updateSmsStatus(smsId, "3", getResources().getString(R.string.no_service));
                        }
                        catch (Exception e) {
                            Toast.makeText(context, "SMS radio off", Toast.LENGTH_SHORT).show();
                        }
                        break;
                    // A cancelled send is reported with the invalid-receiver reason.
                    case Activity.RESULT_CANCELED:
                        try {
                            unregisterReceiver(smsSentReceiver);
                            //failed SMS
                            updateSmsStatus(smsId, "3", getResources().getString(R.string.invalid_receiver));
                        }
                        catch (Exception e) {
                            Toast.makeText(context, "SMS Send Cancel", Toast.LENGTH_SHORT).show();
                        }
                        break;
                    // Any other result code is reported with the same no-service reason as the
                    // radio errors.
                    default:
                        try {
                            unregisterReceiver(smsSentReceiver);
                            //failed SMS
                            updateSmsStatus(smsId, "3", getResources().getString(R.string.no_service));
                        }
                        catch (Exception e) {
                            Toast.makeText(HomeActivity.this, getResources().getString(R.string.sms_st_not_update), Toast.LENGTH_SHORT).show();
                        }
                        break;
                }
            }
        };

        // Registered before the message is handed to SmsManager, so the receiver exists before any
        // sent result can arrive. RECEIVER_NOT_EXPORTED limits it to broadcasts from this app,
        // matching the package set on the sent intent.
        ContextCompat.registerReceiver(HomeActivity.this, smsSentReceiver, new IntentFilter(SENT),
                ContextCompat.RECEIVER_NOT_EXPORTED);


        try {
            SmsManager smsManager = SmsManager.getDefault();
            // divideMessage returns a single part for text that fits one SMS and several parts
            // otherwise.
            ArrayList<String> parts = smsManager.divideMessage(formatCharset(sendMsg));
            System.out.println("======SMS_SIZE:: "+parts.size());
            for(int j=0; j < parts.size(); j++) {
                System.out.println("======SMS_SIZE_CNT:: "+j);
                // Each list needs one entry per part. All entries are the same PendingIntent, so
                // every part's sent result goes to the single receiver registered above.
                sentPendingIntents.add(j, sentPI);
                deliveredPendingIntents.add(j, deliveredPI);
            }

            if(simId == 1) {
                // The default manager above is only used to split the text. Sending goes through
                // the manager for this SIM's subscription id, which stays -1 if
                // setSimSubscriptionIds found no SIM for that slot.
                smsManager = SmsManager.getSmsManagerForSubscriptionId(simOneSubsId);
                smsManager.sendMultipartTextMessage(recId, null, parts, sentPendingIntents, deliveredPendingIntents);
            }

            if(simId == 2) {
                smsManager = SmsManager.getSmsManagerForSubscriptionId(simTwoSubsId);
                smsManager.sendMultipartTextMessage(recId, null, parts, sentPendingIntents, deliveredPendingIntents);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            // Nothing was handed over, so no result will come: report the failure, which clears the
            // busy flags once the panel replies.
            unregisterReceiver(smsSentReceiver);
            updateSmsStatus(smsId, "3", getResources().getString(R.string.generic_fail));
            Toast.makeText(HomeActivity.this, "SMS sending failed...", Toast.LENGTH_SHORT).show();
        }

    }



    //Settings
    private void simSettings(int simId) {

        //stop sim1 and sim2 if already started
        if(simId == 1 && binding.simOneServiceStatusSw.isChecked()) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                binding.simOneImgLogo.setImageTintList(ColorStateList.valueOf(getResources().getColor(R.color.color_clover_green)));
            }
            // Unchecking a checked switch runs its listener's off branch, which posts status 2 and
            // cancels the timer. The SIM is stopped before its settings change, and the cancel on
            // the next line repeats that step.
            binding.simOneServiceStatusSw.setChecked(false);
            timerSimOneExe.cancel();
        }

        if(simId == 2 && binding.simTwoServiceStatusSw.isChecked()) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                binding.simTwoImgLogo.setImageTintList(ColorStateList.valueOf(getResources().getColor(R.color.input_text_ash_blue)));
            }
            binding.simTwoServiceStatusSw.setChecked(false);
            timerSimTwoExe.cancel();
        }

        // Shows a settings dialog prefilled from Session. A valid submit posts the new settings
        // with status 2, saves them, refreshes the remaining count and marks the SIM's data valid.
        Dialog dialog = new Dialog(this);
        dialog.show();
        SimSettingsBinding dialogBinding = SimSettingsBinding.inflate(LayoutInflater.from(this), null, false);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

        WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
        // Copies the window's current attributes and changes only width and height, so the dialog
        // spans the screen width and keeps its other window settings.
        layoutParams.copyFrom(dialog.getWindow().getAttributes());
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;

        dialog.getWindow().setAttributes(layoutParams);

        dialog.setContentView(dialogBinding.getRoot());

        // Example: simId 2 fills the title format with "2".
        dialogBinding.simTitle.setText(getResources().getString(R.string.sim_title, String.valueOf(simId)));

        //if data found on shared pref manually set values otherwise empty set
        if(simId == 1) {
            String time_int = null;
            if(session.getStringData("SIM_1_TIME_INT") != null) {
                // Session stores milliseconds while the field shows seconds: "5000" is shown as
                // "5". Integer division drops any remainder, so "5500" also shows "5".
                time_int = String.valueOf(Integer.parseInt(session.getStringData("SIM_1_TIME_INT")) / 1000);
            }
            dialogBinding.simCode.setText(session.getStringData("SIM_1_COUNTRY_CODE"));
            dialogBinding.simNumber.setText(session.getStringData("SIM_1_NUMBER"));
            dialogBinding.simTimeInt.setText(time_int);
            dialogBinding.simRemainingSms.setText(session.getStringData("SIM_1_REM_SMS"));
            dialogBinding.smsSendingLimit.setText(session.getStringData("SIM_1_SEND_LIMIT"));

        }

        if(simId == 2) {
            String time_int = null;
            if(session.getStringData("SIM_2_TIME_INT") != null) {
                time_int = String.valueOf(Integer.parseInt(session.getStringData("SIM_2_TIME_INT")) / 1000);
            }
            dialogBinding.simCode.setText(session.getStringData("SIM_2_COUNTRY_CODE"));
            dialogBinding.simNumber.setText(session.getStringData("SIM_2_NUMBER"));
            dialogBinding.simTimeInt.setText(time_int);
            dialogBinding.simRemainingSms.setText(session.getStringData("SIM_2_REM_SMS"));
            dialogBinding.smsSendingLimit.setText(session.getStringData("SIM_2_SEND_LIMIT"));
        }


        dialogBinding.cancelBtn.setOnClickListener(view -> dialog.dismiss());

        // All five fields must be non-empty; only the interval is range-checked.
        dialogBinding.submitBtn.setOnClickListener(view -> {
            if(!Objects.requireNonNull(dialogBinding.simCode.getText()).toString().equals("") &&
                    !Objects.requireNonNull(dialogBinding.simNumber.getText()).toString().equals("") &&
                    !Objects.requireNonNull(dialogBinding.simTimeInt.getText()).toString().equals("") &&
                    !Objects.requireNonNull(dialogBinding.simRemainingSms.getText()).toString().equals("") &&
                    !Objects.requireNonNull(dialogBinding.smsSendingLimit.getText()).toString().equals("")) {

                // Integer.parseInt throws if the interval text is not a whole number.
                int time_int = Integer.parseInt(dialogBinding.simTimeInt.getText().toString());

                // The minimum interval is 5 seconds. An entry of 4 shows an error on the field and
                // leaves the dialog open.
                if(time_int < 5) {
                    dialogBinding.simTimeInt.setError(getResources().getString(R.string.min_5_sec));
                }
                else {
                    // Stored and posted in milliseconds: 7 becomes 7000, which
                    // updateSimDataToServer divides back to "7" for the server.
                    time_int = time_int * 1000;

                    // Posted with status 2, the status the off switch sends, since a SIM is never
                    // left running while its settings change.
                    if(updateSimDataToServer(simId,
                            dialogBinding.simCode.getText().toString(),
                            session.getIntData("DEVICE_GW_ID"),
                            dialogBinding.simNumber.getText().toString(),
                            String.valueOf(time_int),
                            dialogBinding.simRemainingSms.getText().toString(),
                            dialogBinding.smsSendingLimit.getText().toString(),
                            2,
                            getString(R.string.new_data_update, String.valueOf(simId)))) {

                        //save the entered data to shared_pref
                        session.setSimData(
                                simId,
                                dialogBinding.simCode.getText().toString(),
                                dialogBinding.simNumber.getText().toString(),
                                String.valueOf(time_int),
                                dialogBinding.simRemainingSms.getText().toString(),
                                dialogBinding.smsSendingLimit.getText().toString()
                        );
                        // Updates both the saved remaining count and its label on the home screen.
                        updateSmsRemaining(simId, dialogBinding.simRemainingSms.getText().toString());

                        if(simId == 1) {
                            // Setting this flag is what lets the switch's on branch and the
                            // startup post use these settings.
                            session.setBooleanData("VALID_SIM_1_DATA", true);
                        }
                        if(simId == 2) {
                            session.setBooleanData("VALID_SIM_2_DATA", true);
                        }
                        Toast.makeText(HomeActivity.this, getResources().getString(R.string.success_update_sim_data, String.valueOf(simId)), Toast.LENGTH_SHORT).show();
                        dialog.dismiss();
                    }
                }
            }
            else {
                Toast.makeText(HomeActivity.this, getResources().getString(R.string.give_all_info), Toast.LENGTH_SHORT).show();
            }
        });
    }


    //send sim data to server
    private boolean updateSimDataToServer(final int simId,
                                           final String countryCode,
                                           final int gatewayId,
                                           final String simNumber,
                                           final String timeInt,
                                           final String smsRemaining,
                                           final String smsLimit,
                                           final int status,
                                           String setLog) {

        // Queues a POST of one SIM's settings and on/off status and returns true right away,
        // without waiting for a reply. A reply with status true stores android_gateway_sim_id
        // under SIM one's key for simId 1 and under SIM two's key for any other simId, then logs
        // setLog if it is not empty. A status-false reply shows the server's message.
        String URL = session.getStringData("API_DOMAIN") + APIRoutePath.simUpdateToServer;

        StringRequest request = new StringRequest(Request.Method.POST, URL, response -> {
            Log.d("====Res::", response);
            try {
                JSONObject obj = new JSONObject(response);
                if(obj.getBoolean("status")) {
                    //save ANDROID_GATEWAY_SIM_ID for SimOne or SimTwo

                    if(simId == 1) {
                        //set gateway id to LOCAL_DATA
                        session.setIntData("ANDROID_GW1_SIM_ID", obj.getInt("android_gateway_sim_id"));
                    }
                    else {
                        //set gateway id to LOCAL_DATA
                        session.setIntData("ANDROID_GW2_SIM_ID", obj.getInt("android_gateway_sim_id"));
                    }
                    if(!setLog.equals("")) {
                        updateSimLog(setLog);
                    }

                } else if(!obj.getBoolean("status")) {
                    // A status-false reply is read as carrying data.message. If data or message is
                    // missing, the JSONException is printed instead.
                    if(!obj.getJSONObject("data").getString("message").equals("")) {
                        Toast.makeText(HomeActivity.this, obj.getJSONObject("data").getString("message"), Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(HomeActivity.this, getResources().getString(R.string.info_is_missing), Toast.LENGTH_SHORT).show();
                }
            } catch (JSONException e) {
                e.printStackTrace();
            } finally {
                // Shown after every reply, parsed or not; a network error shows the missing-info
                // toast instead.
                Toast.makeText(HomeActivity.this, getResources().getString(R.string.updated_sim_info), Toast.LENGTH_SHORT).show();
            }
        }, error -> {
            Toast.makeText(HomeActivity.this, getResources().getString(R.string.info_is_missing), Toast.LENGTH_SHORT).show();
        }) {
            @Override
            public Map<String, String> getHeaders() {
                HashMap<String, String> headers = new HashMap<>();
                headers.put("Authorization", "Bearer " + session.getStringData("AUTH_TOKEN"));
                return headers;
            }

            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();
                params.put("country_code", countryCode);
                params.put("android_gateway_id", String.valueOf(gatewayId));
                params.put("sim_number", simNumber);
                // timeInt is in milliseconds and goes out as whole seconds: "5000" becomes "5" and
                // "5500" also becomes "5". It is parsed when Volley builds the body, so a
                // non-number throws there, not at the call site.
                params.put("time_interval", String.valueOf(Integer.parseInt(timeInt) / 1000));
                params.put("sms_remaining", smsRemaining);
                params.put("send_sms", smsLimit);
                // 1 when a switch turns the SIM on or a send leaves it above its limit; 2 in every
                // other call here.
                params.put("status", String.valueOf(status));
                return params;
            }
        };


        VolleySingleton.getInstance(HomeActivity.this).addToRequestque(request);
        return true;
    }


    //Update SIM logger
    private void updateSimLog(String msg) {

        // Appends one timestamped line to the on-screen log and scrolls to the bottom so the
        // newest line is visible.
        Calendar calendar = Calendar.getInstance();
        // Locale.US keeps the digits and month names in the timestamp the same whatever the device
        // language.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat(getString(R.string.datetime_pattern), Locale.US);
        String date = simpleDateFormat.format(calendar.getTime());

        binding.resultLogTv.append("\n" + date + " :: " + msg);
        binding.resultLogScroll.fullScroll(View.FOCUS_DOWN);
    }



    //Update SMS Status Server
    private void updateSmsStatus(int smsId, String status, String responseStatus) {
        // Reports one message's outcome to the panel. The receiver in sendSms sends status "4"
        // after a successful send and "3" with a reason text after a failure. Only this request's
        // reply and error handlers clear the busy flags.
        String URL = session.getStringData("API_DOMAIN") + APIRoutePath.smsStatusUpdate;

        String trId = String.valueOf(smsId);

        System.out.println("====PENDING_UPDD:: "+smsId);

        StringRequest request = new StringRequest(Request.Method.POST, URL, response -> {
            // Any reply, parsed or not, as well as a network error, clears the busy flags, so a
            // report that the panel refuses does not stop sending.
            SIM_ONE_WORKING = false;
            SIM_TWO_WORKING = false;
            try {

                JSONObject data = new JSONObject(response);

                if(data.getBoolean("status")) {
                    System.out.println("=====RESPONSE_SMS_STS::" + response);
                }
                else {
                    System.out.println("=====RESPONSE_SMS_STS_FL::" + response);
                }
            }
            catch (JSONException e) {
                e.printStackTrace();
            }
        }, error -> {
            // Reached once retries run out. Until a reply or an error arrives, no poll can start
            // another send.
            SIM_ONE_WORKING = false;
            SIM_TWO_WORKING = false;
            System.out.println("=====RESPONSE_SMS_ERR::" + error.toString());
        }) {
            @Override
            public Map<String, String> getHeaders() {
                HashMap<String, String> headers = new HashMap<>();
                headers.put("Authorization", "Bearer " + session.getStringData("AUTH_TOKEN"));
                return headers;
            }

            @Override
            public Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();
                params.put("id", trId);
                params.put("status", status);
                // Empty for a success report; a resource reason string for a failure.
                params.put("response_gateway", responseStatus);
                return params;
            }
        };

        request.setRetryPolicy(
                new DefaultRetryPolicy(
                        socketTimeoutMs,
                        DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                        DefaultRetryPolicy.DEFAULT_BACKOFF_MULT
                )
        );

        VolleySingleton.getInstance(HomeActivity.this).addToRequestque(request);
    }


    //Update sim remaining sms
    private void updateSmsRemaining(int simId, String remainingSms) {
        // Writes the count to Session and to the SIM's label. A simId other than 1 or 2 changes
        // nothing.
        if(simId == 1) {
            session.setStringData("SIM_1_REM_SMS", remainingSms);
            binding.simOneRemainingSms.setText(getResources().getString(R.string.sms_remain, remainingSms));
        }

        if(simId ==2) {
            session.setStringData("SIM_2_REM_SMS", remainingSms);
            binding.simTwoRemainingSms.setText(getResources().getString(R.string.sms_remain, remainingSms));
        }
    }



    //request permissions
    private void requestForSpecificPermission() {
        // All four permissions are asked for in one dialog under request code 101, which
        // onRequestPermissionsResult matches.
        ActivityCompat.requestPermissions(this,
                new String[]{
                        Manifest.permission.SEND_SMS,
                        Manifest.permission.READ_PHONE_STATE,
                        Manifest.permission.RECEIVE_SMS,
                        Manifest.permission.READ_SMS},
                101);
    }
    //check permission
    private boolean checkIfAlreadyHavePermission() {
        int result = ContextCompat.checkSelfPermission(this, Manifest.permission.GET_ACCOUNTS);
        return result == PackageManager.PERMISSION_GRANTED;
    }



    //subscription id
    private void setSimSubscriptionIds() {
        // SubscriptionManager is only obtained on LOLLIPOP_MR1 and later, and is only used under
        // the same check below.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP_MR1) {
            subscriptionManager = (SubscriptionManager) getSystemService(TELEPHONY_SUBSCRIPTION_SERVICE);
        }

        if (ActivityCompat.checkSelfPermission(
                HomeActivity.this,
                Manifest.permission.READ_PHONE_STATE
        ) == PackageManager.PERMISSION_GRANTED) {
            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP_MR1) {
                // Runs from init and again once READ_PHONE_STATE is granted. Each run overwrites
                // the ids of the slots for which an active subscription is listed.
                List<SubscriptionInfo> subscriptionInfo = subscriptionManager.getActiveSubscriptionInfoList();
                // null when no SIM is active
                if (subscriptionInfo != null) {
                    for (int i = 0; subscriptionInfo.size() > i; i++) {
                        System.out.println("===========SSS "+subscriptionInfo.get(i).getSubscriptionId());
                        int subscriptionId = subscriptionInfo.get(i).getSubscriptionId();
                        // The first active subscription in the list becomes SIM one and the second
                        // becomes SIM two; any further entries are ignored. A slot with no entry
                        // keeps its earlier id.
                        if (i == 0) {
                            simOneSubsId = subscriptionId;
                        } else if (i == 1) {
                            simTwoSubsId = subscriptionId;
                        }
                    }
                }
            }
        } else {
            // Without READ_PHONE_STATE both ids keep their current values and the permission
            // dialog is shown again.
            requestForSpecificPermission();
        }
    }


    //Update sim status on server for both SIM gateway ids
    private void simServiceStatus(Runnable onUpdated) {
        // Joins both saved gateway SIM ids, so 12 and 15 give "12,15", and asks ServerURLUpdate to
        // post status "2" for them. onUpdated is passed on, so the caller can finish after that
        // step.
        String gwIds = session.getIntData("ANDROID_GW1_SIM_ID") + "," + session.getIntData("ANDROID_GW2_SIM_ID");
        serverURLUpdate.simStatusUpdate(gwIds, "2", onUpdated);
    }




    //=======EXIT APP=========
    private void exitApp() {

        //=====Execute exit app for all sim IDs=====
        binding.exitApp.setOnClickListener(view -> {
            // Yes on the confirmation dialog closes the activity; No only dismisses the dialog.
            new AlertDialog.Builder(HomeActivity.this)
                    .setTitle(getResources().getString(R.string.close_app))
                    .setMessage(getResources().getString(R.string.terminate_app))
                    .setNegativeButton(getResources().getString(R.string.no), null)
                    .setPositiveButton(getResources().getString(R.string.yes), (dialogInterface, i) -> {
                        // If both ids are -1 or below, the app closes without a server update.
                        // Otherwise it closes once the panel confirms the update.
                        if(session.getIntData("ANDROID_GW1_SIM_ID") <= -1 && session.getIntData("ANDROID_GW2_SIM_ID") <= -1) {
                            // finish() leads to onDestroy, which cancels both timers and
                            // unregisters the last send receiver.
                            HomeActivity.super.onBackPressed();
                            finish();
                        }
                        else {
                            simServiceStatus(() -> {
                                HomeActivity.super.onBackPressed();
                                finish();
                            });
                        }
                    })
                    .create()
                    .show();
        });
    }





    //----------=========OTHER IMPORTANT FUNCTIONS===========---------

    //re-decode the default charset bytes as UTF-8
    private static String formatCharset(String s) {
        // String.getBytes() uses the platform default charset, and the bytes are read back as
        // UTF-8. Where the default is UTF-8, as on Android, well-formed text comes back with the
        // same characters before it is split into SMS parts.
        byte[] byteString = s.getBytes();
        return new String(byteString, StandardCharsets.UTF_8);
    }

    //encode as UTF-16BE and read the bytes as ISO-8859-1; keeps the input if that gives nothing
    public static String newStringFormat(String str) {
        // Each character is encoded as two bytes and each byte is read as one ISO-8859-1
        // character. "A" yields a NUL character followed by "A", so the result is twice the
        // input's length.
        CharsetEncoder utf16beEncoder = StandardCharsets.UTF_16BE.newEncoder();
        CharsetDecoder utfLatinDecoder = StandardCharsets.ISO_8859_1.newDecoder();
        String resultUtf = "";
        try {
            resultUtf = utfLatinDecoder.decode(utf16beEncoder.encode(CharBuffer.wrap(str))).toString();
        } catch (CharacterCodingException e) {
            e.printStackTrace();
        }
        // An empty result, from empty input or a failed encode, falls back to the original string.
        String finalString = resultUtf.length() != 0 ? resultUtf : str;
        System.out.println("====UTF:: "+finalString);
        return finalString;
    }




    //Toolbar MenuItem
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Adds the main menu, which holds the logout item handled below.
        getMenuInflater().inflate(R.menu.main_menu, menu);
        return true;
    }


    //Menu Item Click Listener
    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {
        switch (item.getItemId()) {
            case R.id.logoutBtn:
                // Logging out is left to Session, and the item is reported as handled.
                session.logoutUser(HomeActivity.this);
                return true;

            default:
                return super.onOptionsItemSelected(item);
        }
    }


    //check permission callback
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        if (requestCode == 101) {
            // If request is cancelled, the result arrays are empty. The SIM lookup needs
            // READ_PHONE_STATE: without it, it would ask again.
            int phoneState = Arrays.asList(permissions).indexOf(Manifest.permission.READ_PHONE_STATE);
            if (phoneState >= 0
                    && grantResults[phoneState] == PackageManager.PERMISSION_GRANTED) {

                setSimSubscriptionIds();

            }
        }
        // Passed on to the superclass for every request code, 101 included.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }


    //====LIFE CYCLE===
    @Override
    protected void onDestroy() {
        // Cancelling the timers stops further polls from being posted to this activity's handler
        // after it is destroyed.
        super.onDestroy();
        if(timerSimOneExe != null) {
            timerSimOneExe.cancel();
        }

        if(timerSimTwoExe != null) {
            timerSimTwoExe.cancel();
        }

        if(smsSentReceiver != null) {
            try {
                unregisterReceiver(smsSentReceiver);
            } catch (IllegalArgumentException e) {
                // already unregistered after its result came in
                e.printStackTrace();
            }
        }
    }
}
