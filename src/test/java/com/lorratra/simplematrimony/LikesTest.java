/*
 * Opens the likes and interest screens as arun. Each screen is a pager of two lists, and the tests
 * check which members each list shows once the server answers. tab gives null until the fragment
 * at that index and its view exist, so await conditions can poll it while a screen is still being
 * built or rebuilt. firstName reads the first laid-out row, so callers wait for at least one
 * child.
 */
package com.lorratra.simplematrimony;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.lorratra.simplematrimony.Activities.InterestActivity;
import com.lorratra.simplematrimony.Activities.LikesActivity;
import com.lorratra.simplematrimony.Activities.ViewProfileActivity;
import com.lorratra.simplematrimony.Models.SharedPrefManager;
import com.lorratra.simplematrimony.Models.User;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

public class LikesTest extends AppTest {

    @Before
    public void signIn() {
        SharedPrefManager.getInstance(RuntimeEnvironment.getApplication())
                .userLogin(new User("1", "arun", "arun_1.png", "Male", "1", "2"));
    }

    /** The list of the tab at i, as the pager shows it. */
    static RecyclerView tab(FragmentActivity activity, int i) {
        List<Fragment> shown = activity.getSupportFragmentManager().getFragments();
        // Returns null instead of throwing when the fragment is not yet added or has no view.
        View view = shown.size() > i ? shown.get(i).getView() : null;
        return view == null ? null : (RecyclerView) view.findViewById(R.id.recyclerView);
    }

    static String firstName(RecyclerView list) {
        return ((TextView) list.getChildAt(0).findViewById(R.id.textViewName)).getText().toString();
    }

    /** Who liked arun and whom arun liked (anjali both ways); a row opens her profile. */
    @Test
    public void likesListBothWaysAndOpenProfiles() throws Exception {
        ActivityController<LikesActivity> controller = Robolectric.buildActivity(LikesActivity.class).setup();
        await(() -> tab(controller.get(), 0) != null && tab(controller.get(), 0).getChildCount() > 0);
        // A turn of the device: the tabs Android brings back load their lists again.
        final LikesActivity activity = controller.recreate().get();
        await(() -> tab(activity, 0) != null && tab(activity, 0).getChildCount() > 0 && tab(activity, 1).getChildCount() > 0);
        assertEquals("Anjali Menon", firstName(tab(activity, 0)));
        assertEquals("Anjali Menon", firstName(tab(activity, 1)));
        // Tab 1 lists whom arun liked. Its first row opens Anjali's profile, passing her id of 4
        // as profile_id.
        tab(activity, 1).getChildAt(0).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(ViewProfileActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("4", next.getStringExtra("profile_id"));
    }

    /** Divya is interested in arun; arun has shown interest in no one. */
    @Test
    public void interestsListEachDirection() throws Exception {
        final InterestActivity activity = Robolectric.buildActivity(InterestActivity.class).setup().get();
        // Also waits for a toast, which the empty second list raises.
        await(() -> tab(activity, 0) != null && tab(activity, 0).getChildCount() > 0 && ShadowToast.getLatestToast() != null);
        assertEquals("Divya Pillai", firstName(tab(activity, 0)));
        assertEquals("No Data", ShadowToast.getTextOfLatestToast());
        // The second list stays empty rather than missing.
        assertEquals(0, tab(activity, 1).getAdapter().getItemCount());
    }
}
