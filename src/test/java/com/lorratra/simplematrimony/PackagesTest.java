/*
 * Opens the packages screen for a given member and reads its text views to check both the list of
 * offered packages and the member's own package. open waits for both of the screen's answers
 * before returning, so each test can assert at once. One member holds a package with some likes
 * used. Another holds none, and that member's details layout is hidden.
 */
package com.lorratra.simplematrimony;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.lorratra.simplematrimony.Activities.PackagesActivity;
import com.lorratra.simplematrimony.Models.SharedPrefManager;
import com.lorratra.simplematrimony.Models.User;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

public class PackagesTest extends AppTest {

    /**
     * The member is stored before the activity is built, so the screen starts with that member
     * signed in.
     */
    static PackagesActivity open(User user) throws Exception {
        SharedPrefManager.getInstance(RuntimeEnvironment.getApplication()).userLogin(user);
        final PackagesActivity activity = Robolectric.buildActivity(PackagesActivity.class).setup().get();
        // Both answers are in: every package is listed, and the member's package or its absence is shown.
        await(() -> ((RecyclerView) activity.findViewById(R.id.recyclerView)).getAdapter().getItemCount() == 3
                && (!text(activity, R.id.package_name).isEmpty() || !text(activity, R.id.packageHeading).equals("Your Package")));
        return activity;
    }

    /**
     * Reads the current text of a view as a String. It throws ClassCastException if the id names a
     * view that is not a TextView.
     */
    static String text(PackagesActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** arun holds Gold and has used one of its 20 likes; every package is on offer. */
    @Test
    public void memberPackageAndWhatRemains() throws Exception {
        PackagesActivity activity = open(new User("1", "arun", "arun_1.png", "Male", "1", "2"));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.layoutPackageDetails).getVisibility());
        assertEquals("Gold", text(activity, R.id.package_name));
        assertEquals("20", text(activity, R.id.available_likes));
        assertEquals("19", text(activity, R.id.remaining_likes));
    }

    @Test
    public void noPackageIsTold() throws Exception {
        PackagesActivity activity = open(new User("3", "joseph", "", "Male", "2", "4"));
        assertEquals("No Package Purchased !", text(activity, R.id.packageHeading));
        assertEquals(View.GONE, activity.findViewById(R.id.layoutPackageDetails).getVisibility());
    }
}
