/*
 * Checks the home screen under Robolectric. The six add-contact slots, the settings icon, the ad
 * view and the log-out icon must be present, and the view pager must show four pages in order. A
 * second run in Arabic expects the log-out view to show the right-to-left drawable instead.
 */
package com.welmerio.mycaller;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.support.v4.app.Fragment;

import com.welmerio.mycaller.fragment.MyCallerFirstFragment;
import com.welmerio.mycaller.fragment.MyCallerFragment;
import com.welmerio.mycaller.fragment.MyCallerSecondFragment;
import com.welmerio.mycaller.fragment.MyCallerThirdFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void startShowsTheHomeScreenAndSwipesThroughFourPages() {
        AppHarness app = new AppHarness();
        int[] slots = {R.id.iv_add_contact1, R.id.iv_add_contact2, R.id.iv_add_contact3,
                R.id.iv_add_contact4, R.id.iv_add_contact5, R.id.iv_add_contact6, R.id.iv_setting, R.id.adView};
        for (int id : slots) {
            assertNotNull(app.activity.findViewById(id));
        }
        assertTrue(AppHarness.shows(app.activity.findViewById(R.id.iv_log_out), R.drawable.ic_log_out));

        Class<?>[] pages = {MyCallerFragment.class, MyCallerFirstFragment.class, MyCallerSecondFragment.class, MyCallerThirdFragment.class};
        int[] firstSlots = {R.id.iv_add_contact1, R.id.iv_add_contact1_first, R.id.iv_add_contact1_second, R.id.iv_add_contact1_third};
        // pages and firstSlots are indexed together; each page is shown before its fragment is
        // looked up.
        for (int page = 0; page < 4; page++) {
            app.showPage(page);
            // FragmentPagerAdapter tags each page fragment as android:switcher:<pager
            // id>:<position>, so this finds the fragment for that page.
            Fragment shown = app.activity.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.view_pager + ":" + page);
            assertEquals(pages[page], shown.getClass());
            assertNotNull(shown.getView().findViewById(firstSlots[page]));
        }
    }

    @Test
    @Config(qualifiers = "ar")
    public void rightToLeftLanguagesShowTheMirroredLogOutIcon() {
        AppHarness app = new AppHarness();
        assertTrue(AppHarness.shows(app.activity.findViewById(R.id.iv_log_out), R.drawable.logout_change_language));
    }
}
