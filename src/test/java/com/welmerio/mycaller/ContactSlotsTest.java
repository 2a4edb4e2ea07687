/*
 * Checks the slot flow on all four screens through AppHarness: picking a contact from the fake
 * contacts store, choosing a number type, saving the row to the caller table, and what a tap or
 * long press on a saved photo then does. Each test starts with READ_CONTACTS and CALL_PHONE
 * granted and a fresh MainActivity. Saved rows are read straight from the database, and calls are
 * found among the activities the app started.
 */
package com.welmerio.mycaller;

import static com.welmerio.mycaller.AppHarness.jpeg;
import static com.welmerio.mycaller.AppHarness.row;
import static com.welmerio.mycaller.AppHarness.tap;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.welmerio.mycaller.utils.Utilities;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.TimeUnit;

/** Adding a contact to a slot, calling it and removing it. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ContactSlotsTest {
    private Application context;
    private AppHarness app;

    @Before
    public void setUp() {
        context = RuntimeEnvironment.getApplication();
        // Both are granted before the activity is built, so only a test that denies one meets a
        // permission request.
        shadowOf(context).grantPermissions(Manifest.permission.READ_CONTACTS, Manifest.permission.CALL_PHONE);
        app = new AppHarness();
    }

    /** Picks a contact with a photo for the home screen's slot 3, as "mobile". */
    private void saveSlot3() {
        // With a photo, so the saved image is a file and not "null"; the number is expected to be
        // saved as 5550100.
        app.contacts.add(1, "Ann", jpeg(40, 40), "555 0100");
        app.pickContact(R.id.iv_add_contact3, 1);
        tap(R.id.tv_mobile);
    }

    /** The call the app started since the last look, if any. */
    private Intent dialled() {
        // Drains the started activities in order, so a call is never returned twice, and passes
        // over other starts such as permission requests.
        for (Intent started; (started = shadowOf(app.activity).getNextStartedActivity()) != null; ) {
            if (Intent.ACTION_CALL.equals(started.getAction())) {
                return started;
            }
        }
        return null;
    }

    @Test
    public void aContactWithAPhotoIsSavedWithTheChosenType() {
        saveSlot3();

        String[] row = row("3");
        assertEquals("Ann", row[0]);
        assertEquals("5550100", row[1]);
        assertEquals("mobile", row[2]);
        // The contact's photo is expected to be copied under .My Caller; the message is the row's
        // image text, so a failure shows it.
        assertTrue(row[3], Uri.parse(row[3]).getPath().contains("/.My Caller/"));
        assertEquals("Ann", ((TextView) app.activity.findViewById(R.id.tv_contact_name3)).getText().toString());
        assertFalse(AppHarness.shows(app.activity.findViewById(R.id.iv_contact_image3), R.drawable.default_photo));
        assertTrue(AppHarness.shows(app.activity.findViewById(R.id.iv_contact_type3), R.drawable.ic_mobile));
        assertEquals(View.GONE, app.activity.findViewById(R.id.iv_add_contact3).getVisibility());
    }

    @Test
    public void aContactWithSeveralNumbersSavesTheOneTapped() {
        app.contacts.add(2, "Bob", jpeg(40, 40), "555 0101", "555 0102");
        app.showPage(2);
        app.pickContact(R.id.iv_add_contact2_second, 2);

        ListView numbers = AppHarness.dialog().findViewById(R.id.lv_multiple_number);
        assertEquals(2, numbers.getAdapter().getCount());
        // The listed numbers already have their spaces removed.
        assertEquals("5550101", numbers.getAdapter().getItem(0));
        // Tapping position 1 chooses the second number, and the type dialog follows.
        numbers.performItemClick(numbers.getAdapter().getView(1, null, numbers), 1, 1);
        AppHarness.idle();
        tap(R.id.tv_home);

        // iv_add_contact2_second saves to slot 8, the slot after the one that
        // iv_add_contact1_second saves to (7).
        assertEquals("5550102", row("8")[1]);
        assertEquals("home", row("8")[2]);
    }

    @Test
    public void aContactWithoutANumberSavesNothing() {
        // Cy has no numbers, so the fake store answers the number query with an empty cursor.
        app.contacts.add(3, "Cy", null);
        app.contacts.add(7, "Gus", jpeg(40, 40), "555 0107");
        // On each screen: a contact with a number is saved first, then one without is picked.
        int[][] addIcons = {{R.id.iv_add_contact1, R.id.iv_add_contact2},
                {R.id.iv_add_contact3_first, R.id.iv_add_contact4_first},
                {R.id.iv_add_contact1_second, R.id.iv_add_contact2_second},
                {R.id.iv_add_contact1_third, R.id.iv_add_contact2_third}};
        String[] secondSlots = {"2", "4", "8", "14"};
        for (int page = 0; page < 4; page++) {
            app.showPage(page);
            // Gus fills the first slot, so a saved slot already exists when Cy is picked.
            app.pickContact(addIcons[page][0], 7);
            tap(R.id.tv_home);
            // Clears earlier toasts so the check sees only the one from Cy's pick.
            ShadowToast.reset();
            app.pickContact(addIcons[page][1], 3);

            assertEquals("set contact number", ShadowToast.getTextOfLatestToast());
            assertNull(row(secondSlots[page]));
        }
    }

    @Test
    public void theOtherScreensSaveAndCallTheirOwnSlots() {
        app.contacts.add(4, "Dee", jpeg(40, 40), "555 0104");
        app.contacts.add(5, "Eve", jpeg(40, 40), "555 0105");
        app.showPage(1);
        app.pickContact(R.id.iv_add_contact6_first, 4);
        // The telephone type is an icon and not a text option, and it is saved as "telephone".
        tap(R.id.iv_telephone);
        app.showPage(3);
        app.pickContact(R.id.iv_add_contact1_third, 5);
        tap(R.id.tv_office);

        assertEquals("telephone", row("6")[2]);
        assertEquals("Eve", row("13")[0]);
        // Slot 13 is the first slot on page 3, and tapping its photo dials its own number.
        app.click(R.id.iv_contact_image1_third);
        assertEquals("tel:5550105", dialled().getDataString());
    }

    @Test
    public void tappingASavedPhotoCallsThatSlotsNumber() {
        saveSlot3();
        app.contacts.add(6, "Fay", jpeg(40, 40), "555 0199");
        // A second saved slot, so more than one number passes through the "phone_number" key that
        // readContact writes; tapping slot 3 still has to dial slot 3's number.
        app.pickContact(R.id.iv_add_contact5, 6);
        tap(R.id.tv_office);

        app.click(R.id.iv_contact_image3);
        assertEquals("tel:5550100", dialled().getDataString());
    }

    @Test
    public void withoutThePermissionATapAsksForItAndDialsNothing() {
        saveSlot3();
        shadowOf(context).denyPermissions(Manifest.permission.CALL_PHONE);

        // Without CALL_PHONE, the tap requests it and starts no call.
        app.click(R.id.iv_contact_image3);
        assertArrayEquals(new String[]{Manifest.permission.CALL_PHONE},
                shadowOf(app.activity).getLastRequestedPermission().requestedPermissions);
        assertNull(dialled());
    }

    @Test
    public void aClickWithinTwoSecondsOfALongPressDialsNothing() {
        saveSlot3();
        View photo = app.activity.findViewById(R.id.iv_contact_image3);
        // The long press opens the menu, and a click right after it is expected to start nothing.
        photo.performLongClick();
        photo.performClick();
        assertNull(dialled());

        AppHarness.dialog().dismiss();
        // Moves the main looper clock on two seconds, after which a click dials again.
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        photo.performClick();
        assertNotNull(dialled());
    }

    @Test
    public void removeEmptiesTheSlot() {
        saveSlot3();
        app.activity.findViewById(R.id.iv_contact_image3).performLongClick();
        // Remove deletes the row and shows the add icon again.
        tap(R.id.tv_remove);

        assertNull(row("3"));
        assertEquals(View.VISIBLE, app.activity.findViewById(R.id.iv_add_contact3).getVisibility());
    }

    @Test
    public void theFifthCallOnTheHomeScreenResetsTheCounter() {
        saveSlot3();
        SharedPreferences preferences = Utilities.getSharedPreferences(context);
        // Seeds the call counter at 3: the first call raises it to 4, and the next call sets it
        // back to 0 instead of 5.
        preferences.edit().putInt("inc", 3).commit();

        app.click(R.id.iv_contact_image3);
        assertEquals(4, preferences.getInt("inc", -1));
        app.click(R.id.iv_contact_image3);
        assertEquals(0, preferences.getInt("inc", -1));
    }
}
