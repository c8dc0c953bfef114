/*
 * Lets the user look up profiles by typed ID or registration number and shows the matches in a
 * paged list. Each submit or text change resets the paging fields, clears the adapter and posts
 * page 0 to the server. The scroll listener then posts later pages, sending the page index and the
 * id of the last row loaded. getProfileList parses each reply into ProfileObjects, appends them
 * through addtoRecyclerView, and ends paging when a page is short or the status is false. Tapping
 * a row opens ViewProfileActivity for a result, and that result is passed back to the adapter.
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
import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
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

public class SearchActivity extends AppCompatActivity {

    RecyclerView recyclerView;
    ArrayList<ProfileObject> profileList;
    ProfileListAdapter profileListAdapter;
    SearchView searchView;
    CardView cardViewAdvancedSearch;
    User user;
    ProgressBar progressBar;
    /**
     * Current search text, sent as account_filter with every page request so that later pages keep
     * the same query.
     */
    String registration_number = "";
    /**
     * Zero-based page index, sent as position; page 0 is also the only one that shows the progress
     * bar.
     */
    int currentPage = 0;
    /**
     * Starts true, so the scroll listener's isLoading() reports a load in progress until the first
     * reply; the response listener clears it once the reply parses.
     */
    boolean isLoading = true;
    /**
     * Set when a page comes back short or with a false status; every new query resets it to false.
     */
    boolean isLastPage = false;
    /**
     * Page size, sent as count; a page with fewer rows than this is taken as the last one.
     */
    private static int COUNT = 20;
    /**
     * Id of the last row loaded, sent as profile_id with each page request and reset to empty for
     * a new query.
     */
    String currentLastId = "";
    /**
     * The last request sent. A new request cancels it, so only the answer for the newest text
     * reaches the list.
     */
    StringRequest pendingRequest;
    private Toolbar toolbar;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search);
        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // getSupportActionBar() only returns the toolbar after setSupportActionBar, so this order
        // is needed for the up arrow.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // The stored user supplies user_id and user_gender for every request.
        user = SharedPrefManager.getInstance(this).getUser();

        cardViewAdvancedSearch = findViewById(R.id.cardViewAdvancedSearch);

        cardViewAdvancedSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent intent = new Intent(SearchActivity.this, AdvancedSearchActivity.class);
                startActivity(intent);
            }
        });

        progressBar = findViewById(R.id.progressBar);
        recyclerView = findViewById(R.id.recyclerView);
        // The adapter must exist before the search listener is attached, because onQueryTextSubmit
        // calls clearList on it without a null check.
        setRecyclerView();
        searchView = findViewById(R.id.searchView);

        searchView.setQueryHint("Search Profile ID/ Registration No.");
        // Submit and each text change both restart the search from page 0, so typing sends one
        // request per keystroke.
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                Log.e("query", query);
                // An empty submit is ignored, while onQueryTextChange below still sends empty text
                // as an empty account_filter.
                if (!TextUtils.isEmpty(query)) {

                    registration_number = query;
                    currentPage = 0;
                    isLoading = true;
                    isLastPage = false;
                    currentLastId = "";
                    profileListAdapter.clearList();

                    getProfileList(currentPage, currentLastId);
                }
                // Returning false leaves SearchView's default submit handling in place.
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                registration_number = newText;
                if(profileListAdapter != null)
                    profileListAdapter.clearList();
                currentPage = 0;
                isLoading = true;
                isLastPage = false;
                currentLastId = "";
                getProfileList(currentPage,currentLastId);
                return false;
            }
        });
    }

    /**
     * Builds a vertical list with spacing and the click listener; the scroll listener reads
     * isLoading and isLastPage through the overridden getters, so those two fields decide when
     * more pages load.
     */
    public void setRecyclerView() {
        final LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);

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
                // is still pending.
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
     * Turns the adapter's loading footer on and appends the page just parsed; the last-page check
     * in the response listener can then take that footer off again.
     */
    public void addtoRecyclerView() {
        profileListAdapter.setHasLoading(true);
        profileListAdapter.addItems(profileList);
        // remember the last loaded id for the next page request
        if (!profileList.isEmpty())
            currentLastId = profileList.get(profileList.size() - 1).id;
    }

    /**
     * Posts one page request, where pos is the page index and lastId is the last row already
     * shown. The rows are collected in a fresh profileList, so each reply appends only its own
     * rows.
     */
    public void getProfileList(final int pos, final String lastId) {

        if(pos ==0)
            progressBar.setVisibility(View.VISIBLE);
        if (pendingRequest != null)
            pendingRequest.cancel();
        profileList = new ArrayList<>();
        StringRequest request = new StringRequest(Request.Method.POST, "https://service.example/app_ctrl/new_get_all_profile_list", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                progressBar.setVisibility(View.GONE);
                try {
                    Log.e("outp", String.valueOf(response));
                    JSONObject object = new JSONObject(response);
                    // A true status carries a profileList array; each entry is copied into a
                    // ProfileObject.
                    if (object.getBoolean("status")) {
                        JSONArray jsonArray = object.getJSONArray("profileList");
                        int len = jsonArray.length();
                        for (int i = 0; i < len; i++) {
                            JSONObject jsonObject = jsonArray.getJSONObject(i);
                            ProfileObject profileObject = new ProfileObject();

                            profileObject.id = jsonObject.getString("id");
                            profileObject.profile_id = jsonObject.getString("profile_id");
                            // Optional keys fall back to fixed placeholder text, but id,
                            // profile_id, the registration number, like and intrest must be
                            // present, or the JSONException drops the whole page.
                            if(jsonObject.has("name ")) {
                                profileObject.name = jsonObject.getString("name ");
                            }else{
                                profileObject.name = "no name";
                            }
                            profileObject.registration_no = jsonObject.getString("registration_no ");
                            if(jsonObject.has("age ")) {
                                profileObject.age = jsonObject.getString("age ");
                            }else{
                                profileObject.age = "no age";
                            }
                            if(jsonObject.has("date_of_birth ")) {
                                profileObject.date_of_birth = jsonObject.getString("date_of_birth ");
                            }else{
                                profileObject.date_of_birth = "no dob";
                            }
                            if(jsonObject.has("place ")) {
                                profileObject.place = jsonObject.getString("place ");
                            }else{
                                profileObject.place = "no place";
                            }
                            if(jsonObject.has("profile_picture ")) {
                                profileObject.profile_picture = jsonObject.getString("profile_picture ");
                            }else{
                                profileObject.profile_picture = "no profile picture";
                            }
                            profileObject.like = jsonObject.getBoolean("like");
                            profileObject.wish = jsonObject.getBoolean( "intrest");

                            profileList.add(profileObject);
                        }
                        isLoading = false;
                        addtoRecyclerView();
                        // check weather is last page or not
                        if (profileList.size() < COUNT) {
                            isLastPage = true;
                            if (profileListAdapter != null)
                                profileListAdapter.removeLoading();
                        }
                    } else {
                        // profileList is new for this request and nothing was added to it here, so
                        // the toast depends on currentPage being 0; a later page with a false
                        // status only ends paging.
                        if(profileList.size() == 0 && currentPage == 0)
                            Toast.makeText(SearchActivity.this, "No Results Found", Toast.LENGTH_SHORT).show();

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
                Toast.makeText(SearchActivity.this,"Connection Failed",Toast.LENGTH_SHORT).show();
                progressBar.setVisibility(View.GONE);
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                // Only account_filter carries a value here, and every other filter goes out empty;
                // position and profile_id carry the page index and the last loaded id.
                Map<String, String> params = new HashMap<>();

                //required details
                params.put("user_id", String.valueOf(user.getId()));
                params.put("user_gender", String.valueOf(user.getUser_gender()));
                params.put("position", String.valueOf(pos));
                params.put("count", String.valueOf(COUNT));

                //filters
                params.put("type_filter", "");
                params.put("religion_filter", "");
                params.put("caste_filter", "");
                params.put("age_from_filter", "");
                params.put("age_to_filter", "");
                params.put("location_filter", "");
                params.put("account_filter", registration_number);
                //last id
                params.put("profile_id", lastId);
                Log.e("inp", String.valueOf(params));
                return params;
            }
        };

        // A 20-second timeout per attempt, with Volley's default retry count and backoff
        // multiplier.
        request.setRetryPolicy(new DefaultRetryPolicy(
                20000,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        // Stored before queueing so that the next call can cancel this request.
        pendingRequest = request;
        VolleySingleton.getInstance(SearchActivity.this).addToRequestQueue(request);
    }

    /**
     * Opens the profile screen for a result with request code 1, passing the row's id, picture,
     * name, like and interest flags, and its list position.
     */
    ProfileListAdapter.OnProfileClickedListner listner = new ProfileListAdapter.OnProfileClickedListner() {
        @Override
        public void onProfileClicked(int position, ProfileObject profileObject) {
            Intent intent = new Intent(SearchActivity.this, ViewProfileActivity.class);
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
