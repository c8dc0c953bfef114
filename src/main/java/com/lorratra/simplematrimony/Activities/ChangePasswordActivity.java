/*
 * Checks three password fields locally and then posts the change for the stored member. The click
 * handler stops at the first empty or mismatched field and marks it. Only when all checks pass
 * does changePassword send the request, and its answer decides whether the screen stays open.
 */
package com.lorratra.simplematrimony.Activities;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.lorratra.simplematrimony.Models.SharedPrefManager;
import com.lorratra.simplematrimony.R;
import com.lorratra.simplematrimony.WebServices.URLs;
import com.lorratra.simplematrimony.WebServices.VolleySingleton;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Changes the member's password: the old one, then the new one twice. The server checks the old
 * one and its message is shown; on success the screen closes.
 */
public class ChangePasswordActivity extends AppCompatActivity {

    Toolbar toolbar;
    EditText editTextOldPassword, editTextNewPassword, editTextConfirmPassword;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_password);
        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        editTextOldPassword = findViewById(R.id.editTextOldPassword);
        editTextNewPassword = findViewById(R.id.editTextNewPassword);
        editTextConfirmPassword = findViewById(R.id.editTextConfirmPassword);
        findViewById(R.id.buttonChangePassword).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Passwords are taken as typed, without trimming, so spaces count.
                String oldPassword = editTextOldPassword.getText().toString();
                String newPassword = editTextNewPassword.getText().toString();
                if (TextUtils.isEmpty(oldPassword)) {
                    editTextOldPassword.setError("Enter your old password");
                } else if (TextUtils.isEmpty(newPassword)) {
                    editTextNewPassword.setError("Enter a new password");
                } else if (!newPassword.equals(editTextConfirmPassword.getText().toString())) {
                    editTextConfirmPassword.setError("Passwords do not match");
                } else {
                    changePassword(oldPassword, newPassword);
                }
            }
        });
    }

    private void changePassword(final String oldPassword, final String newPassword) {
        StringRequest stringRequest = new StringRequest(Request.Method.POST, URLs.CHANGE_PASSSWORD,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            JSONObject obj = new JSONObject(response);
                            // The message is shown for success and refusal alike. Only a true
                            // status closes the screen, so after a refusal the fields stay for
                            // another try.
                            Toast.makeText(ChangePasswordActivity.this, obj.getString("message"), Toast.LENGTH_SHORT).show();
                            if (obj.getBoolean("status"))
                                finish();
                        } catch (JSONException e) {
                            // If the answer cannot be parsed or lacks message, nothing is shown
                            // and the screen stays open.
                            e.printStackTrace();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // A failed connection leaves the screen open with the fields as entered.
                Toast.makeText(ChangePasswordActivity.this, "Unable To Connect,Please Check Your Internet Connection!", Toast.LENGTH_SHORT).show();
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<>();
                // The member id comes from the stored User, read inside getParams.
                params.put("user_id", SharedPrefManager.getInstance(ChangePasswordActivity.this).getUser().getId());
                params.put("old_password", oldPassword);
                params.put("new_password", newPassword);
                return params;
            }
        };
        VolleySingleton.getInstance(this).addToRequestQueue(stringRequest);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home)
            finish();
        // Every item is reported as handled; only Up closes the screen.
        return true;
    }
}
