/*
 * Shows the results of an advanced search whose filter values arrive as intent string extras.
 * onCreate reads the filters, sets up the list, and requests page 0 straight away; the scroll
 * listener asks for further pages. Each request sends the page index, the last loaded id and every
 * filter, and comma-separated filters are sent as JSON arrays. The response callbacks and the
 * scroll listener share currentPage, isLoading, isLastPage and currentLastId, and a failed request
 * steps currentPage back so that page is asked for again. Only rows with modetype "ad_search" are
 * shown, and a tap opens ViewProfileActivity for a result.
 */
package com.lorratra.simplematrimony.Activities;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.view.animation.LayoutAnimationController;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.google.gson.Gson;
import com.lorratra.simplematrimony.Adapters.ProfileListAdapter;
import com.lorratra.simplematrimony.Models.ProfileObject;
import com.lorratra.simplematrimony.Models.SharedPrefManager;
import com.lorratra.simplematrimony.Models.SpacesItemDecoration;
import com.lorratra.simplematrimony.Models.User;
import com.lorratra.simplematrimony.R;
import com.lorratra.simplematrimony.Utils.PaginationScrollListener;
import com.lorratra.simplematrimony.WebServices.VolleySingleton;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SearchResultActivity extends AppCompatActivity {

    RecyclerView recyclerView;
    ArrayList<ProfileObject> profileList;
    ProfileListAdapter profileListAdapter;
    User user;
    ProgressBar progressBar;

    /**
     * Zero-based page index, sent as position; only page 0 shows the progress bar.
     */
    int currentPage = 0;
    /**
     * Starts true, so no further page is requested before the first reply; the response listener
     * and the error listener both clear it.
     */
    boolean isLoading = true;
    boolean isLastPage = false;
    /**
     * Page size, sent as count and compared with the number of rows sent to detect the last page.
     */
    private static int COUNT = 20;
    /**
     * Id of the last kept row, sent as profile_id with the next page request; empty for the first
     * page.
     */
    String currentLastId = "";
    private Toolbar toolbar;
    /**
     * Filter values read from the intent in onCreate and sent with every page; caste,
     * marital_status, education, job and district are split on commas and sent as JSON arrays.
     */
    String type = "", religion = "", caste = "", agefrom = "", ageto = "", location = "", marital_status = "", education = "", job = "", district = "", country = "", state = "", height_from = "", height_to = "";


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_result);

        /*
         * get filter values passed in the intent
         * */

        Intent intent = getIntent();
        // getStringExtra returns null for an extra the caller did not put, so these fields can
        // hold null instead of the empty defaults above.
        type = intent.getStringExtra("type");
        religion = intent.getStringExtra("religion");
        caste = intent.getStringExtra("caste");
        agefrom = intent.getStringExtra("agefrom");
        ageto = intent.getStringExtra("ageto");
        location = intent.getStringExtra("location");
        marital_status = intent.getStringExtra("marital_status");
        education = intent.getStringExtra("education");
        job = intent.getStringExtra("job");
        district = intent.getStringExtra("district");
        country = intent.getStringExtra("country");
        state = intent.getStringExtra("state");
        height_from = intent.getStringExtra("height_from");
        height_to = intent.getStringExtra("height_to");

        // The stored user supplies user_id and user_gender for every request.
        user = SharedPrefManager.getInstance(this).getUser();

        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // getSupportActionBar() only returns the toolbar after setSupportActionBar, so this order
        // is needed for the up arrow.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        progressBar = findViewById(R.id.progressBar);
        recyclerView = findViewById(R.id.recyclerView);

        // The adapter and scroll listener are set up before the first request so that the reply
        // has a list to fill; page 0 then loads at once with an empty last id.
        setRecyclerView();
        Log.e("raeched","searchpage");
        getProfileList(currentPage, currentLastId);
    }

    /**
     * Builds a vertical list with spacing and the click listener; the scroll listener reads
     * isLoading and isLastPage through the overridden getters, so those fields decide when more
     * pages load.
     */
    public void setRecyclerView() {
        final LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);

        // Scheduled before the adapter is attached, so the first rows shown slide in from the
        // bottom.
        setAnimation();
        int spacingInPixels = getResources().getDimensionPixelSize(R.dimen.item_spacing);
        profileList = new ArrayList<>();
        profileListAdapter = new ProfileListAdapter(profileList, this, listner);
        recyclerView.setAdapter(profileListAdapter);
        recyclerView.addItemDecoration(new SpacesItemDecoration(1, spacingInPixels, false, 0));
        recyclerView.addOnScrollListener(new PaginationScrollListener(layoutManager) {
            @Override
            protected void loadMoreItems() {
                System.out.println("load more...");
                // Set before sending, since isLoading() is what the listener reads while this page
                // is pending.
                isLoading = true;
                currentPage += 1;
                getProfileList(currentPage, currentLastId);
            }

            @Override
            public boolean isLastPage() {
                return isLastPage;
            }

            @Override
            public boolean isLoading() {
                return isLoading;
            }
        });
    }

    /**
     * Loads the slide-from-bottom layout animation and schedules it for the list's next layout
     * pass.
     */
    private void setAnimation() {
        LayoutAnimationController controller = AnimationUtils.loadLayoutAnimation(this, R.anim.layout_animation_slide_from_bottom);
        recyclerView.setLayoutAnimation(controller);
        recyclerView.scheduleLayoutAnimation();
    }

    /**
     * Turns the loading footer on and appends the kept rows of this page; when every row was
     * filtered out, currentLastId keeps its earlier value.
     */
    public void addtoRecyclerView() {
        profileListAdapter.setHasLoading(true);
        profileListAdapter.addItems(profileList);
        // remember the last loaded id for the next page request
        if (!profileList.isEmpty())
            currentLastId = profileList.get(profileList.size() - 1).id;
    }

    /**
     * Posts one page request, where pos is the page index and lastId is the last kept row. Rows
     * are gathered in a fresh profileList, so each reply appends only its own rows.
     */
    public void getProfileList(final int pos, final String lastId) {

        Log.e("URLSVALUE","https://service.example/app_ctrl/search_profile_list");
        if (pos == 0)
            progressBar.setVisibility(View.VISIBLE);
        profileList = new ArrayList<>();
        StringRequest request = new StringRequest(Request.Method.POST, "https://service.example/app_ctrl/search_profile_list", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                progressBar.setVisibility(View.GONE);
                try {

                    JSONObject object = new JSONObject(response);
                    Log.e("repsonse",response);
                    // A false status ends paging, and so does a true status with fewer than COUNT
                    // rows.
                    if (object.getBoolean("status")) {
                        JSONArray jsonArray = object.getJSONArray("searchList");
                        int len = jsonArray.length();
                        for (int i = 0; i < len; i++) {
                            JSONObject jsonObject = jsonArray.getJSONObject(i);
                            ProfileObject profileObject = new ProfileObject();
                            // Only rows with modetype "ad_search" are kept, while the last-page
                            // check counts the rows sent. With COUNT 20, a full page of 20 that
                            // holds 3 other rows keeps 17, and paging goes on. A row without
                            // modetype throws and drops the whole page.
                            if (jsonObject.getString("modetype").equals("ad_search")) {
                                // optString and optBoolean defaults mean a kept row with missing
                                // fields shows empty text and false flags instead of failing the
                                // page.
                                profileObject.id = jsonObject.optString("id","");
                                profileObject.profile_id = jsonObject.optString("profile_id","");

                                profileObject.name = jsonObject.optString("name","");
                                profileObject.registration_no = jsonObject.optString("registration_no","");
                                profileObject.age = jsonObject.optString("age","");
                                profileObject.date_of_birth = jsonObject.optString("date_of_birth","");
                                profileObject.place = jsonObject.optString("place","");

                                profileObject.profile_picture = jsonObject.optString("profile_picture","") ;
                                Log.e("profile_picture1",jsonObject.optString("profile_picture",""));
                                Log.e("profile_name",jsonObject.optString("name","dhayhere"));
                                profileObject.like = jsonObject.optBoolean("like",false);
                                profileObject.wish = jsonObject.optBoolean("intrest",false );

                                profileList.add(profileObject);
                            }
                        }
                        isLoading = false;
                        addtoRecyclerView();
                        // check weather is last page or not
                        if (len < COUNT) {
                            isLastPage = true;
                            if (profileListAdapter != null)
                                profileListAdapter.removeLoading();
                        }
                    } else {
                        // profileList is new for this request and nothing was added to it here, so
                        // the toast depends only on currentPage being 0.
                        if(profileList.size() == 0 && currentPage == 0)
                            Toast.makeText(SearchResultActivity.this, "No Results Found", Toast.LENGTH_SHORT).show();

                        isLastPage = true;
                        isLoading = false;
                        if (profileListAdapter != null)
                            profileListAdapter.removeLoading();

                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // The failed page is asked for again on the next scroll.
                isLoading = false;
                // For example, if page 3 fails, currentPage drops to 2, and the next loadMoreItems
                // raises it back to 3; a failed page 0 stays at 0.
                currentPage = Math.max(pos - 1, 0);
                Toast.makeText(SearchResultActivity.this,"Connection Failed",Toast.LENGTH_SHORT).show();
                progressBar.setVisibility(View.GONE);
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<>();
                // Used to turn the split filter values into JSON array text.
                Gson gson = new Gson();
                //required details
                params.put("user_id", String.valueOf(user.getId()));
                params.put("user_gender", String.valueOf(user.getUser_gender()));
                params.put("position", String.valueOf(pos));
                params.put("count", String.valueOf(COUNT));

                //filters
                params.put("type_filter", type);

                params.put("religion_filter", religion);

                /*
                 * if caste is selected by user then there will be , separated string..
                 * we need to convert that string to array of string with , separator
                 * using string.split
                 * using Gson.toJson() method we will get array of string in JSON Array Format
                 * */
                if (!TextUtils.isEmpty(caste))
                    params.put("caste_filter", gson.toJson(caste.split(",")));
                else
                    params.put("caste_filter", caste);

                params.put("age_from_filter", agefrom);
                params.put("age_to_filter", ageto);
                params.put("location_filter", location);

                //last id
                params.put("profile_id", lastId);

                /*
                 * if marital_status is selected by user then there will be , separated string..
                 * we need to convert that string to array of string with , separator
                 * using string.split
                 * using Gson.toJson() method we will get array of string in JSON Array Format
                 * */
                if (!TextUtils.isEmpty(marital_status))
                    params.put("marital_status_filter", gson.toJson(marital_status.split(",")));
                else
                    params.put("marital_status_filter", marital_status);


                // education, job and district follow the same rule: "2,5" is sent as ["2","5"],
                // and an empty value is sent unchanged.
                if (!TextUtils.isEmpty(education))
                    params.put("education_filter", gson.toJson(education.split(",")));
                else
                    params.put("education_filter", education);


                if (!TextUtils.isEmpty(job))
                    params.put("job_filter", gson.toJson(job.split(",")));
                else
                    params.put("job_filter", job);

                if (!TextUtils.isEmpty(district))
                    params.put("district_filter", gson.toJson(district.split(",")));
                else
                    params.put("district_filter", district);

                //required single string
                params.put("country_filter", country);
                params.put("state_filter", state);
                params.put("height_from_filter", height_from);
                params.put("height_to_filter", height_to);


                Log.e("inparams", String.valueOf(params));
                return params;
            }
        };

        // A 20-second timeout per attempt, with Volley's default retry count and backoff
        // multiplier.
        request.setRetryPolicy(new DefaultRetryPolicy(
                20000,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        VolleySingleton.getInstance(SearchResultActivity.this).addToRequestQueue(request);
    }

    /**
     * Opens the profile screen for a result with request code 1, passing the row's id, picture,
     * name, like and interest flags, and its list position.
     */
    ProfileListAdapter.OnProfileClickedListner listner = new ProfileListAdapter.OnProfileClickedListner() {
        @Override
        public void onProfileClicked(int position, ProfileObject profileObject) {
            Intent intent = new Intent(SearchResultActivity.this, ViewProfileActivity.class);
            intent.putExtra("profile_id", profileObject.id);
            intent.putExtra("profile_image", profileObject.profile_picture);
            intent.putExtra("name", profileObject.name);
            intent.putExtra("like_status", profileObject.like);
            intent.putExtra("interest_status", profileObject.wish);
            intent.putExtra("position", position);
            startActivityForResult(intent, 1);
        }
    };

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Up finishes the screen; any other item is also reported as handled, with no action
        // taken.
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                return true;
            default:
                return true;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        if (profileListAdapter != null)
            profileListAdapter.onActivityResult(requestCode, resultCode, data);

    }
}
