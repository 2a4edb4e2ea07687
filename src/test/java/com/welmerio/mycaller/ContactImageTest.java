/*
 * Drives the image step that follows picking a contact into a slot, using the AppHarness fakes.
 * Gallery images are files in the app's files directory served through FakeGallery, camera output
 * is written through the capture intent's EXTRA_OUTPUT uri, and the harness runs the crop screen.
 * Each check reads the saved slot row straight from the database, or looks at the image files in
 * the ".My Caller" folder on external storage. setUp grants READ_CONTACTS, launches MainActivity
 * and registers contact 1, Ann, who has one number and no photo.
 */
package com.welmerio.mycaller;

import static com.welmerio.mycaller.AppHarness.jpeg;
import static com.welmerio.mycaller.AppHarness.row;
import static com.welmerio.mycaller.AppHarness.tap;
import static com.welmerio.mycaller.AppHarness.write;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;

import com.nabinbhandari.android.permissions.PermissionsActivity;
import com.theartofdev.edmodo.cropper.CropImageActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.OutputStream;

/** A slot's image from the gallery, the camera or none, and editing it. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ContactImageTest {
    private Application context;
    private AppHarness app;
    private AppHarness.FakeGallery gallery;
    private File myCaller;

    @Before
    public void setUp() {
        context = RuntimeEnvironment.getApplication();
        // Granted before the harness builds the activity, so picking Ann is read with no
        // permission request; the last test denies it to follow the other path.
        shadowOf(context).grantPermissions(Manifest.permission.READ_CONTACTS);
        app = new AppHarness();
        app.contacts.add(1, "Ann", null, "555 0100");
        // Registered under MediaStore.AUTHORITY so a picked gallery uri resolves to FakeGallery,
        // which answers with the file's path in the DATA column.
        gallery = Robolectric.setupContentProvider(AppHarness.FakeGallery.class, MediaStore.AUTHORITY);
        // The folder where the assertions expect the compressed copies.
        myCaller = new File(Environment.getExternalStorageDirectory(), ".My Caller");
    }

    /** Adds Ann, who has no photo, to a home screen slot as "home", then taps an image option. */
    private void chooseImage(int addIconId, int optionId) {
        // Picking hands Ann's uri back to the app, tv_home chooses "home" in the type dialog, and
        // the option is then tapped in the dialog shown last.
        app.pickContact(addIconId, 1);
        tap(R.id.tv_home);
        tap(optionId);
    }

    private Uri galleryImage(String name, byte[] data) throws Exception {
        // The bytes go to a file first, and registering that file yields the content uri that
        // names its path.
        return gallery.add(write(new File(context.getFilesDir(), name), data));
    }

    private static Bitmap imageOf(String uri) {
        // The stored image text is a uri, and its file is decoded straight from disk, so the check
        // sees the saved file and not the view.
        return BitmapFactory.decodeFile(Uri.parse(uri).getPath());
    }

    @Test
    public void aGalleryImageIsCompressedCroppedSquareAndSaved() throws Exception {
        Uri picked = galleryImage("picked.jpg", jpeg(300, 200));
        chooseImage(R.id.iv_add_contact2, R.id.tv_gallery);
        // started() passes over permission requests, so this answers the gallery pick itself.
        app.answer(app.started(), Activity.RESULT_OK, new Intent().setData(picked));

        // The compressed copy keeps the picked file's name and has to exist before the crop runs.
        assertTrue(new File(myCaller, "picked.jpg").exists());
        app.crop();
        Bitmap saved = imageOf(row("2")[3]);
        // The saved crop is expected square at the shorter edge: a 300x200 pick comes back
        // 200x200.
        assertEquals(200, saved.getWidth());
        assertEquals(200, saved.getHeight());
    }

    @Test
    public void aTinyImageIsCorruptedAndACancelledPickSelectsNone() throws Exception {
        // 900 bytes stays under the 1 KB that the noise in jpeg() keeps real images above, and the
        // app is expected to reject it as corrupted.
        Uri tiny = galleryImage("tiny.jpg", new byte[900]);
        chooseImage(R.id.iv_add_contact2, R.id.tv_gallery);
        app.answer(app.started(), Activity.RESULT_OK, new Intent().setData(tiny));
        assertEquals("Image Corrupted", ShadowToast.getTextOfLatestToast());
        // Null means nothing but permission requests was started, so no crop follows a rejected
        // image.
        assertNull(app.started());

        // The image dialog is still the latest one after the rejection, so the gallery option can
        // be tapped again.
        tap(R.id.tv_gallery);
        app.answer(app.started(), Activity.RESULT_CANCELED, null);
        assertEquals("No Image Selected", ShadowToast.getTextOfLatestToast());
        // A cancelled pick leaves slot "2" with no row at all.
        assertNull(row("2"));
    }

    @Test
    public void aCameraCaptureIsCompressedAndItsRawFileDeleted() throws Exception {
        chooseImage(R.id.iv_add_contact4, R.id.tv_camera);
        ShadowActivity.IntentForResult capture = app.started();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.intent.getAction());
        Uri output = capture.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // The capture has to target the app's file provider, and the test writes through that uri
        // just as the camera would.
        assertEquals("com.scanlibrary.provider", output.getAuthority());
        try (OutputStream out = context.getContentResolver().openOutputStream(output)) {
            out.write(jpeg(300, 400));
        }
        // The uri's last path segment names the raw capture file at the root of external storage.
        File raw = new File(Environment.getExternalStorageDirectory(), output.getLastPathSegment());
        assertTrue(raw.exists());

        // A camera result carries no data intent, so the app has to work from the output file it
        // chose.
        app.answer(capture, Activity.RESULT_OK, null);
        // After the result, the raw capture is gone, a copy with the same name is in .My Caller,
        // and a crop has been started.
        assertFalse(raw.exists());
        assertTrue(new File(myCaller, raw.getName()).exists());
        assertEquals(CropImageActivity.class.getName(), app.started().intent.getComponent().getClassName());
    }

    @Test
    public void noImageSavesTheDefaultPhoto() {
        chooseImage(R.id.iv_add_contact5, R.id.tv_no_image);
        // "No image" stores the literal text "null", which readContact maps back to default_photo.
        assertEquals("null", row("5")[3]);
        assertTrue(AppHarness.shows(app.activity.findViewById(R.id.iv_contact_image5), R.drawable.default_photo));
    }

    @Test
    public void editReplacesOnlyTheImage() throws Exception {
        // Slot 2 is saved first with no image, so the edit has a row to change.
        chooseImage(R.id.iv_add_contact2, R.id.tv_no_image);
        Uri picked = galleryImage("edit.jpg", jpeg(120, 160));
        // A long press on a saved photo opens the menu that holds tv_edit and tv_remove.
        app.activity.findViewById(R.id.iv_contact_image2).performLongClick();
        tap(R.id.tv_edit);
        tap(R.id.tv_gallery);
        app.answer(app.started(), Activity.RESULT_OK, new Intent().setData(picked));
        app.crop();

        String[] row = row("2");
        // Only the image column changes; the number stays as saved, "555 0100" with its space
        // removed.
        assertArrayEquals(new String[]{"Ann", "5550100", "home"}, new String[]{row[0], row[1], row[2]});
        // 120x160 cropped square is 120 on each side, so a height of 120 shows the new file
        // replaced the default photo.
        assertEquals(120, imageOf(row[3]).getHeight());
    }

    @Test
    public void anEditEndedWithoutACropLeavesTheNextAddSaving() throws Exception {
        Uri picked = galleryImage("picked.jpg", jpeg(300, 200));
        // On each screen: a slot's add icon and photo, two more empty slots' add icons, and their ids.
        int[][] ids = {{R.id.iv_add_contact1, R.id.iv_contact_image1, R.id.iv_add_contact2, R.id.iv_add_contact3},
                {R.id.iv_add_contact4_first, R.id.iv_contact_image4_first, R.id.iv_add_contact5_first, R.id.iv_add_contact6_first},
                {R.id.iv_add_contact1_second, R.id.iv_contact_image1_second, R.id.iv_add_contact2_second, R.id.iv_add_contact3_second},
                {R.id.iv_add_contact1_third, R.id.iv_contact_image1_third, R.id.iv_add_contact2_third, R.id.iv_add_contact3_third}};
        // The slots that each page's third and fourth icons in ids save to.
        String[][] slots = {{"2", "3"}, {"5", "6"}, {"8", "9"}, {"14", "15"}};
        // Repeated on all four pages so that each page's fragment goes through both kinds of ended
        // edit.
        for (int page = 0; page < 4; page++) {
            app.showPage(page);
            chooseImage(ids[page][0], R.id.tv_no_image);
            // ids[page][1] is the photo of the slot that was just saved through ids[page][0].
            app.activity.findViewById(ids[page][1]).performLongClick();
            tap(R.id.tv_edit);
            tap(R.id.tv_no_image); // an edit that ends with no image
            // After an edit that ended with no image, an add on another slot still has to create
            // its own row once the crop is done.
            chooseImage(ids[page][2], R.id.tv_gallery);
            app.answer(app.started(), Activity.RESULT_OK, new Intent().setData(picked));
            app.crop();
            assertNotNull(row(slots[page][0]));

            app.activity.findViewById(ids[page][1]).performLongClick();
            tap(R.id.tv_edit);
            AppHarness.dialog().cancel(); // an edit that ends with a tap outside the image dialog
            // After an edit left by cancelling the dialog, the next add still has to save its
            // slot.
            chooseImage(ids[page][3], R.id.tv_no_image);
            assertNotNull(row(slots[page][1]));
        }
    }

    @Test
    public void aCropWaitingForTheCameraPermissionStartsOnceItIsGranted() throws Exception {
        PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), PackageManager.GET_PERMISSIONS);
        // CAMERA is declared among the package's requested permissions so that a runtime request
        // for it can be made.
        info.requestedPermissions = new String[]{Manifest.permission.CAMERA};
        shadowOf(context.getPackageManager()).installPackage(info);
        Uri picked = galleryImage("picked.jpg", jpeg(300, 200));
        int[] addIcons = {R.id.iv_add_contact1, R.id.iv_add_contact2_first, R.id.iv_add_contact1_second, R.id.iv_add_contact1_third};
        // The slot that each page's first add icon saves to.
        String[] slots = {"1", "2", "7", "13"};
        for (int page = 0; page < 4; page++) {
            // Denied again on every page, because the previous page ended with it granted.
            shadowOf(context).denyPermissions(Manifest.permission.CAMERA);
            app.showPage(page);
            // The user dismisses the storage requests that the screens made, so the next one is shown.
            for (ShadowActivity.IntentForResult pending; (pending = shadowOf(app.activity).getNextStartedActivityForResult()) != null; ) {
                app.answer(pending, Activity.RESULT_CANCELED, null);
            }
            chooseImage(addIcons[page], R.id.tv_gallery);
            app.answer(app.started(), Activity.RESULT_OK, new Intent().setData(picked));
            // Read without started(), which would pass over it, since the permission request is
            // what is being checked.
            ShadowActivity.IntentForResult ask = shadowOf(app.activity).getNextStartedActivityForResult();
            String[] asked = ask.intent.getStringArrayExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES);
            // After the gallery result, CAMERA is asked for before any crop starts.
            assertArrayEquals(new String[]{Manifest.permission.CAMERA}, asked);

            shadowOf(context).grantPermissions(Manifest.permission.CAMERA);
            // Returns a granted result for the same names, and the crop has to start with no
            // further tap.
            app.answer(ask, Activity.RESULT_OK, new Intent().putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES, asked)
                    .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_RESULTS, new int[]{PackageManager.PERMISSION_GRANTED}));
            app.crop();
            assertNotNull(row(slots[page]));
        }
    }

    @Test
    public void aPickedContactIsReadOnceReadContactsIsGranted() {
        // Denied so that the picked contact cannot be read yet.
        shadowOf(context).denyPermissions(Manifest.permission.READ_CONTACTS);
        app.pickContact(R.id.iv_add_contact1, 1);
        // No type dialog appears while the contact is still unread.
        assertNull(AppHarness.dialog());

        // The permissions library's PermissionsActivity may be preceded by other started
        // activities, which are passed over.
        Intent ask = shadowOf(app.activity).getNextStartedActivity();
        while (!ask.getComponent().getClassName().equals(PermissionsActivity.class.getName())) {
            ask = shadowOf(app.activity).getNextStartedActivity();
        }
        // Setting the activity up makes it issue the runtime request that the next line checks.
        PermissionsActivity asking = Robolectric.buildActivity(PermissionsActivity.class, ask).setup().get();
        assertEquals(Manifest.permission.READ_CONTACTS, shadowOf(asking).getLastRequestedPermission().requestedPermissions[0]);
        shadowOf(context).grantPermissions(Manifest.permission.READ_CONTACTS);
        // Delivers the user's approval to the library as the system would.
        asking.onRequestPermissionsResult(1, new String[]{Manifest.permission.READ_CONTACTS}, new int[]{PackageManager.PERMISSION_GRANTED});
        AppHarness.idle();

        // Once access is granted, the pick goes on to the type dialog with its mobile option.
        assertNotNull(AppHarness.dialog().findViewById(R.id.tv_mobile));
    }
}
