/*
 * Collects sign-up details, posts them to the server and passes the answer to
 * LoginActivity.signIn. onCreate binds the views, fills the mobile number from the intent, wires
 * the date, gender and register controls, and starts two look-up requests, for religions and
 * countries. Choosing a religion requests that religion's castes, so the caste spinner depends on
 * the religion spinner. readList and getnameArray turn each look-up answer into ListObject entries
 * and spinner labels with a "Select" hint first. register validates the fields, turns the chosen
 * spinner positions into ids and sends the request; connectionFailed is the error handler shared
 * by every request.
 */
package com.lorratra.simplematrimony.Activities;

import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.tsongkha.spinnerdatepicker.DatePicker;
import com.tsongkha.spinnerdatepicker.DatePickerDialog;
import com.tsongkha.spinnerdatepicker.SpinnerDatePickerDialogBuilder;
import com.lorratra.simplematrimony.Models.ListObject;
import com.lorratra.simplematrimony.R;
import com.lorratra.simplematrimony.Utils.HintSpinner;
import com.lorratra.simplematrimony.WebServices.URLs;
import com.lorratra.simplematrimony.WebServices.VolleySingleton;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Sign-up screen. It implements the spinner date picker's date callback so it can receive the
 * chosen date of birth.
 */
public class RegisterActivity extends AppCompatActivity implements DatePickerDialog.OnDateSetListener
{
    EditText editTextUserName,editTextName,editTextMobile,editTextPassword,editTextConfirmPassword,editTextEmailId,editTextDOB;

    /**
     * Filled from the look-up answers; list index i is shown at spinner position i + 1.
     */
    ArrayList<ListObject> religionList,casteList,countryList;
    HintSpinner religionSpinner,castSpinner;
    CardView maleCardView,femaleCardView;
    TextView textViewMale,textViewFemale;

    /**
     * Copied from the views each time register runs, except mobile, which is set once in onCreate.
     */
    String name,username,gender,mobile,emailid,dateofbirth,location,password,confirmpassword;
    boolean isMobileNumberVerified = false;
    /**
     * Each stays empty until chosen, and register treats an empty value as a missing field.
     * religion and caste hold ids, not names.
     */
    String selectedgender = "",religion = "",caste = "";
    Button register;
    Toolbar toolbar;
    AutoCompleteTextView locationAutoCompleteTextView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The layout has to be set before any findViewById call below, or those calls find
        // nothing.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_signup);

        toolbar = findViewById(R.id.toolbar);
        // This must run before getSupportActionBar(). The toolbar becomes the action bar here, and
        // that makes the next call non-null.
        setSupportActionBar(toolbar);
        // Shows the up arrow in the toolbar.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);


        editTextDOB = findViewById(R.id.editTextDOB);

        register = findViewById(R.id.register);

        editTextName = findViewById(R.id.editTextName);
        editTextMobile = findViewById(R.id.editTextMobile);
        editTextEmailId = findViewById(R.id.editTextEmailId);
        editTextPassword = findViewById(R.id.editTextPassword);
        editTextConfirmPassword = findViewById(R.id.editTextConfirmPassword);
        editTextUserName = findViewById(R.id.editTextUserName);
        religionSpinner = findViewById(R.id.religionSpinner);
        castSpinner = findViewById(R.id.castSpinner);
        maleCardView = findViewById(R.id.maleCardView);
        femaleCardView = findViewById(R.id.femaleCardView);
        textViewMale = findViewById(R.id.textViewMale);
        textViewFemale = findViewById(R.id.textViewFemale);
        locationAutoCompleteTextView = findViewById(R.id.locationAutoCompleteTextView);

        // The number comes verified from OtpActivity and is kept as it was checked.
        mobile = getIntent().getStringExtra("country_code") + getIntent().getStringExtra("mobile_number");
        // Verification depends only on whether the intent carries a "mobile_number" extra.
        isMobileNumberVerified = getIntent().hasExtra("mobile_number");
        editTextMobile.setText(mobile);
        // A number that arrived with the intent cannot be edited here.
        editTextMobile.setEnabled(!isMobileNumberVerified);

        editTextDOB.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Calendar maxCal = Calendar.getInstance();
                // The picker's default and its latest allowed date are both exactly 18 years
                // before today, so a later birth date cannot be picked.
                maxCal.add(Calendar.YEAR, -18);
                new SpinnerDatePickerDialogBuilder()
                        .context(RegisterActivity.this)
                        .callback(RegisterActivity.this)
                        .spinnerTheme(R.style.NumberPickerStyle)
                        .showTitle(true)
                        .showDaySpinner(true)
                        .defaultDate(maxCal.get(Calendar.YEAR), maxCal.get(Calendar.MONTH), maxCal.get(Calendar.DAY_OF_MONTH))
                        .maxDate(maxCal.get(Calendar.YEAR), maxCal.get(Calendar.MONTH), maxCal.get(Calendar.DAY_OF_MONTH))
                        .build().show();
            }
        });
        maleCardView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectGender("Male", maleCardView, femaleCardView);
            }
        });
        femaleCardView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectGender("Female", femaleCardView, maleCardView);
            }
        });
        register.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                register();
            }
        });
        // Both requests run at once; the religion spinner has no items until its answer arrives.
        getReligions();
        getCountries();
    }

    /**
     * Records the chosen gender and colours both cards; for "Male" the male card turns primary
     * with white text and the female card turns white with black text.
     */
    private void selectGender(String gender, CardView selected, CardView other) {
        selectedgender = gender;
        selected.setCardBackgroundColor(getResources().getColor(R.color.colorPrimary));
        other.setCardBackgroundColor(Color.WHITE);
        textViewMale.setTextColor(gender.equals("Male") ? Color.WHITE : Color.BLACK);
        textViewFemale.setTextColor(gender.equals("Female") ? Color.WHITE : Color.BLACK);
    }

    private void register() {
        name = editTextName.getText().toString().trim();
        username = editTextUserName.getText().toString().trim();
        emailid = editTextEmailId.getText().toString().trim();
        dateofbirth = editTextDOB.getText().toString();
        location = locationAutoCompleteTextView.getText().toString().trim();
        // Passwords are taken untrimmed, so spaces count towards the match below.
        password = editTextPassword.getText().toString();
        confirmpassword = editTextConfirmPassword.getText().toString();
        // Position 0 of each spinner is the "Select" hint, one ahead of the list index.
        religion = religionSpinner.getSelectedItemPosition() > 0 ? religionList.get(religionSpinner.getSelectedItemPosition() - 1).id : "";
        // casteList is read only for a position above 0, which the caste spinner has only after
        // getCastes filled it. On either spinner, position 2 maps to list index 1.
        caste = castSpinner.getSelectedItemPosition() > 0 ? casteList.get(castSpinner.getSelectedItemPosition() - 1).id : "";
        // confirmpassword is not part of this check; an empty confirmation falls to the mismatch
        // branch instead.
        if (TextUtils.isEmpty(name) || TextUtils.isEmpty(username) || TextUtils.isEmpty(mobile) || TextUtils.isEmpty(emailid)
                || TextUtils.isEmpty(dateofbirth) || TextUtils.isEmpty(location) || TextUtils.isEmpty(password)
                || TextUtils.isEmpty(selectedgender) || TextUtils.isEmpty(religion) || TextUtils.isEmpty(caste)) {
            Toast.makeText(this, "Please fill all the fields", Toast.LENGTH_SHORT).show();
        } else if (!password.equals(confirmpassword)) {
            editTextConfirmPassword.setError("Passwords do not match");
        } else {
            StringRequest stringRequest = new StringRequest(Request.Method.POST, URLs.URL_REGISTER,
                    new Response.Listener<String>() {
                        @Override
                        public void onResponse(String response) {
                            try {
                                // The whole answer is handed over; LoginActivity.signIn may throw
                                // JSONException, which is only logged here.
                                LoginActivity.signIn(RegisterActivity.this, response);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    }, connectionFailed) {
                @Override
                protected Map<String, String> getParams() throws AuthFailureError {
                    Map<String, String> params = new HashMap<>();
                    params.put("name", name);
                    params.put("username", username);
                    params.put("password", password);
                    // mobile and country_code are sent as separate values taken from the intent
                    // extras, not from the combined text in the field.
                    params.put("mobile", getIntent().getStringExtra("mobile_number"));
                    params.put("country_code", getIntent().getStringExtra("country_code"));
                    params.put("email", emailid);
                    params.put("dob", dateofbirth);
                    params.put("gender", selectedgender);
                    params.put("religion", religion);
                    params.put("caste", caste);
                    params.put("location", location);
                    return params;
                }
            };
            VolleySingleton.getInstance(this).addToRequestQueue(stringRequest);
        }
    }

    /**
     * A field initializer, so it exists before onCreate starts any request; one instance serves
     * every request in this activity.
     */
    Response.ErrorListener connectionFailed = new Response.ErrorListener() {
        @Override
        public void onErrorResponse(VolleyError error) {
            Toast.makeText(RegisterActivity.this, "Connection Failed", Toast.LENGTH_SHORT).show();
        }
    };

    /**
     * Reads a look-up list answered as a JSON array into list, by its id and name keys.
     */
    private void readList(String response, ArrayList<ListObject> list, String idKey, String nameKey) {
        // Entries read before a JSONException stay in list; the error is only logged.
        try {
            JSONArray array = new JSONArray(response);
            for (int i = 0; i < array.length(); i++) {
                JSONObject o = array.getJSONObject(i);
                ListObject object = new ListObject();
                object.id = o.getString(idKey);
                object.name = o.getString(nameKey);
                list.add(object);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * The label array is one longer than the list: 3 entries give "Select" followed by the 3
     * names, 4 labels in all.
     */
    private String[] getnameArray(ArrayList<ListObject> list) {
        String[] array = new String[list.size() + 1];
        array[0] = "Select";
        for (int i = 0; i < list.size(); i++)
            array[i + 1] = list.get(i).name;
        return array;
    }

    private void getReligions() {
        // Created before the request, so the listener fills a list that already exists.
        religionList = new ArrayList<>();
        VolleySingleton.getInstance(this).addToRequestQueue(new StringRequest(Request.Method.POST, URLs.URL_GET_RELIGIONS,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        readList(response, religionList, "religion_id", "religion");
                        religionSpinner.setList(RegisterActivity.this, getnameArray(religionList));
                        // Attached only after the religions have arrived, so each position above 0
                        // maps onto a filled religionList.
                        religionSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                            @Override
                            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                                // Going back to the hint cuts the castes down to "Select", so a
                                // caste from the earlier religion cannot stay chosen.
                                if (position == 0)
                                    castSpinner.setList(RegisterActivity.this, new String[]{"Select"});
                                else
                                    getCastes(religionList.get(position - 1).id);
                            }

                            @Override
                            public void onNothingSelected(AdapterView<?> parent) {
                            }
                        });
                    }
                }, connectionFailed));
    }

    private void getCastes(final String religion_id) {
        VolleySingleton.getInstance(this).addToRequestQueue(new StringRequest(Request.Method.POST, URLs.URL_GET_CASTS,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        // A new list for each answer replaces the castes of any religion chosen
                        // earlier.
                        casteList = new ArrayList<>();
                        readList(response, casteList, "cast_id", "caste_name");
                        castSpinner.setList(RegisterActivity.this, getnameArray(casteList));
                    }
                }, connectionFailed) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<>();
                // religion_id is final so that this anonymous request can read it when Volley
                // builds the body.
                params.put("religion_id", religion_id);
                return params;
            }
        });
    }

    private void getCountries() {
        countryList = new ArrayList<>();
        VolleySingleton.getInstance(this).addToRequestQueue(new StringRequest(Request.Method.POST, URLs.URL_GET_COUNTRIES,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        // Only the names become suggestions; register sends the location as typed
                        // text, not a country id.
                        readList(response, countryList, "country_id", "country_name");
                        ArrayList<String> names = new ArrayList<>();
                        for (ListObject country : countryList)
                            names.add(country.name);
                        locationAutoCompleteTextView.setAdapter(new ArrayAdapter<>(RegisterActivity.this,
                                android.R.layout.simple_dropdown_item_1line, names));
                    }
                }, connectionFailed));
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home)
            finish();
        return true;
    }

    @Override
    public void onPointerCaptureChanged(boolean hasCapture) {
        super.onPointerCaptureChanged(hasCapture);
    }

    @Override
    public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
        // Sent as the server stores a date of birth, year first; monthOfYear is zero-based.
        editTextDOB.setText(String.format("%04d-%02d-%02d", year, monthOfYear + 1, dayOfMonth));
    }
}
