/*
 * Opens the help slideshow and checks its title and the screen-view hit. It then checks the image,
 * the caption and the logo visibility of each of the four pages, and that Back closes the screen.
 */
package com.solvatix.hachetteplus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.gms.analytics.Tracker;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowLog;

/** The help slideshow. */
public class HelpTest extends Host {

    @Test
    public void fourPagesWithTheLogoOnTheFirstOnly() {
        AideSlidePagerActivity help = Robolectric.buildActivity(AideSlidePagerActivity.class).setup().get();
        assertEquals("Help", help.getActionBar().getTitle());
        // &cd is the screen-name parameter of a Google Analytics hit.
        assertTrue(ShadowLog.getLogsForTag(Tracker.TAG).get(0).msg.contains("&cd=Help"));

        ViewPager pager = help.findViewById(R.id.pager);
        assertEquals(4, pager.getAdapter().getCount());
        int[] images = {R.drawable.help1, R.drawable.help2, R.drawable.help3, R.drawable.help4};
        int[] captions = {R.string.help1, R.string.help2, R.string.help3, R.string.help4};
        for (int i = 0; i < 4; i++) {
            pager.setCurrentItem(i);
            // instantiateItem builds the page for position i. The logo is VISIBLE on page 0 and
            // INVISIBLE on the others, where it still takes up space.
            View page = (View) pager.getAdapter().instantiateItem(pager, i);
            assertEquals(images[i], shadowOf(((ImageView) page.findViewById(R.id.aideImageView)).getDrawable()).getCreatedFromResId());
            assertEquals(help.getString(captions[i]), ((TextView) page.findViewById(R.id.aideTextView)).getText());
            assertEquals(i == 0 ? View.VISIBLE : View.INVISIBLE, page.findViewById(R.id.aideLogoH).getVisibility());
        }
        // The loop's setCurrentItem calls leave the pager on the last page, index 3.
        assertEquals(3, pager.getCurrentItem());

        // A RoboMenu lets the real menu resource inflate without a device, so the Back item can be
        // found by its id.
        RoboMenu menu = new RoboMenu(help);
        help.onCreateOptionsMenu(menu);
        assertTrue(help.onOptionsItemSelected(menu.findItem(R.id.action_back)));
        assertTrue(help.isFinishing());
    }
}
