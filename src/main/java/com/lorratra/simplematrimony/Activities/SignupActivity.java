package com.lorratra.simplematrimony.Activities;

import android.os.Bundle;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;

import com.tsongkha.spinnerdatepicker.DatePicker;
import com.tsongkha.spinnerdatepicker.DatePickerDialog;
import com.lorratra.simplematrimony.Models.ListObject;
import com.lorratra.simplematrimony.R;
import com.lorratra.simplematrimony.Utils.HintSpinner;

import java.util.ArrayList;

/**
 * Sign-up screen. It implements the spinner date picker's date callback so it can receive the
 * chosen date of birth.
 */
public class SignupActivity extends AppCompatActivity implements DatePickerDialog.OnDateSetListener
{
    EditText editTextUserName,editTextName,editTextMobile,editTextPassword,editTextConfirmPassword,editTextEmailId,editTextDOB;

    ArrayList<ListObject> religionList,casteList,countryList;
    HintSpinner religionSpinner,castSpinner;
    CardView maleCardView,femaleCardView;
    TextView textViewMale,textViewFemale;

    String name,username,gender,mobile,emailid,dateofbirth,location,password,confirmpassword;
    boolean isMobileNumberVerified = false;
    String selectedgender = "",religion = "",caste = "";
    Button register;
    Toolbar toolbar;
    AutoCompleteTextView locationAutoCompleteTextView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The layout has to be set before any findViewById call below, or those calls find
        // nothing.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_signup);

        toolbar = findViewById(R.id.toolbar);
        // This must run before getSupportActionBar(). The toolbar becomes the action bar here, and
        // that makes the next call non-null.
        setSupportActionBar(toolbar);
        // Shows the up arrow in the toolbar.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);


        editTextDOB = findViewById(R.id.editTextDOB);

        register = findViewById(R.id.register);

        editTextName = findViewById(R.id.editTextName);
        editTextMobile = findViewById(R.id.editTextMobile);
        editTextEmailId = findViewById(R.id.editTextEmailId);
        editTextPassword = findViewById(R.id.editTextPassword);
        editTextConfirmPassword = findViewById(R.id.editTextConfirmPassword);
        editTextUserName = findViewById(R.id.editTextUserName);

    }

    @Override
    public void onPointerCaptureChanged(boolean hasCapture) {
        super.onPointerCaptureChanged(hasCapture);
    }

    @Override
    public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {

    }
}
