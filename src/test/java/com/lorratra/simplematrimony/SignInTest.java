/*
 * Covers the sign-in screen. A good password stores the member and opens MainActivity, after which
 * a stored member makes the next LoginActivity start MainActivity at once. Logging out from the
 * navigation menu clears the member and shows the form again. Wrong passwords and unknown user
 * names come back as toasts, and an empty password is flagged on its field with no screen started.
 * signIn is also used by PasswordTest.
 */
package com.lorratra.simplematrimony;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;

import com.google.android.material.navigation.NavigationView;
import com.lorratra.simplematrimony.Activities.LoginActivity;
import com.lorratra.simplematrimony.Activities.MainActivity;
import com.lorratra.simplematrimony.Models.SharedPrefManager;
import com.lorratra.simplematrimony.Models.User;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

public class SignInTest extends AppTest {

    /**
     * Builds a fresh LoginActivity each call, fills both fields and clicks once. The activity is
     * returned right away, so callers must wait for it to finish or for a toast.
     */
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
        // The stored id and gender come from the sign-in answer, since only the user name and
        // password were typed.
        assertEquals("4", user.getId());
        assertEquals("Female", user.getUser_gender());
        // The next start skips the sign-in screen.
        LoginActivity again = Robolectric.buildActivity(LoginActivity.class).setup().get();
        assertEquals(MainActivity.class.getName(), shadowOf(again).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void signingOutShowsTheSignInScreenAgain() {
        SharedPrefManager.getInstance(RuntimeEnvironment.getApplication()).userLogin(new User("1", "arun", "arun.png", "Male", "1", "2"));
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((NavigationView) main.findViewById(R.id.navigation_view)).getMenu().performIdentifierAction(R.id.logout, 0);
        // Logging out must finish the main screen at once, with no wait.
        assertTrue(main.isFinishing());
        assertEquals(LoginActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        assertFalse(SharedPrefManager.getInstance(main).isLoggedIn());
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // With no stored member, the login screen stays open and starts nothing.
        assertNull(shadowOf(login).getNextStartedActivity());
        assertTrue(login.findViewById(R.id.buttonLogin).isShown());
    }

    @Test
    public void wrongPasswordIsRefusedAndTold() throws Exception {
        final LoginActivity activity = signIn("anjali", "wrong");
        await(() -> ShadowToast.getLatestToast() != null);
        assertEquals("Invalid username or password", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertFalse(SharedPrefManager.getInstance(activity).isLoggedIn());
    }

    @Test
    public void forgotPasswordAsksTheServerForTheMember() throws Exception {
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) activity.findViewById(R.id.editTextUserName)).setText("nobody");
        // The forgot password link is tapped with only a user name entered, one that has no
        // account.
        activity.findViewById(R.id.textViewForgotPassword).performClick();
        await(() -> ShadowToast.getLatestToast() != null);
        assertEquals("No account with that user name", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void emptyFieldIsTold() {
        LoginActivity activity = signIn("anjali", "");
        // The empty password is flagged on its field and nothing starts, checked with no wait at
        // all.
        assertEquals("Enter your password", ((EditText) activity.findViewById(R.id.editTextPassword)).getError().toString());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }
}
