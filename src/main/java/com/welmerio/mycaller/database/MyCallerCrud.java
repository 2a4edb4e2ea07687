package com.welmerio.mycaller.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.net.Uri;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.welmerio.mycaller.R;
import com.welmerio.mycaller.utils.Utilities;

import java.util.ArrayList;
import java.util.List;

/**
 * The saved slots ("1" to "18", one row each) and the numbers of the contact being picked. The
 * screens make a new instance each time they are drawn, so every call closes the database again.
 */
public class MyCallerCrud extends SQLiteOpenHelper {
    private static final String DATABASE_NAME = "my_caller.db";
    private static final String TABLE_CALLER = "caller";
    private static final String TABLE_CONTACT_NUMBER = "contact_number";

    private final Context context;

    public MyCallerCrud(Context context) {
        // Schema version 1, and onUpgrade does nothing, so raising this number leaves the old
        // tables as they are.
        super(context, DATABASE_NAME, null, 1);
        this.context = context;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // id is the key, so a slot holds at most one row; contact_number has no key, so the same
        // number can be stored twice.
        db.execSQL("CREATE TABLE " + TABLE_CALLER + " (id TEXT PRIMARY KEY, name TEXT, number TEXT, type TEXT, image TEXT)");
        db.execSQL("CREATE TABLE " + TABLE_CONTACT_NUMBER + " (number TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    /**
     * Saves slot id; image is a uri's text, or "null" for the default photo.
     */
    public void insertData(String id, String name, String number, String type, String image) {
        ContentValues values = new ContentValues();
        values.put("id", id);
        values.put("name", name);
        values.put("number", number);
        values.put("type", type);
        values.put("image", image);
        // CONFLICT_REPLACE means that saving a slot that already has a row overwrites the whole
        // row instead of failing.
        getWritableDatabase().insertWithOnConflict(TABLE_CALLER, null, values, SQLiteDatabase.CONFLICT_REPLACE);
        close();
    }

    public void UpdateImage(String id, String image) {
        ContentValues values = new ContentValues();
        values.put("image", image);
        // Only the image column changes; an id with no row updates nothing.
        getWritableDatabase().update(TABLE_CALLER, values, "id = ?", new String[]{id});
        close();
    }

    public void Delete(String id, Context context) {
        getWritableDatabase().delete(TABLE_CALLER, "id = ?", new String[]{id});
        close();
    }

    /**
     * Looks slot id up. A saved slot's number is stored under "phone_number"; with hide true its
     * name, photo and type icon are shown and its add icon is hidden. An empty slot is left as
     * it is, add icon showing.
     */
    public void readContact(String id, View parentView, TextView tvName, ImageView ivPhoto, ImageView ivType, boolean hide, ImageView ivAdd) {
        Cursor cursor = getReadableDatabase().query(TABLE_CALLER, new String[]{"name", "number", "type", "image"},
                "id = ?", new String[]{id}, null, null, null);
        try {
            if (!cursor.moveToFirst()) {
                return;
            }
            // Written whether or not hide is true, so phone_number holds the number of the last
            // saved slot read. commit writes it before the method goes on.
            Utilities.putValueInEditor(context).putString("phone_number", cursor.getString(1)).commit();
            if (hide) {
                tvName.setText(cursor.getString(0));
                String image = cursor.getString(3);
                // Compares with the text "null" that marks the default photo, not with a SQL NULL.
                if ("null".equals(image)) {
                    ivPhoto.setImageResource(R.drawable.default_photo);
                } else {
                    ivPhoto.setImageURI(Uri.parse(image));
                }
                ivType.setImageResource(typeIcon(cursor.getString(2)));
                ivAdd.setVisibility(View.GONE);
            }
        } finally {
            // Closing in finally releases the cursor and the database on the early return for an
            // empty slot too.
            cursor.close();
            close();
        }
    }

    private static int typeIcon(String type) {
        // Any type other than the three listed, "mobile" included, gets the mobile icon; switching
        // on a null String throws a NullPointerException.
        switch (type) {
            case "home":
                return R.drawable.ic_home;
            case "office":
                return R.drawable.ic_office;
            case "telephone":
                return R.drawable.ic_telephone;
            default:
                return R.drawable.ic_mobile;
        }
    }

    public void ClearContactNumber() {
        getWritableDatabase().delete(TABLE_CONTACT_NUMBER, null, null);
        close();
    }

    public void InsertContactNumber(String number) {
        ContentValues values = new ContentValues();
        values.put("number", number);
        getWritableDatabase().insert(TABLE_CONTACT_NUMBER, null, values);
        close();
    }

    /**
     * The numbers inserted since the last ClearContactNumber, in order.
     */
    public List<String> ShowContactNumber() {
        List<String> numbers = new ArrayList<>();
        // Ordered by rowid, so the numbers come back in the order they were inserted.
        Cursor cursor = getReadableDatabase().query(TABLE_CONTACT_NUMBER, new String[]{"number"}, null, null, null, null, "rowid");
        while (cursor.moveToNext()) {
            numbers.add(cursor.getString(0));
        }
        cursor.close();
        close();
        return numbers;
    }
}
