/*
 * Drives the edit-profile screen tab by tab under Robolectric, with arun signed in, against the
 * test server started by AppTest. Each test changes views on one tab, presses Save, and then opens
 * a fresh edit screen to read back what the server stored. Every helper that clicks or selects
 * idles the main looper afterward, so that queued callbacks run before the next step. Every wait
 * on a network answer goes through await. save and reload both return the static
 * EditProfileActivity.userDetails, so what they return depends on which screen last filled that
 * field.
 */
package com.lorratra.simplematrimony;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.NumberPicker;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.lorratra.simplematrimony.Activities.EditProfileActivity;
import com.lorratra.simplematrimony.Activities.MainActivity;
import com.lorratra.simplematrimony.Adapters.MyViewPagerAdapter;
import com.lorratra.simplematrimony.Models.CompleteUserDetails;
import com.lorratra.simplematrimony.Models.RangeSeekBar;
import com.lorratra.simplematrimony.Models.SharedPrefManager;
import com.lorratra.simplematrimony.Models.User;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

/** Each tab of the edit screen saves what was changed through its views (member arun, id 1). */
public class EditProfileTest extends AppTest {

    /**
     * Runs before each test. It clears MainActivity's static preference-changed flag because a
     * static field can keep its value from an earlier test, and partnerPreferenceSave asserts that
     * its own save set the flag.
     */
    @Before
    public void signIn() {
        SharedPrefManager.getInstance(RuntimeEnvironment.getApplication())
                .userLogin(new User("1", "arun", "arun_1.png", "Male", "1", "2"));
        MainActivity.flagchangedPreferences = false;
    }

    /** Opens the edit screen once the profile has come and returns the view of the tab at index. */
    static View tab(int index) throws Exception {
        // setup drives the new activity through create, start and resume before the tab is looked
        // for.
        return tab(Robolectric.buildActivity(EditProfileActivity.class).setup(), index);
    }

    static View tab(ActivityController<EditProfileActivity> edit, int index) throws Exception {
        final ViewPager pager = edit.get().findViewById(R.id.viewpager);
        // The pager has no adapter, and so no tab fragments, until the profile answer arrives, so
        // this wait marks the moment the tab can be fetched.
        await(() -> pager.getAdapter() != null);
        // Selecting the page and then idling gives the pager time to build the fragment's view,
        // including pages beyond those it built at first, so getView on the last line has a view
        // to return.
        pager.setCurrentItem(index);
        shadowOf(Looper.getMainLooper()).idle();
        return ((MyViewPagerAdapter) pager.getAdapter()).getItem(index).getView();
    }

    /** Presses the tab's Save, awaits the server's yes and returns the details the edit screen now holds. */
    static CompleteUserDetails save(View tab) throws Exception {
        // Clearing older toasts makes the await below match only the toast this press causes, not
        // one left by an earlier save in the same test.
        ShadowToast.reset();
        tab.findViewById(R.id.buttonSave).performClick();
        await(() -> "Successfully Saved".equals(ShadowToast.getTextOfLatestToast()));
        // This is the screen's static copy right after the save, before any reload;
        // horoscopeDetailsSave reads fields from it that it then compares with the reloaded
        // profile.
        return EditProfileActivity.userDetails;
    }

    /** The profile as a new edit screen loads it. */
    static CompleteUserDetails reload() throws Exception {
        // A new edit screen fetches the profile again, so the static details reflect what the
        // server stored rather than what the old screen edited.
        tab(0);
        return EditProfileActivity.userDetails;
    }

    /**
     * Selects the last entry whose text equals item. An item that is not in the list leaves the
     * selection as it was, without raising an error.
     */
    static void pick(View tab, int spinner, String item) {
        Spinner s = tab.findViewById(spinner);
        for (int i = 0; i < s.getCount(); i++)
            if (s.getItemAtPosition(i).equals(item))
                s.setSelection(i);
        // Idling lets the spinner's selection listener run, which for religion or state is what
        // starts loading the next list.
        shadowOf(Looper.getMainLooper()).idle();
    }

    static void type(View tab, int id, String text) {
        ((EditText) tab.findViewById(id)).setText(text);
    }

    /**
     * Idling first lets the dialog queued by the last click show before it is fetched as the
     * latest dialog.
     */
    static AlertDialog dialog() {
        shadowOf(Looper.getMainLooper()).idle();
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    /**
     * Idling after the positive button lets the dialog's listener update the screen, such as the
     * date field, before the caller checks it.
     */
    static void ok(AlertDialog dialog) {
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The views of the given type under root, in layout order. */
    static <T extends View> List<T> all(View root, Class<T> type, List<T> found) {
        // Walks the tree depth first and adds a matching group before its children, so indices
        // into the result follow layout order.
        if (type.isInstance(root))
            found.add(type.cast(root));
        if (root instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++)
                all(((ViewGroup) root).getChildAt(i), type, found);
        return found;
    }

    @Test
    public void basicDetailsSave() throws Exception {
        final View tab = tab(0);
        final Spinner caste = tab.findViewById(R.id.spinnerCaste);
        // Both lists must be filled before anything is picked, since pick finds nothing in an
        // empty spinner.
        await(() -> caste.getCount() == 4 && ((Spinner) tab.findViewById(R.id.spinnerJobCategory)).getCount() > 1);
        type(tab, R.id.editTextName, "Arun K");
        tab.findViewById(R.id.editTextDob).performClick();
        AlertDialog picker = dialog();
        // The third NumberPicker in layout order is taken as the year. Day and month keep the
        // values the picker opened on, which gives 12-04-1990.
        all(picker.getWindow().getDecorView(), NumberPicker.class, new ArrayList<>()).get(2).setValue(1990);
        ok(picker);
        // The field shows day-month-year, while the saved date_of_birth checked below is
        // year-month-day.
        assertEquals("12-04-1990", ((EditText) tab.findViewById(R.id.editTextDob)).getText().toString());
        pick(tab, R.id.spinnerReligion, "Christian");
        // Checking both the count and the first real entry tells the new religion's castes apart
        // from the old list, which also had a count that could change.
        await(() -> caste.getCount() == 3 && caste.getItemAtPosition(1).equals("Syrian Catholic"));
        pick(tab, R.id.spinnerCaste, "Latin Catholic");
        pick(tab, R.id.spinnerMaritalStatus, "Divorced");
        pick(tab, R.id.spinnerJobCategory, "Doctor");
        save(tab);
        CompleteUserDetails saved = reload();
        assertEquals("Arun K", saved.name);
        assertEquals("1990-04-12", saved.date_of_birth);
        assertEquals("Latin Catholic", saved.cast);
        assertEquals("Christian", saved.religion);
        assertEquals("Divorced", saved.marital_status);
        assertEquals("Doctor", saved.job_category);
        // The signed-in member's stored caste id changes as well, from the 2 given at sign-in to
        // 5, the id the server returns for Latin Catholic.
        assertEquals("5", SharedPrefManager.getInstance(RuntimeEnvironment.getApplication()).getUser().getUser_caste_id());
        // A religion left on Select is saved empty, and the editor opens on it again.
        pick(tab, R.id.spinnerReligion, "Select");
        save(tab);
        // Checks religion_id rather than the religion name, because Select stands for no choice.
        assertEquals("", reload().religion_id);
    }

    @Test
    public void familyDetailsSave() throws Exception {
        final View tab = tab(1);
        final Spinner district = tab.findViewById(R.id.spinnerDistrict);
        // Five districts belong to the member's stored state. After Tamil Nadu is picked, the list
        // drops to two.
        await(() -> district.getCount() == 5);
        type(tab, R.id.ediTextFathersName, "Ravi K");
        pick(tab, R.id.spinnerState, "Tamil Nadu");
        await(() -> district.getCount() == 2);
        pick(tab, R.id.spinnerDistrict, "Chennai");
        pick(tab, R.id.spinnerFamilyType, "Joint Family");
        RecyclerView siblings = tab.findViewById(R.id.recyclerViewSiblings);
        // The one existing sibling row is removed and Amal is added through the dialog, so exactly
        // one row remains.
        siblings.getChildAt(0).findViewById(R.id.imageViewRemove).performClick();
        tab.findViewById(R.id.buttonAdd).performClick();
        AlertDialog add = dialog();
        ((EditText) add.findViewById(R.id.editTextName)).setText("Amal");
        add.findViewById(R.id.checkBoxUnMarried).performClick();
        ok(add);
        assertEquals(1, siblings.getChildCount());
        save(tab);
        // Away to another tab and back, and a second save keeps the added sibling.
        ViewPager pager = tab.getRootView().findViewById(R.id.viewpager);
        // Moving three pages away without smooth scrolling can make the pager drop tab 1's view,
        // so the tab is fetched again from the adapter as back.
        pager.setCurrentItem(3, false);
        shadowOf(Looper.getMainLooper()).idle();
        pager.setCurrentItem(1, false);
        final View back = ((MyViewPagerAdapter) pager.getAdapter()).getItem(1).getView();
        // The rebuilt tab counts as filled once its district reads Chennai, which needs Tamil
        // Nadu's districts to have loaded again.
        await(() -> "Chennai".equals(((Spinner) back.findViewById(R.id.spinnerDistrict)).getSelectedItem()));
        save(back);
        CompleteUserDetails saved = reload();
        assertEquals("Ravi K", saved.fathers_name);
        assertEquals("Chennai", saved.district);
        assertEquals("Tamil Nadu", saved.state);
        assertEquals("Joint Family", saved.family_type);
        assertEquals(1, saved.details_of_siblings.length);
        assertEquals("Amal", saved.details_of_siblings[0].name);
        assertEquals("UnMarried", saved.details_of_siblings[0].marital_status);
    }

    /** A turn of the device while editing: the tabs come back filled. */
    @Test
    public void turnedEditScreenKeepsItsTabs() throws Exception {
        ActivityController<EditProfileActivity> edit = Robolectric.buildActivity(EditProfileActivity.class).setup();
        tab(edit, 0);
        edit.recreate();
        // There is no await here, so the rebuilt screen must show the server's name right after
        // recreate.
        assertEquals("Arun Kumar", ((EditText) edit.get().findViewById(R.id.editTextName)).getText().toString());
    }

    /** Save pressed while the next state's or country's list is still coming. */
    @Test
    public void familyPlaceSavedWhileItsNextListComes() throws Exception {
        // This test has no asserts. It passes when neither save fails or times out while the list
        // that follows the new state or country is still loading.
        final View tab = tab(1);
        final Spinner district = tab.findViewById(R.id.spinnerDistrict);
        await(() -> district.getCount() == 5);
        pick(tab, R.id.spinnerState, "Tamil Nadu");
        save(tab);
        pick(tab, R.id.spinnerCountry, "United Arab Emirates");
        save(tab);
    }

    /** Leaving the edit screen before its answers have come breaks nothing, and the save lands. */
    @Test
    public void leavingBeforeTheAnswersKeepsTheSave() throws Exception {
        ActivityController<EditProfileActivity> edit = Robolectric.buildActivity(EditProfileActivity.class).setup();
        View tab = tab(edit, 1);
        type(tab, R.id.ediTextFathersName, "Ravi K");
        tab.findViewById(R.id.buttonSave).performClick();
        // The activity is destroyed straight after Save, with no wait, so the assert holds only if
        // the request already queued still reaches the server.
        edit.pause().stop().destroy();
        assertEquals("Ravi K", reload().fathers_name);
    }

    @Test
    public void uniqueDetailsSave() throws Exception {
        View tab = tab(2);
        type(tab, R.id.editTextHobbies, "Chess");
        type(tab, R.id.editTextBlog, "http://arun.example");
        // Only these three fields are asserted below.
        pick(tab, R.id.spinnerMotherTongue, "Tamil");
        save(tab);
        CompleteUserDetails saved = reload();
        assertEquals("Chess", saved.hobbies);
        assertEquals("http://arun.example", saved.blog_or_website);
        assertEquals("Tamil", saved.mother_tongue);
    }

    @Test
    public void physicalDetailsSave() throws Exception {
        View tab = tab(3);
        // The loaded weight is checked first, so the typing below is known to replace a value the
        // tab has already filled.
        assertEquals("70", ((EditText) tab.findViewById(R.id.editTextWeight)).getText().toString());
        type(tab, R.id.editTextWeight, "74");
        pick(tab, R.id.spinnerBodyType, "Athletic");
        pick(tab, R.id.spinnerPhysicalStatus, "Physically Challenged");
        save(tab);
        CompleteUserDetails saved = reload();
        assertEquals("74", saved.weight);
        assertEquals("Athletic", saved.body_type);
        // Complexion was left untouched, so the assert shows that saving this tab keeps fields
        // that were not edited.
        assertEquals("Fair", saved.complexion);
        assertEquals("Physically Challenged", saved.physical_condition);
    }

    /** Also keeps the birth place slip mended: the member's own place stays. */
    @Test
    public void horoscopeDetailsSave() throws Exception {
        View tab = tab(4);
        type(tab, R.id.editTextPlace, "Aluva");
        // The Medam box opens a list dialog. A click on position 2 toggles that row before OK
        // stores the choice.
        tab.findViewById(R.id.textViewMedam).performClick();
        AlertDialog chart = dialog();
        chart.getListView().performItemClick(null, 2, 2);
        ok(chart);
        tab.findViewById(R.id.spinnerPreferableStars).performClick();
        // Picks row 3 of the preferable-stars dialog, which the reload shows as Kaarthika.
        chooseRows(dialog(), 3);
        CompleteUserDetails edited = save(tab);
        // The typed Aluva goes to place_and_district, while place keeps Kochi.
        assertEquals("Aluva", edited.place_and_district);
        assertEquals("Kochi", edited.place);
        CompleteUserDetails saved = reload();
        assertEquals("Aluva", saved.place_and_district);
        assertArrayEquals(new String[]{"ra", "bu"}, saved.grahanila_medam);
        assertEquals("Kaarthika", saved.most_preferable_stars);
    }

    /** Taps the rows at these indices in a MultiSelectSpinner's dialog and presses OK. */
    static void chooseRows(AlertDialog dialog, int... indices) {
        // findViewHolderForAdapterPosition gives null for a row that is not laid out, so each
        // index must be on screen in the dialog.
        RecyclerView rows = all(dialog.getWindow().getDecorView(), RecyclerView.class, new ArrayList<>()).get(0);
        for (int index : indices)
            rows.findViewHolderForAdapterPosition(index).itemView.performClick();
        ok(dialog);
    }

    /** Also keeps the marital status slip mended, and the Matched tab follows the new preference. */
    @Test
    public void partnerPreferenceSave() throws Exception {
        // MainActivity is set up first so its Matched tab loads under the old preference. It is
        // then paused so that the resume at the end shows how it reacts to the saved change.
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        final RecyclerView matched = main.get().findViewById(R.id.recyclerView);
        await(() -> matched.getAdapter().getItemCount() == 1);
        main.pause();
        View tab = tab(5);
        RangeSeekBar<Integer> age = tab.findViewById(R.id.seekbarAge);
        // The upper bound loads as 31 from the stored preference, and the lower bound of 22 is
        // kept through the save.
        assertEquals(31, (int) age.getSelectedMaxValue());
        age.setSelectedMaxValue(40);
        tab.findViewById(R.id.spinnerMaritalStatus).performClick();
        chooseRows(dialog(), 1);
        tab.findViewById(R.id.spinnerJobCategory).performClick();
        chooseRows(dialog(), 0, 1, 6); // row 0 "IT" is a header and can't be picked
        // Choosing a partner marital status leaves the member's own marital_status at Single.
        assertEquals("Single", save(tab).marital_status);
        CompleteUserDetails saved = reload();
        assertEquals("22", saved.partner_age_from);
        assertEquals("40", saved.partner_age_to);
        assertEquals("Single,Divorced", saved.partner_marital_status);
        assertEquals("Software Engineer,Teacher", saved.partner_job_category);
        assertTrue(MainActivity.flagchangedPreferences);
        main.resume();
        // With the flag set, resuming reloads Matched, which under the wider preference now holds
        // two members.
        await(() -> matched.getAdapter().getItemCount() == 2);
    }

    @Test
    public void partnerCastesFollowReligion() throws Exception {
        final View tab = tab(5);
        final View caste = tab.findViewById(R.id.spinnerCaste);
        // The caste field shows the chosen partner castes as text. Nair is the stored choice.
        await(() -> "Nair".equals(((TextView) caste).getText().toString()));
        pick(tab, R.id.spinnerReligion, "Muslim");
        save(tab); // pressed while Muslim's castes are still coming
        // The choice falls back to Select once Muslim's castes arrive.
        await(() -> "Select".equals(((TextView) caste).getText().toString()));
        caste.performClick();
        // Row 0 of the new list is saved as caste id 6.
        chooseRows(dialog(), 0);
        save(tab);
        assertArrayEquals(new String[]{"6"}, reload().partner_cast_ids);
    }
}
