/*
 * Shows a paged, pull-to-refresh list of profiles fetched by POST from an endpoint chosen by the
 * fragment's type. Every load goes through getProfileList, which sends the stored user's data, the
 * page index and the last shown id, parses the JSON answer into a fresh profileList and hands it
 * to addtoRecyclerView, which appends it to the adapter and records the last id for the next page.
 * The scroll listener, the refresh handler, onResume and the response callbacks share currentPage,
 * currentLastId, isLoading and isLastPage. A refresh or a preferences change resets these and
 * swaps in a new adapter.
 */
package com.lorratra.simplematrimony.Activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.view.animation.LayoutAnimationController;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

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

public class ProfileListFragment extends Fragment {

    /**
     * Replaced by a new list on every request, so it holds only the rows of the latest page; the
     * adapter accumulates them through addtoRecyclerView.
     */
    ArrayList<ProfileObject> profileList;
    RecyclerView recyclerView;
    ProfileListAdapter profileListAdapter;
    SwipeRefreshLayout swipeRefreshLayout;
    User user;
    /**
     * Page index sent as "position"; page 0 is the first page and the only one that shows the
     * refresh spinner.
     */
    int currentPage = 0;
    /**
     * Page size sent as "count" and used to detect the end: a page of 20 rows leaves paging open,
     * while a page of 13 sets isLastPage.
     */
    private static int COUNT = 20;
    /**
     * Starts true so the scroll listener is told a load is underway before the first page has
     * arrived.
     */
    boolean isLoading = true;
    boolean isLastPage = false;

    /**
     * Cleared once an initial load has been started, so initializeListFirstTime loads at most
     * once.
     */
    boolean isfirstTime=true;

    String fragmentType="";
    /**
     * Endpoint read by getProfileList; each caller sets it just before the call.
     */
    String URL="";
    /**
     * Id of the last row received, sent as "profile_id"; it is empty for the first page.
     */
    String currentLastId="";
    /**
     * Gives the fragment an empty argument bundle, which setType and onCreate write to and read
     * from through getArguments().
     */
    public static ProfileListFragment newInstance() {
        ProfileListFragment fragment = new ProfileListFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    public ProfileListFragment() {
        // Required empty public constructor
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A fragment Android brings back, as on a turn of the device, gets its type from its
        // arguments.
        fragmentType = getArguments().getString("type", fragmentType);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_list, container, false);
    }
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        swipeRefreshLayout= getView().findViewById(R.id.swipeRefreshLayout);
        swipeRefreshLayout.setRefreshing(true);
        user = SharedPrefManager.getInstance(getActivity()).getUser();
        // Pull-to-refresh starts over from page 0 with a new adapter. "Recommended" and any type
        // not starting with "get_" use the all-profiles endpoint, and "get_..." types use the
        // endpoint of that name, e.g. type "get_x" posts to .../simple_app_ctrl/get_x.
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                currentPage = 0;
                isLoading = true;
                isLastPage = false;
                currentLastId="";
                profileList=new ArrayList<>();
                profileListAdapter =new ProfileListAdapter(profileList,getContext(),listner);
                recyclerView.setAdapter(profileListAdapter);
                if(fragmentType.equals("Recommended")){
                    URL="https://profiles.example/simple_app_ctrl/new_get_all_profile_list";
                    getProfileList(currentPage,currentLastId);
                }
                else if(fragmentType.equals("Matched")){
                    URL="https://profiles.example/simple_app_ctrl/new_matched_profile";
                    getProfileList(currentPage,currentLastId);
                }
                else{
                    URL="https://profiles.example/simple_app_ctrl/"+(fragmentType.startsWith("get_")?fragmentType:"new_get_all_profile_list");
                    getProfileList(currentPage,currentLastId);
                }

            }
        });
        recyclerView= getView().findViewById(R.id.recyclerView);
        // Has to run before any load, because the response path appends to profileListAdapter.
        setRecyclerView();
        // Only "Matched" and the types named after an endpoint ("get_...") load here. Other types
        // rely on initializeListFirstTime(), and setType() must run before this for the check to match.
        if(fragmentType.equals("Matched")||fragmentType.startsWith("get_")){
            // For "Matched" this resolves to new_matched_profile; for a "get_..." type the type
            // itself is the endpoint name.
            URL="https://profiles.example/simple_app_ctrl/"+(fragmentType.startsWith("get_")?fragmentType:"new_matched_profile");
            getProfileList(currentPage,currentLastId);
            isfirstTime=false;
        }
    }

    /**
     * Sets up a vertical list with a slide-in layout animation, item spacing, an empty adapter and
     * the listener that requests the next page.
     */
    public void setRecyclerView(){
        LinearLayoutManager manager=new LinearLayoutManager(getContext(),LinearLayoutManager.VERTICAL,false);
        recyclerView.setLayoutManager(manager);
        setAnimation();
        int spacingInPixels = getResources().getDimensionPixelSize(R.dimen.item_spacing);
        profileList=new ArrayList<>();
        profileListAdapter=new ProfileListAdapter(profileList,getContext(),listner);
        recyclerView.setAdapter(profileListAdapter);
        recyclerView.addItemDecoration(new SpacesItemDecoration(1, spacingInPixels, false,0));

        recyclerView.addOnScrollListener(new PaginationScrollListener(manager) {
            @Override
            protected void loadMoreItems() {
                System.out.println("load more..."); // debugging the load more items
                // Marked as loading before the request, so further scrolling does not ask for the
                // same page again until the response clears the flag.
                isLoading = true;
                currentPage += 1;
                getProfileList(currentPage,currentLastId);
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
    private void setAnimation() {
        LayoutAnimationController controller = AnimationUtils.loadLayoutAnimation(getContext(), R.anim.layout_animation_slide_from_bottom);
        recyclerView.setLayoutAnimation(controller);
        recyclerView.scheduleLayoutAnimation();
    }

    /**
     * Appends the latest batch and remembers its last id for the next request; an empty batch
     * leaves currentLastId as it was.
     */
    public void addtoRecyclerView(){
        profileListAdapter.addItems(profileList);
        if (!profileList.isEmpty())
            currentLastId=profileList.get(profileList.size()-1).id;
    }
    /**
     * Called from outside the fragment after its view exists, since getProfileList uses
     * swipeRefreshLayout. "Matched" uses the matched endpoint and every other type, "get_..."
     * included, uses the all-profiles endpoint.
     */
    public void initializeListFirstTime(){
        if(isfirstTime) {
            if (fragmentType.equals("Recommended")) {
                URL = "https://profiles.example/simple_app_ctrl/new_get_all_profile_list";
                getProfileList(currentPage, currentLastId);
            } else if (fragmentType.equals("Matched")) {
                URL = "https://profiles.example/simple_app_ctrl/new_matched_profile";
                getProfileList(currentPage, currentLastId);
            } else {
                URL = "https://profiles.example/simple_app_ctrl/new_get_all_profile_list";
                getProfileList(currentPage, currentLastId);
            }
            isfirstTime=false;
        }
    }
    /**
     * Writes the type to the arguments as well, so onCreate can read it back when Android
     * recreates the fragment; it needs the bundle created by newInstance.
     */
    public void setType(String type){ fragmentType=type; getArguments().putString("type", type); }
    /**
     * pos is the page index sent as "position", and lastId is the last id already shown. URL
     * must be set before calling.
     */
    public void getProfileList(final int pos, final String lastId){

        if(pos==0)
            swipeRefreshLayout.setRefreshing(true);
        // A fresh list for this request, which the response fills.
        profileList = new ArrayList<>();

        final StringRequest stringRequest = new StringRequest(Request.Method.POST,
                URL,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        // The screen may have been left before the answer came; nothing is then
                        // left to update.
                        if (getActivity() == null)
                            return;
                        swipeRefreshLayout.setRefreshing(false);
                        try {
                            JSONObject obj = new JSONObject(response);
                            // A false status ends paging: "No Data" is shown only when nothing has
                            // loaded on the first page, and the adapter's loading row is removed.
                            if (obj.getBoolean("status")) {
                                JSONArray array = obj.getJSONArray("profileList");
                                int len = array.length();
                                for (int i = 0; i < len; i++) {

                                    JSONObject profileObjectInfo = array.getJSONObject(i);
                                    ProfileObject profileObject = new ProfileObject();
                                    profileObject.id = profileObjectInfo.getString("id");
                                    profileObject.profile_id = profileObjectInfo.getString("profile_id");
                                    profileObject.name = profileObjectInfo.getString("name ");
                                    profileObject.registration_no = profileObjectInfo.getString("registration_no ");
                                    profileObject.age = profileObjectInfo.getString("age ");
                                    profileObject.date_of_birth = profileObjectInfo.getString("date_of_birth ");
                                    profileObject.place = profileObjectInfo.getString("place ");
                                    profileObject.profile_picture = profileObjectInfo.getString("profile_picture ");
                                    profileObject.like=profileObjectInfo.getBoolean("like");
                                    profileObject.wish=profileObjectInfo.getBoolean("intrest");
                                    profileList.add(profileObject);
                                }
                                isLoading = false;
                                // A short page is taken as the last one, e.g. 7 rows when 20 were
                                // asked for, so the adapter's loading row is removed.
                                if (profileList.size() < COUNT) {
                                    isLastPage = true;
                                    if (profileListAdapter != null)
                                        profileListAdapter.removeLoading();
                                }

                                // Runs for the last page as well, so its rows are still shown.
                                addtoRecyclerView();
                            } else {
                                if (profileList.size() == 0 && currentPage == 0) {
                                    Toast.makeText(getContext(), "No Data", Toast.LENGTH_SHORT).show();
                                }
                                isLastPage = true;
                                isLoading = false;
                                if (profileListAdapter != null)
                                    profileListAdapter.removeLoading();

                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        if (getActivity() == null)
                            return;
                        // On a network failure the spinner stops and a toast is shown; the paging
                        // flags are left as they are.
                        swipeRefreshLayout.setRefreshing(false);
                        Toast.makeText(getContext(), "Unable To Connect,Please Check Your Internet Connection!", Toast.LENGTH_SHORT).show();
                    }
                }
        ) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<>();
                params.put("user_id", String.valueOf(user.getId()));
                params.put("position", String.valueOf(pos));
                params.put("profile_id", lastId);
                params.put("count", String.valueOf(COUNT));
                params.put("type_filter", user.getUser_gender().equals("Male") ? "Female" : "Male");
                params.put("religion_filter", user.getUser_religion_id());
                params.put("caste_filter", user.getUser_caste_id());
                params.put("age_from_filter","");
                params.put("age_to_filter","");
                params.put("location_filter","");
                return params;
            }
        };
        // Each attempt waits up to 20 seconds, with Volley's default retry count and backoff.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(20000,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        VolleySingleton.getInstance(getActivity()).addToRequestQueue(stringRequest);
    }
    @Override
    public void onResume() {
        super.onResume();
        // When MainActivity's flag is set, only a "Matched" list reloads from page 0 and then
        // clears the flag; other types leave it set.
        if (MainActivity.flagchangedPreferences) {
            if(fragmentType.equals("Matched")){
                currentPage = 0;
                isLoading = true;
                isLastPage = false;
                currentLastId = "";
                profileList = new ArrayList<>();
                profileListAdapter = new ProfileListAdapter(profileList, getContext(), listner);
                recyclerView.setAdapter(profileListAdapter);
                URL = "https://profiles.example/simple_app_ctrl/new_matched_profile";
                getProfileList(currentPage, currentLastId);
                MainActivity.flagchangedPreferences = false;
            }
        }
    }
    /**
     * Opens ViewProfileActivity with the tapped row's id, picture, name, like and interest states
     * and its list index, using request code 1.
     */
    ProfileListAdapter.OnProfileClickedListner listner=new ProfileListAdapter.OnProfileClickedListner() {
        @Override
        public void onProfileClicked(int index,ProfileObject profileObject) {
            Intent intent=new Intent(getActivity(), ViewProfileActivity.class);
            intent.putExtra("profile_id",profileObject.id);
            intent.putExtra("profile_image",profileObject.profile_picture);
            intent.putExtra("name",profileObject.name);
            intent.putExtra("like_status",profileObject.like);
            intent.putExtra("interest_status",profileObject.wish);
            intent.putExtra("position",index);
            startActivityForResult(intent, 1);

        }
    };
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data){
        // The result is passed to the adapter unchanged.
        profileListAdapter.onActivityResult(requestCode,resultCode,data);
    }

}
