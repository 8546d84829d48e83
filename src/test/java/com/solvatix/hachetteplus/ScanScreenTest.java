/*
 * Checks the Scan screen after a refresh. The title row has a minus button; a tap on that row
 * folds the list down to itself and a second tap unfolds it. Below it come the collection rows,
 * and a tap on one opens the models screen with that collection's extras. The Back item closes the
 * screen.
 */
package com.solvatix.hachetteplus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.android.gms.analytics.Tracker;

import java.util.ArrayList;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowLog;

/** The Scan screen: its rows, folding, a tap on a collection, the Back item. */
public class ScanScreenTest extends Host {

    /**
     * Passing no convertView makes the adapter build a fresh row, so the test reads what the
     * adapter renders now, not a child laid out earlier.
     */
    static View row(ListView list, int position) {
        return list.getAdapter().getView(position, null, list);
    }

    /**
     * Returns the drawable resource the row's image was created from, so the minus and plus states
     * compare as resource ids.
     */
    static int imageOf(View row) {
        return shadowOf(((ImageView) row.findViewById(R.id.item_choise_image)).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void showsTitleRowAndCollectionsAndFoldsOnRowZero() throws Exception {
        CollectionsListActivity scan = Robolectric.buildActivity(CollectionsListActivity.class).setup().get();
        assertEquals("Scan", scan.getActionBar().getTitle());
        // The screen-view hit is the first one logged, and &cd carries the screen name.
        assertTrue(ShadowLog.getLogsForTag(Tracker.TAG).get(0).msg.contains("&cd=Scan"));
        refresh(scan);
        ListView list = scan.findViewById(R.id.collections_listView);

        View title = row(list, 0);
        assertEquals(app.getString(R.string.CHOISE_COLLECTION), ((TextView) title.findViewById(R.id.item_choise_collection)).getText());
        assertEquals(R.drawable.button_moins, imageOf(title));
        assertEquals("Aircraft", ((TextView) row(list, 2).findViewById(R.id.item_collection_name)).getText());

        // Folding leaves only the title row, whose image turns from minus to plus.
        list.performItemClick(title, 0, 0);
        assertEquals(1, list.getAdapter().getCount());
        assertEquals(R.drawable.button_plus, imageOf(row(list, 0)));
        // A second click on row 0 unfolds the list back to the title and the two collections.
        list.performItemClick(row(list, 0), 0, 0);
        assertEquals(3, list.getAdapter().getCount());
    }

    @Test
    public void tapOnCollectionOpensItsModels() throws Exception {
        CollectionsListActivity scan = Robolectric.buildActivity(CollectionsListActivity.class).setup().get();
        refresh(scan);
        ListView list = scan.findViewById(R.id.collections_listView);
        // Row 2 is Aircraft; its intent must carry that collection's name, id and models.
        list.performItemClick(row(list, 2), 2, 2);

        Intent intent = shadowOf(scan).getNextStartedActivity();
        assertEquals(ModelsListActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("Aircraft", intent.getStringExtra("collectionName"));
        assertEquals("2", intent.getStringExtra("idCollection"));
        ArrayList<Model> models = intent.getParcelableArrayListExtra("models");
        assertEquals("Biplane", models.get(1).getModelName());
    }

    @Test
    public void backItemClosesTheScreen() {
        CollectionsListActivity scan = Robolectric.buildActivity(CollectionsListActivity.class).setup().get();
        RoboMenu menu = new RoboMenu(scan);
        scan.onCreateOptionsMenu(menu);
        assertTrue(scan.onOptionsItemSelected(menu.findItem(R.id.action_back)));
        assertTrue(scan.isFinishing());
    }
}
