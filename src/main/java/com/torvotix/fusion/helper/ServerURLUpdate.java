/*
 * Lets the user set the server domain and talks to that server. changeApiDomain opens a form. An
 * address that passes the local checks goes to validatedDomainLinkWithLicense, which first posts
 * it to the license service and, only on a true status, calls the domain's init endpoint. The
 * domain, a valid flag and the site name are written to Session only when that second reply
 * parses. simStatusUpdate posts a SIM's status to the stored domain with the saved bearer token,
 * and every request goes through VolleySingleton while the shared LoadingDialog is shown.
 */
package com.torvotix.fusion.helper;

import android.app.Activity;
import android.app.Dialog;
import android.util.Patterns;
import android.view.LayoutInflater;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Toast;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.toolbox.StringRequest;
import com.torvotix.fusion.R;
import com.torvotix.fusion.databinding.ApiDomainSetupBinding;

import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

import org.json.JSONException;
import org.json.JSONObject;

public class ServerURLUpdate {
    private LoadingDialog loadingDialog;
    private final Activity activity;
    private Session session;

    public ServerURLUpdate(Activity activity){
        this.activity = activity;
        session = new Session(activity);
        loadingDialog = new LoadingDialog(activity);
    }

    /**
     * Builds the form dialog at full width and content height. isCancelable decides whether the
     * back key or an outside tap can close it.
     */
    public void changeApiDomain(boolean isCancelable) {
        Dialog dialog = new Dialog(activity);
        dialog.show();

        ApiDomainSetupBinding updateDomain = ApiDomainSetupBinding.inflate(LayoutInflater.from(activity), null, false);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
        layoutParams.copyFrom(dialog.getWindow().getAttributes());
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        dialog.getWindow().setAttributes(layoutParams);
        dialog.setContentView(updateDomain.getRoot());
        dialog.setCancelable(isCancelable);
        dialog.setCanceledOnTouchOutside(isCancelable);


        // Prefills the field only when a domain has already passed validation.
        if(session.isValidApiDomain()) {
            updateDomain.apiDomain.setText(session.getStringData(Session.API_DOMAIN));
        }

        updateDomain.submitBtn.setOnClickListener(v -> {
            // Checks run in order: empty input, then Android's web URL pattern, then the scheme
            // prefix. Only input that passes all three starts a network check.
            Objects.requireNonNull(updateDomain.apiDomain.getText());
            if (!updateDomain.apiDomain.getText().toString().equals("")) {
                if (!Patterns.WEB_URL.matcher(updateDomain.apiDomain.getText().toString()).matches()) {
                    updateDomain.apiDomain.setError(activity.getResources().getString(R.string.domain_not_valid));
                } else if (!updateDomain.apiDomain.getText().toString().startsWith("http://") && !updateDomain.apiDomain.getText().toString().startsWith("https:/")) {
                    loadingDialog.dismissLoadingDialog();
                    updateDomain.apiDomain.setError(activity.getResources().getString(R.string.api_domain));
                } else {
                    // The loading dialog stays up until a reply or error branch of the chained
                    // requests dismisses it. It is cancelable, so the back key can also close it.
                    loadingDialog.startLoadingDialog(true);
                    validatedDomainLinkWithLicense(updateDomain.apiDomain.getText().toString(), dialog);
                }
            } else {
                updateDomain.apiDomain.setError(activity.getResources().getString(R.string.valid_domain));
            }
        });

        updateDomain.cancelBtn.setOnClickListener(v -> {
            // Without a validated domain the form cannot be closed here, so on first setup the
            // cancel button only shows a reminder.
            if (session.isValidApiDomain()) {
                dialog.dismiss();
            } else {
                Toast.makeText(activity, activity.getResources().getString(R.string.give_api_domain), Toast.LENGTH_SHORT).show();
            }
        });

    }

    /**
     * Per-attempt socket timeout in milliseconds for every request built in this class, used with
     * Volley's default retry count and backoff multiplier.
     */
    private final int mySocketTimeoutMs = 5000;
    /**
     * siteUrl is used exactly as typed. For an input X the init URL is X + /api/init, so an input
     * with a trailing slash gives a double slash before api.
     */
    private void validatedDomainLinkWithLicense(String siteUrl, Dialog dialog) {
        String apiHostUrl = siteUrl+APIRoutePath.apiInit;

        // Step one posts the domain to the license service as the form field domain_check. The
        // reply must be JSON with a boolean status.
        StringRequest licenseCheck = new StringRequest(Request.Method.POST, APIRoutePath.licensePath,  licenseRes -> {
            try {
                JSONObject responseObj = new JSONObject(licenseRes);
                if(responseObj.getBoolean("status")) {
                    // Step two runs only when status is true. It gets the domain's init endpoint
                    // and requires a site_name string in the JSON reply.
                    StringRequest checkSiteUrl = new StringRequest(Request.Method.GET, apiHostUrl,  siteRes -> {
                        loadingDialog.dismissLoadingDialog();
                        try {
                            JSONObject object = new JSONObject(siteRes);
                            String siteName = object.getString("site_name");
                            // Session is written only here, after both checks pass, so any failure
                            // leaves the previously stored domain and flag as they were.
                            session.setStringData(Session.API_DOMAIN, siteUrl);
                            session.setBooleanData(Session.API_VALID_DOMAIN, true);
                            session.setStringData(Session.SITE_TITLE, siteName);
                            Toast.makeText(activity,  activity.getResources().getString(R.string.success_api_link), Toast.LENGTH_SHORT).show();
                            dialog.dismiss();
                        } catch (JSONException e) {
                            loadingDialog.dismissLoadingDialog();
                            e.printStackTrace();
                            Toast.makeText(activity, e.getMessage(), Toast.LENGTH_SHORT).show();
                        }
                    }, error -> {
                        loadingDialog.dismissLoadingDialog();
                        System.out.println("====ERR: "+error.getMessage());
                        Toast.makeText( activity, activity.getResources().getString(R.string.invalid_domain_link), Toast.LENGTH_SHORT).show();
                    });

                    checkSiteUrl.setRetryPolicy(new DefaultRetryPolicy(
                            mySocketTimeoutMs,
                            DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                            DefaultRetryPolicy.DEFAULT_BACKOFF_MULT)
                    );

                    VolleySingleton.getInstance(activity).addToRequestque(checkSiteUrl);
                }else{
                    // A false status shows the license service's own message text.
                    loadingDialog.dismissLoadingDialog();
                    Toast.makeText(activity, responseObj.getString("message"), Toast.LENGTH_SHORT).show();
                }
            } catch (Exception e) {
                // Reached on a non-JSON reply or a missing status or message key. The exception
                // text is shown to the user.
                loadingDialog.dismissLoadingDialog();
                Toast.makeText(activity, e.getMessage(), Toast.LENGTH_SHORT).show();
            }
        }, error -> {
            // Handles a network or HTTP failure of the license call, and appends Volley's error
            // message to the toast.
            loadingDialog.dismissLoadingDialog();
            Toast.makeText(activity,  activity.getResources().getString(R.string.invalid_domain_link)+" ERROR:: "+error.getMessage(), Toast.LENGTH_SHORT).show();
        }) {
            @Override
            public Map<String, String> getParams() {
                Map<String,String> values = new HashMap<>();
                values.put("domain_check",siteUrl);
                return values;
            }
        };

        licenseCheck.setRetryPolicy(new DefaultRetryPolicy(
                mySocketTimeoutMs,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT)
        );
        VolleySingleton.getInstance(activity).addToRequestque(licenseCheck);
    }

    /**
     * Does the same init-endpoint check and Session writes as step two of
     * validatedDomainLinkWithLicense, without asking the license service.
     */
    private void validatedDomainLink(String siteUrl, Dialog dialog) {
        String apiHostUrl = siteUrl+APIRoutePath.apiInit;
        StringRequest checkSiteUrl = new StringRequest(Request.Method.GET, apiHostUrl,  res -> {
            loadingDialog.dismissLoadingDialog();
            try {
                JSONObject object = new JSONObject(res);
                String siteName = object.getString("site_name");
                session.setStringData(Session.API_DOMAIN, siteUrl);
                session.setBooleanData(Session.API_VALID_DOMAIN, true);
                session.setStringData(Session.SITE_TITLE, siteName);
                Toast.makeText(activity,  activity.getResources().getString(R.string.success_api_link), Toast.LENGTH_SHORT).show();
                dialog.dismiss();

            } catch (JSONException e) {
                loadingDialog.dismissLoadingDialog();
                e.printStackTrace();
                Toast.makeText(activity, e.getMessage(), Toast.LENGTH_SHORT).show();
            }
        }, error -> {
            loadingDialog.dismissLoadingDialog();
            System.out.println("====ERR: "+error.getMessage());
            Toast.makeText( activity, activity.getResources().getString(R.string.invalid_domain_link), Toast.LENGTH_SHORT).show();
        });

        checkSiteUrl.setRetryPolicy(new DefaultRetryPolicy(
                mySocketTimeoutMs,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT)
        );

        VolleySingleton.getInstance(activity).addToRequestque(checkSiteUrl);
    }

    /** Tells the panel the SIMs' status; onUpdated runs once the panel's reply says status true. */
    public void simStatusUpdate(String simInMID, String status, Runnable onUpdated) {
        // Built from the stored domain at call time. With no domain saved, getStringData returns
        // null and the URL begins with the text null.
        String requestString = session.getStringData(Session.API_DOMAIN)+APIRoutePath.simStatusUpdate;

        loadingDialog.startLoadingDialog(true);
        StringRequest stringRequest = new StringRequest(Request.Method.POST, requestString,  res -> {
            loadingDialog.dismissLoadingDialog();
            try {
                JSONObject resObj = new JSONObject(res);
                // A false status or an unparsable body falls through to the failure toast below,
                // and onUpdated is not run.
                if (resObj.getBoolean("status")) {
                    Toast.makeText( activity,  activity.getResources().getString(R.string.sim_update), Toast.LENGTH_SHORT).show();
                    onUpdated.run();
                    return;
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            Toast.makeText( activity, activity.getResources().getString(R.string.sim_update_failed), Toast.LENGTH_SHORT).show();
        }, error -> {
            // On a network error the failure toast shows and onUpdated is not run.
            Toast.makeText( activity, activity.getResources().getString(R.string.sim_update_failed), Toast.LENGTH_SHORT).show();
            loadingDialog.dismissLoadingDialog();
        }){
            @Override
            public Map<String, String> getHeaders() {
                // The token is read from Session each time Volley asks for headers and is sent as
                // a Bearer Authorization header.
                Map<String, String> headers = new HashMap<>();
                headers.put("Authorization",  "Bearer "+session.getStringData(Session.AUTH_TOKEN));
                return headers;
            }

            @Override
            public Map<String, String> getParams() {
                // Form fields: id carries simInMID and status carries the status string unchanged.
                Map<String,String> values = new HashMap<>();
                values.put("id", simInMID);
                values.put("status",status);
                return values;
            }
        };

        stringRequest.setRetryPolicy(new DefaultRetryPolicy(
                mySocketTimeoutMs,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT)
        );
        VolleySingleton.getInstance(activity).addToRequestque(stringRequest);
    }


}
