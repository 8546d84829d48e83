/*
 * Drives the Scan screen's refresh against the local collections server set up by Host and checks
 * three things: the toast, the rows of the list, and the saved preferences. The cases are a first
 * download, an unchanged copy, a change of language that fetches again, a newer version served
 * from a rewritten data folder, and a stopped server with or without a saved copy.
 */
package com.solvatix.hachetteplus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.preference.PreferenceManager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.widget.ListView;

import collections.CollectionsServer;

import java.io.File;
import java.nio.file.Files;
import java.util.Locale;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.robolectric.Robolectric;

/** Loading the catalogue, through the Scan screen's pull to refresh. */
public class CatalogueTest extends Host {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    CollectionsListActivity scan;

    @Before
    public void openScan() {
        scan = Robolectric.buildActivity(CollectionsListActivity.class).setup().get();
    }

    @After
    public void resetLocale() {
        // Locale.setDefault changes the whole process, so the French step would carry over into
        // later tests without this reset.
        Locale.setDefault(Locale.US);
    }

    /**
     * Checks the row count, each collection name in order, and that the refresh spinner has
     * stopped.
     */
    private void assertRows(String... names) {
        ListView list = scan.findViewById(R.id.collections_listView);
        assertEquals(names.length, list.getAdapter().getCount());
        for (int i = 0; i < names.length; i++) {
            assertEquals(names[i], ((Collection) list.getAdapter().getItem(i)).getCollectionName());
        }
        assertFalse(((SwipeRefreshLayout) scan.findViewById(R.id.collections_swipe)).isRefreshing());
    }

    @Test
    public void serverCopyIsSavedOnUpdateAndUpToDateUntilItChanges() throws Exception {
        // Nothing has been saved yet in this test, so the server copy counts as an update.
        assertEquals(app.getString(R.string.Alert_Refresh_Update_Msg), refresh(scan));
        // The "TITLE" header row comes first, ahead of the server's collections.
        assertRows("TITLE", "Vintage Cars", "Aircraft");
        assertEquals("3", PreferenceManager.getDefaultSharedPreferences(app).getString("version", null));

        // Same version and same language, so only the up-to-date toast shows and the rows stay as
        // they were.
        assertEquals(app.getString(R.string.Alert_Refresh_UpToDate_Msg), refresh(scan));
        assertRows("TITLE", "Vintage Cars", "Aircraft");

        // A new default language counts as an update even with the same version number, and the
        // saved language becomes "fr".
        Locale.setDefault(Locale.FRANCE);
        assertEquals(app.getString(R.string.Alert_Refresh_Update_Msg), refresh(scan));
        assertRows("TITLE", "Voitures anciennes", "Avions");
        assertEquals("fr", PreferenceManager.getDefaultSharedPreferences(app).getString("language", null));

        // Copies fr.json into a temporary folder with "version": "3" changed to "4", so the new
        // server offers a newer copy.
        File data = folder.newFolder();
        String fr = new String(Files.readAllBytes(new File(CollectionsServer.DATA, "fr.json").toPath()), "UTF-8");
        Files.write(new File(data, "fr.json").toPath(), fr.replace("\"version\": \"3\"", "\"version\": \"4\"").getBytes("UTF-8"));
        server.stop();
        // The new server has its own url, so HachetteApp.url must point at it again before
        // refreshing.
        server = new CollectionsServer(data);
        HachetteApp.url = server.url();
        assertEquals(app.getString(R.string.Alert_Refresh_Update_Msg), refresh(scan));
        assertEquals("4", PreferenceManager.getDefaultSharedPreferences(app).getString("version", null));
    }

    @Test
    public void serverDownGivesErrorWithTheSavedList() throws Exception {
        // Fills the saved list before the server goes down.
        refresh(scan);
        server.stop();
        assertEquals(app.getString(R.string.Alert_Refresh_Error_Msg), refresh(scan));
        assertRows("TITLE", "Vintage Cars", "Aircraft");
    }

    @Test
    public void nothingAtAllGivesErrorAndLeavesTheList() throws Exception {
        server.stop();
        assertEquals(app.getString(R.string.Alert_Refresh_Error_Msg), refresh(scan));
        // With neither a saved copy nor a server, the list stays empty, without even the header
        // row.
        assertRows();
    }
}
