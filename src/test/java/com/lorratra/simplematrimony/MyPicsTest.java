/*
 * Checks the my-pictures screen as arun: adding a picture from the device, deleting the profile
 * picture and choosing another picture as the profile picture. open builds the screen before each
 * test and waits for both pictures to be laid out. Each test acts on a row and then reads the
 * result back, both from the member stored on the device and straight from the server over HTTP.
 * details posts the member's id as a form body and parses the JSON reply.
 */
package com.lorratra.simplematrimony;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.lorratra.simplematrimony.Activities.MyAccountActivity;
import com.lorratra.simplematrimony.Models.SharedPrefManager;
import com.lorratra.simplematrimony.Models.User;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

public class MyPicsTest extends AppTest {

    /**
     * Set again by open before each test.
     */
    MyAccountActivity activity;
    RecyclerView list;

    /** arun's pictures: arun_1.png (profile) and arun_2.png. */
    @Before
    public void open() throws Exception {
        SharedPrefManager.getInstance(RuntimeEnvironment.getApplication())
                .userLogin(new User("1", "arun", "arun_1.png", "Male", "1", "2"));
        activity = Robolectric.buildActivity(MyAccountActivity.class).setup().get();
        list = activity.findViewById(R.id.recyclerView);
        await(() -> list.getChildCount() == 2);
    }

    void confirmOn(int position, int viewId) {
        // Confirms through the latest dialog's positive button without idling the looper; the
        // tests' awaits give the answer time to arrive.
        list.getChildAt(position).findViewById(viewId).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    /** The server's own answer, as another reader of complete_user_details sees it. */
    JSONObject details() throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(server.url() + "/simple_app_ctrl/complete_user_details").openConnection();
        c.setDoOutput(true);
        // The form body is written and the stream closed before the reply is read.
        try (OutputStream out = c.getOutputStream()) {
            out.write("user_id=1".getBytes(StandardCharsets.UTF_8));
        }
        return new JSONObject(new String(read(c.getInputStream()), StandardCharsets.UTF_8));
    }

    static byte[] read(InputStream in) throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // Copies one byte at a time until read returns -1 at the end of the stream.
        for (int b; (b = in.read()) >= 0; ) out.write(b);
        return out.toByteArray();
    }

    @Test
    public void pictureChosenOnTheDeviceIsUploaded() throws Exception {
        activity.findViewById(R.id.buttonAddPhoto).performClick();
        // The add button starts a pick for a result, with an intent that asks for any image type.
        Intent pick = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals("image/*", pick.getType());
        Uri uri = Uri.parse("content://pictures/1");
        byte[] picture = {1, 2, 3, 4, 5};
        // Registering the bytes lets the activity's content resolver open the uri as if the
        // picture were on the device.
        shadowOf(activity.getContentResolver()).registerInputStream(uri, new ByteArrayInputStream(picture));
        // Delivers the picked uri as a successful result, which starts the upload.
        shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(uri));
        await(() -> list.getChildCount() == 3);
        JSONArray others = details().getJSONArray("otherphotos");
        // The new picture is taken to be the last entry in otherphotos.
        String name = others.getJSONObject(others.length() - 1).getString("name");
        // Fetching the file back from the uploads path and comparing the bytes shows the content
        // arrived unchanged.
        assertArrayEquals(picture, read(new URL(server.url() + "/public/uploads/" + name).openStream()));
    }

    @Test
    public void profilePictureIsDeletedAlsoForTheDrawer() throws Exception {
        confirmOn(0, R.id.imageViewDelete);
        await(() -> list.getChildCount() == 1);
        // Deleting the profile picture empties both the server's profile photo name and the stored
        // member's picture used by the drawer.
        assertEquals("", details().getJSONObject("profilephoto").getString("name"));
        assertEquals("", SharedPrefManager.getInstance(activity).getUser().getProfile_picture());
    }

    @Test
    public void profilePictureIsChangedForTheDrawer() throws Exception {
        // Confirming on row 1's image, arun_2.png, makes it the profile picture.
        confirmOn(1, R.id.image);
        await(() -> "arun_2.png".equals(SharedPrefManager.getInstance(activity).getUser().getProfile_picture()));
        assertEquals("arun_2.png", details().getJSONObject("profilephoto").getString("name"));
    }
}
