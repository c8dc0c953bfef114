/*
 * Shows and edits a user's basic profile. It fills form fields and hint spinners from the shared
 * EditProfileActivity.userDetails and posts the edited values back to the server. On view creation
 * it binds the views, wires the Save button and the date-of-birth picker, starts requests for the
 * religion, job-category and education-category lists, and fills the fields. Each list reply
 * builds its spinner with a leading "Select" entry and preselects the profile's current value, and
 * picking a religion fetches that religion's castes. Save runs getValues, which copies the form
 * into userDetails, then savechanges, which posts it and, on success, stores it back and updates
 * the saved religion and caste ids.
 */
package com.lorratra.simplematrimony.Activities;

import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.SpinnerAdapter;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.google.android.material.textfield.TextInputEditText;
import com.tsongkha.spinnerdatepicker.DatePicker;
import com.tsongkha.spinnerdatepicker.DatePickerDialog;
import com.tsongkha.spinnerdatepicker.SpinnerDatePickerDialogBuilder;
import com.lorratra.simplematrimony.Models.CompleteUserDetails;
import com.lorratra.simplematrimony.Models.JobCategory;
import com.lorratra.simplematrimony.Models.ListObject;
import com.lorratra.simplematrimony.Models.SharedPrefManager;
import com.lorratra.simplematrimony.Models.User;
import com.lorratra.simplematrimony.R;
import com.lorratra.simplematrimony.Utils.HintSpinner;
import com.lorratra.simplematrimony.WebServices.VolleySingleton;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements OnDateSetListener so that the spinner date picker built in setupdob can report the
 * picked date to onDateSet.
 */
public class BasicDetailsFragment extends Fragment implements DatePickerDialog.OnDateSetListener {

    /**
     * Logged-in user, read from SharedPrefManager at the end of onViewCreated. Only its id is
     * used, as the user_id that savechanges sends.
     */
    User user;
    TextInputEditText editTextPicPassword;
    EditText editTextName;
    EditText editTextDob;
    EditText editTextAge;
    EditText editTextGender;
    EditText editTextMobileNo;
    EditText editTextEmailid;
    EditText editTextUserName;
    HintSpinner spinnerMaritalStatus;
    HintSpinner spinnerHeight;
    HintSpinner spinnerEducationCategory;
    HintSpinner spinnerJobCategory;
    HintSpinner spinnerCaste;
    HintSpinner spinnerReligion;
    EditText editTextEducationDescription;
    EditText editTextSchoolingDetails;
    EditText editTextCareerDetails;
    EditText editTextJobDescription;
    Button buttonSave;

    /**
     * Lists behind the religion, caste, job and education spinners. Each spinner shows a leading
     * Select entry, so spinner position p maps to list index p - 1.
     */
    ArrayList<ListObject> religionList;
    ArrayList<ListObject> casteList;
    ArrayList<JobCategory> jobList;
    ArrayList<JobCategory> educationList;

    /**
     * Set in setValues to the same object as EditProfileActivity.userDetails. getValues writes the
     * form into it in place, so the activity's object already holds the edits when Save is
     * pressed, before the server answers.
     */
    CompleteUserDetails userDetails;
    /**
     * Profile's caste and religion ids as parsed in setValues, with 0 when nothing was parsed.
     * They are matched against the fetched lists to preselect the spinners, and later spinner
     * picks do not change them.
     */
    int caste_id = 0;
    int religion_id = 0;

    /**
     * The arguments bundle is empty. The fragment takes its data from
     * EditProfileActivity.userDetails instead.
     */
    public static BasicDetailsFragment newInstance() {
        BasicDetailsFragment fragment = new BasicDetailsFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        editTextPicPassword = getView().findViewById(R.id.editTextPicPassword);
        editTextName = getView().findViewById(R.id.editTextName);
        editTextDob = getView().findViewById(R.id.editTextDob);
        editTextAge = getView().findViewById(R.id.editTextAge);
        editTextGender = getView().findViewById(R.id.editTextGender);
        editTextMobileNo = getView().findViewById(R.id.editTextMobileNo);
        editTextEmailid = getView().findViewById(R.id.editTextEmailid);
        editTextUserName = getView().findViewById(R.id.editTextUserName);
        editTextEducationDescription = getView().findViewById(R.id.editTextEducationDescription);
        editTextSchoolingDetails = getView().findViewById(R.id.editTextSchoolingDetails);
        editTextCareerDetails = getView().findViewById(R.id.editTextCareerDetails);
        editTextJobDescription = getView().findViewById(R.id.editTextJobDescription);
        spinnerReligion = getView().findViewById(R.id.spinnerReligion);
        spinnerCaste = getView().findViewById(R.id.spinnerCaste);
        spinnerHeight = getView().findViewById(R.id.spinnerHeight);
        spinnerMaritalStatus = getView().findViewById(R.id.spinnerMaritalStatus);
        spinnerEducationCategory = getView().findViewById(R.id.spinnerEducationCategory);
        spinnerJobCategory = getView().findViewById(R.id.spinnerJobCategory);
        buttonSave = getView().findViewById(R.id.buttonSave);
        // getValues must run before savechanges, because the request's parameters are read from
        // userDetails.
        buttonSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getValues();
                savechanges();
            }
        });

        // Volley delivers replies on the main thread, so no list reply can run before this method
        // returns. That is why getReligions may start before setValues fills religion_id and
        // caste_id, and why the job and education replies can read userDetails.
        setupdob();
        getReligions();
        setValues();
        getJobCategories();
        getEducationCategories();

        // Read after the requests start. It is needed only by savechanges, which runs from a Save
        // click after this method has finished.
        user = SharedPrefManager.getInstance(getActivity()).getUser();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_basic_details, container, false);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Fills the form once from the shared profile and builds the two fixed-choice spinners,
     * marital status and height. The spinners whose choices come from the server are filled later
     * by the list replies.
     */
    public void setValues(){

        userDetails=EditProfileActivity.userDetails;
        try {
            // Integer.valueOf throws on null or non-numeric text. The catch then leaves caste_id
            // at 0, and when the caste list arrives the caste spinner shows Select.
            caste_id = Integer.valueOf(userDetails.cast_id);
        }catch (Exception ignored){

        }
        // Null, empty (a religion saved on "Select") and the literal text "null" are skipped, and
        // all leave religion_id at 0.
        if (!TextUtils.isEmpty(userDetails.religion_id)&&!TextUtils.equals(userDetails.religion_id,"null")) {
            religion_id = Integer.valueOf(userDetails.religion_id);
        }

        editTextPicPassword.setText(userDetails.pic_password);
        editTextName.setText(userDetails.name);
        // date_of_birth is stored as yyyy-MM-dd but shown as dd-MM-yyyy, and getValues converts it
        // back with reFormatedDate. The age is computed from the stored form.
        editTextDob.setText(getFormatedDate(userDetails.date_of_birth));
        editTextAge.setText(getAge(userDetails.date_of_birth));
        editTextGender.setText(userDetails.gender);
        editTextMobileNo.setText(userDetails.mobile_number);
        editTextEmailid.setText(userDetails.email_id);
        editTextUserName.setText(userDetails.user_name);
        editTextEducationDescription.setText(userDetails.education_description);
        editTextSchoolingDetails.setText(userDetails.schooling_details);
        editTextCareerDetails.setText(userDetails.career_details);
        editTextJobDescription.setText(userDetails.job_description);

        // Index 0 is the Select hint. getValues treats position 0 as no choice and saves an empty
        // string.
        String[] marital_status = new String[]{"Select","Single","Divorced","Separated","Widowed"};
        spinnerMaritalStatus.setList(getActivity(),marital_status);
        spinnerMaritalStatus.setItemSelected(userDetails.marital_status);

        int j = 0;
        // 93 slots: the Select hint plus one label for each whole centimetre from 120 to 211,
        // which is 92 labels.
        String[] height = new String[93];
        height[0] = "Select";
        j++;

        // Heights from 120 cm to 211 cm, with the feet/inches equivalent
        for (int i = 120; i < 212; i++) {
            // At 120 cm that is 47.24 inches and 3.94 feet, giving ft 3 and in floor(47.24 - 36) = 11,
            // so the label is "120 cm - 3 Ft 11 In".
            double heightInches = (double) i / 2.54;
            double heightFeet = heightInches / 12.0;
            int ft = (int) Math.floor(heightFeet);
            int in = (int) Math.floor(heightInches - ft * 12);

            // When the inches round down to zero, they are left out. For example, 183 cm is 72.05
            // inches, which gives ft 6 and in 0, so the label is "183 cm - 6 Ft".
            if (in == 0) {
                height[j] = i+ " cm - " + String.valueOf(ft) + " Ft";
                j++;
            }else {
                height[j] = i+ " cm - " + String.valueOf(ft) + " Ft " + String.valueOf(in) + " In";
                j++;
            }
        }
        spinnerHeight.setList(getActivity(),height);
        // The stored height is the full label text, because getValues saves the selected item's
        // text. It is handed back to the spinner unchanged.
        spinnerHeight.setItemSelected(userDetails.height);
    }

    /**
     * Copies every field and spinner into userDetails, trimming the text. Dropdown choices at
     * position 0 become empty strings. For the other positions, the lists are indexed at position
     * - 1 to skip the Select entry.
     */
    public void getValues(){

        userDetails.pic_password= editTextPicPassword.getText().toString().trim();
        userDetails.name= editTextName.getText().toString().trim();
        userDetails.date_of_birth=reFormatedDate(editTextDob.getText().toString().trim());
        userDetails.age= editTextAge.getText().toString().trim();
        userDetails.gender= editTextGender.getText().toString().trim();
        userDetails.mobile_number= editTextMobileNo.getText().toString().trim();
        userDetails.email_id= editTextEmailid.getText().toString().trim();
        userDetails.user_name= editTextUserName.getText().toString().trim();
        userDetails.education_description= editTextEducationDescription.getText().toString().trim();
        userDetails.schooling_details= editTextSchoolingDetails.getText().toString().trim();
        userDetails.career_details= editTextCareerDetails.getText().toString().trim();
        userDetails.job_description= editTextJobDescription.getText().toString().trim();

        // For example, spinner position 3 reads religionList index 2. This assumes the spinner's
        // entries came from religionList through getnameArray.
        if (spinnerReligion.getSelectedItemPosition()>0){
            userDetails.religion_id=religionList.get(spinnerReligion.getSelectedItemPosition()-1).id;
        }else {
            userDetails.religion_id= "";
        }

        if (spinnerCaste.getSelectedItemPosition()>0){
            userDetails.cast_id=casteList.get(spinnerCaste.getSelectedItemPosition()-1).id;
        }else {
            userDetails.cast_id= "";
        }

        // Job and education categories are saved by name, while religion and caste are saved by
        // id.
        if (spinnerJobCategory.getSelectedItemPosition()>0){
            userDetails.job_category=jobList.get(spinnerJobCategory.getSelectedItemPosition()-1).name;
        }else {
            userDetails.job_category= "";
        }

        if (spinnerEducationCategory.getSelectedItemPosition()>0){
            userDetails.education=educationList.get(spinnerEducationCategory.getSelectedItemPosition()-1).name;
        }else {
            userDetails.education= "";
        }

        if (spinnerHeight.getSelectedItemPosition()>0){
            // Height and marital status are saved as the shown label text, such as the full "cm -
            // Ft In" height label, and not as an index.
            userDetails.height= spinnerHeight.getSelectedItem().toString().trim();
        }else {
            userDetails.height= "";
        }

        if (spinnerMaritalStatus.getSelectedItemPosition()>0){
            userDetails.marital_status= spinnerMaritalStatus.getSelectedItem().toString().trim();
        }else {
            userDetails.marital_status= "";
        }
    }

    /**
     * Turns a stored yyyy-MM-dd date into dd-MM-yyyy for display by parsing with one pattern and
     * formatting with the other. When parsing fails, the input is returned unchanged.
     */
    public String getFormatedDate(String dateStr) {
        String updatedDate = null;
        DateFormat inputformat = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);
        DateFormat outputformat = new SimpleDateFormat("dd-MM-yyyy", Locale.ENGLISH);
        Date date = null;
        try {
            date = inputformat.parse(dateStr);
        } catch (ParseException e) {
            // An empty or otherwise formed date is kept as it is.
            e.printStackTrace();
            return dateStr;
        }
        updatedDate = outputformat.format(date);
        return updatedDate;
    }

    /**
     * Inverse of getFormatedDate: it turns the shown dd-MM-yyyy text back into yyyy-MM-dd for
     * storing and sending. Text that does not parse is returned unchanged.
     */
    public String reFormatedDate(String dateStr) {
        String updatedDate = null;
        DateFormat inputformat = new SimpleDateFormat("dd-MM-yyyy", Locale.ENGLISH);
        DateFormat outputformat = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);
        Date date = null;
        try {
            date = inputformat.parse(dateStr);
        } catch (ParseException e) {
            // An empty or otherwise formed date is kept as it is.
            e.printStackTrace();
            return dateStr;
        }
        updatedDate = outputformat.format(date);
        return updatedDate;
    }

    /**
     * Posts the edited profile as form parameters. The reply is read as JSON with a boolean
     * status, and a toast reports success, refusal or a connection error.
     */
    public void savechanges(){
        StringRequest request = new StringRequest(Request.Method.POST, "https://matrimony.example/simple_app_ctrl/edit_basic_details",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        // The screen may have been left before the answer came; nothing is then
                        // left to update.
                        if (getActivity() == null)
                            return;
                        try {
                            JSONObject obj = new JSONObject(response);
                            // A reply that is not JSON or has no boolean status lands in the
                            // catch, and no message is shown.
                            if (obj.getBoolean("status")) {

                                Toast.makeText(getActivity(), "Successfully Saved", Toast.LENGTH_SHORT).show();

                                // On success the edited object is stored back as the activity's
                                // profile. The saved religion and caste ids are then updated, and
                                // they may be empty strings when Select was chosen.
                                EditProfileActivity.userDetails=userDetails;
                                SharedPrefManager.getInstance(getActivity()).changeReligionID(userDetails.religion_id);
                                SharedPrefManager.getInstance(getActivity()).changeCasteID(userDetails.cast_id);

                            }else{
                                Toast.makeText(getActivity(), "Failed To Save", Toast.LENGTH_SHORT).show();
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                if (getActivity() == null)
                    return;
                Toast.makeText(getActivity(), "Connection Failed", Toast.LENGTH_SHORT).show();
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<String, String>();

                params.put("user_id", String.valueOf(user.getId()));
                params.put("profile_photo_password",userDetails.pic_password);
                params.put("name", userDetails.name);
                params.put("date_of_birth", userDetails.date_of_birth);
                params.put("age", userDetails.age);
                params.put("gender", userDetails.gender);
                params.put("religion_id", userDetails.religion_id);
                params.put("caste_id", userDetails.cast_id);
                params.put("height", userDetails.height);
                params.put("mobile_no", userDetails.mobile_number);
                params.put("email_id", userDetails.email_id);
                params.put("user_name", userDetails.user_name);
                params.put("marital_status", userDetails.marital_status);
                params.put("education_description", userDetails.education_description);
                params.put("job_category", userDetails.job_category);
                params.put("education_category", userDetails.education);
                params.put("schooling_details", userDetails.schooling_details);
                params.put("career_details", userDetails.career_details);
                params.put("job_description", userDetails.job_description);


                return params;
            }
        };
        // A 20-second timeout per attempt, with Volley's default retry count and backoff
        // multiplier.
        request.setRetryPolicy(new DefaultRetryPolicy(20000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        VolleySingleton.getInstance(getActivity()).addToRequestQueue(request);
    }

    // Position in the spinner, offset by one for the leading "Select" entry
    public int getindex(int id, ArrayList<ListObject> list){
        // Ids are compared as strings. For example, with ids "4", "7" and "9" and id 7, the match
        // is at index 1, so 2 is returned. When nothing matches, 0 selects the Select entry.
        for (int i=0;i<list.size();i++){
            if (list.get(i).id.equals(String.valueOf(id))){
                return i+1;
            }
        }
        return 0;
    }

    /**
     * Computes whole years from a yyyy-MM-dd string. When the string does not parse, dob stays
     * null and an empty string is returned, so no age is shown.
     */
    private String getAge(String dateStr) {
        Date dob = null;
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        try {
            dob = sdf.parse(dateStr);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        if (dob!=null){
            Calendar today = Calendar.getInstance();
            Calendar dobCal = Calendar.getInstance();
            dobCal.setTime(dob);
            // The year difference is lowered by one when today's month and day come before the
            // birth month and day, meaning this year's birthday has not passed yet.
            int age = today.get(Calendar.YEAR) - dobCal.get(Calendar.YEAR);

            // For example, with a birth month of 8 and today's month of 5, thirty calendar years
            // later, the difference of 30 is lowered to 29.
            if (today.get(Calendar.MONTH) < dobCal.get(Calendar.MONTH) || (today.get(Calendar.MONTH) == dobCal.get(Calendar.MONTH) && today.get(Calendar.DAY_OF_MONTH) < dobCal.get(Calendar.DAY_OF_MONTH))) {
                age--;
            }
            return new Integer(age).toString();
        }
        else {
            return "";
        }
    }

    /**
     * Builds the job spinner from the fetched list, with Select at index 0. Each entry gets an
     * enable flag, and entries whose main_id is "0" are marked false. The profile's current
     * job_category is then selected by name.
     */
    public void set_job_category_adapter(ArrayList<JobCategory> list){

        String[] job_cat_array = new String[list.size()+1];
        boolean[] enableArray = new boolean[list.size()+1];
        int index=0;

        job_cat_array[0] = "Select";
        enableArray[0] = true;
        for (int i = 0; i < list.size(); i++) {
            job_cat_array[i+1] = list.get(i).name;
            // main_id is compared as text, so only the exact string "0" gives false.
            if (list.get(i).main_id.equals("0")){
                enableArray[i+1] = false;
            }else {
                enableArray[i+1] = true;
            }
            if (job_cat_array[i+1].equals(userDetails.job_category)&&enableArray[i+1]){
                index=i;
            }
        }

        // The labels, the enable flags and the index found in the loop are handed to HintSpinner
        // together. The profile's name is then passed to setItemSelected.
        spinnerJobCategory.setList(getActivity(),job_cat_array,enableArray,index);
        spinnerJobCategory.setItemSelected(userDetails.job_category);
    }

    /**
     * Builds the education spinner the same way as set_job_category_adapter, from the education
     * list and userDetails.education.
     */
    public void set_education_category_adapter(ArrayList<JobCategory> list){

        String[] education_cat_array = new String[list.size()+1];
        boolean[] enableArray = new boolean[list.size()+1];
        int index=0;

        education_cat_array[0] = "Select";
        enableArray[0] = true;
        for (int i = 0; i < list.size(); i++) {
            education_cat_array[i+1] = list.get(i).name;
            if (list.get(i).main_id.equals("0")){
                enableArray[i+1] = false;
            }else {
                enableArray[i+1] = true;
            }
            if (education_cat_array[i+1].equals(userDetails.education)&&enableArray[i+1]){
                index=i;
            }
        }

        spinnerEducationCategory.setList(getActivity(),education_cat_array,enableArray,index);
        spinnerEducationCategory.setItemSelected(userDetails.education);
    }

    /**
     * Returns a one-item dropdown adapter that shows only the given text.
     */
    public SpinnerAdapter setAdapter(String text){
        String[] items = {text};
        return new ArrayAdapter<String>(getActivity(), android.R.layout.simple_spinner_dropdown_item, items);
    }

    /**
     * Fetches the castes of one religion id and refills the caste spinner. It is called each time
     * a religion other than Select is picked.
     */
    public void getCastes(String id) {

        // The list is replaced on every reply, so a religion change never mixes in castes of the
        // previous religion, and the list holds what the spinner shows. caste_id still holds the
        // profile's caste, so a religion without that id selects "Select".
        StringRequest castRequest = new StringRequest(Request.Method.POST, "https://matrimony.example/simple_app_ctrl/get_caste_list",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        if (getActivity() == null)
                            return;
                        casteList = new ArrayList<>();
                        try {

                            JSONArray array = new JSONArray(response);

                            for (int i = 0; i < array.length(); i++) {
                                JSONObject o = array.getJSONObject(i);
                                ListObject object = new ListObject();
                                // The reply is a bare JSON array of objects with cast_id and
                                // caste_name. On a parse error, the entries read so far stay in
                                // the list and are still shown.
                                object.id = o.getString("cast_id");
                                object.name = o.getString("caste_name");
                                casteList.add(object);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                        spinnerCaste.setList(getActivity(),getnameArray(casteList));
                        // Preselects the profile's caste by id, offset for the Select entry.
                        spinnerCaste.setSelection(getindex(caste_id,casteList));
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                if (getActivity() == null)
                    return;
                Toast.makeText(getActivity(), "Connection Failed", Toast.LENGTH_SHORT).show();
                // After a failed fetch the caste spinner is left with no adapter, so no caste can
                // be chosen until a religion is picked again.
                spinnerCaste.setAdapter(null);
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<String, String>();
                params.put("religion_id", id);
                return params;
            }
        };
        VolleySingleton.getInstance(getActivity()).addToRequestQueue(castRequest);
    }

    /**
     * Fetches all religions with an empty POST body, fills the religion spinner, preselects the
     * profile's religion, and then attaches the listener that drives the caste spinner.
     */
    public void getReligions() {

        // A fresh list for each call. Entries are added only inside the reply.
        religionList = new ArrayList<>();
        StringRequest request = new StringRequest(Request.Method.POST, "https://matrimony.example/simple_app_ctrl/get_religion_list",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        if (getActivity() == null)
                            return;
                        try {

                            JSONArray array = new JSONArray(response);

                            for (int i = 0; i < array.length(); i++) {
                                JSONObject o = array.getJSONObject(i);
                                ListObject object = new ListObject();
                                // Each array element must carry religion_id and religion. A
                                // missing key stops the loop, and the entries read so far are
                                // kept.
                                object.id = o.getString("religion_id");
                                object.name = o.getString("religion");
                                religionList.add(object);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                        spinnerReligion.setList(getActivity(),getnameArray(religionList));
                        // religion_id was set by setValues before this reply could run, so the
                        // profile's religion is selected here.
                        spinnerReligion.setSelection(getindex(religion_id,religionList));

                        // The listener is attached only after the list and the selection are in
                        // place, so its religion lookups always find a filled religionList.
                        spinnerReligion.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                            @Override
                            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                                // Position 0 is the Select hint. Gray text marks it, and the caste
                                // spinner is cut down to a lone Select entry, so no caste from
                                // another religion stays choosable.
                                if (position==0){
                                    ((TextView) view).setTextColor(Color.GRAY);
                                    String[] castes ={"Select"};
                                    spinnerCaste.setList(getActivity(),castes);
                                }
                                else {
                                    ((TextView) view).setTextColor(Color.BLACK);
                                    // Positions above 0 map to religionList index position - 1,
                                    // and that religion's id is sent to getCastes.
                                    getCastes(religionList.get(position-1).id);
                                }
                            }

                            @Override
                            public void onNothingSelected(AdapterView<?> parent) {

                            }
                        });

                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                if (getActivity() == null)
                    return;
                Toast.makeText(getActivity(), "Connection Failed", Toast.LENGTH_SHORT).show();
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                return new HashMap<String, String>();
            }
        };
        VolleySingleton.getInstance(getActivity()).addToRequestQueue(request);
    }

    /**
     * Puts "Select" at index 0 and the list names after it. This offset is the one getValues,
     * getindex and the religion listener rely on.
     */
    public String[] getnameArray(ArrayList<ListObject> list){
        String[] array = new String[list.size()+1];
        array[0] = "Select";
        for (int i = 0; i < list.size(); i++) {
            array[i+1] = list.get(i).name;
        }
        return array;
    }

    /**
     * Fetches job categories. The reply is a JSON object whose job_categories array holds
     * main_cat_id and job_name, and a parse error keeps the entries read so far. The spinner is
     * built even then, possibly holding only Select.
     */
    public void getJobCategories() {

        jobList = new ArrayList<>();
        StringRequest request = new StringRequest(Request.Method.POST, "https://matrimony.example/simple_app_ctrl/get_job_categories",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        if (getActivity() == null)
                            return;
                        try {

                            JSONObject obj = new JSONObject(response);
                            JSONArray array = obj.getJSONArray("job_categories");

                            for (int i = 0; i < array.length(); i++) {
                                JSONObject o = array.getJSONObject(i);
                                JobCategory object = new JobCategory();
                                object.main_id = o.getString("main_cat_id");
                                object.name = o.getString("job_name");
                                jobList.add(object);
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                        set_job_category_adapter(jobList);
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                if (getActivity() == null)
                    return;
                Toast.makeText(getActivity(), "Connection Failed", Toast.LENGTH_SHORT).show();
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                return new HashMap<String, String>();
            }
        };
        VolleySingleton.getInstance(getActivity()).addToRequestQueue(request);
    }

    /**
     * Fetches education categories in the same way as getJobCategories. The array is under
     * education_category_list, and each name is read from education_name.
     */
    public void getEducationCategories() {

        educationList = new ArrayList<>();
        StringRequest request = new StringRequest(Request.Method.POST, "https://matrimony.example/simple_app_ctrl/get_education_categories",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        if (getActivity() == null)
                            return;
                        try {

                            JSONObject obj = new JSONObject(response);
                            JSONArray array = obj.getJSONArray("education_category_list");

                            for (int i = 0; i < array.length(); i++) {
                                JSONObject o = array.getJSONObject(i);
                                JobCategory object = new JobCategory();
                                object.main_id = o.getString("main_cat_id");
                                object.name = o.getString("education_name");
                                educationList.add(object);
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                        set_education_category_adapter(educationList);
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                if (getActivity() == null)
                    return;
                Toast.makeText(getActivity(), "Connection Failed", Toast.LENGTH_SHORT).show();
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                return new HashMap<String, String>();
            }
        };
        VolleySingleton.getInstance(getActivity()).addToRequestQueue(request);
    }

    // month is zero-based, as Calendar expects
    private String getAge(int year, int month, int day) {
        // Subtracts the years and then lowers the result by one when this year's birthday has not
        // come yet. The same check is used in the string-based getAge.
        Calendar today = Calendar.getInstance();
        Calendar dob = Calendar.getInstance();
        dob.set(year, month, day);
        int age = today.get(Calendar.YEAR) - dob.get(Calendar.YEAR);

        if (today.get(Calendar.MONTH) < dob.get(Calendar.MONTH) || (today.get(Calendar.MONTH) == dob.get(Calendar.MONTH) && today.get(Calendar.DAY_OF_MONTH) < dob.get(Calendar.DAY_OF_MONTH))){
            age--;
        }

        return new Integer(age).toString();
    }

    /**
     * Makes tapping the date-of-birth field open a spinner-style date picker. The picker reports
     * back through onDateSet.
     */
    private void setupdob() {
        editTextDob.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Calendar calendar = Calendar.getInstance();

                Date date = null;
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);
                try {
                    // The picker opens on userDetails.date_of_birth, which getValues updates only
                    // on Save. A date picked but not saved therefore does not become the next
                    // default, and a date that does not parse leaves the default at today.
                    date = sdf.parse(userDetails.date_of_birth);
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                if (date!=null){
                    calendar.setTime(date);
                }


                // Latest selectable birth date: 18 years ago
                Calendar maxCal = Calendar.getInstance();
                // Moves today's date back 18 years, so no birth date later than that can be
                // picked.
                maxCal.set(Calendar.YEAR, maxCal.get(Calendar.YEAR) - 18);


                System.out.println(calendar.get(Calendar.MONTH)+" "+calendar.get(Calendar.YEAR));

                // The default and the maximum date are taken as year, month and day from the two
                // Calendars. The month stays zero-based, as Calendar gives it.
                SpinnerDatePickerDialogBuilder builder = new SpinnerDatePickerDialogBuilder()
                        .context(getActivity())
                        .callback(BasicDetailsFragment.this)
                        .spinnerTheme(R.style.NumberPickerStyle)
                        .showTitle(true)
                        .showDaySpinner(true)
                        .defaultDate(calendar.get(Calendar.YEAR),calendar.get(Calendar.MONTH),calendar.get(Calendar.DAY_OF_MONTH))
                        .maxDate(maxCal.get(Calendar.YEAR), maxCal.get(Calendar.MONTH), maxCal.get(Calendar.DAY_OF_MONTH));

                DatePickerDialog dialog = builder.build();
                dialog.show();
            }
        });
    }

    @Override
    public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
        // The month arrives zero-based and is shifted by one for display. For example, year 1990,
        // monthOfYear 0 and dayOfMonth 5 become "05-01-1990", the dd-MM-yyyy form that
        // reFormatedDate expects.
        String dayS = String.format("%02d", dayOfMonth);
        String monthS = String.format("%02d", monthOfYear+1);
        String yearS = String.format("%04d", year);

        editTextDob.setText(dayS + "-" + monthS + "-" + yearS);
        // The age is computed from the raw picked values, so the zero-based month is passed on
        // unchanged.
        editTextAge.setText(getAge(year,monthOfYear,dayOfMonth));
    }

}
