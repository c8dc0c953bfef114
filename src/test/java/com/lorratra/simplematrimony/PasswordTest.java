/*
 * Drives the change-password screen with a signed-in member and checks three outcomes. A
 * successful change swaps which password signs in, a wrong old password is refused with a toast,
 * and form errors show on the fields with no toast. change fills the three fields and clicks once,
 * so every test starts from the same member and screen.
 */
package com.lorratra.simplematrimony;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import android.widget.EditText;

import com.lorratra.simplematrimony.Activities.ChangePasswordActivity;
import com.lorratra.simplematrimony.Activities.LoginActivity;
import com.lorratra.simplematrimony.Models.SharedPrefManager;
import com.lorratra.simplematrimony.Models.User;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

public class PasswordTest extends AppTest {

    /**
     * Old, new and confirm text go into their fields before the single click. The activity comes
     * back still running, so callers can wait on its toast or on it finishing.
     */
    static ChangePasswordActivity change(String old, String password, String confirm) {
        SharedPrefManager.getInstance(RuntimeEnvironment.getApplication())
                .userLogin(new User("1", "arun", "arun_1.png", "Male", "1", "2"));
        ChangePasswordActivity activity = Robolectric.buildActivity(ChangePasswordActivity.class).setup().get();
        ((EditText) activity.findViewById(R.id.editTextOldPassword)).setText(old);
        ((EditText) activity.findViewById(R.id.editTextNewPassword)).setText(password);
        ((EditText) activity.findViewById(R.id.editTextConfirmPassword)).setText(confirm);
        activity.findViewById(R.id.buttonChangePassword).performClick();
        return activity;
    }

    @Test
    public void newPasswordSignsInAndOldOneNoLonger() throws Exception {
        final ChangePasswordActivity activity = change("arun123", "secret9", "secret9");
        await(() -> activity.isFinishing());
        assertEquals("Password changed", ShadowToast.getTextOfLatestToast());
        // The stored member is cleared so that LoginActivity shows its form instead of moving
        // straight on, as it does for a stored member in SignInTest.
        SharedPrefManager.getInstance(activity).logout();
        SignInTest.signIn("arun", "arun123");
        await(() -> "Invalid username or password".equals(ShadowToast.getTextOfLatestToast()));
        final LoginActivity login = SignInTest.signIn("arun", "secret9");
        await(() -> login.isFinishing());
    }

    @Test
    public void wrongOldPasswordIsRefused() throws Exception {
        final ChangePasswordActivity activity = change("wrong", "secret9", "secret9");
        await(() -> ShadowToast.getLatestToast() != null);
        assertEquals("Old password is wrong", ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void differingPasswordsAreTold() throws Exception {
        ChangePasswordActivity activity = change("arun123", "secret9", "secret8");
        assertEquals("Passwords do not match", ((EditText) activity.findViewById(R.id.editTextConfirmPassword)).getError().toString());
        activity = change("", "secret9", "secret9");
        assertEquals("Enter your old password", ((EditText) activity.findViewById(R.id.editTextOldPassword)).getError().toString());
        // The pause and the extra await give any late answer time to raise a toast, so the null
        // check below shows neither form error led to one.
        Thread.sleep(300);
        await(() -> true);
        assertNull(ShadowToast.getLatestToast());
    }
}
