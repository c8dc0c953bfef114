/*
 * Logs member 1 in through SharedPrefManager, starts UserProfileActivity under Robolectric, waits
 * until the loaded profile has filled the name view, and then checks several shown fields. It then
 * clicks the edit, photos and horoscope controls in turn and reads each started Intent from the
 * activity's shadow to check its target class and extras.
 */
package com.lorratra.simplematrimony;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import com.lorratra.simplematrimony.Activities.EditProfileActivity;
import com.lorratra.simplematrimony.Activities.HoroscopeViewActivity;
import com.lorratra.simplematrimony.Activities.PhotosActivity;
import com.lorratra.simplematrimony.Activities.UserProfileActivity;
import com.lorratra.simplematrimony.Models.CompleteUserDetails;
import com.lorratra.simplematrimony.Models.SharedPrefManager;
import com.lorratra.simplematrimony.Models.User;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

public class UserProfileTest extends AppTest {

    /** The member's own profile comes from the server, and its buttons open the edit, photos and horoscope screens. */
    @Test
    public void ownProfileShowsAndLeadsOn() throws Exception {
        // The login is stored before the activity is built and set up, so it is already in place
        // when the activity's lifecycle runs.
        SharedPrefManager.getInstance(RuntimeEnvironment.getApplication())
                .userLogin(new User("1", "arun", "arun_1.png", "Male", "1", "2"));
        final UserProfileActivity activity = Robolectric.buildActivity(UserProfileActivity.class).setup().get();
        final TextView name = activity.findViewById(R.id.name);
        // The fields are filled only after an asynchronous load, so the test waits for the name
        // first; the date of birth, siblings and visit-count checks below rely on that same load
        // having finished.
        await(() -> "Arun Kumar".equals(name.getText().toString()));
        assertEquals("12-04-1991", ((TextView) activity.findViewById(R.id.date_of_birth)).getText().toString());
        assertEquals("Anu - Married\n", ((TextView) activity.findViewById(R.id.details_of_siblings)).getText().toString());
        assertEquals("0", ((TextView) activity.findViewById(R.id.textViewProfileVisits)).getText().toString());

        activity.findViewById(R.id.fab_edit).performClick();
        // getNextStartedActivity removes the intent it returns from the shadow's queue. Each later
        // call therefore sees only the intent started by the click just before it.
        assertEquals(EditProfileActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        activity.findViewById(R.id.fab_photos).performClick();
        Intent photos = shadowOf(activity).getNextStartedActivity();
        assertEquals(PhotosActivity.class.getName(), photos.getComponent().getClassName());
        assertEquals(2, ((List<?>) photos.getSerializableExtra("Photos")).size());
        // The default passed here is false, so this check passes only if the activity itself put
        // true under delete_flag.
        assertTrue(photos.getBooleanExtra("delete_flag", false));

        activity.findViewById(R.id.textViewView).performClick();
        Intent horoscope = shadowOf(activity).getNextStartedActivity();
        assertEquals(HoroscopeViewActivity.class.getName(), horoscope.getComponent().getClassName());
        // The horoscope screen receives the whole CompleteUserDetails object as a Serializable
        // extra, and this check reads one of its chart arrays from that extra.
        assertArrayEquals(new String[]{"ra"}, ((CompleteUserDetails) horoscope.getSerializableExtra("user_details")).grahanila_medam);
    }
}
