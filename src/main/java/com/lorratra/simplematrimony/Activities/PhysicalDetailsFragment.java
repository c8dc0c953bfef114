package com.lorratra.simplematrimony.Activities;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.lorratra.simplematrimony.R;

/**
 * The physical details tab of EditProfileActivity.
 */
public class PhysicalDetailsFragment extends Fragment {

    public static PhysicalDetailsFragment newInstance() {
        return new PhysicalDetailsFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_physical_details, container, false);
    }
}
