/*
 * Runs phone-number verification inside one fragment container. On a fresh start, onCreate shows
 * ConfirmNumberFragment. openEntryPage swaps in EnterOtpFragment on the back stack, so Back
 * returns to number entry. setVerified passes the mobile number and country code to
 * RegisterActivity and closes this screen.
 */
package com.lorratra.simplematrimony.Activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.lorratra.simplematrimony.R;

public class OtpActivity extends AppCompatActivity {

    Toolbar toolbar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_otp_verification);
        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // A recreated screen gets its steps back from the saved state.
        if (savedInstanceState != null)
            return;
        FragmentManager manager = getSupportFragmentManager();
        FragmentTransaction transaction = manager.beginTransaction();
        // Only a first launch reaches this point, so the number-entry step is never placed twice
        // over a restored one.
        ConfirmNumberFragment confirmNumberFragment = new ConfirmNumberFragment();
        transaction.replace(R.id.container, confirmNumberFragment);
        transaction.commit();
    }

    public void setVerified(String mobile, String country_code){
        Intent intent = new Intent(this, RegisterActivity.class);
        intent.putExtra("mobile_number", mobile);
        intent.putExtra("country_code", country_code);
        startActivity(intent);
        // Finishing means Back from registration does not return to verification.
        finish();
    }

    public void openEntryPage(String mobile, String country_code, String autoVerify){
        EnterOtpFragment enterOtpFragment = EnterOtpFragment.newInstance(autoVerify, mobile, country_code);
        FragmentManager manager = getSupportFragmentManager();
        FragmentTransaction transaction = manager.beginTransaction();
        // Only the enter animation is set; exit, pop-enter and pop-exit use 0, so those
        // transitions have no animation.
        transaction.setCustomAnimations(R.anim.enter_from_right, 0, 0, 0);
        transaction.replace(R.id.container, enterOtpFragment);
        // Recording the swap lets Back or the toolbar arrow pop the OTP step and restore
        // ConfirmNumberFragment instead of leaving the activity.
        transaction.addToBackStack(null);
        transaction.commit();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Up goes through onBackPressed, so it first pops the OTP step. With an empty back stack
        // it closes the activity. Every item returns true.
        switch (item.getItemId()){
            case android.R.id.home:
                onBackPressed();
        }
        return true;
    }
}
