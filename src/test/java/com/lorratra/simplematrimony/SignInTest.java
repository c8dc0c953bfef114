package com.lorratra.simplematrimony;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;

import com.lorratra.simplematrimony.Activities.LoginActivity;
import com.lorratra.simplematrimony.Activities.MainActivity;
import com.lorratra.simplematrimony.Models.SharedPrefManager;
import com.lorratra.simplematrimony.Models.User;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class SignInTest extends AppTest {

    static LoginActivity signIn(String username, String password) {
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) activity.findViewById(R.id.editTextUserName)).setText(username);
        ((EditText) activity.findViewById(R.id.editTextPassword)).setText(password);
        activity.findViewById(R.id.buttonLogin).performClick();
        return activity;
    }

    @Test
    public void signInStoresTheMemberAndOpensHome() throws Exception {
        final LoginActivity activity = signIn("anjali", "anjali123");
        await(() -> activity.isFinishing());
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        User user = SharedPrefManager.getInstance(activity).getUser();
        assertEquals("4", user.getId());
        assertEquals("Female", user.getUser_gender());
        // The next start skips the sign-in screen.
        LoginActivity again = Robolectric.buildActivity(LoginActivity.class).setup().get();
        assertEquals(MainActivity.class.getName(), shadowOf(again).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void wrongPasswordIsRefusedAndTold() throws Exception {
        final LoginActivity activity = signIn("anjali", "wrong");
        await(() -> ShadowToast.getLatestToast() != null);
        assertEquals("Invalid username or password", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertEquals(false, SharedPrefManager.getInstance(activity).isLoggedIn());
    }

    @Test
    public void emptyFieldIsTold() {
        LoginActivity activity = signIn("anjali", "");
        assertEquals("Enter your password", ((EditText) activity.findViewById(R.id.editTextPassword)).getError().toString());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }
}
