/*
 * Shows a swipeable pager of the photos passed in the intent and, on closing, reports which page
 * was showing. onCreate reads the "photos" list, the optional "selected_position" start page and
 * the "type" flag that hides the floating action button. It then builds MyCustomPagerAdapter and
 * opens the pager on the start page. When the screen closes through finishAfterTransition,
 * setResult puts the pager's current index into a RESULT_OK intent under "position".
 */
package com.lorratra.simplematrimony.Activities;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.lorratra.simplematrimony.Adapters.MyCustomPagerAdapter;
import com.lorratra.simplematrimony.Models.Photo;
import com.lorratra.simplematrimony.Models.SharedPrefManager;
import com.lorratra.simplematrimony.Models.User;
import com.lorratra.simplematrimony.R;
import com.lorratra.simplematrimony.Utils.HackyViewPager;

import java.util.ArrayList;

public class ImageViewActivity extends AppCompatActivity {

    HackyViewPager viewPager;
    ArrayList<Photo> photos;
    MyCustomPagerAdapter myCustomPagerAdapter;
    User user;
    FloatingActionButton fab;
    int current_position = 0;
    boolean hideFab;
    int selected_position = 0;
    Toolbar toolbar;

    @Override
    protected void onCreate(Bundle saveInstanceState){
        super.onCreate(saveInstanceState);
        setContentView(R.layout.activity_open_image);
        // Postpones the shared-element enter transition, which then runs only after
        // startPostponedEnterTransition is called for this activity.
        ActivityCompat.postponeEnterTransition(this);
        Intent intent = getIntent();
        hideFab = intent.getBooleanExtra("type",false);
        photos = (ArrayList<Photo>) intent.getSerializableExtra("photos");
        // Without this extra the pager starts at page 0.
        if(intent.hasExtra("selected_position")){
            selected_position = intent.getIntExtra("selected_position",0);
        }
        user = SharedPrefManager.getInstance(this).getUser();
        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        viewPager = findViewById(R.id.viewPager);
        myCustomPagerAdapter = new MyCustomPagerAdapter(ImageViewActivity.this,photos,selected_position);
        viewPager.setAdapter(myCustomPagerAdapter);
        viewPager.setCurrentItem(selected_position);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int i) {
                current_position = i;
                // Logs the id of the photo on each newly selected page.
                Log.d("photo id", photos.get(i).getId());
            }

            @Override
            public void onPageScrollStateChanged(int i) {
            }
        });
        fab = findViewById(R.id.fab);
        if(hideFab){
            fab.hide();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item){
        switch (item.getItemId()) {
            case android.R.id.home:
                // Up goes through onBackPressed rather than finish(). On the platform, back ends
                // in finishAfterTransition, so leaving through Up still sets the result.
                onBackPressed();
                return true;
        }
        return true;
    }

    @Override
    public void finishAfterTransition() {
        // The result has to be set before super.finishAfterTransition(), because the activity
        // starts finishing there.
        setResult();
        super.finishAfterTransition();
    }

    private void setResult(){
        // Reads the pager's own current index, so the result matches the visible page; if the user
        // never swiped, it is the start page.
        int position = viewPager.getCurrentItem();
        Intent intent=new Intent();
        intent.putExtra("position",position);
        setResult(RESULT_OK,intent);
    }
}
