/*
 * Shows two grids of twelve cells each, Grahanila and Navamsakam, for the CompleteUserDetails
 * passed in the intent extra "user_details". onCreate sets up the toolbar and then calls
 * initValues, which binds every cell's TextView and registers the activity as its click listener.
 * It then calls setValues, which fills each cell from the matching String[] field of user_details.
 * getArrayAsString turns each array of short codes into one display string of script labels, and a
 * cell keeps its layout text when that string is empty. Tapping any cell shows a toast with the
 * cell's name, and both grids use the same names.
 */
package com.lorratra.simplematrimony.Activities;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.lorratra.simplematrimony.Models.CompleteUserDetails;
import com.lorratra.simplematrimony.R;

/**
 * Serves as the single click listener for all 24 cell views, and onClick tells them apart by view
 * id.
 */
public class HoroscopeViewActivity extends AppCompatActivity implements View.OnClickListener{

    /**
     * Containers for the two grids; initValues looks up each cell inside its own container.
     */
    LinearLayout linearLayoutGrahanila,linearLayoutNavamsakam;
    /**
     * Cells of the Grahanila grid; setValues pairs each one with a grahanila_ field of
     * user_details.
     */
    TextView gMeenam,gMedam,gEdavam,gMidhunam,gKumbam,gKarkkidakam,
             gMakaram,gChingam,gDhanu,gVrishchikam,gTulam,gKanni;

    /**
     * Cells of the Navamsakam grid, paired the same way with the navamsakam_ fields. Their view
     * ids carry a 2 suffix, which keeps them distinct from the Grahanila ids in onClick.
     */
    TextView nMeenam,nMedam,nEdavam,nMidhunam,nKumbam,nKarkkidakam,
            nMakaram,nChingam,nDhanu,nVrishchikam,nTulam,nKanni;
    private Toolbar toolbar;
    /**
     * Read once from the intent in onCreate, and setValues dereferences it without a null check,
     * so the launching code has to supply the "user_details" extra.
     */
    CompleteUserDetails user_details;

    @Override
    protected void onCreate(Bundle saveInstanceState){
        super.onCreate(saveInstanceState);
        setContentView(R.layout.activity_view_horoscope);
        // The extra has to hold a CompleteUserDetails, or this cast throws ClassCastException.
        user_details=(CompleteUserDetails)getIntent().getSerializableExtra("user_details");
        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // Shows the Up arrow, which onOptionsItemSelected handles by finishing.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // initValues has to run before setValues, because setValues writes into the TextView
        // fields that initValues assigns; in the reverse order those fields are still null.
        initValues();
        setValues();
    }

    /**
     * Binds the 24 cell views and makes this activity the click listener of each. Each lookup
     * searches only its grid's container, so a cell id only has to exist inside its own grid.
     */
    public void initValues(){
        linearLayoutGrahanila = findViewById(R.id.linearLayoutGrahanila);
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

        linearLayoutNavamsakam = findViewById(R.id.linearLayoutNavamsakam);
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

        // Every cell in both grids sends its taps to onClick.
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
    }

    /**
     * Copies the 24 arrays of user_details into the cells, first the Grahanila grid and then the
     * Navamsakam grid. Each field goes through getArrayAsString. An empty result, from a null or
     * empty array, leaves the cell with the text the layout gave it rather than blanking it.
     */
    public void setValues(){
        String stringMeenam = getArrayAsString(user_details.grahanila_meenam);
        if(!TextUtils.isEmpty(stringMeenam)){
            gMeenam.setText(stringMeenam);
        }

        String stringMedam = getArrayAsString(user_details.grahanila_medam);
        if(!TextUtils.isEmpty(stringMedam)){
            gMedam.setText(stringMedam);
        }

        String stringEdavam = getArrayAsString(user_details.grahanila_edavam);
        if(!TextUtils.isEmpty(stringEdavam)){
            gEdavam.setText(stringEdavam);
        }

        String stringMidhunam = getArrayAsString(user_details.grahanila_midhunam);
        if(!TextUtils.isEmpty(stringMidhunam)){
            gMidhunam.setText(stringMidhunam);
        }

        // The fields are spelled kumbham and thulam while the views are spelled Kumbam and Tulam;
        // only the pairings written here and below link each field to its cell.
        String stringKumbam = getArrayAsString(user_details.grahanila_kumbham);
        if(!TextUtils.isEmpty(stringKumbam)){
            gKumbam.setText(stringKumbam);
        }

        String stringKarkkidakam = getArrayAsString(user_details.grahanila_karkkidakam);
        if(!TextUtils.isEmpty(stringKarkkidakam)){
            gKarkkidakam.setText(stringKarkkidakam);
        }

        String stringMakaram = getArrayAsString(user_details.grahanila_makaram);
        if(!TextUtils.isEmpty(stringMakaram)){
            gMakaram.setText(stringMakaram);
        }

        String stringChingam = getArrayAsString(user_details.grahanila_chingam);
        if(!TextUtils.isEmpty(stringChingam)){
            gChingam.setText(stringChingam);
        }

        String stringDhanu = getArrayAsString(user_details.grahanila_dhanu);
        if(!TextUtils.isEmpty(stringDhanu)){
            gDhanu.setText(stringDhanu);
        }

        String stringVrishchikam = getArrayAsString(user_details.grahanila_vrishchikam);
        if(!TextUtils.isEmpty(stringVrishchikam)){
            gVrishchikam.setText(stringVrishchikam);
        }

        String stringTulam = getArrayAsString(user_details.grahanila_thulam);
        if(!TextUtils.isEmpty(stringTulam)){
            gTulam.setText(stringTulam);
        }

        String stringKanni = getArrayAsString(user_details.grahanila_kanni);
        if(!TextUtils.isEmpty(stringKanni)){
            gKanni.setText(stringKanni);
        }

        // From here on, the navamsakam_ fields fill the n cells in the same order and under the
        // same empty-string rule.
        String stringMeenamN = getArrayAsString(user_details.navamsakam_meenam);
        if(!TextUtils.isEmpty(stringMeenamN)){
            nMeenam.setText(stringMeenamN);
        }

        String stringMedamN = getArrayAsString(user_details.navamsakam_medam);
        if(!TextUtils.isEmpty(stringMedamN)){
            nMedam.setText(stringMedamN);
        }

        String stringEdavamN = getArrayAsString(user_details.navamsakam_edavam);
        if(!TextUtils.isEmpty(stringEdavamN)){
            nEdavam.setText(stringEdavamN);
        }

        String stringMidhunamN = getArrayAsString(user_details.navamsakam_midhunam);
        if(!TextUtils.isEmpty(stringMidhunamN)){
            nMidhunam.setText(stringMidhunamN);
        }

        String stringKumbamN = getArrayAsString(user_details.navamsakam_kumbham);
        if(!TextUtils.isEmpty(stringKumbamN)){
            nKumbam.setText(stringKumbamN);
        }

        String stringKarkkidakamN = getArrayAsString(user_details.navamsakam_karkkidakam);
        if(!TextUtils.isEmpty(stringKarkkidakamN)){
            nKarkkidakam.setText(stringKarkkidakamN);
        }

        String stringMakaramN = getArrayAsString(user_details.navamsakam_makaram);
        if(!TextUtils.isEmpty(stringMakaramN)){
            nMakaram.setText(stringMakaramN);
        }

        String stringChingamN = getArrayAsString(user_details.navamsakam_chingam);
        if(!TextUtils.isEmpty(stringChingamN)){
            nChingam.setText(stringChingamN);
        }

        String stringDhanuN = getArrayAsString(user_details.navamsakam_dhanu);
        if(!TextUtils.isEmpty(stringDhanuN)){
            nDhanu.setText(stringDhanuN);
        }

        String stringVrishchikamN = getArrayAsString(user_details.navamsakam_vrishchikam);
        if(!TextUtils.isEmpty(stringVrishchikamN)){
            nVrishchikam.setText(stringVrishchikamN);
        }

        String stringTulamN = getArrayAsString(user_details.navamsakam_thulam);
        if(!TextUtils.isEmpty(stringTulamN)){
            nTulam.setText(stringTulamN);
        }

        String stringKanniN = getArrayAsString(user_details.navamsakam_kanni);
        if(!TextUtils.isEmpty(stringKanniN)){
            nKanni.setText(stringKanniN);
        }
    }


    /**
     * Builds a cell's text by mapping each code in arr to a fixed label and adding a comma after
     * every item. As a result, any non-empty arr gives a string that ends with a comma; for
     * example {"maa","ra"} gives the label for maa, a comma, the label for ra and a comma. A null
     * or empty arr gives "", which setValues treats as nothing to show. Each concat creates a new
     * String, so result is reassigned on every step.
     */
    public String getArrayAsString(String[] arr){
        String result  = "";
        if (arr != null){
            for (String item : arr) {
                // The switch compares with String.equals, so matching is case-sensitive. A code
                // outside the twelve cases, such as "MAA" or "xx", adds no label, but the comma
                // below is still appended, so {"xx"} gives ",".
                switch (item) {
                    case "maa":
                        result = result.concat("മാ");
                        break;
                    case "shi":
                        result = result.concat("ശി");
                        break;
                    case "shu":
                        result = result.concat("ശു");
                        break;
                    case "bu":
                        result = result.concat("ബു");
                        break;
                    case "ra":
                        result = result.concat("ര");
                        break;
                    case "sa":
                        result = result.concat("സ");
                        break;
                    case "la":
                        result = result.concat("ല");
                        break;
                    case "gu":
                        result = result.concat("ഗു");
                        break;
                    case "cha":
                        result = result.concat("ച");
                        break;
                    case "ma":
                        result = result.concat("മ");
                        break;
                    case "bha":
                        result = result.concat("ഭ");
                        break;
                    case "ku":
                        result = result.concat("കു");
                        break;
                }
                // Appended once per item, whether or not a label matched.
                result = result.concat(",");
            }
        }
        return result;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item){
        switch (item.getItemId()) {
            case android.R.id.home:
                // Closes this screen without setting a result.
                finish();
                return true;
        }
        return true;
    }

    @Override
    public void onClick(View view) {
        // Prints the raw view id to standard output on every tap.
        System.out.println("id:"+view.getId());
        switch(view.getId()){
            case R.id.textViewMeenam:
                Toast.makeText(this, "Meenam", Toast.LENGTH_SHORT).show();
                break;
            case R.id.textViewMedam:
                Toast.makeText(this, "Medam", Toast.LENGTH_SHORT).show();
                break;
            case R.id.textViewEdavam:
                Toast.makeText(this, "Edavam", Toast.LENGTH_SHORT).show();
                break;
            case R.id.textViewMidhunam:
                Toast.makeText(this, "Midhunam", Toast.LENGTH_SHORT).show();
                break;
            case R.id.textViewKumbham:
                Toast.makeText(this, "Kumbham", Toast.LENGTH_SHORT).show();
                break;
            case R.id.textViewKarkkidakam:
                Toast.makeText(this, "Karkkidakam", Toast.LENGTH_SHORT).show();
                break;
            case R.id.textViewMakaram:
                Toast.makeText(this, "Makaram", Toast.LENGTH_SHORT).show();
                break;
            case R.id.textViewChingam:
                Toast.makeText(this, "Chingam", Toast.LENGTH_SHORT).show();
                break;
            case R.id.textViewDhanu:
                Toast.makeText(this, "Dhanu", Toast.LENGTH_SHORT).show();
                break;
            case R.id.textViewVrishchikam:
                Toast.makeText(this, "Vrishchikam", Toast.LENGTH_SHORT).show();
                break;
            case R.id.textViewTulam:
                Toast.makeText(this, "Tulam", Toast.LENGTH_SHORT).show();
                break;
            case R.id.textViewKanni:
                Toast.makeText(this, "Kanni", Toast.LENGTH_SHORT).show();
                break;
            // From here on, the cases handle the Navamsakam ids.
            case R.id.textViewMeenam2:
                Toast.makeText(this, "Meenam", Toast.LENGTH_SHORT).show();
                break;
            case R.id.textViewMedam2:
                Toast.makeText(this, "Medam", Toast.LENGTH_SHORT).show();
                break;
            case R.id.textViewEdavam2:
                Toast.makeText(this, "Edavam", Toast.LENGTH_SHORT).show();
                break;
            case R.id.textViewMidhunam2:
                Toast.makeText(this, "Midhunam", Toast.LENGTH_SHORT).show();
                break;
            case R.id.textViewKumbham2:
                Toast.makeText(this, "Kumbham", Toast.LENGTH_SHORT).show();
                break;
            case R.id.textViewKarkkidakam2:
                Toast.makeText(this, "Karkkidakam", Toast.LENGTH_SHORT).show();
                break;
            case R.id.textViewMakaram2:
                Toast.makeText(this, "Makaram", Toast.LENGTH_SHORT).show();
                break;
            case R.id.textViewChingam2:
                Toast.makeText(this, "Chingam", Toast.LENGTH_SHORT).show();
                break;
            case R.id.textViewDhanu2:
                Toast.makeText(this, "Dhanu", Toast.LENGTH_SHORT).show();
                break;
            case R.id.textViewVrishchikam2:
                Toast.makeText(this, "Vrishchikam", Toast.LENGTH_SHORT).show();
                break;
            case R.id.textViewTulam2:
                Toast.makeText(this, "Tulam", Toast.LENGTH_SHORT).show();
                break;
            case R.id.textViewKanni2:
                Toast.makeText(this, "Kanni", Toast.LENGTH_SHORT).show();
                break;
        }
    }
}
