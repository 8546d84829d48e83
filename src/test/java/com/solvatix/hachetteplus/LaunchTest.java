/*
 * Checks the start with the expansion file present. The splash has no action bar, waits two
 * seconds, then loads the collections, opens the main screen and finishes, and it also closes on
 * Back. The main screen's two buttons open Scan and Help.
 */
package com.solvatix.hachetteplus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import java.time.Duration;

import org.junit.Test;
import org.robolectric.Robolectric;

/** Launch, from the splash to the main screen, and the main screen's buttons. */
public class LaunchTest extends Host {

    @Test
    public void splashLoadsCollectionsAfterTwoSecondsThenOpensMainScreen() throws Exception {
        writeExpansionFile(app, false);
        SplashScreenActivity splash = launch();
        assertNull(splash.getActionBar());
        // At 1.9 s of looper time the delay has not run yet, so nothing has started and no
        // collection is loaded.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1900));
        assertNull(shadowOf(splash).getNextStartedActivity());
        assertEquals(0, HachetteApp.collections.size());

        // Another 0.1 s reaches 2 s; the load then runs off the main thread, and nextStarted turns
        // the looper until the main screen's intent appears.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        Intent main = nextStarted(splash);
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        assertTrue(splash.isFinishing());
        // Row 0 is the header row that comes before the server's collections.
        assertEquals("-2", HachetteApp.collections.get(0).getIdCollection());
        assertEquals("Vintage Cars", HachetteApp.collections.get(1).getCollectionName());
    }

    @Test
    public void backClosesSplash() throws Exception {
        writeExpansionFile(app, false);
        SplashScreenActivity splash = launch();
        splash.onBackPressed();
        assertTrue(splash.isFinishing());
    }

    @Test
    public void mainScreenLeadsToScanAndHelp() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // performClick reaches MainActivity's methods through the layout's onClick attributes.
        main.findViewById(R.id.main_scan).performClick();
        assertEquals(CollectionsListActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        main.findViewById(R.id.main_help).performClick();
        assertEquals(AideSlidePagerActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }
}
