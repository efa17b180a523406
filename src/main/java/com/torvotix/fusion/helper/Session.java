/*
 * Wraps one private SharedPreferences file that holds login state, the auth token and gateway id,
 * settings for two SIM slots, and the API domain. A single editor, created in the constructor, is
 * shared by every setter. Each setter commits before it returns, so its values are on disk when it
 * ends. checkLogin and logoutUser also move the user to LoginActivity.
 */
package com.torvotix.fusion.helper;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.torvotix.fusion.LoginActivity;

public class Session {
    public static final String DEVICE_GW_ID = "DEVICE_GW_ID";
    public static final String AUTH_TOKEN = "AUTH_TOKEN";
    public static final String ANDROID_GW1_SIM_ID = "ANDROID_GW1_SIM_ID";
    public static final String ANDROID_GW2_SIM_ID = "ANDROID_GW2_SIM_ID";

    public static final String SIM_1_COUNTRY_CODE = "SIM_1_COUNTRY_CODE";
    public static final String SIM_1_NUMBER = "SIM_1_NUMBER";
    public static final String SIM_1_TIME_INT = "SIM_1_TIME_INT";
    public static final String SIM_1_REM_SMS = "SIM_1_REM_SMS";
    public static final String SIM_1_SEND_LIMIT = "SIM_1_SEND_LIMIT";

    public static final String SIM_2_COUNTRY_CODE = "SIM_2_COUNTRY_CODE";
    public static final String SIM_2_NUMBER = "SIM_2_NUMBER";
    public static final String SIM_2_TIME_INT = "SIM_2_TIME_INT";
    public static final String SIM_2_REM_SMS = "SIM_2_REM_SMS";
    public static final String SIM_2_SEND_LIMIT = "SIM_2_SEND_LIMIT";

    /**
     * Name of the preferences file; the other constants are keys inside it.
     */
    public static final String PREFER_NAME = "BULK_SMS";
    public static final String IS_USER_LOGIN = "LOGIN_SET";
    public static final String LOGIN_USER_NAME = "LOGIN_USER_NAME";
    public static final String LOGIN_USER_PASS = "LOGIN_USER_PASS";
    public static final String VALID_SIM_1_DATA = "VALID_SIM_1_DATA";
    public static final String VALID_SIM_2_DATA = "VALID_SIM_2_DATA";
    public static final String API_DOMAIN = "API_DOMAIN";
    public static final String API_VALID_DOMAIN = "API_VALID_DOMAIN";
    public static final String SITE_TITLE = "SITE_TITLE";



    private final Context _context;
    /**
     * Reused across calls. Edits from one setter stay pending on it until that setter commits.
     */
    private final SharedPreferences.Editor editor;
    private final SharedPreferences preferences;

    public Session(Context context){
        _context = context;
        preferences = _context.getSharedPreferences(PREFER_NAME, Activity.MODE_PRIVATE);
        editor = preferences.edit();
        editor.apply();
    }

    public String getStringData(String shareKey){
        // Returns null when the key is absent or was stored as null, which SharedPreferences
        // treats as removal.
        return preferences.getString(shareKey, null);
    }

    public void setStringData(String shareKey, String shareValue){
        editor.putString(shareKey, shareValue);
        editor.commit();
        editor.apply();
    }

    public void setBooleanData(String shareKey, boolean shareValue){
        editor.putBoolean(shareKey, shareValue);
        editor.commit();
        editor.apply();
    }

    public int getIntData(String shareKey){
        // Returns -1 when the key is absent, the same value logoutUser stores as the gateway id.
        return preferences.getInt(shareKey, -1);
    }

    public void setIntData(String shareKey, int shareValue){
        editor.putInt(shareKey, shareValue);
        editor.commit();
        editor.apply();
    }

    public void setLoginSession(boolean shareValue){
        editor.putBoolean(IS_USER_LOGIN, shareValue);
        editor.commit();
        editor.apply();
    }

    public void checkLogin(){
        // Returns quietly when logged in. Otherwise it opens LoginActivity with only CLEAR_TOP
        // set, since setFlags replaces the flag added just before.
        if (isUserLoggedIn()) {
            return;
        }

        Intent i = new Intent(_context, LoginActivity.class);
        i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        _context.startActivity(i);
    }

    public void logoutUser(Activity activity) {
        // Clears the login flag, both SIM validity flags, the user name, token and gateway id, and
        // all five values of each SIM slot; putString with null removes those keys. API_DOMAIN,
        // API_VALID_DOMAIN and SITE_TITLE are left as they were, so the domain setup survives
        // logout.
        setLoginSession(false);
        setBooleanData(Session.VALID_SIM_1_DATA, false);
        setBooleanData(Session.VALID_SIM_2_DATA, false);
        setUserLoginData(null, null,-1);
        setSimData(1,null,null,null,null,null);
        setSimData(2,null,null,null,null,null);
        Intent goLogin = new Intent(activity, LoginActivity.class);
        goLogin.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // NEW_TASK together with CLEAR_TASK starts LoginActivity in a fresh task, removing the
        // activities below it.
        goLogin.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        activity.startActivity(goLogin);

    }

    public boolean isUserLoggedIn(){
        return preferences.getBoolean(IS_USER_LOGIN, false);
    }

    /** The password is not kept: this also drops one that an earlier version stored. */
    public void setUserLoginData(String ln, String token, int gwId){
        editor.putString(LOGIN_USER_NAME, ln);
        editor.remove(LOGIN_USER_PASS);
        editor.putString(AUTH_TOKEN, token);
        // gwId is stored as an int, and -1 reads back the same as an absent value.
        editor.putInt(DEVICE_GW_ID, gwId);
        editor.commit();
        editor.apply();
    }

    public boolean isValidSimOneData() {
        return preferences.getBoolean(VALID_SIM_1_DATA, false);
    }

    public boolean isValidSimTwoData() {
        return preferences.getBoolean(VALID_SIM_2_DATA, false);
    }

    public boolean isValidApiDomain() {
        // Set true only after the init-endpoint check in ServerURLUpdate succeeds. It is read to
        // prefill the domain form and to allow closing it.
        return preferences.getBoolean(API_VALID_DOMAIN, false);
    }

    public void setSimData(int simSlot, String simCountryCode, String simNumber, String simTimeInt, String simSendRem, String simSendLimit) {
        // Slot 1 or 2 picks the key set, and any other slot writes nothing but still commits. All
        // five values are kept as strings.
        if(simSlot == 1) {
            editor.putString(SIM_1_COUNTRY_CODE, simCountryCode);
            editor.putString(SIM_1_NUMBER, simNumber);
            editor.putString(SIM_1_TIME_INT, simTimeInt);
            editor.putString(SIM_1_REM_SMS, simSendRem);
            editor.putString(SIM_1_SEND_LIMIT, simSendLimit);
        }

        if(simSlot == 2) {
            editor.putString(SIM_2_COUNTRY_CODE, simCountryCode);
            editor.putString(SIM_2_NUMBER, simNumber);
            editor.putString(SIM_2_TIME_INT, simTimeInt);
            editor.putString(SIM_2_REM_SMS, simSendRem);
            editor.putString(SIM_2_SEND_LIMIT, simSendLimit);
        }
        editor.commit();
        editor.apply();
    }

}
