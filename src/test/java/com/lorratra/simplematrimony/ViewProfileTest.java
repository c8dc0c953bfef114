/*
 * Tests ViewProfileActivity, the screen one member sees when opening another member's profile. The
 * view helper logs the viewer in, starts the activity with the target's profile_id and waits for
 * the name to appear. The tests check the shown fields and three address-request cases: already
 * approved, newly sent, and refused for lack of a package. They also check that a like is passed
 * back to the home list and that the photos and horoscope links carry the right extras. Dialogs,
 * toasts, started intents and results are read through Robolectric shadows, and the home-screen
 * helpers are imported from HomeTest.
 */
package com.lorratra.simplematrimony;

import static com.lorratra.simplematrimony.HomeTest.home;
import static com.lorratra.simplematrimony.HomeTest.icon;
import static com.lorratra.simplematrimony.HomeTest.row;
import static com.lorratra.simplematrimony.HomeTest.tab;
import static com.lorratra.simplematrimony.HomeTest.text;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.lorratra.simplematrimony.Activities.HoroscopeViewActivity;
import com.lorratra.simplematrimony.Activities.MainActivity;
import com.lorratra.simplematrimony.Activities.PhotosActivity;
import com.lorratra.simplematrimony.Activities.ViewProfileActivity;
import com.lorratra.simplematrimony.Models.Photo;
import com.lorratra.simplematrimony.Models.SharedPrefManager;
import com.lorratra.simplematrimony.Models.User;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

public class ViewProfileTest extends AppTest {

    /** The profile of member profileId as the given member sees it once loaded. */
    static ViewProfileActivity view(User viewer, String profileId) throws Exception {
        // Must come before buildActivity, so the viewer is already logged in when setup() runs the
        // activity's lifecycle.
        SharedPrefManager.getInstance(RuntimeEnvironment.getApplication()).userLogin(viewer);
        // The name extra is empty, so a non-empty name view is taken as the sign that the profile
        // has loaded.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ViewProfileActivity.class)
                .putExtra("profile_id", profileId).putExtra("profile_image", "").putExtra("name", "");
        ViewProfileActivity activity = Robolectric.buildActivity(ViewProfileActivity.class, intent).setup().get();
        await(() -> text(activity.getWindow().getDecorView(), R.id.name).length() > 0);
        return activity;
    }

    @Test
    public void showsTheProfileAndTheApprovedAddress() throws Exception {
        // ARUN viewing member 4 is the approved case: the button reads View Address, and clicking
        // it opens a dialog instead of sending a request.
        ViewProfileActivity activity = view(HomeTest.ARUN, "4");
        View screen = activity.getWindow().getDecorView();
        assertEquals("Anjali Menon", text(screen, R.id.name));
        assertEquals("01-03-1997", text(screen, R.id.date_of_birth));
        assertEquals("anjali", text(screen, R.id.user_name));
        assertEquals("View Address", text(screen, R.id.textViewRequestAddress));
        activity.findViewById(R.id.textViewRequestAddress).performClick();
        // getLatestDialog returns the dialog opened by the click above. Its address field is
        // looked up in the dialog's own view tree, not in the activity's.
        assertEquals("Flat 4B, Kakkanad", text(ShadowDialog.getLatestDialog().getWindow().getDecorView(), R.id.present_address));
        activity.findViewById(R.id.imageViewChat).performClick();
        assertEquals("Feature not available ! Upgrade your Package", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void addressRequestIsSent() throws Exception {
        ViewProfileActivity activity = view(HomeTest.ARUN, "5");
        activity.findViewById(R.id.textViewRequestAddress).performClick();
        // The label changes only after the request's round trip, so the test waits for it instead
        // of asserting at once.
        await(() -> "Request Sent".equals(text(activity.getWindow().getDecorView(), R.id.textViewRequestAddress)));
    }

    @Test
    public void addressRequestWithoutPackageAsksForAnUpgrade() throws Exception {
        ViewProfileActivity activity = view(HomeTest.JOSEPH, "6");
        activity.findViewById(R.id.textViewRequestAddress).performClick();
        // Waits for any toast to appear before reading its text. The next check shows that a
        // refused request leaves the button label unchanged.
        await(() -> ShadowToast.getLatestToast() != null);
        assertEquals("Please Upgrade your Package", ShadowToast.getTextOfLatestToast());
        assertEquals("Request Address", text(activity.getWindow().getDecorView(), R.id.textViewRequestAddress));
    }

    @Test
    public void likeIsHandedBackToTheRow() throws Exception {
        // The pager is moved to page 1 before tab(home, 1) is read, so that page's list is the one
        // loaded and clicked.
        MainActivity home = home(HomeTest.ARUN);
        ((ViewPager) home.findViewById(R.id.viewpager)).setCurrentItem(1);
        RecyclerView recommended = tab(home, 1);
        // More than one child means index 1 exists before row(recommended, 1) is clicked.
        await(() -> recommended.getChildCount() > 1);
        row(recommended, 1).performClick();
        Intent opened = shadowOf(home).getNextStartedActivity();
        assertEquals(ViewProfileActivity.class.getName(), opened.getComponent().getClassName());
        // Robolectric does not launch a started activity by itself, so the profile screen is built
        // by hand from the exact intent the row started.
        ViewProfileActivity profile = Robolectric.buildActivity(ViewProfileActivity.class, opened).setup().get();
        profile.findViewById(R.id.imageViewLike).performClick();
        // The like is complete once the profile sets RESULT_OK. Its result intent is then handed
        // to the home activity with receiveResult, in place of the system's return path.
        await(() -> shadowOf(profile).getResultCode() == Activity.RESULT_OK);
        shadowOf(home).receiveResult(opened, Activity.RESULT_OK, shadowOf(profile).getResultIntent());
        // Idling the main looper runs the work posted while the result was handled, so the row's
        // like icon has been updated before it is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(R.drawable.ic_like_filled, icon(row(recommended, 1), R.id.like));
    }

    @Test
    @SuppressWarnings("unchecked")
    public void linksOpenThePhotosAndTheHoroscope() throws Exception {
        // The roles are reversed here: member 4 opens member 1, so the photos and charts checked
        // below are member 1's.
        ViewProfileActivity activity = view(new User("4", "anjali", "anjali_1.png", "Female", "1", "2"), "1");
        activity.findViewById(R.id.textViewPhotos).performClick();
        Intent photos = shadowOf(activity).getNextStartedActivity();
        assertEquals(PhotosActivity.class.getName(), photos.getComponent().getClassName());
        // Casting the Serializable extra to List<Photo> is unchecked, which is what the method's
        // @SuppressWarnings covers. get(1) is the second photo in the list.
        assertEquals("arun_2.png", ((List<Photo>) photos.getSerializableExtra("Photos")).get(1).getName());
        activity.findViewById(R.id.textViewView).performClick();
        Intent horoscope = shadowOf(activity).getNextStartedActivity();
        assertEquals(HoroscopeViewActivity.class.getName(), horoscope.getComponent().getClassName());
        // Built from the intent the click started, so the chart screen receives exactly the extras
        // that click put.
        HoroscopeViewActivity charts = Robolectric.buildActivity(HoroscopeViewActivity.class, horoscope).setup().get();
        // Each cell is looked up inside its own chart layout, grahanila or navamsakam, so the
        // check reads the cell of the intended chart.
        assertEquals("ച,ബു,", text(charts.findViewById(R.id.linearLayoutGrahanila), R.id.textViewTulam));
        assertEquals("സ,ല,", text(charts.findViewById(R.id.linearLayoutNavamsakam), R.id.textViewMakaram2));
    }
}
