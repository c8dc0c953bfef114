/*
 * Fills a search form from server look-ups and turns the picks back into filter values. onCreate
 * sets the fixed choices, starts four independent look-ups, and chains the dependent ones: a
 * religion pick loads castes, a country pick loads states, and a state pick loads districts. Each
 * look-up's result is stored in a list field at the same moment its spinner is filled, so a
 * spinner position can later be mapped back to an entry. On search, id and ids do that mapping,
 * and the Intent carries every filter as a string.
 */
package com.lorratra.simplematrimony.Activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.lorratra.simplematrimony.Models.ListObject;
import com.lorratra.simplematrimony.Models.RangeSeekBar;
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

/**
 * The advanced-search form; its search opens SearchResultActivity with the chosen filters.
 * Religion, caste, country, state and district go as ids, the other lists as names; lists are
 * joined by commas and an unset filter is "".
 */
public class AdvancedSearchActivity extends AppCompatActivity {

    Toolbar toolbar;
    /**
     * Single-choice spinners. Religion, country and state show a "Select" hint at position 0 ahead
     * of the loaded entries.
     */
    HintSpinner spinnerType, spinnerReligion, spinnerCountry, spinnerState;
    /**
     * Multi-choice spinners have no hint, so a checked index is the entry's own index in its list.
     */
    MultiSelectSpinner spinnerMaritalStatus, spinnerCaste, spinnerEducationCategory, spinnerJobCategory, spinnerDistrict;
    RangeSeekBar seekbarAge, seekbarHeight;
    EditText editTextLocation;
    /**
     * Look-up results, in the order their spinners show them. Each list is reassigned together
     * with its spinner in a getList callback; replacing one without the other would make id and
     * ids return the wrong entry.
     */
    ArrayList<ListObject> religionList = new ArrayList<>(), casteList = new ArrayList<>(), countryList = new ArrayList<>(),
            stateList = new ArrayList<>(), districtList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_advanced_search);
        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        spinnerType = findViewById(R.id.spinnerType);
        spinnerReligion = findViewById(R.id.spinnerReligion);
        spinnerCountry = findViewById(R.id.spinnerCountry);
        spinnerState = findViewById(R.id.spinnerState);
        spinnerMaritalStatus = findViewById(R.id.spinnerMaritalStatus);
        spinnerCaste = findViewById(R.id.spinnerCaste);
        spinnerEducationCategory = findViewById(R.id.spinnerEducationCategory);
        spinnerJobCategory = findViewById(R.id.spinnerJobCategory);
        spinnerDistrict = findViewById(R.id.spinnerDistrict);
        seekbarAge = findViewById(R.id.seekbarAge);
        seekbarHeight = findViewById(R.id.seekbarHeight);
        editTextLocation = findViewById(R.id.editTextLocation);

        // "Select" sends an empty type, which the server takes as the other gender.
        spinnerType.setList(this, new String[]{"Select", "Female", "Male"});
        // These bounds limit what the bars can send as agefrom/ageto and height_from/height_to.
        seekbarAge.setRangeValues(18, 60);
        seekbarHeight.setRangeValues(120, 212);
        // Marital statuses are fixed here and are not loaded from the server.
        spinnerMaritalStatus.setItems(new String[]{"Single", "Divorced", "Separated", "Widowed"});

        // The four look-ups below are queued together and may answer in any order; none of them
        // reads another's result.
        getList("get_religion_list", null, null, null, "religion_id", "religion", list -> {
            religionList = list;
            spinnerReligion.setList(this, names("Select", list));
        });
        getList("get_country_list", null, null, null, "country_id", "country_name", list -> {
            countryList = list;
            spinnerCountry.setList(this, names("Select", list));
        });
        // Categories whose main_cat_id is "0" are headers that cannot be picked.
        getList("get_education_categories", null, null, "education_category_list", "main_cat_id", "education_name",
                list -> setCategories(spinnerEducationCategory, list));
        getList("get_job_categories", null, null, "job_categories", "main_cat_id", "job_name",
                list -> setCategories(spinnerJobCategory, list));

        // Each pick empties the lists below it, then loads them for the picked entry (position - 1).
        onPick(spinnerReligion, i -> {
            // The old religion's castes are dropped first, so a pick back to "Select" leaves no
            // stale castes checked.
            spinnerCaste.setItems(new String[0]);
            // Position 0 is the hint and has no entry to look up.
            if (i > 0)
                getList("get_caste_list", "religion_id", religionList.get(i - 1).id, null, "cast_id", "caste_name", list -> {
                    casteList = list;
                    spinnerCaste.setItems(names(null, list));
                });
        });
        onPick(spinnerCountry, i -> {
            // Resetting to only the hint drops the old country's states; the district list is not
            // touched here but by the state listener.
            spinnerState.setList(this, new String[]{"Select"});
            if (i > 0)
                getList("get_state_list", "country_id", countryList.get(i - 1).id, null, "state_id", "state_name", list -> {
                    stateList = list;
                    spinnerState.setList(this, names("Select", list));
                });
        });
        onPick(spinnerState, i -> {
            spinnerDistrict.setItems(new String[0]);
            if (i > 0)
                getList("get_district_list", "state_id", stateList.get(i - 1).id, null, "district_id", "district_name", list -> {
                    districtList = list;
                    spinnerDistrict.setItems(names(null, list));
                });
        });

        findViewById(R.id.buttonSearch).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(AdvancedSearchActivity.this, SearchResultActivity.class);
                // The type goes as its shown text, "Female" or "Male".
                intent.putExtra("type", spinnerType.getSelectedItemPosition() > 0 ? spinnerType.getSelectedItem().toString() : "");
                intent.putExtra("religion", id(spinnerReligion, religionList));
                intent.putExtra("caste", ids(spinnerCaste, casteList));
                // The numbers are sent as decimal strings, like every other extra here.
                intent.putExtra("agefrom", String.valueOf(seekbarAge.getSelectedMinValue()));
                intent.putExtra("ageto", String.valueOf(seekbarAge.getSelectedMaxValue()));
                // Free text, trimmed, so a blank field sends "".
                intent.putExtra("location", editTextLocation.getText().toString().trim());
                intent.putExtra("marital_status", spinnerMaritalStatus.getSelectedItemsAsString());
                intent.putExtra("education", spinnerEducationCategory.getSelectedItemsAsString());
                intent.putExtra("job", spinnerJobCategory.getSelectedItemsAsString());
                intent.putExtra("district", ids(spinnerDistrict, districtList));
                intent.putExtra("country", id(spinnerCountry, countryList));
                intent.putExtra("state", id(spinnerState, stateList));
                intent.putExtra("height_from", String.valueOf(seekbarHeight.getSelectedMinValue()));
                intent.putExtra("height_to", String.valueOf(seekbarHeight.getSelectedMaxValue()));
                startActivity(intent);
            }
        });
    }

    /** Id of the picked entry; "" for the "Select" hint at position 0. */
    String id(HintSpinner spinner, ArrayList<ListObject> list) {
        // On a spinner whose list has not loaded yet, this position is not above 0, so the result
        // is "".
        int position = spinner.getSelectedItemPosition();
        // Subtracts the hint offset. Example: position 2 maps to list.get(1), and position 0 gives
        // "".
        return position > 0 ? list.get(position - 1).id : "";
    }

    /** Ids of the checked entries joined by ",". */
    String ids(MultiSelectSpinner spinner, ArrayList<ListObject> list) {
        // Example: checked indices 0 and 2 over ids "5", "9", "12" give "5,12"; with nothing
        // checked the result is "".
        StringBuilder ids = new StringBuilder();
        for (int i : spinner.getSelectedIndicies())
            ids.append(ids.length() > 0 ? "," : "").append(list.get(i).id);
        return ids.toString();
    }

    /**
     * Builds the labels from each entry's name in list order, with an optional hint first. A null
     * hint gives labels whose indices match the list exactly.
     */
    String[] names(String hint, ArrayList<ListObject> list) {
        List<String> names = new ArrayList<>();
        if (hint != null)
            names.add(hint);
        for (ListObject listObject : list)
            names.add(listObject.name);
        return names.toArray(new String[0]);
    }

    /**
     * Marks each category pickable unless its id, read from main_cat_id, is "0". Example: ids "0",
     * "4", "4" give enabled false, true, true.
     */
    void setCategories(MultiSelectSpinner spinner, ArrayList<ListObject> list) {
        boolean[] enabled = new boolean[list.size()];
        for (int i = 0; i < list.size(); i++)
            enabled[i] = !list.get(i).id.equals("0");
        spinner.setList(this, names(null, list), enabled);
    }

    /**
     * Adapts a spinner's selection to a callback that receives the picked position. Clearing the
     * selection calls nothing.
     */
    void onPick(HintSpinner spinner, final Response.Listener<Integer> picked) {
        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                picked.onResponse(i);
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
            }
        });
    }

    /**
     * Posts to a look-up endpoint (with one param when param is not null) and hands the id/name
     * pairs read from the answer, a bare array or the array under listKey, to loaded.
     */
    void getList(String endpoint, final String param, final String value, final String listKey, final String idKey,
                 final String nameKey, final Response.Listener<ArrayList<ListObject>> loaded) {
        // Volley delivers both listeners on the main thread, so the callbacks may update views
        // directly.
        StringRequest request = new StringRequest(Request.Method.POST, "https://api.example/simple_app_ctrl/" + endpoint, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                ArrayList<ListObject> list = new ArrayList<>();
                try {
                    // A null listKey means the whole answer is the array; otherwise the array sits
                    // under that key of a JSON object.
                    JSONArray array = listKey == null ? new JSONArray(response) : new JSONObject(response).getJSONArray(listKey);
                    for (int i = 0; i < array.length(); i++) {
                        ListObject listObject = new ListObject();
                        // getString throws if a key is missing, which ends the loop; the entries
                        // read up to then are still delivered.
                        listObject.id = array.getJSONObject(i).getString(idKey);
                        listObject.name = array.getJSONObject(i).getString(nameKey);
                        list.add(listObject);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // This runs even after a parse failure, with an empty or partial list, so the
                // callback still replaces the spinner's entries.
                loaded.onResponse(list);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // On a network or server error loaded is not called, so the spinner and its list
                // keep what they had.
                Toast.makeText(AdvancedSearchActivity.this, "Connection Failed", Toast.LENGTH_SHORT).show();
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<>();
                // With no param, the POST carries no form fields.
                if (param != null)
                    params.put(param, value);
                return params;
            }
        };
        VolleySingleton.getInstance(this).addToRequestQueue(request);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home)
            finish();
        // Every item is reported as handled; only the Up arrow has an effect.
        return true;
    }
}
