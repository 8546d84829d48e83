/*
 * Follows a tap on the first collection from the Scan screen to the models screen, parcelling the
 * started intent on the way. It then checks the header row, a model's name and description, its
 * thumbnail fetched from the server, the loading image after the memory cache is emptied, and the
 * Back item.
 */
package com.solvatix.hachetteplus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Parcel;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.fakes.RoboMenu;

/** The models screen, opened by a tap on a collection in the Scan screen. */
public class ModelsScreenTest extends Host {

    @Test
    public void showsTheCollectionsModelsAndLoadsTheirThumbnails() throws Exception {
        CollectionsListActivity scan = Robolectric.buildActivity(CollectionsListActivity.class).setup().get();
        refresh(scan);
        ListView collections = scan.findViewById(R.id.collections_listView);
        // Position 1 is the first collection, because position 0 is the title row.
        collections.performItemClick(ScanScreenTest.row(collections, 1), 1, 1);
        // The extras cross to the new screen parcelled, as between activities on a device.
        Parcel parcel = Parcel.obtain();
        // Writing and reading the whole Intent runs Model.writeToParcel and CREATOR, which handing
        // over the intent object itself would skip.
        shadowOf(scan).getNextStartedActivity().writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        ModelsListActivity models = Robolectric.buildActivity(ModelsListActivity.class, Intent.CREATOR.createFromParcel(parcel)).setup().get();

        ListView list = models.findViewById(R.id.models_listView);
        // Three rows: the header carrying the collection name, then the models, with the second
        // model at row 2.
        assertEquals(3, list.getChildCount());
        assertEquals("Vintage Cars", ((TextView) list.getChildAt(0).findViewById(R.id.item_models_collection_name)).getText());
        View row = list.getChildAt(2);
        assertEquals("Saloon 1962", ((TextView) row.findViewById(R.id.item_model_name)).getText());
        assertEquals("Four-door family saloon", ((TextView) row.findViewById(R.id.item_model_description)).getText());
        ImageView thumbnail = row.findViewById(R.id.model_vignette);
        // The thumbnail loads off the main thread; a drawable 32 pixels wide shows that the
        // server's image has replaced the loading one.
        waitFor(() -> thumbnail.getDrawable().getIntrinsicWidth() == 32);

        // Drawn again once out of the memory cache: the loader shows while the image loads.
        ImageLoader.getInstance().clearMemoryCache();
        // getView with no recycled view builds the row afresh, so the loader must fetch the image
        // again from outside the emptied memory cache.
        ImageView again = ScanScreenTest.row(list, 2).findViewById(R.id.model_vignette);
        assertEquals(R.drawable.img_loader, shadowOf(again.getDrawable()).getCreatedFromResId());
        waitFor(() -> again.getDrawable().getIntrinsicWidth() == 32);

        RoboMenu menu = new RoboMenu(models);
        models.onCreateOptionsMenu(menu);
        assertTrue(models.onOptionsItemSelected(menu.findItem(R.id.action_back)));
        assertTrue(models.isFinishing());
    }
}
