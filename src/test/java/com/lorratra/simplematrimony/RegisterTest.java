/*
 * Walks a new member from the sign-in screen through the mobile number and code steps into the
 * sign-up form, then fills and submits that form. verifyNumber reads the expected code from the
 * EnterOtpFragment's arguments. It types a wrong code first to show the confirm button stays
 * hidden, then types the right one and follows the started intent. fillForm takes that intent, or
 * a hand-made one with the same two extras, so the taken user name and password mismatch cases
 * skip the code steps. A successful sign-up finishes the form, opens MainActivity and stores the
 * new member in SharedPrefManager.
 */
package com.lorratra.simplematrimony;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;

import androidx.appcompat.app.AlertDialog;

import com.lorratra.simplematrimony.Activities.EnterOtpFragment;
import com.lorratra.simplematrimony.Activities.LoginActivity;
import com.lorratra.simplematrimony.Activities.MainActivity;
import com.lorratra.simplematrimony.Activities.OtpActivity;
import com.lorratra.simplematrimony.Activities.RegisterActivity;
import com.lorratra.simplematrimony.Models.SharedPrefManager;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class RegisterTest extends AppTest {

    /** The number and its code, as a new member goes from the sign-in screen; returns the sign-up screen's intent. */
    static Intent verifyNumber() throws Exception {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.findViewById(R.id.textViewRegister).performClick();
        // The intent LoginActivity started is fed to a controller rather than kept as a bare
        // activity, so the test can recreate the screen later.
        ActivityController<OtpActivity> controller = Robolectric.buildActivity(OtpActivity.class, shadowOf(login).getNextStartedActivity()).setup();
        final OtpActivity first = controller.get();
        ((EditText) first.findViewById(R.id.editTextMobile)).setText("9876500000");
        first.findViewById(R.id.buttonSendOtp).performClick();
        // The test holds here until the container shows the code entry fragment, whose arguments
        // carry the code used below.
        await(() -> first.getSupportFragmentManager().findFragmentById(R.id.container) instanceof EnterOtpFragment);
        // A turn of the device recreates the screen; the code entry step stays.
        OtpActivity otp = controller.recreate().get();
        // Idling the main looper lets the recreated activity restore and attach its fragment
        // before it is looked up.
        shadowOf(Looper.getMainLooper()).idle();
        EnterOtpFragment entry = (EnterOtpFragment) otp.getSupportFragmentManager().findFragmentById(R.id.container);
        View fab = otp.findViewById(R.id.fab_success);
        ((EditText) otp.findViewById(R.id.otp_view)).setText("000000".equals(entry.getArguments().getString("otp")) ? "111111" : "000000");
        shadowOf(Looper.getMainLooper()).idle();
        // A wrong code must leave the confirm button hidden.
        assertFalse(fab.isShown());
        ((EditText) otp.findViewById(R.id.otp_view)).setText(entry.getArguments().getString("otp"));
        shadowOf(Looper.getMainLooper()).idle();
        fab.performClick();
        Intent next = shadowOf(otp).getNextStartedActivity();
        assertEquals(RegisterActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("9876500000", next.getStringExtra("mobile_number"));
        return next;
    }

    static RegisterActivity fillForm(Intent intent, String username, String confirm) throws Exception {
        final RegisterActivity activity = Robolectric.buildActivity(RegisterActivity.class, intent).setup().get();
        ((EditText) activity.findViewById(R.id.editTextName)).setText("Rahul Das");
        ((EditText) activity.findViewById(R.id.editTextUserName)).setText(username);
        ((EditText) activity.findViewById(R.id.editTextEmailId)).setText("rahul@example.com");
        ((EditText) activity.findViewById(R.id.editTextPassword)).setText("rahul123");
        ((EditText) activity.findViewById(R.id.editTextConfirmPassword)).setText(confirm);
        ((EditText) activity.findViewById(R.id.locationAutoCompleteTextView)).setText("Kochi");
        activity.findViewById(R.id.maleCardView).performClick();
        // The date of birth field opens a date dialog. Pressing its positive button accepts the
        // shown date, which the first test then expects in the form of four digits, two and two,
        // separated by dashes.
        activity.findViewById(R.id.editTextDOB).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        final Spinner religion = activity.findViewById(R.id.religionSpinner);
        final Spinner caste = activity.findViewById(R.id.castSpinner);
        // Caste is picked only after a religion is selected and its list has grown past the first
        // entry, so each setSelection has a real item at index 1.
        await(() -> religion.getCount() > 1);
        religion.setSelection(1);
        await(() -> caste.getCount() > 1);
        caste.setSelection(1);
        activity.findViewById(R.id.register).performClick();
        return activity;
    }

    @Test
    public void registeringThroughNumberAndCodeSignsTheMemberIn() throws Exception {
        final RegisterActivity activity = fillForm(verifyNumber(), "rahul", "rahul123");
        assertTrue(((EditText) activity.findViewById(R.id.editTextDOB)).getText().toString().matches("\\d{4}-\\d\\d-\\d\\d"));
        await(() -> activity.isFinishing());
        assertEquals(MainActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertEquals("rahul", SharedPrefManager.getInstance(activity).getUser().getUsername());
        assertEquals("Male", SharedPrefManager.getInstance(activity).getUser().getUser_gender());
    }

    @Test
    public void takenUserNameIsRefused() throws Exception {
        // The intent carries by hand the mobile number and country code extras that the code steps
        // would otherwise hand over.
        Intent intent = new Intent().putExtra("mobile_number", "9876500001").putExtra("country_code", "+91");
        final RegisterActivity activity = fillForm(intent, "arun", "rahul123");
        await(() -> ShadowToast.getLatestToast() != null);
        assertEquals("User name already taken", ShadowToast.getTextOfLatestToast());
        assertFalse(SharedPrefManager.getInstance(activity).isLoggedIn());
    }

    @Test
    public void differingPasswordsAreTold() throws Exception {
        Intent intent = new Intent().putExtra("mobile_number", "9876500001").putExtra("country_code", "+91");
        RegisterActivity activity = fillForm(intent, "rahul", "other");
        assertEquals("Passwords do not match", ((EditText) activity.findViewById(R.id.editTextConfirmPassword)).getError().toString());
        // With no next activity, the mismatch stopped the form without starting any screen.
        assertNull(shadowOf(activity).getNextStartedActivity());
    }
}
