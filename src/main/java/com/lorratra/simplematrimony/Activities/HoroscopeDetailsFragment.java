/*
 * Lets the user view and edit the horoscope details of a profile and send them to a server.
 * onCreateView binds the form fields and two grids of twelve sign labels, then setValues fills
 * them from the CompleteUserDetails object held in EditProfileActivity.userDetails. Tapping a sign
 * label opens a multi-choice dialog in select_choice; the result goes to the label as Malayalam
 * letters and to the matching short-code array on userDetails. The save button runs getValues to
 * copy the form fields into that same object, then savechanges to POST everything. setValues must
 * run before any sign is tapped, because select_choice reads userDetails.
 */
package com.lorratra.simplematrimony.Activities;

import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.google.gson.Gson;
import com.lorratra.simplematrimony.Models.CompleteUserDetails;
import com.lorratra.simplematrimony.Models.SharedPrefManager;
import com.lorratra.simplematrimony.Models.User;
import com.lorratra.simplematrimony.R;
import com.lorratra.simplematrimony.Utils.HintSpinner;
import com.lorratra.simplematrimony.Utils.MultiSelectSpinner;
import com.lorratra.simplematrimony.WebServices.VolleySingleton;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as the click listener for all 24 sign labels, so one onClick routes every tap to
 * select_choice.
 */
public class HoroscopeDetailsFragment extends Fragment implements View.OnClickListener {

    Button buttonSave;
    /**
     * Labels of the two sign grids: n-prefixed views are looked up inside linearLayoutNavamsakam
     * and g-prefixed views inside linearLayoutGrahanila, one per sign.
     */
    TextView nMeenam,nMedam,nEdavam,nMidhunam,nKumbam,nKarkkidakam,nMakaram,nChingam,nDhanu,nVrishchikam,nTulam,nKanni;
    TextView gMeenam,gMedam,gEdavam,gMidhunam,gKumbam,gKarkkidakam,gMakaram,gChingam,gDhanu,gVrishchikam,gTulam,gKanni;
    LinearLayout linearLayoutGrahanila,linearLayoutNavamsakam;
    EditText editTextMalayalamDob, editTextBirthTime, editTextPlace, editTextRasi, editTextJananaSishta, editTextNonMatchingStars;
    HintSpinner spinnerTypeOfJathakam, spinnerStar;
    MultiSelectSpinner spinnerPreferableStars;
    /**
     * Set in setValues to the object EditProfileActivity.userDetails pointed to at that moment.
     * The field holds that same reference, so getValues and the dialog change the shared object
     * directly, even before any save succeeds.
     */
    CompleteUserDetails userDetails;
    /**
     * Logged-in user read from SharedPrefManager in onCreateView; savechanges sends only its id.
     */
    User user;
    public HoroscopeDetailsFragment() {
        // Required empty public constructor
    }

    /**
     * Attaches an empty Bundle, so the fragment reads no arguments; all its data comes from
     * EditProfileActivity.userDetails.
     */
    public static HoroscopeDetailsFragment newInstance() {
        HoroscopeDetailsFragment fragment = new HoroscopeDetailsFragment();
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
        // Inflate the layout for this fragment
        View v = inflater.inflate(R.layout.fragment_horoscope_details, container, false);

        // Every view lookup must finish before setValues runs below, because setValues writes into
        // these fields.
        spinnerStar = v.findViewById(R.id.spinnerStar);
        editTextMalayalamDob = v.findViewById(R.id.editTextMalayalamDob);
        editTextBirthTime = v.findViewById(R.id.editTextBirthTime);
        editTextPlace = v.findViewById(R.id.editTextPlace);
        editTextRasi = v.findViewById(R.id.editTextRasi);
        editTextJananaSishta = v.findViewById(R.id.editTextananaSishta);
        spinnerTypeOfJathakam =  v.findViewById(R.id.spinnerTypeOfJathakam);
        editTextNonMatchingStars =  v.findViewById(R.id.editTextNonMatchingStars);
        spinnerPreferableStars =  v.findViewById(R.id.spinnerPreferableStars);

        // Both grids use the same sign names, but their ids differ: the Navamsakam ids carry a "2"
        // suffix. That lets one switch in select_choice tell the 24 labels apart by id alone.
        linearLayoutGrahanila = v.findViewById(R.id.linearLayoutGrahanila);
        gMeenam = linearLayoutGrahanila.findViewById(R.id.textViewMeenam);
        gMedam = linearLayoutGrahanila.findViewById(R.id.textViewMedam);
        gEdavam = linearLayoutGrahanila.findViewById(R.id.textViewEdavam);
        gMidhunam = linearLayoutGrahanila.findViewById(R.id.textViewMidhunam);
        gKumbam = linearLayoutGrahanila.findViewById(R.id.textViewKumbham);
        gKarkkidakam = linearLayoutGrahanila.findViewById(R.id.textViewKarkkidakam);
        gMakaram = linearLayoutGrahanila.findViewById(R.id.textViewMakaram);
        gChingam = linearLayoutGrahanila.findViewById(R.id.textViewChingam);
        gDhanu = linearLayoutGrahanila.findViewById(R.id.textViewDhanu);
        gVrishchikam = linearLayoutGrahanila.findViewById(R.id.textViewVrishchikam);
        gTulam = linearLayoutGrahanila.findViewById(R.id.textViewTulam);
        gKanni = linearLayoutGrahanila.findViewById(R.id.textViewKanni);

        gMeenam.setOnClickListener(this);
        gMedam.setOnClickListener(this);
        gEdavam.setOnClickListener(this);
        gMidhunam.setOnClickListener(this);
        gKumbam.setOnClickListener(this);
        gKarkkidakam.setOnClickListener(this);
        gMakaram.setOnClickListener(this);
        gChingam.setOnClickListener(this);
        gDhanu.setOnClickListener(this);
        gVrishchikam.setOnClickListener(this);
        gTulam.setOnClickListener(this);
        gKanni.setOnClickListener(this);


        linearLayoutNavamsakam = v.findViewById(R.id.linearLayoutNavamsakam);
        nMeenam = linearLayoutNavamsakam.findViewById(R.id.textViewMeenam2);
        nMedam = linearLayoutNavamsakam.findViewById(R.id.textViewMedam2);
        nEdavam = linearLayoutNavamsakam.findViewById(R.id.textViewEdavam2);
        nMidhunam = linearLayoutNavamsakam.findViewById(R.id.textViewMidhunam2);
        nKumbam = linearLayoutNavamsakam.findViewById(R.id.textViewKumbham2);
        nKarkkidakam = linearLayoutNavamsakam.findViewById(R.id.textViewKarkkidakam2);
        nMakaram = linearLayoutNavamsakam.findViewById(R.id.textViewMakaram2);
        nChingam = linearLayoutNavamsakam.findViewById(R.id.textViewChingam2);
        nDhanu = linearLayoutNavamsakam.findViewById(R.id.textViewDhanu2);
        nVrishchikam = linearLayoutNavamsakam.findViewById(R.id.textViewVrishchikam2);
        nTulam = linearLayoutNavamsakam.findViewById(R.id.textViewTulam2);
        nKanni = linearLayoutNavamsakam.findViewById(R.id.textViewKanni2);

        nMeenam.setOnClickListener(this);
        nMedam.setOnClickListener(this);
        nEdavam.setOnClickListener(this);
        nMidhunam.setOnClickListener(this);
        nKumbam.setOnClickListener(this);
        nKarkkidakam.setOnClickListener(this);
        nMakaram.setOnClickListener(this);
        nChingam.setOnClickListener(this);
        nDhanu.setOnClickListener(this);
        nVrishchikam.setOnClickListener(this);
        nTulam.setOnClickListener(this);
        nKanni.setOnClickListener(this);
        // Runs after all views are bound and before the save button gets its listener, so the form
        // shows stored data before any edit or save can happen.
        setValues();

        // The user must be loaded before the first save, since getParams reads user.getId().
        user = SharedPrefManager.getInstance(getActivity()).getUser();
        buttonSave = v.findViewById(R.id.buttonSave);
        buttonSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // getValues comes first because savechanges reads userDetails lazily, when the
                // request body is built; if the order were swapped, typed edits could be missed.
                getValues();
                savechanges();
            }
        });
        return v;
    }

    @Override
    public void onClick(View view) {
        // The cast holds because only the 24 sign TextViews register this fragment as their
        // listener.
        select_choice((TextView) view);
    }

    /**
     * Opens a dialog for one sign label, pre-ticked from that sign's stored codes. Done rewrites
     * both the label and the stored array; Cancel changes nothing, because the working selection
     * lives only in local variables.
     */
    public void select_choice(TextView selectedview){
        final TextView thisobj = selectedview;

        int id = thisobj.getId();
        String[] items = {};
        // Starts as "Midhunam" because the two Midhunam cases below set only items and rely on
        // this initial value for the title.
        String signName = "Midhunam";

        switch (id){
            // The first twelve cases read the Grahanila arrays and the second twelve the
            // Navamsakam arrays, each picked by the tapped view's id.
            case  R.id.textViewChingam  : items = userDetails.grahanila_chingam; signName = "Chingam"; break;
            case R.id.textViewDhanu : items = userDetails.grahanila_dhanu; signName = "Dhanu"; break;
            case R.id.textViewEdavam : items = userDetails.grahanila_edavam; signName = "Edavam"; break;
            case R.id.textViewKanni :   items = userDetails.grahanila_kanni; signName = "Kanni"; break;
            case R.id.textViewKarkkidakam:  items = userDetails.grahanila_karkkidakam; signName = "Karkkidakam"; break;
            case R.id.textViewKumbham:  items = userDetails.grahanila_kumbham; signName = "Kumbham"; break;
            case R.id.textViewMakaram : items = userDetails.grahanila_makaram; signName = "Makaram"; break;
            case R.id.textViewMedam: items = userDetails.grahanila_medam; signName ="Medam"; break;
            case R.id.textViewMeenam: items = userDetails.grahanila_meenam; signName = "Meenam"; break;
            case R.id.textViewMidhunam: items = userDetails.grahanila_midhunam; break;
            case R.id.textViewTulam : items = userDetails.grahanila_thulam; signName = "Tulam"; break;
            case R.id.textViewVrishchikam : items = userDetails.grahanila_vrishchikam; signName = "Vrishchikam"; break;
            case  R.id.textViewChingam2  : items = userDetails.navamsakam_chingam; signName = "Chingam"; break;
            case R.id.textViewDhanu2 : items = userDetails.navamsakam_dhanu; signName = "Dhanu"; break;
            case R.id.textViewEdavam2 : items = userDetails.navamsakam_edavam; signName = "Edavam"; break;
            case R.id.textViewKanni2 :   items = userDetails.navamsakam_kanni; signName = "Kanni"; break;
            case R.id.textViewKarkkidakam2:  items = userDetails.navamsakam_karkkidakam; signName = "Karkkidakam"; break;
            case R.id.textViewKumbham2:  items = userDetails.navamsakam_kumbham; signName = "Kumbham"; break;
            case R.id.textViewMakaram2 : items = userDetails.navamsakam_makaram; signName = "Makaram"; break;
            case R.id.textViewMedam2: items = userDetails.navamsakam_medam; signName ="Medam"; break;
            case R.id.textViewMeenam2: items = userDetails.navamsakam_meenam; signName = "Meenam"; break;
            case R.id.textViewMidhunam2: items = userDetails.navamsakam_midhunam; break;
            case R.id.textViewTulam2 : items = userDetails.navamsakam_thulam; signName = "Tulam"; break;
            case R.id.textViewVrishchikam2 : items = userDetails.navamsakam_vrishchikam; signName = "Vrishchikam"; break;
            // An unknown id gives an empty list and a blank title, so the dialog opens with
            // nothing ticked.
            default:
                items = new String[]{};
                signName = "";

        }

        final String finalSignName = signName;
        // Twelve flags, one per position in the dialog's option list. The index each code maps to
        // below must match its position in R.array.horoscope_choice_list.
        boolean checkedItems[] = {false, false, false, false, false, false, false, false, false, false, false, false};
        // Holds the selected positions as boxed Integers in the order they were added. Stored
        // codes come first, then each new tick is appended.
        final ArrayList itemsSelected = new ArrayList();

        // A null array is treated like an empty one: nothing is pre-ticked.
        if(items != null) {
            for (int i = 0; i < items.length; i++) {
                // Maps each stored code to its option index and marks it ticked. For example, a
                // stored {"bu","ra"} ticks positions 2 and 0, and itemsSelected becomes [2, 0].
                // Codes not in this list are ignored and dropped on the next Done.
                switch (items[i]){
                    case "ra": checkedItems[0] = true; itemsSelected.add(0);  break;
                    case "cha":checkedItems[1] = true; itemsSelected.add(1);  break;
                    case "bu":checkedItems[2] = true; itemsSelected.add(2);  break;
                    case "shu":checkedItems[3] = true; itemsSelected.add(3);  break;
                    case "ku":checkedItems[4] = true; itemsSelected.add(4);  break;
                    case "gu":checkedItems[5] = true; itemsSelected.add(5);  break;
                    case "ma":checkedItems[6] = true; itemsSelected.add(6);  break;
                    case "sa":checkedItems[7] = true; itemsSelected.add(7);  break;
                    case "maa":checkedItems[8] = true; itemsSelected.add(8);  break;
                    case "la":checkedItems[9] = true; itemsSelected.add(9);   break;
                    case "bha":checkedItems[10] = true; itemsSelected.add(10); break;
                    case "shi":checkedItems[11] = true; itemsSelected.add(11);break;

                }
            }
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle("Select : "+signName);
        // Volley is not involved here; this dialog writes the user's changes into checkedItems,
        // and the listener mirrors each change into itemsSelected.
        builder.setMultiChoiceItems(getResources().getStringArray(R.array.horoscope_choice_list), checkedItems, new DialogInterface.OnMultiChoiceClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int selectedItemId,
                                boolean isSelected) {
                if (isSelected) {
                    // A tick appends the position, so the final order of codes follows tick order
                    // after the pre-selected ones.
                    itemsSelected.add(selectedItemId);

                }
                else if (itemsSelected.contains(selectedItemId)) {
                    // Integer.valueOf makes this remove the value itself; a plain int would call
                    // remove(int index) and delete whatever sits at that position.
                    itemsSelected.remove(Integer.valueOf(selectedItemId));
                }
            }
        }).setPositiveButton("Done!", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int id) {
                String akhende = "";
                int next = 0;
                // codes is sized to the selection count and filled in the order boxes were ticked,
                // not in index order. Ticking "bu" and then "ra" stores {"bu","ra"}.
                String[] codes = new String[itemsSelected.size()];
                // Builds the label text and the code array in one pass. Each known position
                // appends a Malayalam letter and a comma, and writes its code at the next free
                // slot.
                for (Object item : itemsSelected) {
                    // Prints each selected position to standard output.
                    System.out.println(""+(int)item);
                    switch ((int)item){
                        case 0: akhende = akhende.concat("ര"); codes[next++] = "ra"; break;
                        case 1:akhende = akhende.concat("ച");codes[next++] = "cha"; break;
                        case 2:akhende = akhende.concat("ബു"); codes[next++] = "bu";break;
                        case 3:akhende = akhende.concat("ശു"); codes[next++] = "shu";break;
                        case 4:akhende = akhende.concat("കു"); codes[next++] = "ku";break;
                        case 5:akhende = akhende.concat("ഗു"); codes[next++] = "gu";break;
                        case 6:akhende = akhende.concat("മ"); codes[next++] = "ma";break;
                        case 7:akhende = akhende.concat("സ"); codes[next++] = "sa";break;
                        case 8:akhende = akhende.concat("മാ"); codes[next++] = "maa";break;
                        case 9:akhende = akhende.concat("ല"); codes[next++] = "la";break;
                        case 10:akhende = akhende.concat("ഭ");  codes[next++] = "bha";break;
                        case 11:akhende = akhende.concat("ശി"); codes[next++] = "shi";break;

                    }
                    // The comma is added after every item, so the label always ends with one. For
                    // example, positions [2, 0] give two letters, each followed by a comma.
                    akhende = akhende.concat(",");

                }
                // An empty string means nothing is ticked; the label then falls back to the plain
                // sign name.
                if(!TextUtils.isEmpty(akhende)){
                    thisobj.setText(akhende);
                }
                else
                    thisobj.setText(finalSignName);


                // Stores the new codes on the field that matches the label's id. An empty
                // selection stores a zero-length array, which setValues later skips, leaving the
                // label's layout text in place.
                switch (thisobj.getId()){
                    case  R.id.textViewChingam  : userDetails.grahanila_chingam = codes; break;
                    case R.id.textViewDhanu : userDetails.grahanila_dhanu = codes;break;
                    case R.id.textViewEdavam : userDetails.grahanila_edavam = codes; break;
                    case R.id.textViewKanni :   userDetails.grahanila_kanni = codes; break;
                    case R.id.textViewKarkkidakam:  userDetails.grahanila_karkkidakam = codes; break;
                    case R.id.textViewKumbham:  userDetails.grahanila_kumbham = codes; break;
                    case R.id.textViewMakaram : userDetails.grahanila_makaram = codes;break;
                    case R.id.textViewMedam: userDetails.grahanila_medam = codes;break;
                    case R.id.textViewMeenam: userDetails.grahanila_meenam = codes;break;
                    case R.id.textViewMidhunam: userDetails.grahanila_midhunam = codes; break;
                    case R.id.textViewTulam : userDetails.grahanila_thulam = codes;break;
                    case R.id.textViewVrishchikam : userDetails.grahanila_vrishchikam = codes;break;
                    case  R.id.textViewChingam2  : userDetails.navamsakam_chingam = codes; break;
                    case R.id.textViewDhanu2 : userDetails.navamsakam_dhanu = codes;break;
                    case R.id.textViewEdavam2 : userDetails.navamsakam_edavam = codes; break;
                    case R.id.textViewKanni2 :   userDetails.navamsakam_kanni = codes; break;
                    case R.id.textViewKarkkidakam2:  userDetails.navamsakam_karkkidakam = codes; break;
                    case R.id.textViewKumbham2:  userDetails.navamsakam_kumbham = codes; break;
                    case R.id.textViewMakaram2 : userDetails.navamsakam_makaram = codes;break;
                    case R.id.textViewMedam2: userDetails.navamsakam_medam = codes;break;
                    case R.id.textViewMeenam2: userDetails.navamsakam_meenam = codes;break;
                    case R.id.textViewMidhunam2: userDetails.navamsakam_midhunam = codes; break;
                    case R.id.textViewTulam2 : userDetails.navamsakam_thulam = codes;break;
                    case R.id.textViewVrishchikam2 : userDetails.navamsakam_vrishchikam = codes;break;

                }

            }
        })
                .setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                    // Cancel keeps the old label and the old stored array.
                    public void onClick(DialogInterface dialog, int id) {}
                });
        AlertDialog dialog = builder.create();
        dialog.show();
    }

    /**
     * Turns stored codes into the label text: one Malayalam letter per known code, each followed
     * by a comma. An unknown code adds only the comma, so {"ra","xx"} yields one letter then ",,".
     * A null array returns an empty string.
     */
    public String getArrayAsString(String[] akhan){
        String akhende = "";
        if(akhan != null)
        {
            for (String item : akhan){
                switch (item){
                    case "ra": akhende = akhende.concat("ര");break;
                    case "cha":akhende = akhende.concat("ച");break;
                    case "bu":akhende = akhende.concat("ബു");break;
                    case "shu":akhende = akhende.concat("ശു");break;
                    case "ku":akhende = akhende.concat("കു");break;
                    case "gu":akhende = akhende.concat("ഗു");break;
                    case "ma":akhende = akhende.concat("മ");break;
                    case "sa":akhende = akhende.concat("സ");break;
                    case "maa":akhende = akhende.concat("മാ");break;
                    case "la":akhende = akhende.concat("ല");break;
                    case "bha":akhende = akhende.concat("ഭ");break;
                    case "shi":akhende = akhende.concat("ശി");break;

                }
                akhende = akhende.concat(",");

        }

        }
        return akhende;
    }

    /**
     * Fills the form from the shared details object. Every grahanila_ and navamsakam_ array must
     * be non-null here, since its length is read directly; an empty array leaves the label's
     * layout text unchanged.
     */
    public void setValues(){
        userDetails = EditProfileActivity.userDetails;
        editTextMalayalamDob.setText(userDetails.malayalam_dob);
        editTextBirthTime.setText(userDetails.time);
        editTextPlace.setText(userDetails.place_and_district);
        editTextRasi.setText(userDetails.rasi);
        editTextJananaSishta.setText(userDetails.janana_sishta);
        editTextNonMatchingStars.setText(userDetails.non_matching_stars);

        // Index 0 is a "Select" placeholder, so real stars start at position 1; getValues depends
        // on this to treat position 0 as no choice.
        String[] stars = {"Select","Aswathi" , "Bharani", "Kaarthika", "Rohini",
                "Makeeryam", "Thiruvaathira", "Punartham", "Pooyyam",
                "Aayilyam", "Makham", "Pooram", "Uthram", "Atham", "Chitra",
                "Chothi", "Visaakam", "Anizham", "Thrikketta", "Moolam",
                "Pooraadam", "Uthraadam", "Thiruvonam", "Avittam", "Chathayam",
                "Poorattadhi", "Uthrattathi", "Revathi"};

        // Jathakam types list, again with a placeholder at index 0.
        String[] thara = {"Select ", "Chowa", "Sudham", "Papam"};
        spinnerStar.setList(getActivity(), stars);
        spinnerStar.setItemSelected(userDetails.star);
        spinnerTypeOfJathakam.setList(getActivity(), thara);
        spinnerTypeOfJathakam.setItemSelected(userDetails.type_of_jathakam);
        spinnerPreferableStars.setItems(stars);
        // The stored preferred stars are one comma-separated string, split here into names for the
        // multi-select spinner.
        spinnerPreferableStars.setSelections(userDetails.most_preferable_stars.split(","));

        if (userDetails.grahanila_meenam.length != 0)
            gMeenam.setText(getArrayAsString(userDetails.grahanila_meenam));
        if (userDetails.grahanila_medam.length != 0)
            gMedam.setText(getArrayAsString(userDetails.grahanila_medam));
        if (userDetails.grahanila_edavam.length != 0)
            gEdavam.setText(getArrayAsString(userDetails.grahanila_edavam));
        if (userDetails.grahanila_midhunam.length != 0)
            gMidhunam.setText(getArrayAsString(userDetails.grahanila_midhunam));
        if (userDetails.grahanila_kumbham.length != 0)
            gKumbam.setText(getArrayAsString(userDetails.grahanila_kumbham));
        if (userDetails.grahanila_karkkidakam.length != 0)
            gKarkkidakam.setText(getArrayAsString(userDetails.grahanila_karkkidakam));
        if (userDetails.grahanila_makaram.length != 0)
            gMakaram.setText(getArrayAsString(userDetails.grahanila_makaram));
        if (userDetails.grahanila_chingam.length != 0)
            gChingam.setText(getArrayAsString(userDetails.grahanila_chingam));
        if (userDetails.grahanila_dhanu.length != 0)
            gDhanu.setText(getArrayAsString(userDetails.grahanila_dhanu));
        if (userDetails.grahanila_vrishchikam.length != 0)
            gVrishchikam.setText(getArrayAsString(userDetails.grahanila_vrishchikam));
        if (userDetails.grahanila_thulam.length != 0)
            gTulam.setText(getArrayAsString(userDetails.grahanila_thulam));
        if (userDetails.grahanila_kanni.length != 0)
            gKanni.setText(getArrayAsString(userDetails.grahanila_kanni));


        if (userDetails.navamsakam_meenam.length != 0)
            nMeenam.setText(getArrayAsString(userDetails.navamsakam_meenam));
        if (userDetails.navamsakam_medam.length != 0)
            nMedam.setText(getArrayAsString(userDetails.navamsakam_medam));
        if (userDetails.navamsakam_edavam.length != 0)
            nEdavam.setText(getArrayAsString(userDetails.navamsakam_edavam));
        if (userDetails.navamsakam_midhunam.length != 0)
            nMidhunam.setText(getArrayAsString(userDetails.navamsakam_midhunam));
        if (userDetails.navamsakam_kumbham.length != 0)
            nKumbam.setText(getArrayAsString(userDetails.navamsakam_kumbham));
        if (userDetails.navamsakam_karkkidakam.length != 0)
            nKarkkidakam.setText(getArrayAsString(userDetails.navamsakam_karkkidakam));
        if (userDetails.navamsakam_makaram.length != 0)
            nMakaram.setText(getArrayAsString(userDetails.navamsakam_makaram));
        if (userDetails.navamsakam_chingam.length != 0)
            nChingam.setText(getArrayAsString(userDetails.navamsakam_chingam));
        if (userDetails.navamsakam_dhanu.length != 0)
            nDhanu.setText(getArrayAsString(userDetails.navamsakam_dhanu));
        if (userDetails.navamsakam_vrishchikam.length != 0)
            nVrishchikam.setText(getArrayAsString(userDetails.navamsakam_vrishchikam));
        if (userDetails.navamsakam_thulam.length != 0)
            nTulam.setText(getArrayAsString(userDetails.navamsakam_thulam));
        if (userDetails.navamsakam_kanni.length != 0)
            nKanni.setText(getArrayAsString(userDetails.navamsakam_kanni));







    }

    /**
     * Copies the form into userDetails. A spinner at position 0, the placeholder, is saved as an
     * empty string rather than as the placeholder text. The sign arrays are not touched here,
     * because the dialog already wrote them.
     */
    public void getValues(){

        if(spinnerStar.getSelectedItemPosition() > 0)
            userDetails.star = spinnerStar.getSelectedItem().toString();
        else
            userDetails.star = "";

        if(spinnerTypeOfJathakam.getSelectedItemPosition() > 0)
            userDetails.type_of_jathakam = spinnerTypeOfJathakam.getSelectedItem().toString();
        else
            userDetails.type_of_jathakam = "";

        userDetails.malayalam_dob = editTextMalayalamDob.getText().toString().trim();
        userDetails.time = editTextBirthTime.getText().toString().trim();
        userDetails.place_and_district = editTextPlace.getText().toString().trim();
        userDetails.rasi = editTextRasi.getText().toString().trim();
        userDetails.janana_sishta = editTextJananaSishta.getText().toString().trim();
        userDetails.non_matching_stars = editTextNonMatchingStars.getText().toString().trim();
        userDetails.most_preferable_stars = spinnerPreferableStars.getSelectedItemsAsString();

    }

    /**
     * POSTs the whole horoscope as form fields. The reply must be JSON with a boolean "status".
     * Only status true reassigns EditProfileActivity.userDetails; a false status or an error only
     * shows a toast.
     */
    public void savechanges(){
        String url = "https://horoscope-backend.example/simple_app_ctrl/edit_horoscope_details";
        StringRequest stringRequest = new StringRequest(Request.Method.POST, url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        // The screen may have been left before the answer came; nothing is then
                        // left to update.
                        if (getActivity() == null)
                            return;
                        try {
                            JSONObject object = new JSONObject(response);
                            // getBoolean throws JSONException when "status" is missing or not a
                            // boolean; the catch below then prints the trace and shows no toast.
                            boolean status = object.getBoolean("status");
                            if(status){
                                Toast.makeText(getActivity(),"Successfully Saved",Toast.LENGTH_SHORT).show();
                                // userDetails already points to the object that setValues took
                                // from this static, so this assignment mainly confirms the saved
                                // state.
                                EditProfileActivity.userDetails = userDetails;
                            }

                            else
                                Toast.makeText(getActivity(), "Failed To Save", Toast.LENGTH_SHORT).show();
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                if (getActivity() == null)
                    return;

                Toast.makeText(getActivity(), "Connection Failed", Toast.LENGTH_SHORT).show();
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<>();
                params.put("user_id",String.valueOf(user.getId()));
                params.put("star",userDetails.star);
                params.put("dob_malayalam",userDetails.malayalam_dob);
                params.put("birth_time",userDetails.time);
                params.put("birth_place",userDetails.place_and_district);
                params.put("rasi",userDetails.rasi);
                params.put("janana_sishta",userDetails.janana_sishta);
                params.put("jatahakam_type",userDetails.type_of_jathakam);
                params.put("non_matching_star",userDetails.non_matching_stars);
                params.put("preferable_stars",userDetails.most_preferable_stars);
                // Each sign array is sent as a JSON array string, for example ["bu","ra"]; a
                // zero-length array becomes []. Medam is wrapped in a List, which Gson serializes
                // to the same JSON array form.
                Gson gson = new Gson();
                params.put("grahanila_meenam",gson.toJson(userDetails.grahanila_meenam));
                params.put("grahanila_medam",gson.toJson(Arrays.asList(userDetails.grahanila_medam)));
                params.put("grahanila_edavam",gson.toJson(userDetails.grahanila_edavam));
                params.put("grahanila_midhunam",gson.toJson(userDetails.grahanila_midhunam));
                params.put("grahanila_karkkidakam",gson.toJson(userDetails.grahanila_karkkidakam));
                params.put("grahanila_chingam",gson.toJson(userDetails.grahanila_chingam));
                params.put("grahanila_kanni",gson.toJson(userDetails.grahanila_kanni));
                params.put("grahanila_thulam",gson.toJson(userDetails.grahanila_thulam));
                params.put("grahanila_vrishchikam",gson.toJson(userDetails.grahanila_vrishchikam));
                params.put("grahanila_dhanu",gson.toJson(userDetails.grahanila_dhanu));
                params.put("grahanila_makaram",gson.toJson(userDetails.grahanila_makaram));
                params.put("grahanila_kumbham",gson.toJson(userDetails.grahanila_kumbham));
                params.put("navamsakam_meenam",gson.toJson(userDetails.navamsakam_meenam));
                params.put("navamsakam_medam",gson.toJson(userDetails.navamsakam_medam));
                params.put("navamsakam_edavam",gson.toJson(userDetails.navamsakam_edavam));
                params.put("navamsakam_midhunam",gson.toJson(userDetails.navamsakam_midhunam));
                params.put("navamsakam_karkkidakam",gson.toJson(userDetails.navamsakam_karkkidakam));
                params.put("navamsakam_chingam",gson.toJson(userDetails.navamsakam_chingam));
                params.put("navamsakam_kanni",gson.toJson(userDetails.navamsakam_kanni));
                params.put("navamsakam_thulam",gson.toJson(userDetails.navamsakam_thulam));
                params.put("navamsakam_vrishchikam",gson.toJson(userDetails.navamsakam_vrishchikam));
                params.put("navamsakam_dhanu",gson.toJson(userDetails.navamsakam_dhanu));
                params.put("navamsakam_makaram",gson.toJson(userDetails.navamsakam_makaram));
                params.put("navamsakam_kumbham",gson.toJson(userDetails.navamsakam_kumbham));

                // Prints the full parameter map to standard output.
                System.out.println(params.toString());


                return params;
            }
        };
        // Sets a 20000 ms socket timeout per attempt and keeps Volley's default retry count and
        // backoff multiplier.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(
                20000,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        // Queues the request on the shared Volley queue; the callbacks above run later, after this
        // method has returned.
        VolleySingleton.getInstance(getActivity()).addToRequestQueue(stringRequest);
    }

}
