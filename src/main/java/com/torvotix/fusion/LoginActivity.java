/*
 * Signs a user in against a configurable API domain and then opens HomeActivity. onCreate builds
 * the view binding and the Session, LoadingDialog and ServerURLUpdate helpers, asks for a new
 * domain when the stored one is not valid, and goes straight to HomeActivity when the session
 * already marks the user as logged in. init wires two text watchers that recolour the login button
 * and a click listener that calls login. login rejects empty fields, POSTs the name and password
 * through the shared Volley queue, and on a true status saves the token and gateway id in Session
 * before switching screens.
 */
package com.torvotix.fusion;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.torvotix.fusion.databinding.ActivityLoginBinding;
import com.torvotix.fusion.helper.APIRoutePath;
import com.torvotix.fusion.helper.LoadingDialog;
import com.torvotix.fusion.helper.ServerURLUpdate;
import com.torvotix.fusion.helper.Session;
import com.torvotix.fusion.helper.VolleySingleton;

import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginActivity extends AppCompatActivity {
    private ActivityLoginBinding binding;
    private Session session;
    private LoadingDialog loadingDialog;
    private ServerURLUpdate serverURLUpdate;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ActivityLoginBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        session = new Session(LoginActivity.this);
        loadingDialog = new LoadingDialog(LoginActivity.this);
        serverURLUpdate = new ServerURLUpdate(LoginActivity.this);
        // This check runs before the logged-in check, so an invalid stored domain is handled even
        // when the user is then forwarded to HomeActivity.
        if (!session.isValidApiDomain()) {
            serverURLUpdate.changeApiDomain(false);
        }

        // A stored login skips the form, and finish removes this activity so Back does not return
        // to it; init still runs afterwards on the finishing activity.
        if (session.isUserLoggedIn()) {
            binding.welcomeTitle.setText(getResources().getString(R.string.login_title, session.getStringData("SITE_TITLE")));
            startActivity(new Intent(this, HomeActivity.class));
            this.finish();
        }

        init();
    }


    private void init() {
        ///////// Change API Domain
        binding.changeApiDomain.setOnClickListener(v -> serverURLUpdate.changeApiDomain(false));
        binding.userName.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Both fields need at least two characters for the orange style, so a
                // one-character or empty field leaves the button ash-blue. Only the look changes:
                // the button stays clickable and login does its own empty checks.
                if (s.length() > 1 && Objects.requireNonNull(binding.passWord.getText()).length() > 1){
                    binding.loginBtn.setBackground(getResources().getDrawable(R.drawable.btn_rectangle_orange));
                } else {
                    binding.loginBtn.setBackground(getResources().getDrawable(R.drawable.btn_rectangle_ash_blue));
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        binding.passWord.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Mirrors the userName watcher, so the colour follows whichever field was edited
                // last.
                if (s.length() > 1 && Objects.requireNonNull(binding.userName.getText()).length() > 1){
                    binding.loginBtn.setBackground(getResources().getDrawable(R.drawable.btn_rectangle_orange));
                } else {
                    binding.loginBtn.setBackground(getResources().getDrawable(R.drawable.btn_rectangle_ash_blue));
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        binding.loginBtn.setOnClickListener(v -> {
            String name = Objects.requireNonNull(binding.userName.getText()).toString();
            String password = Objects.requireNonNull(binding.passWord.getText()).toString();
            login(name, password);
        });

    }

    private void login(String name, String password) {
        // The URL is built by appending loginGw to the stored API_DOMAIN, before any input is
        // checked.
        String actionURL = session.getStringData("API_DOMAIN") + APIRoutePath.loginGw;
        // Only empty input is rejected here, so a one-character name still passes. The checks run
        // in order, so only the first empty field gets an error.
        if (name.equals("")) {
            binding.userName.setError(getResources().getString(R.string.device_username));
            return;
        }
        if (password.equals("")) {
            binding.passWord.setError(getResources().getString(R.string.device_password));
            return;
        }
        // Each Volley listener below dismisses this dialog, whether the request succeeds or fails.
        loadingDialog.startLoadingDialog(true);
        StringRequest request = new StringRequest(Request.Method.POST, actionURL, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                loadingDialog.dismissLoadingDialog();
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    if (jsonObject.getBoolean("status")) {
                        // A missing token or android_gateway_id throws JSONException before the
                        // session is written, so the user stays logged out.
                        String token = jsonObject.getString("token");

                        int gwID = jsonObject.getInt("android_gateway_id");
                        session.setLoginSession(true);
                        session.setUserLoginData(name, token, gwID);
                        startActivity(new Intent(LoginActivity.this, HomeActivity.class));
                        LoginActivity.this.finish();
                    } else {
                        // Any status other than true shows the server's error text. If that key is
                        // missing, the JSONException handler below runs instead.
                        Toast.makeText(LoginActivity.this, jsonObject.getString("error"), Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    // Unparsable bodies and missing keys end here; the exception message is shown
                    // and the login screen stays open.
                    e.printStackTrace();
                    Toast.makeText(LoginActivity.this, e.getMessage(), Toast.LENGTH_SHORT).show();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Network failures and error statuses both end up here and show the same
                // invalid-domain message.
                loadingDialog.dismissLoadingDialog();
                System.out.println("=======ERROR:: " + error);
                Toast.makeText(LoginActivity.this, getResources().getString(R.string.invalid_domain_link), Toast.LENGTH_SHORT).show();
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<>();
                params.put("name", name);
                params.put("password", password);
                return params;
            }
        };

        // The request runs on the shared queue, and Volley calls the listeners on the main thread.
        VolleySingleton.getInstance(LoginActivity.this).addToRequestque(request);
    }
}
