/*
 * Builds one ProfileListFragment for each tab described in the tabs array and shows them in a
 * ViewPager tied to the TabLayout. InterestActivity reuses this screen by replacing tabs in an
 * instance initializer. That initializer runs after this class's field initializer and before
 * onCreate reads the array.
 */
package com.lorratra.simplematrimony.Activities;

import android.os.Bundle;
import android.view.MenuItem;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.lorratra.simplematrimony.Adapters.MyViewPagerAdapter;
import com.lorratra.simplematrimony.R;

/**
 * The members who liked this member and those this member liked, one tab each. A tab's type names
 * the endpoint its ProfileListFragment loads.
 */
public class LikesActivity extends AppCompatActivity {

    Toolbar toolbar;
    /** Screen title, then type and title of each tab. */
    String[] tabs = {"Likes", "get_my_profile_liked_list", "Liked Me", "get_liked_profile_list", "My Likes"};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_likes);
        toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle(tabs[0]);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        MyViewPagerAdapter adapter = new MyViewPagerAdapter(getSupportFragmentManager());
        // Reads pairs from index 1. With five entries, i takes 1 and 3, giving two tabs; an
        // even-length array would read past the end at tabs[i + 1].
        for (int i = 1; i < tabs.length; i += 2) {
            ProfileListFragment fragment = ProfileListFragment.newInstance();
            fragment.setType(tabs[i]);
            adapter.addFragment(fragment, tabs[i + 1]);
        }
        ViewPager viewPager = findViewById(R.id.viewpager);
        viewPager.setAdapter(adapter);
        ((TabLayout) findViewById(R.id.tabs)).setupWithViewPager(viewPager);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home)
            finish();
        return true;
    }
}
