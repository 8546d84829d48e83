/*
 * Runs the start-up path once under the test runner and prints it instead of asserting. It writes
 * the expansion file, launches the splash, lets the splash's delay pass, and then builds whichever
 * activity the splash started, with that same intent, so its onCreate sees the real extras.
 */
package com.solvatix.hachetteplus;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.time.Duration;

import org.junit.Test;
import org.robolectric.Robolectric;

/**
 * Starts the app under Robolectric (README: mvn -q test -Dtest=Start), doing the host's part:
 * the expansion file in place, the collections server stand-in up, the splash's 2 s let pass,
 * the started activity followed. Prints which screen shows and what it shows. Not a test.
 */
public class Start extends Host {

    @Test
    public void start() throws Exception {
        writeExpansionFile(app, false);
        Activity screen = launch();
        System.out.println("Screen: " + screen.getClass().getSimpleName() + " (launcher), collections from " + HachetteApp.url);
        // Two seconds of looper time matches the splash's delay before it loads and starts the
        // next screen.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        Intent next = nextStarted(screen);
        // The class is looked up from the intent's component name, so whatever screen the splash
        // opens is built without naming it here.
        screen = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
        System.out.println("Collections loaded: " + HachetteApp.collections.size() + " rows, header first");
        for (Collection collection : HachetteApp.collections) {
            System.out.println("  " + collection.getIdCollection() + " " + collection.getCollectionName());
        }
        System.out.println("Screen: " + screen.getClass().getSimpleName() + ", it shows:");
        print(screen.getWindow().getDecorView());
    }

    /**
     * Walks the view tree depth first and prints each TextView, Button included, that is shown;
     * isShown is false when the view or any ancestor is hidden, and other leaf views print
     * nothing.
     */
    private static void print(View view) {
        if (view instanceof TextView && view.isShown()) {
            System.out.println("  " + view.getClass().getSimpleName() + " \"" + ((TextView) view).getText() + "\"");
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
