/*
 * Runs the main screen: two tabs of profile lists in a ViewPager, a navigation drawer that opens
 * the other screens, and a notification bell in the toolbar. onCreate loads the stored user,
 * builds the drawer and pager, then posts a notifications fetch through Volley. The answer fills
 * the shared notifications list and NOTIFICATION_COUNT, and invalidateOptionsMenu makes
 * onCreateOptionsMenu redraw the badge. A bell tap either shows a popup of the loaded list and
 * posts its ids to be marked, or fetches again and opens the full notifications screen. When the
 * marking call succeeds, the list and count are cleared so the next tap takes the fetch path.
 */
package com.lorratra.simplematrimony.Activities;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.google.android.material.navigation.NavigationView;
import com.google.android.material.tabs.TabLayout;
import com.google.gson.Gson;
import com.squareup.picasso.Picasso;
import com.lorratra.simplematrimony.Adapters.MyViewPagerAdapter;
import com.lorratra.simplematrimony.Adapters.NotificationsAdapter;
import com.lorratra.simplematrimony.CustomViews.RoundedImageView;
import com.lorratra.simplematrimony.Models.Notification;
import com.lorratra.simplematrimony.Models.SharedPrefManager;
import com.lorratra.simplematrimony.Models.User;
import com.lorratra.simplematrimony.Notification.NotificationCountSetClass;
import com.lorratra.simplematrimony.R;
import com.lorratra.simplematrimony.Utils.SimpleUtils;
import com.lorratra.simplematrimony.WebServices.VolleySingleton;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MainActivity extends AppCompatActivity
{
   private Toolbar toolbar;
   TabLayout tabLayout;
   ViewPager viewPager;
   private DrawerLayout drawerLayout;
   TextView inbox_no;
   User user;
   LinearLayout userprofile;
   public static boolean flagchangedPreferences;
   /**
    * Static, so one reference is shared by every instance of this activity; it is set in
    * initNavigationDrawer.
    */
   static RoundedImageView roundedImageViewProfilePic;
   PopupWindow popupWindow;
   RecyclerView recyclerViewNotifications;
   String[] list=new String[15];
   ArrayList<Notification> notifications;
   /**
    * Set true as soon as any fetch answer arrives, even one with Status false. It goes back to
    * false after marking succeeds. Together with the list size, it chooses between the popup and a
    * new fetch in onOptionsItemSelected.
    */
   boolean notificationsLoadSuccess=false;
   /**
    * The badge number drawn by onCreateOptionsMenu; it changes only in the two response handlers,
    * each followed by invalidateOptionsMenu.
    */
   int NOTIFICATION_COUNT=0;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        tabLayout = findViewById(R.id.tabs);
        viewPager = findViewById(R.id.viewpager);
        // user must be loaded before the next three calls: the drawer header reads its name and
        // picture, and both request bodies read its id.
        user= SharedPrefManager.getInstance(this).getUser();
        // The drawer is set up first because it assigns drawerLayout, which onBackPressed and the
        // drawer's item handler need.
        initNavigationDrawer();
        setup_view_pager();
        getNotifications();
    }

    private void setup_view_pager()
    {
        MyViewPagerAdapter adapter = new MyViewPagerAdapter(getSupportFragmentManager());
        // Held in final locals so the page listener below can reach both fragments.
        final ProfileListFragment fragmentMatched=ProfileListFragment.newInstance();
        fragmentMatched.setType("Matched");
        adapter.addFragment(fragmentMatched,"Matched Profiles");
        final ProfileListFragment fragmetRecomended=ProfileListFragment.newInstance();
        fragmetRecomended.setType("Recommended");
        adapter.addFragment(fragmetRecomended,"Recommended Profiles");
        viewPager.setAdapter(adapter);
        // Both pages stay alive when off screen, so switching tabs does not recreate either
        // fragment.
        viewPager.setOffscreenPageLimit(2);
        tabLayout.setupWithViewPager(viewPager);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position)
            {
                // Only positions 0 and 1 exist, since exactly two fragments were added above.
                switch (position) {
                    case 0:
                        fragmentMatched.initializeListFirstTime();
                        break;
                    case 1:
                        fragmetRecomended.initializeListFirstTime();
                        break;
                }
            }

            @Override
            public void onPageScrollStateChanged(int state)
            {           fragmentMatched.initializeListFirstTime();
            }
        });
    }

    public void initNavigationDrawer() {
        NavigationView navigationView = findViewById(R.id.navigation_view);
        View view=navigationView.getHeaderView(0);
         userprofile= view.findViewById(R.id.userprofile);
         userprofile.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent=new Intent(MainActivity.this,UserProfileActivity.class);
                    startActivity(intent);
                }
            });
        Menu menu = navigationView.getMenu();
        MenuItem item = menu.findItem(R.id.inbox);
        // The inbox item's action view holds a count TextView, kept in inbox_no.
        View linear=item.getActionView();

        inbox_no = linear.findViewById(R.id.count);

        // Every case except logout closes the drawer after acting. Returning true marks the tapped
        // item as handled.
        navigationView.setNavigationItemSelectedListener(new NavigationView.OnNavigationItemSelectedListener() {

            @Override
            public boolean onNavigationItemSelected(MenuItem item)
            {
              switch (item.getItemId())
              {
                  case R.id.matched_profile:
                      // The drawer's profile entries switch pager tabs instead of starting a
                      // screen.
                      viewPager.setCurrentItem(0);
                      drawerLayout.closeDrawer(GravityCompat.START);
                      break;
                  case R.id.recommended_profile:
                      viewPager.setCurrentItem(1);
                      drawerLayout.closeDrawer(GravityCompat.START);
                      break;

                  case R.id.editprofile:
                      Intent intent=new Intent(MainActivity.this,EditProfileActivity.class);
                      startActivity(intent);
                      drawerLayout.closeDrawer(GravityCompat.START);
                      break;
                  case R.id.changepassword:
                      Intent intent2=new Intent(MainActivity.this,ChangePasswordActivity.class);
                      startActivity(intent2);
                      drawerLayout.closeDrawer(GravityCompat.START);
                  break;
                  case R.id.packages:
                      Intent intent1=new Intent(MainActivity.this,PackagesActivity.class);
                      startActivity(intent1);
                      drawerLayout.closeDrawer(GravityCompat.START);
                      break;
                  case R.id.mypics:
                      Intent intent3=new Intent(MainActivity.this,MyAccountActivity.class);
                      startActivity(intent3);
                      drawerLayout.closeDrawer(GravityCompat.START);
                      break;
                  case R.id.my_account:
                      Intent intent4=new Intent(MainActivity.this,UserProfileActivity.class);
                      startActivity(intent4);
                      drawerLayout.closeDrawer(GravityCompat.START);
                      break;
                  case R.id.search:
                       Intent intent5=new Intent(MainActivity.this,SearchActivity.class);
                      startActivity(intent5);
                      drawerLayout.closeDrawer(GravityCompat.START);
                      break;
                  case R.id.like:
                      Intent intent6=new Intent(MainActivity.this,LikesActivity.class);
                      startActivity(intent6);
                      drawerLayout.closeDrawer(GravityCompat.START);
                      break;
                  case R.id.interest:
                      Intent intent7=new Intent(MainActivity.this,InterestActivity.class);
                      startActivity(intent7);
                      drawerLayout.closeDrawer(GravityCompat.START);
                      break;
                  case R.id.privacy:
                      Intent intent9=new Intent(MainActivity.this,PrivacyPolicy.class);
                      startActivity(intent9);
                      drawerLayout.closeDrawer(GravityCompat.START);
                      break;
                  case R.id.contact_us:
                      Intent intent10=new Intent(MainActivity.this,ContactUsActivity.class);
                      startActivity(intent10);
                      drawerLayout.closeDrawer(GravityCompat.START);
                      break;
                  case R.id.inbox:
                      Intent intent11=new Intent(MainActivity.this,InboxActivity.class);
                      startActivity(intent11);
                      drawerLayout.closeDrawer(GravityCompat.START);
                      break;
                      case R.id.logout:
                          // The stored session is cleared before the login screen starts. finish()
                          // removes this screen, so Back cannot return to it.
                          SharedPrefManager.getInstance(MainActivity.this).logout();
                          Intent intent12=new Intent(MainActivity.this,LoginActivity.class);
                          finish();
                          startActivity(intent12);
                          break;
              }
                return true;
            }
        });

        View headerView = navigationView.getHeaderView(0);
        TextView textViewUserName = headerView.findViewById(R.id.textViewUserName);
        roundedImageViewProfilePic=headerView.findViewById(R.id.roundedImageViewProfilePic);
        textViewUserName.setText(user.getUsername());
        // The picture is requested only when a file name is stored; the name is appended to the
        // server's uploads path.
        if(!TextUtils.isEmpty(user.getProfile_picture()))
        Picasso.with(getApplicationContext())
                .load("https://app-server.example/public/uploads/"+user.getProfile_picture())
                .into(roundedImageViewProfilePic);

        // Assigned here, after the item listener was registered. That is fine because the listener
        // reads the field only when an item is tapped.
        drawerLayout = findViewById(R.id.drawer);
        // Hides the action bar while the drawer is open and shows it again when the drawer closes.
        ActionBarDrawerToggle actionBarDrawerToggle = new ActionBarDrawerToggle(this, drawerLayout, toolbar, R.string.drawer_open, R.string.drawer_close) {

            @Override
            public void onDrawerClosed(View drawerView) {
                super.onDrawerClosed(drawerView);
                getSupportActionBar().show();
            }

            @Override
            public void onDrawerOpened(View drawerView) {
                super.onDrawerOpened(drawerView);
                getSupportActionBar().hide();
            }
        };
        drawerLayout.addDrawerListener(actionBarDrawerToggle);
        // Brings the toolbar's drawer icon in line with the drawer's current open or closed state.
        actionBarDrawerToggle.syncState();

    }

/**
 * Builds a new popup on every call and replaces popupWindow, so "see all" dismisses only the
 * newest popup. The list shown is the notifications field as it stands at the time of the call.
 */
public void showNotificationDialog(final View view)
{
    LayoutInflater layoutInflater = (LayoutInflater)getSystemService(MainActivity.LAYOUT_INFLATER_SERVICE);
    View popupView = layoutInflater.inflate(R.layout.notification_popup_layout, null);
    recyclerViewNotifications=popupView.findViewById(R.id.recyclerView);
    LinearLayoutManager layoutManager=new LinearLayoutManager(this);
    recyclerViewNotifications.setLayoutManager(layoutManager);
    DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(recyclerViewNotifications.getContext(),
            layoutManager.getOrientation());
    recyclerViewNotifications.addItemDecoration(dividerItemDecoration);
    LinearLayout layout_see_all=popupView.findViewById(R.id.layout_see_all);
    layout_see_all.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View view) {
           Intent intent=new Intent(MainActivity.this,NotificationsActivity.class);
           startActivity(intent);
           popupWindow.dismiss();
        }
    });
   NotificationsAdapter.OnNotificationListner onNotificationListner=new NotificationsAdapter.OnNotificationListner() {
       @Override
       public void OnClicked(Notification notification) {
           // Action 0 opens the interests screen and 1 opens the likes screen; any other value
           // does nothing.
           if(notification.getAction()==0)
           {
               Intent intent=new Intent(MainActivity.this,InterestActivity.class);
               startActivity(intent);
           }
           else if(notification.getAction()==1)
           {
               Intent intent=new Intent(MainActivity.this,LikesActivity.class);
               startActivity(intent);
           }
       }
   };
    NotificationsAdapter adapter=new NotificationsAdapter(this,onNotificationListner);
    adapter.setHasLoading(false);
    recyclerViewNotifications.setAdapter(adapter);
    // The adapter receives the activity's own list, the one that changeNotificationStatus later
    // replaces.
    adapter.setList(notifications);
    //instantiate popup window
    popupWindow = new PopupWindow(popupView, ViewGroup.LayoutParams.WRAP_CONTENT,
            ViewGroup.LayoutParams.WRAP_CONTENT);
    float width=getResources().getDimension(R.dimen.notification_width);
    // The width comes from a dimension resource and replaces WRAP_CONTENT; the height still wraps
    // its content.
    popupWindow.setWidth((int) width);
    // A background is set so that, together with setOutsideTouchable, a touch outside the popup
    // closes it.
    popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    popupWindow.setOutsideTouchable(true);
    popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
        @Override
        public void onDismiss() {

        }
    });
    // Shown directly below the anchor view, which is the toolbar bell.
    popupWindow.showAsDropDown(view);
}

    public void getNotifications()
    {

        // The list is replaced when each answer comes, so two fetches in flight never add to one
        // list. A bell tap while the first is pending takes the refetch path.
        StringRequest stringRequest=new StringRequest(Request.Method.POST, "https://app-server.example/simple_app_ctrl/get_notifications",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        // notificationsLoadSuccess is set before parsing. If the JSON throws
                        // partway, the flag stays true and the list keeps only the entries parsed
                        // so far, but the count is not updated.
                        notifications=new ArrayList<>();
                        try {
                            notificationsLoadSuccess=true;
                            JSONObject jsonObject=new JSONObject(response);
                            boolean status=jsonObject.getBoolean("Status");
                            if(status)
                            {
                                  JSONArray jsonArray=jsonObject.getJSONArray("notifications");
                                  int count=jsonArray.length();
                                  for(int i=0;i<count;i++)
                                  {
                                      JSONObject notification_object=jsonArray.getJSONObject(i);
                                      Notification notification=new Notification();
                                      notification.setId(notification_object.getString("notification_id"));
                                      notification.setPerson_id(notification_object.getString("visited_person_id"));
                                      notification.setName(notification_object.getString("visited_person_name"));
                                      notification.setProfile_id(notification_object.getString("visited_profile_id"));
                                      // visited_image is optional; without it the notification
                                      // keeps whatever profile image it had when created.
                                      if(notification_object.has("visited_image"))
                                      notification.setProfile_image(notification_object.getString("visited_image"));
                                      // The server date is rewritten into the "dd MMM yyyy"
                                      // display pattern.
                                      notification.setDate(SimpleUtils.getFormattedDate(notification_object.getString("date"),"yyyy-MM-dd hh:mm:ss","dd MMM yyyy"));
                                      notification.setAction(notification_object.getInt("action"));
                                      if(notification_object.getInt("notification_status")==0)
                                          notification.setIsviewed(true);
                                      else
                                          notification.setIsviewed(false);
                                      notifications.add(notification);
                                  }
                                // The badge shows how many notifications were parsed; with 3
                                // entries, NOTIFICATION_COUNT becomes 3.
                                NOTIFICATION_COUNT=notifications.size();
                                // Makes the options menu rebuild, so onCreateOptionsMenu draws the
                                // new count.
                                invalidateOptionsMenu();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError)
            {
                // On a network error only a toast is shown; the list, the flag and the count keep
                // their earlier values.
                Toast.makeText(MainActivity.this, "Unable To Connect,Please Check Your Internet Connection!", Toast.LENGTH_SHORT).show();
            }
        }){
            // Volley calls this when it sends the request, so user.getId() is read at that moment.
            // The request asks for up to 100 notifications whose status is 0.
            protected Map<String, String> getParams() throws AuthFailureError
            {
                Map<String,String> params=new HashMap<String, String>();
                params.put("user_id",String.valueOf( user.getId()));
                params.put("last_notification_id","");
                params.put("count","100");
                params.put("notification_status","0");
                return params;
            }
        };
        // Each attempt waits up to 20000 ms, with Volley's default retry count and backoff.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(20000,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));

        VolleySingleton.getInstance(MainActivity.this).addToRequestQueue(stringRequest);

    }

    /**
     * notification_ids is the JSON array text from getJsonArrayNotificationIds.
     */
    public void changeNotificationStatus(final String notification_ids)
    {
        StringRequest stringRequest=new StringRequest(Request.Method.POST, "https://app-server.example/simple_app_ctrl/set_notification_status",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            JSONObject jsonObject=new JSONObject(response);
                            boolean status=jsonObject.getBoolean("Status");
                            if(status)
                            {
                                  // On success the list is replaced with an empty one and the
                                  // count becomes 0. The flag goes false, so the next bell tap
                                  // fetches again.
                                  notifications=new ArrayList<>();
                                  NOTIFICATION_COUNT=notifications.size();
                                  notificationsLoadSuccess=false;
                                  invalidateOptionsMenu();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError)
            {
                Toast.makeText(MainActivity.this, "Unable To Connect,Please Check Your Internet Connection!", Toast.LENGTH_SHORT).show();
            }
        }){
            protected Map<String, String> getParams() throws AuthFailureError
            {
                Map<String,String> params=new HashMap<String, String>();
                params.put("user_id",String.valueOf( user.getId()));
                params.put("notification_ids",notification_ids);
                return params;
            }
        };
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(20000,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        VolleySingleton.getInstance(MainActivity.this).addToRequestQueue(stringRequest);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_main, menu);
        // Runs on every menu rebuild, so the badge always shows the current NOTIFICATION_COUNT.
        NotificationCountSetClass.setNotificationCount(MainActivity.this, menu.findItem(R.id.action_notification),NOTIFICATION_COUNT);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == R.id.action_notification)
        {
          // Short-circuit order matters: the flag is only ever true after onResponse has assigned
          // the list, so size() is never called on a null list. After a fetch of 3 items, a tap
          // shows the popup and posts their ids. Once that succeeds the list is empty and the flag
          // false, so the next tap takes the else branch.
          if(notificationsLoadSuccess&&notifications.size()>0)
          {
              showNotificationDialog(findViewById(R.id.action_notification));
              // The ids are read from the current list before the marking answer replaces it.
              changeNotificationStatus(getJsonArrayNotificationIds());
          }
          else
          {
              getNotifications();
              Intent intent=new Intent(this,NotificationsActivity.class);
              startActivity(intent);
          }
        }
        // Returns true for every item, so no item is passed on to the superclass handler.
        return true;
    }

    /**
     * Collects each notification id in list order and serialises them with Gson, e.g. ids "5" and
     * "9" give ["5","9"]. An empty list gives [].
     */
    public String getJsonArrayNotificationIds()
    {
        int size=notifications.size();
        String[] notificationIds=new String[size];
        for(int i=0;i<size;i++)
            notificationIds[i]=notifications.get(i).getId();
        Gson gson=new Gson();
        String jsonArrayIds = gson.toJson(notificationIds);
        Log.d("Json",jsonArrayIds);
        return jsonArrayIds;
        }

    @Override
    public void onBackPressed()
    {
        // When the drawer is open, Back only closes it; otherwise the default Back behaviour runs.
        if (drawerLayout.isDrawerOpen(GravityCompat.START)) {
            drawerLayout.closeDrawer(GravityCompat.START);
        } else {
            super.onBackPressed();
        }
    }
}
