/*
 * Signs a member in, builds the screen from InboxActivity, and checks that its list holds two
 * notifications, with the first row's title and formatted date as expected. It then checks that
 * tapping the second row starts LikesActivity. The signed-in member is kept by SharedPrefManager.
 */
package com.lorratra.simplematrimony;

import static com.lorratra.simplematrimony.HomeTest.row;
import static com.lorratra.simplematrimony.HomeTest.text;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import androidx.recyclerview.widget.RecyclerView;

import com.lorratra.simplematrimony.Activities.InboxActivity;
import com.lorratra.simplematrimony.Activities.LikesActivity;
import com.lorratra.simplematrimony.Activities.NotificationsActivity;
import com.lorratra.simplematrimony.Models.SharedPrefManager;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

public class NotificationsTest extends AppTest {

    @Test
    public void listsTheNotificationsAndOpensTheirScreen() throws Exception {
        SharedPrefManager.getInstance(RuntimeEnvironment.getApplication()).userLogin(HomeTest.ARUN);
        NotificationsActivity activity = Robolectric.buildActivity(InboxActivity.class).setup().get();
        RecyclerView list = activity.findViewById(R.id.recyclerView);
        // More than one child means at least two rows are laid out, so row(list, 1) below has a
        // view to read and click.
        await(() -> list.getChildCount() > 1);
        assertEquals(2, list.getAdapter().getItemCount());
        assertEquals("Divya Pillai  expressed interest", text(row(list, 0), R.id.textViewTitle));
        assertEquals("03 Dec 2026", text(row(list, 0), R.id.textViewDate));
        row(list, 1).performClick();
        assertEquals(LikesActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}
