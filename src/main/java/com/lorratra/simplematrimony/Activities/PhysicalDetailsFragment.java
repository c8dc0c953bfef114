/*
 * Edits a member's physical details as a Fragment and saves them to the server. onCreateView binds
 * the views, fills them from EditProfileActivity.userDetails through setValues and reads the
 * logged-in user. The save button runs getValues, which copies the form back into userDetails,
 * then savechanges, which posts those fields; on success the static details are set to this
 * object. Because setValues makes userDetails refer to the object held in
 * EditProfileActivity.userDetails, getValues changes that shared object even before the server
 * answers.
 */
package com.lorratra.simplematrimony.Activities;

import android.os.Bundle;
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
import com.lorratra.simplematrimony.Models.CompleteUserDetails;
import com.lorratra.simplematrimony.Models.SharedPrefManager;
import com.lorratra.simplematrimony.Models.User;
import com.lorratra.simplematrimony.R;
import com.lorratra.simplematrimony.Utils.HintSpinner;
import com.lorratra.simplematrimony.WebServices.URLs;
import com.lorratra.simplematrimony.WebServices.VolleySingleton;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The physical details tab of EditProfileActivity: weight, body type, complexion, physical status
 * and special cases, read from and saved into EditProfileActivity.userDetails.
 */
public class PhysicalDetailsFragment extends Fragment {

    EditText editTextWeight, editTextSpecialCases;
    HintSpinner spinnerBodyType, spinnerComplexion, spinnerPhysicalStatus;
    Button buttonSave;
    User user;
    CompleteUserDetails userDetails;

    /**
     * Takes no arguments; all data comes from EditProfileActivity.userDetails, not from a Bundle.
     */
    public static PhysicalDetailsFragment newInstance() {
        return new PhysicalDetailsFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_physical_details, container, false);
        editTextWeight = v.findViewById(R.id.editTextWeight);
        editTextSpecialCases = v.findViewById(R.id.editTextSpecialCases);
        spinnerBodyType = v.findViewById(R.id.spinnerBodyType);
        spinnerComplexion = v.findViewById(R.id.spinnerComplexion);
        spinnerPhysicalStatus = v.findViewById(R.id.spinnerPhysicalStatus);
        buttonSave = v.findViewById(R.id.buttonSave);
        buttonSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Order matters: getValues must fill userDetails before savechanges builds its
                // parameters from it.
                getValues();
                savechanges();
            }
        });
        setValues();
        // Read after setValues; user is only needed once a save is requested.
        user = SharedPrefManager.getInstance(getActivity()).getUser();
        return v;
    }

    public void setValues() {
        // Copies the reference, not the details, so later writes to userDetails change the object
        // EditProfileActivity holds.
        userDetails = EditProfileActivity.userDetails;
        editTextWeight.setText(userDetails.weight);
        editTextSpecialCases.setText(userDetails.special_cases);
        // Each list starts with a "Select" hint at position 0, which getValues maps back to an
        // empty string.
        spinnerBodyType.setList(getActivity(), new String[]{"Select", "Slim", "Average", "Athletic", "Heavy"});
        spinnerBodyType.setItemSelected(userDetails.body_type);
        spinnerComplexion.setList(getActivity(), new String[]{"Select", "Very Fair", "Fair", "Wheatish", "Dark"});
        spinnerComplexion.setItemSelected(userDetails.complexion);
        spinnerPhysicalStatus.setList(getActivity(), new String[]{"Select", "Normal", "Physically Challenged"});
        spinnerPhysicalStatus.setItemSelected(userDetails.physical_condition);
    }

    /**
     * A spinner left on position 0 saves an empty value; complexion at position 3, for example,
     * saves "Wheatish".
     */
    public void getValues() {
        userDetails.weight = editTextWeight.getText().toString().trim();
        userDetails.special_cases = editTextSpecialCases.getText().toString().trim();
        userDetails.body_type = spinnerBodyType.getSelectedItemPosition() > 0 ? spinnerBodyType.getSelectedItem().toString() : "";
        userDetails.complexion = spinnerComplexion.getSelectedItemPosition() > 0 ? spinnerComplexion.getSelectedItem().toString() : "";
        userDetails.physical_condition = spinnerPhysicalStatus.getSelectedItemPosition() > 0 ? spinnerPhysicalStatus.getSelectedItem().toString() : "";
    }

    public void savechanges() {
        StringRequest stringRequest = new StringRequest(Request.Method.POST, URLs.URL_EDIT_PHYSICAL_DETAILS,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        // The screen may have been left before the answer came; nothing is then
                        // left to update.
                        if (getActivity() == null)
                            return;
                        try {
                            if (new JSONObject(response).getBoolean("status")) {
                                Toast.makeText(getActivity(), "Successfully Saved", Toast.LENGTH_SHORT).show();
                                // Points the static details at this object, which getValues
                                // already filled with the values just saved.
                                EditProfileActivity.userDetails = userDetails;
                            } else
                                Toast.makeText(getActivity(), "Failed To Save", Toast.LENGTH_SHORT).show();
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // The error listener needs the same guard before it can show a toast.
                        if (getActivity() == null)
                            return;
                        Toast.makeText(getActivity(), "Connection Failed", Toast.LENGTH_SHORT).show();
                    }
                }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<String, String>();
                // valueOf turns the id into a String whatever type getId returns.
                params.put("user_id", String.valueOf(user.getId()));
                params.put("weight", userDetails.weight);
                params.put("body_type", userDetails.body_type);
                params.put("complexion", userDetails.complexion);
                params.put("physical_status", userDetails.physical_condition);
                params.put("special_cases", userDetails.special_cases);
                return params;
            }
        };
        VolleySingleton.getInstance(getActivity()).addToRequestQueue(stringRequest);
    }
}
