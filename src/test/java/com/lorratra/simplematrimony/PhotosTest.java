/*
 * Checks the photo list screen in view and delete modes, and the full-screen viewer it opens.
 * photos() builds the two Photo objects the tests pass as extras, under the key "Photos" for the
 * list and "photos" for the viewer. A tap in view mode hands the viewer the tapped position and
 * the whole list. In delete mode a row goes away and the screen sets RESULT_OK for its caller.
 */
package com.lorratra.simplematrimony;

import static com.lorratra.simplematrimony.HomeTest.row;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.lorratra.simplematrimony.Activities.ImageViewActivity;
import com.lorratra.simplematrimony.Activities.PhotosActivity;
import com.lorratra.simplematrimony.Models.Photo;
import com.lorratra.simplematrimony.Models.SharedPrefManager;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;

public class PhotosTest extends AppTest {

    /** arun's photos as the server seeds them (ids 1 and 2). */
    static ArrayList<Photo> photos() {
        ArrayList<Photo> photos = new ArrayList<>();
        for (int i = 1; i <= 2; i++) {
            Photo photo = new Photo();
            photo.setId(String.valueOf(i));
            photo.setName("arun_" + i + ".png");
            photos.add(photo);
        }
        return photos;
    }

    /**
     * The delete flag decides whether rows show their delete icon: false leaves it GONE, as the
     * first test checks.
     */
    static PhotosActivity open(boolean delete) {
        SharedPrefManager.getInstance(RuntimeEnvironment.getApplication()).userLogin(HomeTest.ARUN);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PhotosActivity.class)
                .putExtra("Photos", photos()).putExtra("delete_flag", delete);
        return Robolectric.buildActivity(PhotosActivity.class, intent).setup().get();
    }

    @Test
    public void tapOpensThePhotoFullScreen() {
        PhotosActivity activity = open(false);
        RecyclerView list = activity.findViewById(R.id.recyclerView);
        assertEquals(android.view.View.GONE, row(list, 0).findViewById(R.id.imageViewDelete).getVisibility());
        row(list, 1).findViewById(R.id.image).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(ImageViewActivity.class.getName(), next.getComponent().getClassName());
        // Row 1 was tapped, so the viewer must get 1; the default of -1 would mean the extra was
        // missing.
        assertEquals(1, next.getIntExtra("selected_position", -1));
        assertEquals(2, ((ArrayList<?>) next.getSerializableExtra("photos")).size());
    }

    @Test
    public void deleteRemovesThePhotoOnTheServerAndTellsTheCaller() throws Exception {
        PhotosActivity activity = open(true);
        RecyclerView list = activity.findViewById(R.id.recyclerView);
        row(list, 0).findViewById(R.id.imageViewDelete).performClick();
        // The count has to drop from two to one, showing the adapter itself lost the deleted row.
        await(() -> list.getAdapter().getItemCount() == 1);
        assertEquals("Photo deleted", ShadowToast.getTextOfLatestToast());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
    }

    @Test
    public void imageViewShowsEachPhotoZoomable() throws Exception {
        SharedPrefManager.getInstance(RuntimeEnvironment.getApplication()).userLogin(HomeTest.ARUN);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ImageViewActivity.class)
                .putExtra("photos", photos()).putExtra("selected_position", 1);
        ImageViewActivity activity = Robolectric.buildActivity(ImageViewActivity.class, intent).setup().get();
        ViewPager pager = activity.findViewById(R.id.viewPager);
        assertEquals(1, pager.getCurrentItem());
        // Picasso hands its loads over in batches after 200 ms of the (paused) clock.
        await(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
            // With the pager on item 1, two children means pages for both photos have been built,
            // including its neighbour at index 0.
            return pager.getChildCount() == 2;
        });
        ImageView image = pager.getChildAt(0).findViewById(R.id.imageViewProfilePicture);
        assertTrue(image.getDrawable() != null);
        // The MATRIX scale type lets the image be zoomed and moved by changing its matrix.
        assertEquals(ImageView.ScaleType.MATRIX, image.getScaleType());
    }
}
