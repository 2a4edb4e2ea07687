package com.welmerio.mycaller;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Looper;
import android.provider.ContactsContract;
import android.provider.MediaStore;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;

import com.theartofdev.edmodo.cropper.CropImageActivity;
import com.welmerio.mycaller.database.MyCallerCrud;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Runs the app as the phone would: MainActivity, and the phone's parts that the tests play (the
 * contacts store, the gallery, and the results of the activities the app starts).
 */
public final class AppHarness {
    public final MainActivity activity;
    public final FakeContacts contacts;

    public AppHarness() {
        // Registered before MainActivity is set up, so every contacts query from then on reaches
        // the fake.
        contacts = Robolectric.setupContentProvider(FakeContacts.class, ContactsContract.AUTHORITY);
        activity = Robolectric.setupActivity(MainActivity.class);
        // The main looper is paused, so posted work runs only on idle; this draws the pages before
        // a test looks at them.
        idle();
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Jumps without the scroll animation, then idles so the page's fragment is drawn before a test
     * looks it up.
     */
    public void showPage(int page) {
        ((ViewPager) activity.findViewById(R.id.view_pager)).setCurrentItem(page, false);
        idle();
    }

    public void click(int id) {
        activity.findViewById(id).performClick();
        idle();
    }

    public static AlertDialog dialog() {
        // null when no dialog has been shown; tap then fails on it.
        return (AlertDialog) ShadowAlertDialog.getLatestDialog();
    }

    /** Taps a view of the dialog shown last. */
    public static void tap(int id) {
        // Looks the view up in the dialog, because the dialog's views are not in the activity's
        // layout.
        dialog().findViewById(id).performClick();
        idle();
    }

    /** The next activity the app started for a result, passing over permission requests. */
    public ShadowActivity.IntentForResult started() {
        ShadowActivity.IntentForResult started;
        do {
            started = shadowOf(activity).getNextStartedActivityForResult();
        } while (started != null && PackageManager.ACTION_REQUEST_PERMISSIONS.equals(started.intent.getAction()));
        return started;
    }

    /** Plays the started activity's part: hands its result back to the app. */
    public void answer(ShadowActivity.IntentForResult request, int resultCode, Intent data) {
        // The result is delivered to the request that started this intent.
        shadowOf(activity).receiveResult(request.intent, resultCode, data);
        idle();
    }

    /** Taps an add icon and picks the contact in the phone's contact picker. */
    public void pickContact(int addIconId, long contactId) {
        click(addIconId);
        answer(started(), Activity.RESULT_OK, new Intent().setData(contacts.uri(contactId)));
    }

    /** Runs the crop screen the app started, and hands its result back. */
    public void crop() {
        ShadowActivity.IntentForResult request = started();
        // The crop screen is only created, so the result handed back is whatever it set during
        // creation.
        Activity crop = Robolectric.buildActivity(CropImageActivity.class, request.intent).create().get();
        answer(request, shadowOf(crop).getResultCode(), shadowOf(crop).getResultIntent());
    }

    /** Whether the image view shows that drawable resource. */
    public static boolean shows(View imageView, int drawableId) {
        // Compares constant states, because a drawable loaded twice is a new object that shares
        // its state.
        return ((ImageView) imageView).getDrawable().getConstantState()
                == imageView.getResources().getDrawable(drawableId, null).getConstantState();
    }

    /** The saved row of a slot: name, number, type, image; null when the slot is empty. */
    public static String[] row(String id) {
        MyCallerCrud crud = new MyCallerCrud(RuntimeEnvironment.getApplication());
        // Opens its own helper, so the check reads what the app committed, not what a screen
        // shows.
        Cursor cursor = crud.getReadableDatabase().rawQuery("SELECT name, number, type, image FROM caller WHERE id = ?", new String[]{id});
        try {
            return cursor.moveToFirst()
                    ? new String[]{cursor.getString(0), cursor.getString(1), cursor.getString(2), cursor.getString(3)}
                    : null;
        } finally {
            cursor.close();
            crud.close();
        }
    }

    /** A JPEG of the given size, filled with noise so that it does not shrink below 1 KB. */
    public static byte[] jpeg(int width, int height) {
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        // Seeded with the width, so the same size always gives the same bytes.
        java.util.Random random = new java.util.Random(width);
        for (int x = 0; x < width; x++) {
            for (int y = 0; y < height; y++) {
                bitmap.setPixel(x, y, Color.rgb(random.nextInt(256), random.nextInt(256), random.nextInt(256)));
            }
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        return out.toByteArray();
    }

    public static File write(File file, byte[] data) throws IOException {
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(data);
        }
        return file;
    }

    /** A provider that only answers queries. */
    abstract static class QueryProvider extends ContentProvider {
        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] selectionArgs) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
            return 0;
        }
    }

    /** The phone's contacts store: each contact's id, name, numbers and photo. */
    public static class FakeContacts extends QueryProvider {
        private final Map<Long, Object[]> contacts = new HashMap<>();

        public Uri add(long id, String name, byte[] photo, String... numbers) {
            contacts.put(id, new Object[]{name, photo, numbers});
            return uri(id);
        }

        public Uri uri(long id) {
            return Uri.withAppendedPath(ContactsContract.Contacts.CONTENT_URI, String.valueOf(id));
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
            List<String> path = uri.getPathSegments();
            // Numbers are asked for under "data", with the contact id as the first selection
            // argument; that id must have been added, or the lookup throws. They come back as
            // given, spaces included.
            if (path.get(0).equals("data")) {
                MatrixCursor cursor = new MatrixCursor(new String[]{ContactsContract.CommonDataKinds.Phone.NUMBER});
                for (String number : (String[]) contacts.get(Long.valueOf(selectionArgs[0]))[2]) {
                    cursor.addRow(new Object[]{number});
                }
                return cursor;
            }
            Object[] contact = contacts.get(Long.valueOf(path.get(1)));
            // contacts/<id>/photo has three segments; a contact added with a null photo gives an
            // empty cursor.
            if (path.size() == 3) {
                MatrixCursor cursor = new MatrixCursor(new String[]{ContactsContract.Contacts.Photo.PHOTO});
                if (contact[1] != null) {
                    cursor.addRow(new Object[]{contact[1]});
                }
                return cursor;
            }
            // Any other uri, contacts/<id>, answers one row with the id and the name.
            MatrixCursor cursor = new MatrixCursor(new String[]{ContactsContract.Contacts._ID, ContactsContract.Contacts.DISPLAY_NAME});
            cursor.addRow(new Object[]{path.get(1), contact[0]});
            return cursor;
        }
    }

    /** The phone's gallery: each picked image's uri names its file in the DATA column. */
    public static class FakeGallery extends QueryProvider {
        private final List<String> paths = new ArrayList<>();

        public Uri add(File file) {
            paths.add(file.getAbsolutePath());
            // The uri ends in the file's index in the list: the first file added ends in /0.
            return Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, String.valueOf(paths.size() - 1));
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
            MatrixCursor cursor = new MatrixCursor(new String[]{MediaStore.Images.Media.DATA});
            // The last segment must be an index that add returned.
            cursor.addRow(new Object[]{paths.get(Integer.parseInt(uri.getLastPathSegment()))});
            return cursor;
        }
    }
}
