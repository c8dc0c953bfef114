/*
 * Edits the family part of a user's profile, filling the form from the shared
 * EditProfileActivity.userDetails object and posting it back to the server. onCreateView binds the
 * views, creates the sibling adapter, queues the country request and calls setValues. The country,
 * state and district spinners form a chain of POST requests: each reply builds its list,
 * preselects the stored id through getindex and, when a real entry is selected, requests the next
 * level. Siblings are added one at a time through a dialog. The save button runs getValues and
 * then savechanges, which sends every field with the logged-in user's id. Every spinner list puts
 * a "Select" placeholder at position 0, so list entry k sits at spinner position k+1.
 */
package com.lorratra.simplematrimony.Activities;

import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.google.gson.Gson;
import com.lorratra.simplematrimony.Adapters.SiblingsAdapter;
import com.lorratra.simplematrimony.Models.CompleteUserDetails;
import com.lorratra.simplematrimony.Models.ListObject;
import com.lorratra.simplematrimony.Models.SharedPrefManager;
import com.lorratra.simplematrimony.Models.Siblings;
import com.lorratra.simplematrimony.Models.User;
import com.lorratra.simplematrimony.R;
import com.lorratra.simplematrimony.Utils.HintSpinner;
import com.lorratra.simplematrimony.WebServices.VolleySingleton;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FamilyDetailsFragment extends Fragment {
    /**
     * The profile being edited. setValues points this at EditProfileActivity.userDetails, so
     * getValues writes into that same object before any save succeeds.
     */
    CompleteUserDetails userDetails;
    /**
     * The logged-in user, read from SharedPrefManager at the end of onCreateView. Only its id is
     * used, when the save request builds its parameters.
     */
    User user;
    Button buttonAdd,buttonSave;
    EditText ediTextFathersName,ediTextFathersJobDetails,ediTextMothersName,ediTextMothersJobDetails,ediTextGuardian,
            ediTextPresentAddress,ediTextPermanentAddress,ediTextLocation,ediTextRoute,ediTextLand,
            ediTextHouse,ediTextVehicle,ediTextOthers,ediTextMonthlyIncome,ediTextIncomeFromAll;
    RecyclerView recyclerViewSiblings;
    SiblingsAdapter siblingsAdapter;
    HintSpinner spinnerCountry,spinnerState,spinnerDistrict,spinnerFamilyValues,spinnerFamilyType,spinnerFamilyStatus,
            spinnerResidentialStatus;
    /**
     * Server lists behind the three location spinners, in spinner order without the "Select"
     * entry. Each list is replaced by the reply that fills its spinner.
     */
    ArrayList<ListObject> countryList,stateList,districtList;
    /**
     * Stored location ids parsed in setValues and used only to preselect entries when the lists
     * arrive. They stay 0 if parsing fails, and 0 matches no entry unless the server uses the id
     * "0".
     */
    int country_id=0,state_id=0,district_id=0;

    /**
     * Public no-argument constructor, which the framework needs to recreate the fragment.
     */
    public FamilyDetailsFragment() {

    }

    /**
     * Attaches an empty argument bundle; nothing in this class reads it.
     */
    public static FamilyDetailsFragment newInstance() {
        FamilyDetailsFragment fragment = new FamilyDetailsFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {



        // Inflated without attaching, because the framework adds the returned view to the
        // container itself.
        View view=inflater.inflate(R.layout.fragment_family_details, container, false);
        buttonAdd=view.findViewById(R.id.buttonAdd);
        ediTextFathersName=view.findViewById(R.id.ediTextFathersName);
        ediTextFathersJobDetails=view.findViewById(R.id.ediTextFathersJobDetails);
        ediTextMothersName=view.findViewById(R.id.ediTextMothersName);
        ediTextMothersJobDetails=view.findViewById(R.id.ediTextMothersJobDetails);
        ediTextGuardian=view.findViewById(R.id.ediTextGuardian);
        ediTextPresentAddress=view.findViewById(R.id.ediTextPresentAddress);
        ediTextPermanentAddress=view.findViewById(R.id.ediTextPermanentAddress);
        ediTextLocation=view.findViewById(R.id.ediTextLocation);
        ediTextRoute=view.findViewById(R.id.ediTextRoute);
        spinnerFamilyValues=view.findViewById(R.id.spinnerFamilyValues);
        spinnerFamilyType=view.findViewById(R.id.spinnerFamilyType);
        spinnerFamilyStatus=view.findViewById(R.id.spinnerFamilyStatus);
        spinnerResidentialStatus=view.findViewById(R.id.spinnerResidentialStatus);
        ediTextLand=view.findViewById(R.id.ediTextLand);
        ediTextHouse=view.findViewById(R.id.ediTextHouse);
        ediTextVehicle=view.findViewById(R.id.ediTextVehicle);
        ediTextOthers=view.findViewById(R.id.ediTextOthers);
        ediTextMonthlyIncome=view.findViewById(R.id.ediTextMonthlyIncome);
        ediTextIncomeFromAll=view.findViewById(R.id.ediTextIncomeFromAll);
        spinnerDistrict=view.findViewById(R.id.spinnerDistrict);
        spinnerState=view.findViewById(R.id.spinnerState);
        spinnerCountry=view.findViewById(R.id.spinnerCountry);


        buttonSave=view.findViewById(R.id.buttonSave);




        // getValues must run first, because savechanges sends the fields from userDetails, not
        // from the views.
        buttonSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getValues();
                savechanges();


            }
        });


        recyclerViewSiblings=view.findViewById(R.id.recyclerViewSiblings);
        buttonAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                displayalert();
            }
        });
        // The adapter must exist before setValues runs, because setValues adds the stored siblings
        // to it.
        setRecyclerViewSiblings();
        // The request is asynchronous. Its reply replaces the country listener set just below.
        getCountries();

        spinnerCountry.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // Position 0 is the placeholder, so position i maps to list entry i-1. For
                // example, position 2 asks for the states of countryList.get(1).
                if(i!=0)
                getStates(countryList.get(i-1).id);
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
            }
        });

        spinnerState.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // Uses the same offset as the country listener. It stands only until the first
                // state reply installs its own listener.
                if(i!=0)
                getDistricts(stateList.get(i-1).id);
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
            }
        });
        // Runs after the requests are queued. Volley delivers replies on the main thread after
        // this method returns, so the ids parsed here are in place before any list is preselected.
        setValues();
        user= SharedPrefManager.getInstance(getActivity()).getUser();
        return view;
    }
    /**
     * Builds a vertical list with a new, empty adapter each time the view is made. setValues and
     * the add dialog fill it.
     */
    public void setRecyclerViewSiblings(){
        recyclerViewSiblings.setLayoutManager(new LinearLayoutManager(getContext()));
        siblingsAdapter=new SiblingsAdapter(getContext());
        recyclerViewSiblings.setAdapter(siblingsAdapter);
    }

    public void displayalert(){

        // Inflated with a null parent because the dialog supplies its own container through
        // setView.
        View view= getActivity().getLayoutInflater().inflate(R.layout.layout_add_sibling_details,null);
        AppCompatEditText editTextName=view.findViewById(R.id.editTextName);
        AppCompatCheckBox checkBoxMarried,checkBoxUnMarried;
        checkBoxMarried=view.findViewById(R.id.checkBoxMarried);
        checkBoxUnMarried=view.findViewById(R.id.checkBoxUnMarried);


        AlertDialog.Builder builder= new AlertDialog.Builder(getContext())
                .setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Siblings sibling=new Siblings();
                        sibling.name=editTextName.getText().toString().trim();
                        // The two boxes are tested one after the other. With both checked the
                        // second test wins and the status is "UnMarried". With neither checked,
                        // marital_status keeps whatever the new Siblings object holds. An empty
                        // name is still added.
                        if(checkBoxMarried.isChecked())
                            sibling.marital_status ="Married";
                        if(checkBoxUnMarried.isChecked())
                            sibling.marital_status ="UnMarried";
                        siblingsAdapter.addData(sibling);
                        // Refreshes the whole list after the append so the new row appears.
                        siblingsAdapter.notifyDataSetChanged();
                    }
                });
        builder.setView(view);
        AlertDialog dialog=builder.create();
        dialog.setMessage("Enter Details Of Siblings");
        dialog.show();

    }


    /**
     * Fills the form from EditProfileActivity.userDetails, which must already be set when this
     * view is built. The location ids are only stored here and applied when the spinner lists
     * arrive.
     */
    public void setValues(){
        userDetails=EditProfileActivity.userDetails;
        ediTextFathersName.setText(userDetails.fathers_name);
        ediTextFathersJobDetails.setText(userDetails.fathers_job_details);
        ediTextMothersName.setText(userDetails.mothers_name);
        ediTextMothersJobDetails.setText(userDetails.mothers_job_details);
        ediTextGuardian.setText(userDetails.guardian_details);
        ediTextPresentAddress.setText(userDetails.present_address);
        ediTextPermanentAddress.setText(userDetails.permanent_address);
        ediTextLocation.setText(userDetails.location);
        ediTextRoute.setText(userDetails.route);
        ediTextLand.setText(userDetails.land);
        ediTextHouse.setText(userDetails.house);
        ediTextVehicle.setText(userDetails.vehicle);
        ediTextOthers.setText(userDetails.others);
        ediTextMonthlyIncome.setText(userDetails.monthly_income);
        ediTextIncomeFromAll.setText(userDetails.income_level);
        // One failing parse, such as null or non-numeric text, skips the lines after it. A bad
        // country id therefore also leaves state and district at their earlier values.
        try {
            country_id = Integer.valueOf(userDetails.country_id);
            state_id = Integer.valueOf(userDetails.state_id);
            district_id = Integer.valueOf(userDetails.district_id);
        }catch (Exception e){}

        // Siblings are appended, which relies on the adapter being the new, empty one from
        // setRecyclerViewSiblings.
        if(userDetails.details_of_siblings!=null) {
            for (int i = 0; i < userDetails.details_of_siblings.length; i++) {
                siblingsAdapter.addData(userDetails.details_of_siblings[i]);
            }
        }

        // Each fixed list starts with the "Select" placeholder. getValues saves the chosen item's
        // text, and that same text is passed back to setItemSelected here.
        String[] list={"Select","Rent House","Own House","Rent Flat","Own Flat","Rent Apartment","Own Apartment"};
        spinnerResidentialStatus.setList(getActivity(),list);
        spinnerResidentialStatus.setItemSelected(userDetails.residential_status);
        list=new String[]{"Select","Nuclear Family","Joint Family"};
        spinnerFamilyType.setList(getActivity(),list);
        spinnerFamilyType.setItemSelected(userDetails.family_type);
        list=new String[]{"Select","Lower","Middle","Upper Middle","Rich"};
        spinnerFamilyStatus.setList(getActivity(),list);
        spinnerFamilyStatus.setItemSelected(userDetails.family_status);
        list=new String[]{"Select","Liberal","Moderate","Orthodox","Other"};
        spinnerFamilyValues.setList(getActivity(),list);
        spinnerFamilyValues.setItemSelected(userDetails.family_values);
    }
    /**
     * Copies the form into userDetails, trimming every text field. Spinners left on the
     * placeholder become empty strings.
     */
    public void getValues(){
        userDetails.fathers_name=ediTextFathersName.getText().toString().trim();
        userDetails.fathers_job_details=ediTextFathersJobDetails.getText().toString().trim();
        userDetails.mothers_name=ediTextMothersName.getText().toString().trim();
        userDetails.mothers_job_details=ediTextMothersJobDetails.getText().toString().trim();
        userDetails.guardian_details=ediTextGuardian.getText().toString().trim();
        userDetails.present_address=ediTextPresentAddress.getText().toString().trim();
        userDetails.permanent_address=ediTextPermanentAddress.getText().toString().trim();
        // The siblings too, so a view made again after a save shows the saved list.
        userDetails.details_of_siblings=new Gson().fromJson(siblingsAdapter.getSiblingDetails(),Siblings[].class);


        // A chosen location is saved as its id, found at position-1 in its list. For example,
        // state spinner position 3 gives stateList.get(2).id, and position 0 saves "".
        if(spinnerCountry.getSelectedItemPosition()>0)
            userDetails.country_id= countryList.get(spinnerCountry.getSelectedItemPosition()-1).id;
        else
            userDetails.country_id= "";
        if(spinnerState.getSelectedItemPosition()>0)
        userDetails.state_id= stateList.get(spinnerState.getSelectedItemPosition()-1).id;
        else
        userDetails.state_id= "";
        if(spinnerDistrict.getSelectedItemPosition()>0)
            userDetails.district_id= districtList.get(spinnerDistrict.getSelectedItemPosition()-1).id;
        else
            userDetails.district_id= "";

        userDetails.location=ediTextLocation.getText().toString().trim();
        userDetails.route=ediTextRoute.getText().toString().trim();
        userDetails.land=ediTextLand.getText().toString().trim();
        userDetails.house=ediTextHouse.getText().toString().trim();
        userDetails.vehicle=ediTextVehicle.getText().toString().trim();
        userDetails.others=ediTextOthers.getText().toString().trim();
        userDetails.monthly_income=ediTextMonthlyIncome.getText().toString().trim();
        userDetails.income_level=ediTextIncomeFromAll.getText().toString().trim();

        // The four fixed spinners save the selected text rather than an id.
        if(spinnerResidentialStatus.getSelectedItemPosition()>0)
            userDetails.residential_status=spinnerResidentialStatus.getSelectedItem().toString().trim();
        else
            userDetails.residential_status= "";
        if(spinnerFamilyValues.getSelectedItemPosition()>0)
            userDetails.family_values=spinnerFamilyValues.getSelectedItem().toString().trim();
        else
            userDetails.family_values= "";
        if(spinnerFamilyType.getSelectedItemPosition()>0)
            userDetails.family_type=spinnerFamilyType.getSelectedItem().toString().trim();
        else
            userDetails.family_type= "";

        if(spinnerFamilyStatus.getSelectedItemPosition()>0)
            userDetails.family_status=spinnerFamilyStatus.getSelectedItem().toString().trim();
        else
            userDetails.family_status= "";


    }

    /**
     * Posts the current userDetails and sibling list as form fields. The reply is a JSON object
     * whose boolean "status" decides which toast is shown.
     */
    public void savechanges(){
        StringRequest str=new StringRequest(Request.Method.POST, "https://api.example/simple_app_ctrl/edit_family_details", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                // The screen may have been left before the answer came; nothing is then left to
                // update.
                if (getActivity() == null)
                    return;
                try {
                    JSONObject object=new JSONObject(response);
                    // A reply that is not JSON or lacks "status" throws, so only the stack trace
                    // is printed and no toast appears.
                    if(object.getBoolean("status")){
                        Toast.makeText(getActivity(),"Successfully Saved",Toast.LENGTH_SHORT).show();
                        // Stores the saved details back on the activity. This is the same object
                        // setValues took, unless the activity's field was replaced in the
                        // meantime.
                        EditProfileActivity.userDetails=userDetails;
                    }
                    else
                        Toast.makeText(getActivity(),"Failed To Save",Toast.LENGTH_SHORT).show();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                if (getActivity() == null)
                    return;
                Toast.makeText(getActivity(),"Connection Failed",Toast.LENGTH_SHORT).show();
            }
        }){
            // Keys are the server's field names, some of which differ from the model's. For
            // example, route is sent as route_to_residence and income_level as
            // income_from_all_sources.
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> map=new HashMap();
                map.put("user_id",String.valueOf(user.getId()));
                map.put("fathers_name",userDetails.fathers_name);
                map.put("fathers_job",userDetails.fathers_job_details);

                map.put("mothers_name",userDetails.mothers_name);
                map.put("mothers_job",userDetails.mothers_job_details);
                map.put("guardian",userDetails.guardian_details);
                // Siblings are sent as the adapter's JSON string, the same text that getValues
                // parses into details_of_siblings.
                map.put("siblings",siblingsAdapter.getSiblingDetails());
                map.put("present_address",userDetails.present_address);
                map.put("permanent_address",userDetails.permanent_address);

                map.put("country_id",userDetails.country_id);
                map.put("state_id",userDetails.state_id);
                map.put("district_id",userDetails.district_id);

                map.put("location",userDetails.location);
                map.put("route_to_residence",userDetails.route);
                map.put("family_values",userDetails.family_values);
                map.put("family_type",userDetails.family_type);
                map.put("family_status",userDetails.family_status);
                map.put("residential_status",userDetails.residential_status);
                map.put("land",userDetails.land);
                map.put("house",userDetails.house);
                map.put("vehicle",userDetails.vehicle);
                map.put("monthly_income",userDetails.monthly_income);
                map.put("income_from_all_sources",userDetails.income_level);
                map.put("others",userDetails.others);


                return map;
            }
        };
        // Allows a 20-second timeout per attempt, with Volley's default retry count and backoff
        // multiplier.
        str.setRetryPolicy(new DefaultRetryPolicy(20000,DefaultRetryPolicy.DEFAULT_MAX_RETRIES,DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        VolleySingleton.getInstance(getActivity()).addToRequestQueue(str);

    }

    /**
     * The parameter country_id hides the int field of that name inside this method. The state
     * preselection in the reply still reads the field state_id.
     */
    public void getStates(final String country_id){
        // A fresh list is made for every reply, so the list always holds what the spinner shows. A
        // malformed entry stops parsing, and the entries already read are still shown.
        StringRequest str=new StringRequest(Request.Method.POST, "https://api.example/simple_app_ctrl/get_state_list", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                if (getActivity() == null)
                    return;
                stateList=new ArrayList<>();
                try {
                    JSONArray array=new JSONArray(response);
                    for (int i=0;i<array.length();i++){
                        JSONObject object= array.getJSONObject(i);
                        ListObject listObject=new ListObject();
                        // getString turns a numeric id into text, which is the form getindex
                        // compares against.
                        listObject.id=object.getString("state_id");
                        listObject.name=object.getString("state_name");
                        stateList.add(listObject);
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // Rebuilds the spinner as "Select" plus the names, then preselects the stored
                // state_id. If nothing matches, it stays on the placeholder.
                spinnerState.setList(getActivity(),getnameArray(stateList));
                spinnerState.setSelection(getindex(state_id,stateList));
                // Replaces the listener from onCreateView. On the placeholder it greys the text
                // and resets districts to just "Select"; otherwise it blackens the text and loads
                // that state's districts.
                spinnerState.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                    @Override
                    public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                        // Assumes the selected item view is a TextView; any other item layout
                        // would throw ClassCastException here.
                        TextView textView=(TextView)view;
                        if(i==0) {
                            textView.setTextColor(Color.GRAY);
                            String[] list={"Select"};
                            spinnerDistrict.setList(getActivity(),list);
                        }
                        else {textView.setTextColor(Color.BLACK);
                            getDistricts(stateList.get(i-1).id);
                        }
                    }

                    @Override
                    public void onNothingSelected(AdapterView<?> adapterView) {

                    }
                });

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                if (getActivity() == null)
                    return;
                Toast.makeText(getActivity(),"Connection Failed",Toast.LENGTH_SHORT).show();
                // On failure the district spinner loses its adapter, while the state spinner keeps
                // its last list.
                spinnerDistrict.setAdapter(null);
            }
        }){
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> map=new HashMap();
                map.put("country_id",country_id);



                return map;
            }
        };
        VolleySingleton.getInstance(getActivity()).addToRequestQueue(str);

    }
    /**
     * Follows the same flow as getStates, one level down. The parameter state_id hides the field,
     * but the preselection reads the field district_id. No listener is set here because districts
     * end the chain.
     */
    public void getDistricts(final String state_id){
        StringRequest str=new StringRequest(Request.Method.POST, "https://api.example/simple_app_ctrl/get_district_list", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                if (getActivity() == null)
                    return;
                // A new list is made for each reply before parsing, so the list always matches
                // what the spinner shows, even after a failed parse.
                districtList=new ArrayList<>();
                try {
                    JSONArray array=new JSONArray(response);
                    for (int i=0;i<array.length();i++){
                        JSONObject object= array.getJSONObject(i);
                        ListObject listObject=new ListObject();
                        listObject.id=object.getString("district_id");
                        listObject.name=object.getString("district_name");
                        districtList.add(listObject);
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
                spinnerDistrict.setList(getActivity(),getnameArray(districtList));
                // For example, district_id 14 with list ids "3","14" gives position 2.
                spinnerDistrict.setSelection(getindex(district_id,districtList));
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                if (getActivity() == null)
                    return;
                Toast.makeText(getActivity(),"Connection Failed",Toast.LENGTH_SHORT).show();
                spinnerDistrict.setAdapter(null);
            }
        }){
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> map=new HashMap();
                map.put("state_id",state_id);



                return map;
            }
        };
        VolleySingleton.getInstance(getActivity()).addToRequestQueue(str);

    }



    // Spinner position of the given id; position 0 is the "Select" entry
    public int getindex(int attribute_id,ArrayList<ListObject> list){
        // Returns 0, the placeholder, when no id matches. Ids are compared as strings, so the int
        // is turned into text first. For example, 9 against ids "5","9","12" matches at i=1 and
        // gives 2.
        int index=0;
        for (int i=0;i<list.size();i++){
            ListObject listObject= list.get(i);
            if(listObject.id.equals(String.valueOf(attribute_id))) {
                index= i + 1;
                break;
            }
        }
        return index;
    }

    /**
     * First link of the location chain, started from onCreateView with an empty parameter map.
     */
    public void getCountries(){
        // Emptied here, before the request, whereas the state and district lists are created by
        // their replies.
        countryList=new ArrayList<>();
        StringRequest str=new StringRequest(Request.Method.POST, "https://api.example/simple_app_ctrl/get_country_list", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                if (getActivity() == null)
                    return;

                try {
                    JSONArray array=new JSONArray(response);
                    for (int i=0;i<array.length();i++){
                        JSONObject object= array.getJSONObject(i);
                        ListObject listObject=new ListObject();
                        // getString also accepts a numeric id and returns it as text, matching
                        // what getindex compares.
                        listObject.id=object.getString("country_id");
                        listObject.name=object.getString("country_name");
                        countryList.add(listObject);
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
                spinnerCountry.setList(getActivity(),getnameArray(countryList));
                // Preselecting the stored country is what starts the chain. When the listener
                // below reports a non-zero position, getStates runs, and its reply preselects
                // state_id and then loads the districts.
                spinnerCountry.setSelection(getindex(country_id,countryList));
                spinnerCountry.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                    @Override
                    public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {

                        TextView textView=(TextView)view;
                        if(i==0) {
                           textView.setTextColor(Color.GRAY);
                            String[] list={"Select"};
                            spinnerState.setList(getActivity(),list);
                        }
                        else {textView.setTextColor(Color.BLACK);
                            getStates(countryList.get(i-1).id);}
                    }

                    @Override
                    public void onNothingSelected(AdapterView<?> adapterView) {

                    }
                });

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                if (getActivity() == null)
                    return;
                // On failure the country spinner keeps whatever list it had, and no further
                // request is made.
                Toast.makeText(getActivity(),"Connection Failed",Toast.LENGTH_SHORT).show();

            }
        }){
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> map=new HashMap();

                return map;
            }
        };
        VolleySingleton.getInstance(getActivity()).addToRequestQueue(str);
    }

    /**
     * Builds the spinner labels with "Select" at index 0. For example, names A and B give
     * {"Select","A","B"}, and an empty list gives just {"Select"}.
     */
    public String[] getnameArray(ArrayList<ListObject> list){
        String[] array=new String[list.size()+1];
        array[0]="Select";
        for (int i=0;i<list.size();i++){
            array[i+1]=list.get(i).name;

        }
        return array;
    }
}
