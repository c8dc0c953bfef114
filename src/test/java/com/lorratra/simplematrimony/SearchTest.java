/*
 * Checks quick search by profile id, the empty-result toast, and the advanced search form with its
 * result screen, always with the member that signIn stores. settle waits for a given row count,
 * then half a second more so that a late answer from an earlier search would show. It then lays
 * the list out so view holders exist for name to read. The advanced search test picks dependent
 * spinners in order, each after the previous choice has filled it. It then checks the ids sent as
 * extras before opening SearchResultActivity with that same intent.
 */
package com.lorratra.simplematrimony;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;
import androidx.recyclerview.widget.RecyclerView;

import com.lorratra.simplematrimony.Activities.AdvancedSearchActivity;
import com.lorratra.simplematrimony.Activities.SearchActivity;
import com.lorratra.simplematrimony.Activities.SearchResultActivity;
import com.lorratra.simplematrimony.Activities.ViewProfileActivity;
import com.lorratra.simplematrimony.Models.SharedPrefManager;
import com.lorratra.simplematrimony.Models.User;
import com.lorratra.simplematrimony.Utils.HintSpinner;
import com.lorratra.simplematrimony.Utils.MultiSelectSpinner;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

public class SearchTest extends AppTest {

    @Before
    public void signIn() {
        SharedPrefManager.getInstance(RuntimeEnvironment.getApplication())
                .userLogin(new User("1", "arun", "arun_1.png", "Male", "1", "2"));
    }

    static String name(RecyclerView list, int row) {
        // Returns a row's name. findViewHolderForAdapterPosition gives null for rows not laid out,
        // which is why settle or an explicit layout comes first.
        return ((TextView) list.findViewHolderForAdapterPosition(row).itemView.findViewById(R.id.textViewName)).getText().toString();
    }

    /** Waits for the list to fill, and half a second more for any later answer, then lays it out. */
    static void settle(final RecyclerView list, final int rows) throws Exception {
        await(() -> list.getAdapter().getItemCount() == rows);
        // The clock is read once the count matches, and the next await passes only 500 ms later;
        // any answer arriving in that window could still change the list or raise a toast.
        final long answered = System.currentTimeMillis();
        await(() -> System.currentTimeMillis() > answered + 500);
        // Measuring and laying out into a 1000 by 2000 area creates view holders for the rows,
        // which the assertions read by position.
        list.measure(0, 0);
        list.layout(0, 0, 1000, 2000);
    }

    @Test
    public void submittedProfileIdListsEachMatchOnceAndOpensItsProfile() throws Exception {
        SearchActivity activity = Robolectric.buildActivity(SearchActivity.class).setup().get();
        SearchView searchView = activity.findViewById(R.id.searchView);
        final RecyclerView list = activity.findViewById(R.id.recyclerView);
        searchView.setQuery("SM", true);
        // The prefix query must give three rows, each profile listed once.
        settle(list, 3);
        assertEquals(3, list.getAdapter().getItemCount());
        assertEquals("Anjali Menon", name(list, 0));
        assertEquals("Divya Pillai", name(list, 1));
        assertEquals("Mariya Thomas", name(list, 2));
        // Divya is liked, and a new search starts before the answer: the like still goes to her.
        list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.like).performClick();

        searchView.setQuery("SM1005", true);
        settle(list, 1);
        // No toast after the second search means neither the like nor the new query raised a
        // message.
        assertNull(ShadowToast.getLatestToast());
        assertEquals(1, list.getAdapter().getItemCount());
        assertEquals("Divya Pillai", name(list, 0));
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(ViewProfileActivity.class.getName(), next.getComponent().getClassName());
        // The profile screen receives the row's profile id and image name as string extras.
        assertEquals("5", next.getStringExtra("profile_id"));
        assertEquals("divya_1.png", next.getStringExtra("profile_image"));
    }

    @Test
    public void searchThatFindsNothingSaysSo() throws Exception {
        SearchActivity activity = Robolectric.buildActivity(SearchActivity.class).setup().get();
        ((SearchView) activity.findViewById(R.id.searchView)).setQuery("SM9999", true);
        await(() -> ShadowToast.getLatestToast() != null);
        assertEquals("No Results Found", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void advancedSearchPassesTheFiltersAndListsTheMatches() throws Exception {
        final AdvancedSearchActivity form = Robolectric.buildActivity(AdvancedSearchActivity.class).setup().get();
        final HintSpinner religion = form.findViewById(R.id.spinnerReligion), country = form.findViewById(R.id.spinnerCountry),
                state = form.findViewById(R.id.spinnerState);
        final MultiSelectSpinner caste = form.findViewById(R.id.spinnerCaste), district = form.findViewById(R.id.spinnerDistrict);
        await(() -> religion.getCount() > 1 && country.getCount() > 1);
        religion.setSelection(1);
        country.setSelection(1);
        // picked is retried inside await, so it keeps trying until the caste list holds the wanted
        // name for the chosen religion. The state spinner must also have filled for the chosen
        // country.
        await(() -> picked(caste, "Nair") && state.getCount() > 1);
        state.setSelection(1);
        await(() -> picked(district, "Ernakulam", "Thrissur"));
        form.findViewById(R.id.buttonSearch).performClick();

        Intent intent = shadowOf(form).getNextStartedActivity();
        assertEquals(SearchResultActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("1", intent.getStringExtra("religion"));
        assertEquals("2", intent.getStringExtra("caste"));
        // District carries the ids of both picked districts joined by a comma, here 1 and 3.
        assertEquals("1,3", intent.getStringExtra("district"));
        assertEquals("1", intent.getStringExtra("state"));
        assertEquals("1", intent.getStringExtra("country"));
        // Filters left untouched must still be sent, each with a non-null value.
        for (String key : new String[]{"type", "agefrom", "ageto", "location", "marital_status", "education", "job", "height_from", "height_to"})
            assertNotNull(key, intent.getStringExtra(key));

        SearchResultActivity results = Robolectric.buildActivity(SearchResultActivity.class, intent).setup().get();
        final RecyclerView list = results.findViewById(R.id.recyclerView);
        await(() -> list.getAdapter().getItemCount() > 0);
        list.measure(0, 0);
        list.layout(0, 0, 1000, 2000);
        assertEquals(2, list.getAdapter().getItemCount());
        assertEquals("Anjali Menon", name(list, 0));
        assertEquals("Divya Pillai", name(list, 1));
    }

    /** Checks the names once the list holds them. */
    static boolean picked(MultiSelectSpinner spinner, String... names) {
        // The selection counts as done when as many indices are selected as names were passed, for
        // example two for the two districts.
        spinner.setSelections(names);
        return spinner.getSelectedIndicies().size() == names.length;
    }
}
