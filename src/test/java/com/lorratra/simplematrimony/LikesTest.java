package com.lorratra.simplematrimony;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.lorratra.simplematrimony.Activities.InterestActivity;
import com.lorratra.simplematrimony.Activities.LikesActivity;
import com.lorratra.simplematrimony.Activities.ViewProfileActivity;
import com.lorratra.simplematrimony.Adapters.MyViewPagerAdapter;
import com.lorratra.simplematrimony.Models.SharedPrefManager;
import com.lorratra.simplematrimony.Models.User;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

public class LikesTest extends AppTest {

    @Before
    public void signIn() {
        SharedPrefManager.getInstance(RuntimeEnvironment.getApplication())
                .userLogin(new User("1", "arun", "arun_1.png", "Male", "1", "2"));
    }

    static RecyclerView tab(Activity activity, int i) {
        View view = ((MyViewPagerAdapter) ((ViewPager) activity.findViewById(R.id.viewpager)).getAdapter()).getItem(i).getView();
        return view == null ? null : (RecyclerView) view.findViewById(R.id.recyclerView);
    }

    static String firstName(RecyclerView list) {
        return ((TextView) list.getChildAt(0).findViewById(R.id.textViewName)).getText().toString();
    }

    /** Who liked arun and whom arun liked (anjali both ways); a row opens her profile. */
    @Test
    public void likesListBothWaysAndOpenProfiles() throws Exception {
        final LikesActivity activity = Robolectric.buildActivity(LikesActivity.class).setup().get();
        await(() -> tab(activity, 0) != null && tab(activity, 0).getChildCount() > 0 && tab(activity, 1).getChildCount() > 0);
        assertEquals("Anjali Menon", firstName(tab(activity, 0)));
        assertEquals("Anjali Menon", firstName(tab(activity, 1)));
        tab(activity, 1).getChildAt(0).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(ViewProfileActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("4", next.getStringExtra("profile_id"));
    }

    /** Divya is interested in arun; arun has shown interest in no one. */
    @Test
    public void interestsListEachDirection() throws Exception {
        final InterestActivity activity = Robolectric.buildActivity(InterestActivity.class).setup().get();
        await(() -> tab(activity, 0) != null && tab(activity, 0).getChildCount() > 0 && ShadowToast.getLatestToast() != null);
        assertEquals("Divya Pillai", firstName(tab(activity, 0)));
        assertEquals("No Data", ShadowToast.getTextOfLatestToast());
        assertEquals(0, tab(activity, 1).getAdapter().getItemCount());
    }
}
