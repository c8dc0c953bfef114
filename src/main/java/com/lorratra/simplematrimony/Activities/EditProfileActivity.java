/*
 * Loads the signed-in user's full profile from the server and, once it arrives, builds a tabbed
 * editor with six tabs. onCreate reads the stored user, wires the toolbar, tabs, pager and
 * progress bar, then calls getuserdetails with the user's id. That method posts the id and copies
 * each field of the JSON reply into the static userDetails object, using the two helper parsers
 * for nested arrays. Only after every required field is read does it call setup_view_pager, so the
 * tabs are created after the data is filled. Because userDetails is public and static, any class
 * can reach it as EditProfileActivity.userDetails for as long as the process lives.
 */
package com.lorratra.simplematrimony.Activities;

import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.viewpager.widget.ViewPager;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.google.android.material.tabs.TabLayout;
import com.lorratra.simplematrimony.Adapters.MyViewPagerAdapter;
import com.lorratra.simplematrimony.Models.CompleteUserDetails;
import com.lorratra.simplematrimony.Models.SharedPrefManager;
import com.lorratra.simplematrimony.Models.Siblings;
import com.lorratra.simplematrimony.Models.User;
import com.lorratra.simplematrimony.R;
import com.lorratra.simplematrimony.WebServices.VolleySingleton;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class EditProfileActivity extends AppCompatActivity
{
    /**
     * The logged-in user from SharedPrefManager; only its id is used here, as the posted user_id.
     */
    User user;
    /**
     * Public and static, so it outlives this activity instance; each response fills its fields in
     * place rather than replacing the object.
     */
    public static CompleteUserDetails userDetails;
    ViewPager viewPager;
    TabLayout tabLayout;
    Toolbar toolbar;
    ProgressBar progressBar;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_profile);

        // Read before the request because user.getId() supplies the id that getuserdetails posts.
        user = SharedPrefManager.getInstance(this).getUser();

        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        setTitle("Edit Profile");
        // getSupportActionBar is non-null here only because setSupportActionBar ran just above;
        // the up arrow it shows is handled in onOptionsItemSelected.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        tabLayout = findViewById(R.id.tabs);
        viewPager = findViewById(R.id.viewpager);
        // All views must be looked up before getuserdetails runs, since it shows progressBar at
        // once and its success path uses viewPager and tabLayout.
        progressBar = findViewById(R.id.progressBar);

        // The id is turned into a string because Volley's form parameters are a String-to-String
        // map.
        getuserdetails(String.valueOf(user.getId()));
    }

    /**
     * Builds a fresh adapter with six tabs in a fixed order, from position 0 (Basic Details) to 5
     * (Partner Preference). It is called only from the success path of the response, so tabs are
     * attached only after userDetails is filled; a failed request or a parse error leaves this
     * call unmade.
     */
    private void setup_view_pager()
    {
        MyViewPagerAdapter adapter = new MyViewPagerAdapter(getSupportFragmentManager());
        adapter.addFragment(BasicDetailsFragment.newInstance(),"Basic Details");
        adapter.addFragment(FamilyDetailsFragment.newInstance(),"Family Details");
        adapter.addFragment(UniqueDetailsFragment.newInstance(),"Unique Details");
        adapter.addFragment(PhysicalDetailsFragment.newInstance(),"Physical Details");
        adapter.addFragment(HoroscopeDetailsFragment.newInstance(),"Horoscope Details");
        adapter.addFragment(PartnerPreferenceFragment.newInstance(),"Partner Preference");

        viewPager.setAdapter(adapter);
        // setupWithViewPager makes the TabLayout take its labels from the adapter's titles and
        // keeps the selected tab in step with swipes.
        tabLayout.setupWithViewPager(viewPager);
    }

    /**
     * Shows the progress bar, makes sure userDetails exists, queues a form POST carrying user_id,
     * and returns at once; the listeners below run later, on the main thread.
     */
    public void getuserdetails(final String user_id)
    {
        progressBar.setVisibility(View.VISIBLE);
        // Kept when the screen is recreated, as on a turn of the device: the tabs Android brings
        // back draw from it before the answer comes, which fills it again.
        if (userDetails == null)
            userDetails = new CompleteUserDetails();
        // A StringRequest hands back the raw body, which is parsed by hand with org.json below.
        StringRequest stringRequest = new StringRequest(Request.Method.POST, "https://backend.example/app_ctrl/complete_user_details",
                new Response.Listener<String>() {

                    @Override
                    public void onResponse(String response)
                    {
                        // Hidden before parsing so the bar goes away even if parsing throws.
                        progressBar.setVisibility(View.GONE);

                        try
                        {
                            // A reply that is not a JSON object throws here and goes to the catch,
                            // leaving userDetails unchanged.
                            JSONObject obj = new JSONObject(response);

                            // Keys read with plain getString are required: a missing one throws
                            // JSONException, which stops the copy and skips setup_view_pager,
                            // while fields already assigned keep their new values.
                            userDetails.posted_for = obj.getString("posted_for");
                            userDetails.register_no = obj.getString("register_no");

                            // Optional keys are guarded with has(), so when one is absent the
                            // field keeps what it held before, either the value from an earlier
                            // response or the CompleteUserDetails default.
                            if(obj.has("full_name")){
                                userDetails.name = obj.getString("full_name");
                            }
                            if(obj.has("email")){
                                userDetails.email_id = obj.getString("email");
                            }
                            if(obj.has("pic_password")){
                                userDetails.pic_password = obj.getString("pic_password");
                            }

                            userDetails.age = obj.getString("age");
                            userDetails.date_of_birth = obj.getString("dob");
                            userDetails.place = obj.getString("place");
                            userDetails.gender = obj.getString("gender");
                            userDetails.marital_status = obj.getString("marital_status");
                            userDetails.height = obj.getString("height");
                            // Ids and display names are stored side by side as strings, for
                            // example religion_id next to religion_name.
                            userDetails.religion_id = obj.getString("religion_id");
                            userDetails.religion = obj.getString("religion_name");

                            userDetails.cast_id = obj.getString("cast_id");
                            userDetails.cast = obj.getString("cast_name");

                            userDetails.job_category = obj.getString("job_category");
                            userDetails.education = obj.getString("education_category");

                            if(obj.has("education_description")){
                                userDetails.education_description = obj.getString("education_description");
                            }
                            if(obj.has("schooling_details")){
                                userDetails.schooling_details = obj.getString("schooling_details");
                            }
                            if(obj.has("career_details")){
                                userDetails.career_details = obj.getString("career_details");
                            }
                            if(obj.has("job_description")){
                                userDetails.job_description = obj.getString("job_description");
                            }

                            userDetails.weight = obj.getString("weight");
                            userDetails.body_type = obj.getString("body_type");
                            userDetails.complexion = obj.getString("complexion");
                            userDetails.physical_condition = obj.getString("physical_status");
                            userDetails.special_cases = obj.getString("special_cases");

                            userDetails.fathers_name = obj.getString("father_name");
                            userDetails.fathers_job_details = obj.getString("father_job");
                            userDetails.mothers_name = obj.getString("mother_name");
                            userDetails.mothers_job_details = obj.getString("mother_job");
                            userDetails.guardian_details = obj.getString("guardian");
                            userDetails.family_values = obj.getString("family_values");
                            userDetails.family_type = obj.getString("family_type");
                            userDetails.family_status = obj.getString("family_status");
                            userDetails.residential_status = obj.getString("residential_status");

                            userDetails.country_id = obj.getString("country_id");
                            userDetails.country = obj.getString("country_name");

                            userDetails.state_id = obj.getString("state_id");
                            userDetails.state = obj.getString("state_name");

                            userDetails.district_id = obj.getString("district_id");
                            userDetails.district = obj.getString("district_name");

                            userDetails.route = obj.getString("route_to_residence");
                            userDetails.monthly_income = obj.getString("monthly_income");
                            userDetails.hobbies = obj.getString("hobbies");
                            userDetails.entertainment = obj.getString("entertainment");
                            userDetails.language_styles = obj.getString("language_style");
                            userDetails.mother_tongue = obj.getString("mother_tounge");
                            userDetails.languages_known = obj.getString("languages_known");
                            userDetails.star = obj.getString("star");
                            userDetails.malayalam_dob = obj.getString("dob_malayalam");
                            userDetails.time = obj.getString("birth_time");
                            userDetails.place_and_district = obj.getString("birth_place");
                            userDetails.rasi = obj.getString("rasi");
                            userDetails.janana_sishta = obj.getString("janana_sishta");
                            userDetails.type_of_jathakam = obj.getString("jatahakam_type");
                            userDetails.non_matching_stars = obj.getString("non_matching_star");
                            userDetails.most_preferable_stars = obj.getString("preferable_stars");

                            // Each grahanila_ and navamsakam_ entry is an array of objects;
                            // getArrayFromJSON2 keeps only each object's "image" string, so
                            // [{"image":"a"},{"image":"b"}] becomes {"a","b"}.
                            userDetails.grahanila_meenam = getArrayFromJSON2(obj.getJSONArray("grahanila_meenam"));
                            userDetails.grahanila_medam = getArrayFromJSON2(obj.getJSONArray("grahanila_medam"));
                            userDetails.grahanila_edavam = getArrayFromJSON2(obj.getJSONArray("grahanila_edavam"));
                            userDetails.grahanila_midhunam = getArrayFromJSON2(obj.getJSONArray("grahanila_midhunam "));
                            userDetails.grahanila_karkkidakam = getArrayFromJSON2(obj.getJSONArray("grahanila_karkkidakam"));
                            userDetails.grahanila_chingam = getArrayFromJSON2(obj.getJSONArray("grahanila_chingam"));
                            userDetails.grahanila_kanni = getArrayFromJSON2(obj.getJSONArray("grahanila_kanni"));
                            userDetails.grahanila_thulam = getArrayFromJSON2(obj.getJSONArray("grahanila_thulam "));
                            userDetails.grahanila_vrishchikam = getArrayFromJSON2(obj.getJSONArray("grahanila_vrishchikam"));
                            userDetails.grahanila_dhanu = getArrayFromJSON2(obj.getJSONArray("grahanila_dhanu"));
                            userDetails.grahanila_makaram = getArrayFromJSON2(obj.getJSONArray("grahanila_makaram"));
                            userDetails.grahanila_kumbham = getArrayFromJSON2(obj.getJSONArray("grahanila_kumbham "));

                            userDetails.navamsakam_meenam = getArrayFromJSON2(obj.getJSONArray("navamsakam_meenam"));
                            userDetails.navamsakam_medam = getArrayFromJSON2(obj.getJSONArray("navamsakam_medam"));
                            userDetails.navamsakam_edavam = getArrayFromJSON2(obj.getJSONArray("navamsakam_edavam"));
                            userDetails.navamsakam_midhunam = getArrayFromJSON2(obj.getJSONArray("navamsakam_midhunam "));
                            userDetails.navamsakam_karkkidakam = getArrayFromJSON2(obj.getJSONArray("navamsakam_karkkidakam"));
                            userDetails.navamsakam_chingam = getArrayFromJSON2(obj.getJSONArray("navamsakam_chingam"));
                            userDetails.navamsakam_kanni = getArrayFromJSON2(obj.getJSONArray("navamsakam_kanni"));
                            userDetails.navamsakam_thulam = getArrayFromJSON2(obj.getJSONArray("navamsakam_thulam"));
                            userDetails.navamsakam_vrishchikam = getArrayFromJSON2(obj.getJSONArray("navamsakam_vrishchikam"));
                            userDetails.navamsakam_dhanu = getArrayFromJSON2(obj.getJSONArray("navamsakam_dhanu"));
                            userDetails.navamsakam_makaram = getArrayFromJSON2(obj.getJSONArray("navamsakam_makaram"));
                            userDetails.navamsakam_kumbham = getArrayFromJSON2(obj.getJSONArray("navamsakam_kumbham"));

                            userDetails.partner_age_from = obj.getString("partner_age_from");
                            userDetails.partner_age_to = obj.getString("partner_age_to");
                            userDetails.partner_height_from = obj.getString("partner_height_from");
                            userDetails.partner_height_to = obj.getString("partner_height_to");

                            userDetails.partner_marital_status = obj.getString("partner_marital_status");
                            userDetails.partner_religion_id = obj.getString("partner_religion_id");
                            userDetails.partner_religion_name = obj.getString("partner_religion_name");

                            // These two arrays hold plain values rather than objects, so they are
                            // read with getArrayFromJSON.
                            userDetails.partner_cast_ids = getArrayFromJSON(obj.getJSONArray("partner_cast_ids"));
                            userDetails.partner_cast_name = getArrayFromJSON(obj.getJSONArray("partner_cast_name"));

                            // The Siblings array is sized from the reply, so an empty JSON array
                            // gives an empty Siblings array rather than null; each entry must
                            // carry name and status keys or the whole parse stops.
                            JSONArray details_of_siblings = obj.getJSONArray("details_of_siblings");
                            userDetails.details_of_siblings = new Siblings[details_of_siblings.length()];
                            for (int i=0; i<details_of_siblings.length();i++)
                            {
                                JSONObject sib = details_of_siblings.getJSONObject(i);

                                userDetails.details_of_siblings[i] = new Siblings();
                                userDetails.details_of_siblings[i].name = sib.getString("name");
                                userDetails.details_of_siblings[i].marital_status = sib.getString("status");
                            }

                            userDetails.present_address = obj.getString("present_address");
                            userDetails.permanent_address = obj.getString("permenant_address");
                            userDetails.location = obj.getString("location");
                            userDetails.land = obj.getString("land");
                            userDetails.house = obj.getString("house");
                            userDetails.vehicle = obj.getString("vehicle");
                            userDetails.others = obj.getString("others");

                            userDetails.income_level = obj.getString("income_from_all_sourses");
                            userDetails.mobile_number = obj.getString("mobile_number");
                            userDetails.user_name = obj.getString("username");
                            userDetails.blog_or_website = obj.getString("blog_or_website");
                            userDetails.social_network_link = obj.getString("social_network_links");

                            userDetails.partner_education_category = obj.getString("partner_education_category");
                            userDetails.partner_job_category = obj.getString("partner_job_category");
                            userDetails.partner_location = obj.getString("partner_location");
                            userDetails.partner_jathakam_type = obj.getString("partner_jathakam_type");
                            userDetails.partner_concepts = obj.getString("partner_concepts");
                            userDetails.partner_special_cases = obj.getString("partner_special_cases");


                            // Runs last, only after every required key has parsed; each successful
                            // response builds a new adapter.
                            setup_view_pager();
                        }
                        catch (JSONException e)
                        {
                            // Parse errors are only printed: the user sees no message, and the
                            // progress bar is already hidden.
                            e.printStackTrace();
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // On a network or HTTP error a toast is shown, userDetails keeps its
                        // earlier values and the tabs are not built.
                        Toast.makeText(getApplicationContext(), "Connection Failed", Toast.LENGTH_SHORT).show();
                        progressBar.setVisibility(View.GONE);
                    }
                }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<>();

                params.put("user_id", user_id);
                return params;
            }
        };

        // Added to the queue held by VolleySingleton; the request itself runs off the main thread.
        VolleySingleton.getInstance(this).addToRequestQueue(stringRequest);
    }

    /**
     * Joins the values with ", " and puts no separator before the first, so {"a","b","c"} gives
     * "a, b, c" and an empty array gives "". The array and its elements must be non-null, because
     * concat throws on null.
     */
    public String getStringFromArray(String[] values)
    {
        String arrayString = "";

        for(int i=0;i<values.length;i++) {
            arrayString = arrayString.concat(i == 0 ? "" : ", ").concat(values[i]);
        }

        return arrayString;
    }

    /**
     * Makes one slot per element and fills it with that element's "image" string. An element that
     * is not an object or lacks "image" is logged, and its slot stays null, so the output length
     * always equals the input length.
     */
    public String[] getArrayFromJSON2(JSONArray jsonArray)
    {
        String[] values = new String[jsonArray.length()];
        if (jsonArray != null)
        {
            for (int i=0;i<jsonArray.length();i++)
            {
                try {
                    JSONObject obj = jsonArray.getJSONObject(i);
                    values[i] = obj.getString("image");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }

        return values;
    }
    /**
     * Same shape as getArrayFromJSON2, but each element is read directly with getString; a slot
     * whose read fails is logged and left null.
     */
    public String[] getArrayFromJSON(JSONArray jsonArray){
        String[] values = new String[jsonArray.length()];
        if (jsonArray != null)
        {
            for (int i=0;i<jsonArray.length();i++)
            {
                try {
                    values[i] = jsonArray.getString(i);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }

        return values;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        // Only the up arrow is acted on, but true is returned for every item, so all menu
        // selections are consumed here without reaching super.
        if (item.getItemId() == android.R.id.home) {
            finish();
        }

        return true;
    }
}
