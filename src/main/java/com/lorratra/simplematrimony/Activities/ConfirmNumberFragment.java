/*
 * Collects a country code and mobile number, posts them, and hands the one-time code from the
 * answer to the hosting OtpActivity. The click handler checks both fields before sendOtp runs.
 * sendOtp's response listener forwards the number, the country code and the code together, so the
 * next step receives exactly what was sent here.
 */
package com.lorratra.simplematrimony.Activities;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.lorratra.simplematrimony.R;
import com.lorratra.simplematrimony.WebServices.URLs;
import com.lorratra.simplematrimony.WebServices.VolleySingleton;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * First step of the number check: the country code and mobile number are sent, and the code the
 * server answers goes on to EnterOtpFragment.
 */
public class ConfirmNumberFragment extends Fragment {

    EditText editTextCountryCode, editTextMobile;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_confirm_number, container, false);
        editTextCountryCode = view.findViewById(R.id.editTextCountryCode);
        editTextMobile = view.findViewById(R.id.editTextMobile);
        Button buttonSendOtp = view.findViewById(R.id.buttonSendOtp);
        buttonSendOtp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both fields are trimmed, so input made only of spaces counts as empty.
                String country_code = editTextCountryCode.getText().toString().trim();
                String mobile = editTextMobile.getText().toString().trim();
                if (TextUtils.isEmpty(country_code))
                    editTextCountryCode.setError("Enter the country code");
                else if (TextUtils.isEmpty(mobile))
                    editTextMobile.setError("Enter your mobile number");
                else
                    sendOtp(mobile, country_code);
            }
        });
        return view;
    }

    /**
     * The arguments are in the order mobile, then country code, the same order openEntryPage takes
     * below.
     */
    private void sendOtp(final String mobile, final String country_code) {
        StringRequest stringRequest = new StringRequest(Request.Method.POST, URLs.URL_SEND_OTP,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            JSONObject obj = new JSONObject(response);
                            // A false status forwards nothing and shows nothing. getActivity is
                            // null once the fragment has left its activity, and then there is no
                            // page to open.
                            if (obj.getBoolean("status") && getActivity() != null)
                                ((OtpActivity) getActivity()).openEntryPage(mobile, country_code, obj.getString("otp"));
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // The screen may have been left before the answer came; nothing is then left to
                // update.
                if (getActivity() == null)
                    return;
                Toast.makeText(getContext(), "Unable To Connect,Please Check Your Internet Connection!", Toast.LENGTH_SHORT).show();
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<>();
                params.put("mobile", mobile);
                params.put("country_code", country_code);
                return params;
            }
        };
        // getContext is read when the request is queued, which follows a click while the fragment
        // is attached.
        VolleySingleton.getInstance(getContext()).addToRequestQueue(stringRequest);
    }
}
