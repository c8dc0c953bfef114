/*
 * Fragment screen where a user edits their partner preferences: age and height range sliders,
 * single-choice pickers for religion and jathakam type, multi-select pickers for marital status,
 * caste, location, job and education, and two free-text fields. onCreateView binds the views,
 * queues network loads for religions, job and education categories, and fills the widgets from the
 * shared EditProfileActivity.userDetails record through setValues. Choosing a religion calls
 * getCastes, whose reply rebuilds the caste picker. The Save button copies widget state back into
 * userDetails with getValues, then savechanges posts it as form fields; a true status publishes
 * the record back to EditProfileActivity and flags MainActivity.
 */
package com.lorratra.simplematrimony.Activities;

import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.lorratra.simplematrimony.Models.CompleteUserDetails;
import com.lorratra.simplematrimony.Models.JobCategory;
import com.lorratra.simplematrimony.Models.ListObject;
import com.lorratra.simplematrimony.Models.RangeSeekBar;
import com.lorratra.simplematrimony.Models.SharedPrefManager;
import com.lorratra.simplematrimony.Models.User;
import com.lorratra.simplematrimony.R;
import com.lorratra.simplematrimony.Utils.HintSpinner;
import com.lorratra.simplematrimony.Utils.MultiSelectSpinner;
import com.lorratra.simplematrimony.WebServices.VolleySingleton;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PartnerPreferenceFragment extends Fragment {

    /**
     * Age is in years; height is in centimetres and becomes text only when saved.
     */
    RangeSeekBar seekbarAge,seekbarHeight;
    MultiSelectSpinner spinnerMaritalStatus,spinnerCaste,spinnerLocation;
    HintSpinner spinnerReligion;
    User user;

    CompleteUserDetails userDetails;

    /**
     * Holds religions in the picker's order, offset by one, because picker position 0 is the
     * "Select" hint; picker position i maps to religionList.get(i - 1).
     */
    ArrayList<ListObject> religionList;
    /**
     * Unlike religionList, these positions line up one-to-one with the caste picker, which has no
     * hint entry, so getValues can map selected indices straight to ids.
     */
    ArrayList<ListObject> casteList;

    /**
     * JobCategory serves both lists; each entry carries a display name and a main_id flag.
     */
    ArrayList<JobCategory> jobList, educationList;

    int[] caste_id;
    /**
     * Saved partner religion id, or 0 when none is stored; getReligions uses it to preselect the
     * picker once its reply arrives.
     */
    int religion_id = 0;

    EditText editTextBrideGroomConcepts,editTextAnyOtherDetails;

    HintSpinner spinnerTypeOfJathakam;
    MultiSelectSpinner spinnerJobCategory,spinnerEducationCategory;

    Button buttonSave;

    /**
     * Attaches an empty argument bundle; nothing in this class reads arguments.
     */
    public static PartnerPreferenceFragment newInstance() {
        PartnerPreferenceFragment fragment = new PartnerPreferenceFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_partner_preference, container, false);

        seekbarAge = view.findViewById(R.id.seekbarAge);
        // Slider ranges bound what setValues can restore and getValues can save, here 18 to 60
        // years.
        seekbarAge.setRangeValues(18,60);
        seekbarAge.setNotifyWhileDragging(true);

        seekbarHeight = view.findViewById(R.id.seekbarHeight);
        // 120 to 212 cm; getConvertedHeight turns each chosen end into a cm-plus-feet string for
        // saving.
        seekbarHeight.setRangeValues(120,212);
        seekbarHeight.setNotifyWhileDragging(true);

        spinnerMaritalStatus = view.findViewById(R.id.spinnerMaritalStatus);
        spinnerCaste = view.findViewById(R.id.spinnerCaste);
        spinnerReligion = view.findViewById(R.id.spinnerReligion);
        spinnerLocation = view.findViewById(R.id.spinnerLocation);

        editTextBrideGroomConcepts = view.findViewById(R.id.editTextBrideGroomConcepts);
        editTextAnyOtherDetails = view.findViewById(R.id.editTextAnyOtherDetails);

        spinnerEducationCategory = view.findViewById(R.id.spinnerEducationCategory);
        spinnerJobCategory = view.findViewById(R.id.spinnerJobCategory);

        spinnerTypeOfJathakam = view.findViewById(R.id.spinnerTypeOfJathakam);

        buttonSave = view.findViewById(R.id.buttonSave);

        // getValues must run first, because the request's getParams reads the userDetails fields
        // rather than the widgets.
        buttonSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getValues();
                savechanges();
            }
        });


        // The religion list is requested before setValues sets religion_id, but Volley delivers
        // replies on the main thread after onCreateView returns, so the preselection sees the
        // restored id.
        getReligions();

        setValues();

        getJobCategories();
        getEducationCategories();

        // Only needed later, when savechanges builds its parameters.
        user = SharedPrefManager.getInstance(getActivity()).getUser();

        return view;
    }

    /**
     * Fills the widgets from the record EditProfileActivity holds, so that record must be set
     * before this fragment's view is created. Multi-select fields are stored as comma-joined text
     * and split back here, e.g. "Single,Divorced" selects two entries.
     */
    public void setValues(){
        userDetails = EditProfileActivity.userDetails;

        // An empty stored id leaves religion_id at 0, for which getindex finds no match and the
        // hint stays selected.
        if(!TextUtils.isEmpty(userDetails.partner_religion_id)){
            religion_id = Integer.valueOf(userDetails.partner_religion_id);
        }

        editTextBrideGroomConcepts.setText(userDetails.partner_concepts);
        editTextAnyOtherDetails.setText(userDetails.partner_special_cases);

        // Entry 0 is the hint; getValues treats position 0 as "no choice" and stores an empty
        // string.
        String[] jathakamtypes = {"Select ", "Chowa", "Sudham", "Papam"};
        spinnerTypeOfJathakam.setList(getActivity(), jathakamtypes);
        spinnerTypeOfJathakam.setItemSelected(userDetails.partner_jathakam_type);

        String[] mStrings = {"Single", "Divorced", "Separated", "Widowed"};
        spinnerMaritalStatus.setItems(mStrings);
        spinnerMaritalStatus.setSelections(userDetails.partner_marital_status.split(","));

        String[] locations_mStrings = {"Ernakulam", "Kozhikode", "malappuram",
                "Thrissur", "Trivandrum", "Alappuzha", "Idukki", "Kannur", "Kasaragod",
                "Kollam", "Kottayam", "Palakkad", "Pathanamthitta", "Wayanad"
        };
        spinnerLocation.setItems(locations_mStrings);
        spinnerLocation.setSelections(userDetails.partner_location.split(","));

        // Both ends must be present; otherwise the slider keeps its full 18 to 60 range.
        if(!TextUtils.isEmpty(userDetails.partner_age_from) && !TextUtils.isEmpty(userDetails.partner_age_to)){
            seekbarAge.setSelectedMinValue(Integer.valueOf(userDetails.partner_age_from));
            seekbarAge.setSelectedMaxValue(Integer.valueOf(userDetails.partner_age_to));
        }

        // Stored heights look like "150 cm - 4 Ft 11 In"; take the centimetre part
        String[] partner_height_from = userDetails.partner_height_from.split(" cm");
        // For example "150 cm - 4 Ft 11 In" splits into "150" and " - 4 Ft 11 In". An empty stored
        // value splits into one empty string, which the emptiness checks reject, leaving the full
        // height range.
        String[] partner_height_to = userDetails.partner_height_to.split(" cm");
        if(!(partner_height_from.length == 0) && !(partner_height_to.length == 0) && !TextUtils.isEmpty(partner_height_from[0]) && !TextUtils.isEmpty(partner_height_to[0])){
            seekbarHeight.setSelectedMinValue(Integer.valueOf(partner_height_from[0]));
            seekbarHeight.setSelectedMaxValue(Integer.valueOf(partner_height_to[0]));
        }

    }

    /**
     * Copies every widget back into the shared userDetails object in place, overwriting the values
     * setValues loaded; savechanges sends whatever this leaves there.
     */
    public void getValues(){
        userDetails.partner_age_from = String.valueOf(seekbarAge.getSelectedMinValue());
        userDetails.partner_age_to = String.valueOf(seekbarAge.getSelectedMaxValue());

        userDetails.partner_marital_status = spinnerMaritalStatus.getSelectedItemsAsString();

        // The slider returns boxed numbers, so they are unboxed to int before conversion.
        int to_height = seekbarHeight.getSelectedMaxValue().intValue();
        int from_height = seekbarHeight.getSelectedMinValue().intValue();

        // Stored as text such as "150 cm - 4 Ft 11 In", the same form setValues parses by
        // splitting on " cm".
        userDetails.partner_height_from = getConvertedHeight(from_height);
        userDetails.partner_height_to = getConvertedHeight(to_height);

        if(spinnerTypeOfJathakam.getSelectedItemPosition() > 0){
            userDetails.partner_jathakam_type = spinnerTypeOfJathakam.getSelectedItem().toString().trim();
        }else {
            userDetails.partner_jathakam_type = "";
        }

        // Position 0 is the "Select" hint, so list entries are shifted by one
        if(spinnerReligion.getSelectedItemPosition() > 0){
            userDetails.partner_religion_id = religionList.get(spinnerReligion.getSelectedItemPosition() - 1).id;
        }else {
            userDetails.partner_religion_id = "";
        }

        userDetails.partner_marital_status = spinnerMaritalStatus.getSelectedItemsAsString();
        userDetails.partner_location = spinnerLocation.getSelectedItemsAsString();
        userDetails.partner_education_category = spinnerEducationCategory.getSelectedItemsAsString();
        userDetails.partner_job_category = spinnerJobCategory.getSelectedItemsAsString();

        userDetails.partner_concepts = editTextBrideGroomConcepts.getText().toString().trim();
        userDetails.partner_special_cases = editTextAnyOtherDetails.getText().toString().trim();

        // Selected caste indices are positions into casteList, so this is only correct while
        // casteList holds the castes the picker last received.
        List<Integer> selectedIndices = spinnerCaste.getSelectedIndicies();
        String casteids[] = new String[selectedIndices.size()];
        for (int i = 0; i < selectedIndices.size(); i++) {
            int position = selectedIndices.get(i);

            casteids[i] = casteList.get(position).id;
        }

        userDetails.partner_cast_ids = casteids;
    }

    /**
     * Posts the preferences as form fields to the edit endpoint. The reply is parsed as a JSON
     * object whose boolean "status" decides success; a reply that fails to parse is only logged,
     * with no toast.
     */
    public void savechanges() {
        StringRequest request = new StringRequest(Request.Method.POST, "https://api.example/simple_app_ctrl/edit_partner_preference", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    if (jsonObject.getBoolean("status")) {
                        // The screen may have been left before the answer came; the toast is then
                        // skipped, and MainActivity is still flagged.
                        if (getActivity() != null)
                            Toast.makeText(getActivity(), "Successfully Saved", Toast.LENGTH_SHORT).show();
                        // Makes the edited record the one EditProfileActivity holds, so later
                        // screens see the saved values.
                        EditProfileActivity.userDetails = userDetails;
                        // Set even when the fragment has been detached, so MainActivity can tell
                        // that preferences changed.
                        MainActivity.flagchangedPreferences = true;
                    } else if (getActivity() != null) {
                        Toast.makeText(getActivity(), "Failed To Save", Toast.LENGTH_SHORT).show();
                    }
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
                Toast.makeText(getActivity(), "Connection Failed", Toast.LENGTH_SHORT).show();

            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<String, String>();
                // The user loaded from SharedPrefManager in onCreateView identifies whose
                // preferences are updated.
                params.put("user_id", String.valueOf(user.getId()));

                params.put("partner_age_from", userDetails.partner_age_from);
                params.put("partner_age_to", userDetails.partner_age_to);

                params.put("partner_height_from", userDetails.partner_height_from);
                params.put("partner_height_to", userDetails.partner_height_to);

                params.put("partner_marital_status",userDetails.partner_marital_status);

                params.put("partner_religion_id", userDetails.partner_religion_id);

                params.put("partner_education_category", userDetails.partner_education_category);
                params.put("partner_job_category", userDetails.partner_job_category);

                params.put("partner_location", userDetails.partner_location);

                params.put("partner_jathakam_type", userDetails.partner_jathakam_type);

                params.put("partner_concepts", userDetails.partner_concepts);
                params.put("partner_special_cases", userDetails.partner_special_cases);

                // The caste id array becomes comma-joined text, e.g. ["3","7"] gives "3,7".
                String caste_ids = buldCasteIdString(userDetails.partner_cast_ids);
                params.put("partner_caste_ids",caste_ids);

                return params;
            }
        };
        // 20-second timeout. With a backoff multiplier of 1 the retry waits 40 seconds.
        request.setRetryPolicy(new DefaultRetryPolicy(
                20000,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT
        ));
        // The shared request queue is obtained through the current activity.
        VolleySingleton.getInstance(getActivity()).addToRequestQueue(request);
    }


    /**
     * Joins ids with commas; flag is 0 only before the first element, so a comma goes before every
     * later one. For example ["3","7","12"] gives "3,7,12", and an empty array gives "".
     */
    public String buldCasteIdString(String[] castes) {
        StringBuilder stringBuilder = new StringBuilder();
        for (int i = 0,flag=0; i < castes.length; i++) {
            if (flag != 0) {
                stringBuilder.append(",");
            }
            stringBuilder.append(castes[i]);
            flag = 1;
        }

        return stringBuilder.toString();
    }

    /**
     * Builds the stored height text by truncating, not rounding. For 150: 150 / 2.54 = 59.06
     * inches, feet = floor(4.92) = 4, remaining = floor(59.06 - 48) = 11, giving "150 cm - 4 Ft 11
     * In". For 183: 72.05 inches, 6 ft, 0 in, giving "183 cm - 6 Ft".
     */
    private String getConvertedHeight(int cm){
        double inches = cm / 2.54;

        int feet = (int)Math.floor(inches/12);

        int remainingInches = (int)Math.floor(inches - (feet*12));

        // A whole number of feet drops the inches part rather than writing "0 In".
        if(remainingInches == 0){
            return cm + " cm - "+ String.valueOf(feet)+" Ft";
        }else {
            return cm + " cm - "+ String.valueOf(feet)+" Ft "+ String.valueOf(remainingInches)+" In";
        }
    }


    /**
     * Posts the chosen religion id and expects a JSON array of objects with "cast_id" and
     * "caste_name". The picker is refilled with names only, then the saved partner_cast_ids are
     * reselected against the new list.
     */
    public void getCastes(final String religion_id){
        // Replaced on every reply, so indices always refer to the castes the picker shows.
        StringRequest request = new StringRequest(Request.Method.POST, "https://api.example/simple_app_ctrl/get_caste_list", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                if (getActivity() == null)
                    return;
                casteList = new ArrayList<>();
                try {
                    JSONArray arrays = new JSONArray(response);
                    for (int i = 0; i < arrays.length(); i++) {
                        JSONObject object = arrays.getJSONObject(i);
                        ListObject listObject = new ListObject();
                        listObject.id = object.getString("cast_id");
                        listObject.name = object.getString("caste_name");
                        casteList.add(listObject);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                spinnerCaste.setItems(getcastnameArray(casteList));
                // partner_cast_ids holds the ids from the last load or save, so a new religion's
                // castes show the earlier choices only where their ids match.
                spinnerCaste.setSelectionedids(userDetails.partner_cast_ids,casteList);

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                if (getActivity() == null)
                    return;
                Toast.makeText(getActivity(), "Connection Failed", Toast.LENGTH_SHORT).show();
                // On failure the caste picker is emptied, so no castes from an earlier religion
                // remain selectable.
                String[] mStrings = {};
                spinnerCaste.setItems(mStrings);
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<String, String>();
                params.put("religion_id", religion_id);
                return params;
            }
        };
        VolleySingleton.getInstance(getActivity()).addToRequestQueue(request);
    }


    /**
     * Requests all religions with no parameters; the reply is a JSON array of objects with
     * "religion_id" and "religion". The list is recreated before the request, and entries are
     * appended as they parse.
     */
    public void getReligions(){
        religionList = new ArrayList<>();
        StringRequest request = new StringRequest(Request.Method.POST, "https://api.example/simple_app_ctrl/get_religion_list", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                if (getActivity() == null)
                    return;
                try {
                    JSONArray arrays = new JSONArray(response);
                    for (int i = 0; i < arrays.length(); i++) {
                        JSONObject object = arrays.getJSONObject(i);
                        ListObject listObject = new ListObject();
                        listObject.id = object.getString("religion_id");
                        listObject.name = object.getString("religion");
                        religionList.add(listObject);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                // The picker shows "Select" followed by the religion names, which is the source of
                // the one-place offset used everywhere else.
                spinnerReligion.setList(getActivity(),getnameArray(religionList));
                spinnerReligion.setSelection(getindex(religion_id, religionList));

                // The selection listener drives the caste picker: position 0 clears it, and any
                // other position loads castes for religionList.get(i - 1).
                spinnerReligion.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                    @Override
                    public void onItemSelected(AdapterView<?> adapterView, View view, int i, long id) {
                        // Assumes the picker's row views are TextViews; the gray text marks the
                        // hint as unselected.
                        TextView txt = (TextView) view;
                        if (i == 0) {
                            txt.setTextColor(Color.GRAY);
                            String[] mStrings = {};
                            spinnerCaste.setItems(mStrings);
                        } else {
                            txt.setTextColor(Color.BLACK);
                            getCastes(religionList.get(i - 1).id);
                        }
                    }

                    @Override
                    public void onNothingSelected(AdapterView<?> adapterView) {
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
                Map<String, String> params = new HashMap<String, String>();

                return params;
            }
        };
        VolleySingleton.getInstance(getActivity()).addToRequestQueue(request);
    }

    /**
     * Returns a picker position, not a list index, by adding one for the hint. For example id 5
     * against ids ["2","5"] returns 2; no match returns 0, the hint.
     */
    public int getindex(int religion_id, ArrayList<ListObject> religionList) {
        int i = 0;
        for (i = 0; i < religionList.size(); i++) {
            // Ids are compared as strings, so the int is converted before comparing.
            if (religionList.get(i).id.equals(String.valueOf(religion_id))) {
                return i + 1;
            }
        }
        return 0;
    }

    /**
     * Builds picker labels with "Select" at index 0, so the array is one longer than the list; an
     * empty list gives just ["Select"].
     */
    public String[] getnameArray(ArrayList<ListObject> arrayList) {
        String[] arr = new String[arrayList.size() + 1];
        arr[0] = "Select";
        int cnt = 0;
        while (cnt < arrayList.size()) {
            arr[cnt + 1] = arrayList.get(cnt).name;
            cnt++;
        }
        return arr;
    }

    /**
     * No hint entry here, so label positions equal casteList positions.
     */
    public String[] getcastnameArray(ArrayList<ListObject> arrayList) {
        String[] arr = new String[arrayList.size()];
        int cnt = 0;
        while (cnt < arrayList.size()) {
            arr[cnt] = arrayList.get(cnt).name;
            cnt++;
        }
        return arr;
    }


    /**
     * Fills the job picker with names and a parallel flag array: entries whose main_id is "0" get
     * false, all others true. It then restores the saved comma-joined selection.
     */
    public void set_job_category_adapter(ArrayList<JobCategory> jobList){
        String[] job_categories = new String[jobList.size()];
        boolean[] is_main = new boolean[jobList.size()];
        for(int i=0;i<jobList.size();i++){
            job_categories[i] = jobList.get(i).name;
            if (jobList.get(i).main_id.equals("0")){
                is_main[i] = false;
            }else {
                is_main[i] = true;
            }
        }
        spinnerJobCategory.setList(getActivity(),job_categories,is_main);

        // Selection is restored only after the list is set, since it matches against the loaded
        // entries.
        spinnerJobCategory.setSelections(userDetails.partner_job_category.split(","));
    }

    /**
     * Same mapping as the job picker, applied to education categories and their saved selection.
     */
    public void set_education_category_adapter(ArrayList<JobCategory> educationList){
        String[] education_categories = new String[educationList.size()];
        boolean[] is_main = new boolean[educationList.size()];
        for(int i=0;i<educationList.size();i++){
            education_categories[i] = educationList.get(i).name;
            if (educationList.get(i).main_id.equals("0")){
                is_main[i] = false;
            }else {
                is_main[i] = true;
            }
        }
        spinnerEducationCategory.setList(getActivity(),education_categories,is_main);
        spinnerEducationCategory.setSelections(userDetails.partner_education_category.split(","));
    }

    /**
     * Requests job categories with no parameters; the reply is a JSON object whose
     * "job_categories" array holds "main_cat_id" and "job_name" pairs.
     */
    public void getJobCategories(){
        jobList = new ArrayList<>();
        StringRequest request = new StringRequest(Request.Method.POST, "https://api.example/simple_app_ctrl/get_job_categories", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                if (getActivity() == null)
                    return;
                try {
                    JSONObject jsonObject = new JSONObject(response);

                    JSONArray jsonArray = jsonObject.getJSONArray("job_categories");
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject obj = jsonArray.getJSONObject(i);
                        JobCategory jobCategory = new JobCategory();
                        jobCategory.main_id = obj.getString("main_cat_id");
                        jobCategory.name = obj.getString("job_name");
                        jobList.add(jobCategory);
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // Runs even after a parse error, so the picker still gets whatever entries were
                // read.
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
                Map<String, String> params = new HashMap<String, String>();
                return params;
            }
        };
        VolleySingleton.getInstance(getActivity()).addToRequestQueue(request);
    }

    /**
     * Like getJobCategories, but reads the "education_category_list" array and "education_name"
     * fields, then fills the education picker.
     */
    public void getEducationCategories(){
        educationList = new ArrayList<>();
        StringRequest request = new StringRequest(Request.Method.POST, "https://api.example/simple_app_ctrl/get_education_categories", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                if (getActivity() == null)
                    return;
                try {
                    JSONObject jsonObject = new JSONObject(response);

                    JSONArray jsonArray = jsonObject.getJSONArray("education_category_list");
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject obj = jsonArray.getJSONObject(i);
                        JobCategory jobCategory = new JobCategory();
                        jobCategory.main_id = obj.getString("main_cat_id");
                        jobCategory.name = obj.getString("education_name");
                        educationList.add(jobCategory);
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // Runs even after a parse error, so the picker still gets whatever entries were
                // read.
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
                Map<String, String> params = new HashMap<String, String>();
                return params;
            }
        };
        VolleySingleton.getInstance(getActivity()).addToRequestQueue(request);
    }
}
