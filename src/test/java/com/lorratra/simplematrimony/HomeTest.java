/*
 * Checks the home screen as a signed-in member: the Matched and Recommended lists, paging, the
 * like and interest icons on a row, the drawer's launches and the notification bell. Each test
 * stores a member through SharedPrefManager before building MainActivity, and the screen loads
 * lists for that member from the test server. The helpers reach a tab's list through the fragment
 * manager's order, find a row through its adapter position, and compare icons by the resource id
 * Robolectric records for a drawable.
 */
package com.lorratra.simplematrimony;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.res.Configuration;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.navigation.NavigationView;
import com.lorratra.simplematrimony.Activities.*;
import com.lorratra.simplematrimony.Models.SharedPrefManager;
import com.lorratra.simplematrimony.Models.User;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.net.HttpURLConnection;
import java.net.URL;
import java.time.Duration;

public class HomeTest extends AppTest {

    /**
     * The same member the other test classes sign in.
     */
    static final User ARUN = new User("1", "arun", "arun_1.png", "Male", "1", "2");
    /** Has no package. */
    static final User JOSEPH = new User("3", "joseph", "", "Male", "2", "4");

    /**
     * The member is stored before setup, so the activity finds a signed-in member as it is
     * created.
     */
    static MainActivity home(User user) {
        SharedPrefManager.getInstance(RuntimeEnvironment.getApplication()).userLogin(user);
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /** The list of a tab (0 Matched, 1 Recommended). */
    static RecyclerView tab(MainActivity home, int tab) {
        // Indexes the fragment manager's list, so this relies on the two tab fragments being added
        // in tab order.
        return home.getSupportFragmentManager().getFragments().get(tab).getView().findViewById(R.id.recyclerView);
    }

    static View row(RecyclerView list, int position) {
        // Gives a NullPointerException if the row is not laid out, so callers await a child count
        // first.
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    static int icon(View parent, int id) {
        // Compares the resource id the drawable was created from, not its pixels.
        return shadowOf(((ImageView) parent.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void tabsListTheOtherGenderWithTheMembersFlags() throws Exception {
        SharedPrefManager.getInstance(RuntimeEnvironment.getApplication()).userLogin(ARUN);
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity home = controller.get();
        RecyclerView matched = tab(home, 0);
        await(() -> matched.getChildCount() > 0);
        assertEquals("Anjali Menon", text(row(matched, 0), R.id.textViewName));
        assertEquals(1, matched.getAdapter().getItemCount());
        // arun already likes Anjali but has not yet shown interest in her.
        assertEquals(R.drawable.ic_like_filled, icon(row(matched, 0), R.id.like));
        assertEquals(R.drawable.ic_heart_empty, icon(row(matched, 0), R.id.wish));
        // A turn of the device, then the other tab.
        Configuration turned = new Configuration(home.getResources().getConfiguration());
        turned.orientation = Configuration.ORIENTATION_LANDSCAPE;
        // configurationChange rebuilds the activity, so home is reassigned and lists found
        // afterward belong to the new one.
        home = controller.configurationChange(turned).get();
        ((ViewPager) home.findViewById(R.id.viewpager)).setCurrentItem(1);
        RecyclerView recommended = tab(home, 1);
        await(() -> recommended.getChildCount() > 1);
        assertEquals("Divya Pillai", text(row(recommended, 1), R.id.textViewName));
    }

    @Test
    public void scrollingToTheEndLoadsTheNextPage() throws Exception {
        // 22 more members for arun's Recommended tab, none with a date of birth: 24 in all, 20 to a
        // page.
        for (int i = 0; i < 22; i++) {
            // Members are registered straight through the server's HTTP endpoint. Opening the
            // input stream sends the POST and waits for the answer.
            HttpURLConnection post = (HttpURLConnection) new URL(server.url() + "/ctrl/register_user_new").openConnection();
            post.setDoOutput(true);
            post.getOutputStream().write(("username=m" + i + "&gender=Female&religion=1&caste=2&dob=").getBytes());
            post.getInputStream().close();
        }
        MainActivity home = home(ARUN);
        ((ViewPager) home.findViewById(R.id.viewpager)).setCurrentItem(1);
        RecyclerView recommended = tab(home, 1);
        // The first page of 20 members shows as 21 items. Scrolling to item 20 loads the second
        // page, and the count then settles at the 24 members.
        await(() -> recommended.getAdapter().getItemCount() == 21);
        recommended.scrollToPosition(20);
        await(() -> recommended.getAdapter().getItemCount() == 24);
    }

    @Test
    public void interestFromARowFillsItsIcon() throws Exception {
        MainActivity home = home(ARUN);
        ((ViewPager) home.findViewById(R.id.viewpager)).setCurrentItem(1);
        RecyclerView recommended = tab(home, 1);
        await(() -> recommended.getChildCount() > 1);
        row(recommended, 1).findViewById(R.id.wish).performClick();
        // The heart changes only after the server answers, hence the await.
        await(() -> icon(row(recommended, 1), R.id.wish) == R.drawable.ic_heart_filled);
    }

    @Test
    public void likeWithoutPackageAsksForAnUpgrade() throws Exception {
        // joseph has no package, so his like is refused with a toast.
        MainActivity home = home(JOSEPH);
        ((ViewPager) home.findViewById(R.id.viewpager)).setCurrentItem(1);
        RecyclerView recommended = tab(home, 1);
        await(() -> recommended.getChildCount() > 0);
        row(recommended, 0).findViewById(R.id.like).performClick();
        await(() -> ShadowToast.getLatestToast() != null);
        assertEquals("Please Upgrade your Package to Like more", ShadowToast.getTextOfLatestToast());
        assertEquals(R.drawable.ic_like_empty, icon(row(recommended, 0), R.id.like));
    }

    @Test
    public void drawerOpensEachScreenAndBackClosesItFirst() throws Exception {
        MainActivity home = home(ARUN);
        NavigationView navigation = home.findViewById(R.id.navigation_view);
        DrawerLayout drawer = home.findViewById(R.id.drawer);
        // Opened without animation, so the drawer is open at once.
        drawer.openDrawer(GravityCompat.START, false);
        home.onBackPressed();
        // The drawer slides shut frame by frame (a frame on a screen calls computeScroll).
        for (int i = 0; i < 50 && drawer.isDrawerOpen(GravityCompat.START); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            drawer.computeScroll();
        }
        assertFalse(drawer.isDrawerOpen(GravityCompat.START));
        // Back only closed the drawer and did not finish the activity.
        assertFalse(home.isFinishing());
        assertEquals("arun", text(navigation.getHeaderView(0), R.id.textViewUserName));
        navigation.getHeaderView(0).findViewById(R.id.userprofile).performClick();
        // getNextStartedActivity takes the intent off Robolectric's list, so each check sees only
        // the launch made by the action just before it.
        assertEquals(UserProfileActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        Object[][] items = {{R.id.search, SearchActivity.class}, {R.id.inbox, InboxActivity.class},
                {R.id.like, LikesActivity.class}, {R.id.interest, InterestActivity.class},
                {R.id.my_account, UserProfileActivity.class}, {R.id.editprofile, EditProfileActivity.class},
                {R.id.mypics, MyAccountActivity.class}, {R.id.packages, PackagesActivity.class},
                {R.id.changepassword, ChangePasswordActivity.class}, {R.id.privacy, PrivacyPolicy.class},
                {R.id.contact_us, ContactUsActivity.class}, {R.id.logout, LoginActivity.class}};
        for (Object[] item : items) {
            // performIdentifierAction runs a menu item's handler as a tap would. Logout leads to
            // LoginActivity.
            navigation.getMenu().performIdentifierAction((Integer) item[0], 0);
            assertEquals(((Class<?>) item[1]).getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        }
    }

    @Test
    public void bellShowsTheCountAndThePopupMarksThemViewed() throws Exception {
        MainActivity home = home(ARUN);
        // The count view sits in the toolbar's action view, which may not exist yet, hence the
        // null check before the visibility check.
        await(() -> home.findViewById(R.id.textViewCount) != null && home.findViewById(R.id.textViewCount).getVisibility() == View.VISIBLE);
        assertEquals("2", text(home.getWindow().getDecorView(), R.id.textViewCount));
        home.findViewById(R.id.action_notification).performClick();
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        // Opening the popup marks the notifications viewed, so the count hides.
        await(() -> home.findViewById(R.id.textViewCount).getVisibility() == View.GONE);
        RecyclerView list = popup.getContentView().findViewById(R.id.recyclerView);
        row(list, 0).performClick();
        assertEquals(InterestActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        // Nothing left unviewed: the bell opens the notifications screen.
        home.findViewById(R.id.action_notification).performClick();
        // With nothing left unviewed, the bell opens a screen instead of the popup.
        assertEquals(NotificationsActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
    }
}
