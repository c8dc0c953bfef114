/*
 * Decides at start between skipping to the home screen and showing the sign-in form. The form
 * offers three actions: a sign-in POST, a forgot-password POST, and opening OtpActivity. Both
 * POSTs share one connection-failure toast. A sign-in answer goes through signIn, which stores the
 * member via SharedPrefManager before opening MainActivity, so the next launch takes the early
 * exit in onCreate.
 */
package com.lorratra.simplematrimony.Activities;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.lorratra.simplematrimony.Models.SharedPrefManager;
import com.lorratra.simplematrimony.Models.User;
import com.lorratra.simplematrimony.R;
import com.lorratra.simplematrimony.WebServices.URLs;
import com.lorratra.simplematrimony.WebServices.VolleySingleton;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The launcher: a member already signed in goes straight to MainActivity, anyone else signs in,
 * asks for a new password, or registers through OtpActivity.
 */
public class LoginActivity extends AppCompatActivity
{
    EditText editTextUserName, editTextPassword;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This check comes before setContentView, so a signed-in member never sees the form and
        // the view fields stay null.
        if (SharedPrefManager.getInstance(this).isLoggedIn()) {
            openMain();
            return;
        }
        setContentView(R.layout.activity_login);
        editTextUserName = findViewById(R.id.editTextUserName);
        editTextPassword = findViewById(R.id.editTextPassword);
        Button buttonLogin = findViewById(R.id.buttonLogin);
        TextView textViewForgotPassword = findViewById(R.id.textViewForgotPassword);
        TextView textViewRegister = findViewById(R.id.textViewRegister);

        buttonLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The user name is trimmed, but the password is sent as typed.
                String username = editTextUserName.getText().toString().trim();
                String password = editTextPassword.getText().toString();
                if (TextUtils.isEmpty(username)) {
                    editTextUserName.setError("Enter your user name");
                } else if (TextUtils.isEmpty(password)) {
                    editTextPassword.setError("Enter your password");
                } else {
                    login(username, password);
                }
            }
        });
        textViewForgotPassword.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Reads the same field that sign-in uses, so the member types the user name there
                // before tapping the link.
                String username = editTextUserName.getText().toString().trim();
                if (TextUtils.isEmpty(username))
                    editTextUserName.setError("Enter your user name");
                else
                    forgotPassword(username);
            }
        });
        textViewRegister.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Registration opens on top of this screen, which is not finished and stays in the
                // back stack.
                startActivity(new Intent(LoginActivity.this, OtpActivity.class));
            }
        });
    }

    private void openMain() {
        startActivity(new Intent(this, MainActivity.class));
        // Finishing removes the login screen, so Back from the home screen does not return here.
        finish();
    }

    /**
     * Reads a sign-in or registration answer: the member is stored as the User every screen reads
     * and the home screen opens; a refusal shows the server's message.
     */
    static void signIn(AppCompatActivity activity, String response) throws JSONException {
        // Throws JSONException if the answer is not JSON or lacks status, a user field or message;
        // login catches it and shows nothing.
        JSONObject obj = new JSONObject(response);
        if (obj.getBoolean("status")) {
            JSONObject u = obj.getJSONObject("user");
            // Six fields of the answer's user object are copied, in this order, into the stored
            // User.
            SharedPrefManager.getInstance(activity).userLogin(new User(u.getString("id"), u.getString("username"),
                    u.getString("profile_picture"), u.getString("user_gender"), u.getString("user_religion_id"),
                    u.getString("user_caste_id")));
            activity.startActivity(new Intent(activity, MainActivity.class));
            // The calling activity is finished, not this class, so whichever screen passed the
            // answer is the one that closes.
            activity.finish();
        } else {
            Toast.makeText(activity, obj.getString("message"), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * One listener is shared by both requests. Volley calls it for network failures and error
     * status codes alike.
     */
    Response.ErrorListener connectionFailed = new Response.ErrorListener() {
        @Override
        public void onErrorResponse(VolleyError error) {
            Toast.makeText(LoginActivity.this, "Unable To Connect,Please Check Your Internet Connection!", Toast.LENGTH_SHORT).show();
        }
    };

    private void login(final String username, final String password) {
        StringRequest stringRequest = new StringRequest(Request.Method.POST, URLs.URL_LOGIN,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            signIn(LoginActivity.this, response);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }, connectionFailed) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<>();
                params.put("username", username);
                params.put("password", password);
                return params;
            }
        };
        VolleySingleton.getInstance(this).addToRequestQueue(stringRequest);
    }

    private void forgotPassword(final String username) {
        StringRequest stringRequest = new StringRequest(Request.Method.POST, URLs.FORGOT_PASSWORD,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            // The server's message is shown whatever the status; LENGTH_LONG gives
                            // the member longer to read it.
                            Toast.makeText(LoginActivity.this, new JSONObject(response).getString("message"), Toast.LENGTH_LONG).show();
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }, connectionFailed) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<>();
                params.put("username", username);
                return params;
            }
        };
        VolleySingleton.getInstance(this).addToRequestQueue(stringRequest);
    }
}
