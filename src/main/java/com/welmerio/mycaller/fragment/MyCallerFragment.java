/*
 * Shows six speed-dial slots, each filled from MyCallerCrud by a slot key from "1" to "6", and
 * lets the user dial, add, edit or remove a slot. Adding runs as a chain. The contact picker
 * result feeds retrieveContactNameAndNumber and retrieveContactPhoto, then a number chooser when
 * there are several numbers, then a contact type dialog. When the contact has no photo, an image
 * dialog follows, and its gallery or camera result is compressed, cropped and saved. The steps
 * share state through fields: strContactId names the slot, image_uri carries the picture, and
 * boolean flags separate the new-contact flow from the edit flow. After each change the fragment
 * is detached and reattached, so onCreateView reloads every slot.
 */
package com.welmerio.mycaller.fragment;

import android.Manifest;
import android.app.AlertDialog;
import android.bluetooth.BluetoothAdapter;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.StrictMode;
import android.provider.ContactsContract;
import android.provider.MediaStore;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.FileProvider;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.nabinbhandari.android.permissions.PermissionHandler;
import com.nabinbhandari.android.permissions.Permissions;
import com.theartofdev.edmodo.cropper.CropImage;
import com.welmerio.mycaller.R;
import com.welmerio.mycaller.database.MyCallerCrud;
import com.welmerio.mycaller.utils.Utilities;

import id.zelory.compressor.Compressor;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import static android.Manifest.permission.READ_CONTACTS;
import static android.app.Activity.RESULT_OK;

/**
 * Acts as the click and long-click listener for every slot view, so onClick and onLongClick pick
 * the slot by view id instead of using one listener per view.
 */
public class MyCallerFragment extends Fragment implements View.OnClickListener, View.OnLongClickListener {
    private BluetoothAdapter bluetoothAdapter;
    View parentView;
    /**
     * Never assigned, so it keeps the int default of 0; the contact picker is started with request
     * code 0 and its result is matched against 0.
     */
    int REQUEST_CODE_PICK_CONTACTS;
    /**
     * Also never assigned, so it is 0. It is used as the request code for both the storage and the
     * call-phone permission requests.
     */
    int REQUEST_PHONE_CALL;
    LayoutInflater inflater;
    AlertDialog pickUpImageDialog, contactTypeDialog;
    /**
     * strContactId is the slot ("1" to "6") the current add, edit or delete acts on.
     * strContactName, strContactNumber and strContactType collect the picked contact's data until
     * dataInserted stores them.
     */
    String strContactNumber, strImage, strId1, strId2, strId3, strId4, strId5, strId6, strContactId, strContactName, strContactType;
    @BindView(R.id.iv_contact_type1)
    ImageView ivContactImageType1;
    @BindView(R.id.iv_contact_type2)
    ImageView ivContactImageType2;
    @BindView(R.id.iv_contact_type3)
    ImageView ivContactImageType3;
    @BindView(R.id.iv_contact_type4)
    ImageView ivContactImageType4;
    @BindView(R.id.iv_contact_type5)
    ImageView ivContactImageType5;
    @BindView(R.id.iv_contact_type6)
    ImageView ivContactImageType6;
    @BindView(R.id.iv_contact_image1)
    ImageView ivContactImage1;
    @BindView(R.id.iv_contact_image2)
    ImageView ivContactImage2;
    @BindView(R.id.iv_contact_image3)
    ImageView ivContactImage3;
    @BindView(R.id.iv_contact_image4)
    ImageView ivContactImage4;
    @BindView(R.id.iv_contact_image5)
    ImageView ivContactImage5;
    @BindView(R.id.iv_contact_image6)
    ImageView ivContactImage6;
    @BindView(R.id.tv_contact_name1)
    TextView tvContactName1;
    @BindView(R.id.tv_contact_name2)
    TextView tvContactName2;
    @BindView(R.id.tv_contact_name3)
    TextView tvContactName3;
    @BindView(R.id.tv_contact_name4)
    TextView tvContactName4;
    @BindView(R.id.tv_contact_name5)
    TextView tvContactName5;
    @BindView(R.id.tv_contact_name6)
    TextView tvContactName6;
    @BindView(R.id.iv_setting)
    ImageView ivSetting;
    @BindView(R.id.iv_log_out)
    ImageView ivLogOut;
    @BindView(R.id.iv_add_contact1)
    ImageView ivAddContact1;
    @BindView(R.id.iv_add_contact2)
    ImageView ivAddContact2;
    @BindView(R.id.iv_add_contact3)
    ImageView ivAddContact3;
    @BindView(R.id.iv_add_contact4)
    ImageView ivAddContact4;
    @BindView(R.id.iv_add_contact5)
    ImageView ivAddContact5;
    @BindView(R.id.iv_add_contact6)
    ImageView ivAddContact6;
    @BindView(R.id.adView)
    AdView adView;
    MyCallerCrud myCallerCrud;
    String strContactID;
    Uri uriContact, cameraImageUri;
    File file;
    /**
     * Set when the gallery or camera is launched; onActivityResult handles request codes 1 and 2
     * only while it is true. It is cleared only when the picker returns without RESULT_OK.
     */
    boolean aBooleanImage = false;
    /**
     * Cleared for two seconds by onLongClick so that the click delivered after a long press does
     * not also place a call.
     */
    boolean aBooleanCall = true;
    /**
     * True when the picked contact has its own photo, or the user chose no image. The contact type
     * handlers then insert at once; when it is false they open the image dialog first.
     */
    boolean aBooleanContactDefultImage = true;
    /**
     * True in the new-contact flow and false in the edit flow started from deleteDialog. The crop
     * result and the "no image" option branch on it, choosing between insert and image update.
     */
    boolean aBooleanEditImage = true;
    /**
     * Set false when the contact has more than one number, so the number list dialog opens the
     * type dialog instead of retrieveContactNameAndNumber opening it directly.
     */
    boolean aBooleanMultipleNumber = true;
    /**
     * False only while editing an existing slot's image. It tells the image dialog's key listener
     * whether to bring back the contact type dialog.
     */
    boolean aBooleanHideDialog = true;
    Uri outputUri, image_uri;
    private InterstitialAd mInterstitialAd;
    private boolean isBluetoothForHandler;
    ArrayAdapter arrayAdapter;
    List<String> list;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // ButterKnife.bind must run right after inflation, because every @BindView field used
        // below is null until the views are bound to parentView.
        parentView = inflater.inflate(R.layout.fragment_my_caller, container, false);
        ButterKnife.bind(this, parentView);
        //for change logout icon in persian, urdu and arabic
        String displayLanguage = Locale.getDefault().getDisplayLanguage();
        if (displayLanguage.equals("فارسی") || displayLanguage.equals("اردو") || displayLanguage.equals("العربية")) {
            ivLogOut.setImageResource(R.drawable.logout_change_language);
        }
        // getDefaultAdapter returns null on devices without Bluetooth; the adapter is used only by
        // the log-out action.
        bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        // Requested through the activity, so the result goes to the activity's callback; this
        // fragment's onRequestPermissionsResult reacts only to the crop camera code.
        ActivityCompat.requestPermissions(getActivity(), new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, REQUEST_PHONE_CALL);
        //................. Google ad Show..........
        MobileAds.initialize(getActivity(), getString(R.string.app_id));
        adView = (AdView) parentView.findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);
        //Intersitial...................
        mInterstitialAd = new InterstitialAd(getActivity());
        mInterstitialAd.setAdUnitId("ca-app-pub-0000000000000000/0000000000");
        mInterstitialAd.loadAd(new AdRequest.Builder().build());
        // Asks for a new interstitial after each load, failure, leave-application and close event,
        // so phoneCallIntent usually finds one loaded; onAdOpened does nothing.
        mInterstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                mInterstitialAd.loadAd(new AdRequest.Builder().build());
            }

            @Override
            public void onAdFailedToLoad(int i) {
                mInterstitialAd.loadAd(new AdRequest.Builder().build());
            }

            @Override
            public void onAdOpened() {

            }

            @Override
            public void onAdLeftApplication() {
                mInterstitialAd.loadAd(new AdRequest.Builder().build());
            }

            @Override
            public void onAdClosed() {
                mInterstitialAd.loadAd(new AdRequest.Builder().build());

            }
        });

        myCallerCrud = new MyCallerCrud(getActivity());
        this.inflater = inflater;

        // These keys name the six slots in MyCallerCrud; the same strings are used by onClick,
        // onLongClick and phoneCallIntent.
        strId1 = "1";
        strId2 = "2";
        strId3 = "3";
        strId4 = "4";
        strId5 = "5";
        strId6 = "6";

        // Each call receives the slot's name, image, type and add views. The true flag is the
        // display mode; phoneCallIntent passes false for the lookup before a call.
        myCallerCrud.readContact(strId1, parentView, tvContactName1, ivContactImage1, ivContactImageType1, true, ivAddContact1);
        myCallerCrud.readContact(strId2, parentView, tvContactName2, ivContactImage2, ivContactImageType2, true, ivAddContact2);
        myCallerCrud.readContact(strId3, parentView, tvContactName3, ivContactImage3, ivContactImageType3, true, ivAddContact3);
        myCallerCrud.readContact(strId4, parentView, tvContactName4, ivContactImage4, ivContactImageType4, true, ivAddContact4);
        myCallerCrud.readContact(strId5, parentView, tvContactName5, ivContactImage5, ivContactImageType5, true, ivAddContact5);
        myCallerCrud.readContact(strId6, parentView, tvContactName6, ivContactImage6, ivContactImageType6, true, ivAddContact6);

        // Long click opens the remove/edit dialog. Plain click, set further down, dials the slot.
        ivContactImage1.setOnLongClickListener(this);
        ivContactImage2.setOnLongClickListener(this);
        ivContactImage3.setOnLongClickListener(this);
        ivContactImage4.setOnLongClickListener(this);
        ivContactImage5.setOnLongClickListener(this);
        ivContactImage6.setOnLongClickListener(this);

        ivSetting.setOnClickListener(this);
        ivLogOut.setOnClickListener(this);

        ivAddContact1.setOnClickListener(this);
        ivAddContact2.setOnClickListener(this);
        ivAddContact3.setOnClickListener(this);
        ivAddContact4.setOnClickListener(this);
        ivAddContact5.setOnClickListener(this);
        ivAddContact6.setOnClickListener(this);

        ivContactImage1.setOnClickListener(this);
        ivContactImage2.setOnClickListener(this);
        ivContactImage3.setOnClickListener(this);
        ivContactImage4.setOnClickListener(this);
        ivContactImage5.setOnClickListener(this);
        ivContactImage6.setOnClickListener(this);
        return parentView;
    }

    @Override
    public void onClick(View v) {
        // For the add buttons, actionContact starts the picker before strContactId is set. This
        // still works because the picker's result arrives later through onActivityResult, after
        // this assignment has run.
        switch (v.getId()) {
            case R.id.iv_setting:
                Utilities.vibrate(getActivity(), "40");
                Utilities.connectFragment(getActivity(), new SettingFragment());
                break;
            case R.id.iv_add_contact1:
                actionContact();
                strContactId = "1";
                break;
            case R.id.iv_add_contact2:
                actionContact();
                strContactId = "2";
                break;
            case R.id.iv_add_contact3:
                actionContact();
                strContactId = "3";
                break;
            case R.id.iv_add_contact4:
                actionContact();
                strContactId = "4";
                break;
            case R.id.iv_add_contact5:
                actionContact();
                strContactId = "5";
                break;
            case R.id.iv_add_contact6:
                actionContact();
                strContactId = "6";
                break;
            case R.id.iv_contact_image1:
                phoneCallIntent("1");
                break;
            case R.id.iv_contact_image2:
                phoneCallIntent("2");
                break;
            case R.id.iv_contact_image3:
                phoneCallIntent("3");
                break;
            case R.id.iv_contact_image4:
                phoneCallIntent("4");
                break;
            case R.id.iv_contact_image5:
                phoneCallIntent("5");
                break;
            case R.id.iv_contact_image6:
                phoneCallIntent("6");
                break;
            case R.id.iv_log_out:
                Utilities.vibrate(getActivity(), "40");
                Toast.makeText(getActivity(), "Bluetooth turned off", Toast.LENGTH_SHORT).show();
                // Bluetooth is switched off only when the "isCheckCloseBluetooth" preference is
                // true and the adapter is currently on; with the preference false, the branch is
                // empty and only the app closes.
                Utilities.putValueInEditor(getActivity()).putBoolean("isLunchBluetooth", true).apply();
                if (Utilities.getSharedPreferences(getActivity()).getBoolean("isCheckCloseBluetooth", false) == false) {
                } else {
                    if (bluetoothAdapter.isEnabled()) {
                        bluetoothAdapter.disable();
                    }
                }
                // finish closes the activity and System.exit(0) then ends the whole process, so
                // nothing after this branch runs.
                getActivity().finish();
                System.exit(0);
                break;
        }
    }

    @Override
    public boolean onLongClick(View v) {
        // Returning false from onLongClick lets Android also deliver onClick when the finger
        // lifts. Blocking calls for 2000 ms keeps that click from dialing the slot being edited.
        aBooleanCall = false;
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            public void run() {
                aBooleanCall = true;
            }
        }, 2000);

        switch (v.getId()) {
            case R.id.iv_contact_image1:
                strContactId = "1";
                deleteDialog(strContactId);
                break;
            case R.id.iv_contact_image2:
                strContactId = "2";
                deleteDialog(strContactId);
                break;
            case R.id.iv_contact_image3:
                strContactId = "3";
                deleteDialog(strContactId);
                break;
            case R.id.iv_contact_image4:
                strContactId = "4";
                deleteDialog(strContactId);
                break;
            case R.id.iv_contact_image5:
                strContactId = "5";
                deleteDialog(strContactId);
                break;
            case R.id.iv_contact_image6:
                strContactId = "6";
                deleteDialog(strContactId);
                break;
        }
        // False is returned on purpose; the follow-up click is neutralised by aBooleanCall rather
        // than consumed here.
        return false;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The crop result closes both image flows. In the new-contact flow it dismisses the image
        // and type dialogs and inserts the slot. In the edit flow it updates only the slot's
        // image, resets the flags to new-contact mode and rebuilds the view.
        if (requestCode == CropImage.CROP_IMAGE_ACTIVITY_REQUEST_CODE) {
            CropImage.ActivityResult result = CropImage.getActivityResult(data);
            if (resultCode == RESULT_OK) {
                image_uri = result.getUri();
                if (aBooleanEditImage) {
                    image_uri = result.getUri();
                    pickUpImageDialog.dismiss();
                    contactTypeDialog.dismiss();
                    dataInserted();
                } else {
                    image_uri = result.getUri();
                    aBooleanHideDialog = true;
                    myCallerCrud.UpdateImage(strContactId, String.valueOf(image_uri));
                    aBooleanEditImage = true;
                    pickUpImageDialog.dismiss();
                    RefreshFrament();
                }
            } else if (resultCode == CropImage.CROP_IMAGE_ACTIVITY_RESULT_ERROR_CODE) {
                // The crop error is read but not reported; the dialogs stay open so the user can
                // pick again.
                Exception error = result.getError();
            }
        }

        // Pick-contacts uses request code 0, so it cannot collide with the gallery (1) and camera
        // (2) codes handled below.
        if (requestCode == REQUEST_CODE_PICK_CONTACTS && resultCode == RESULT_OK) {
            Log.d("Response: ", data.toString());
            uriContact = data.getData();
            Permissions.check(getActivity(), READ_CONTACTS, null, new PermissionHandler() {
                @Override
                public void onGranted() {
                    // The number table is cleared first so ShowContactNumber returns only this
                    // contact's numbers. The name and number step runs before the photo step, but
                    // the dialogs it opens do not block. retrieveContactPhoto therefore sets
                    // aBooleanContactDefultImage before the user taps a contact type.
                    myCallerCrud.ClearContactNumber();
                    retrieveContactNameAndNumber();
                    retrieveContactPhoto();

                }
            });

        }

        // Codes 1 and 2 are processed only after this fragment launched the gallery or camera,
        // which is what sets aBooleanImage.
        if (aBooleanImage) {
            switch (requestCode) {
                case 1:
                    if (resultCode == RESULT_OK) {
                        File mediaStorageDir = new File(Environment.getExternalStorageDirectory(), "/.My Caller");
                        if (!mediaStorageDir.exists()) {
                            mediaStorageDir.mkdir();
                        }
                        image_uri = data.getData();
                        final String filePath = getImagePath(image_uri);
                        final File file = new File(filePath);
                        // Size is in whole kilobytes by integer division. For example, a 800-byte
                        // file gives 800 / 1024 = 0 and is rejected as corrupted, while 5000 bytes
                        // gives 4 and proceeds.
                        long fileSize = file.length() / 1024;
                        if (fileSize != 0) {
                            File newFile = null;
                            try {
                                // Scales the picture within 1080x840 as JPEG into the hidden ".My
                                // Caller" folder. If compression throws, image_uri keeps the
                                // gallery Uri and the crop still starts from the original.
                                newFile = new Compressor(getActivity())
                                        .setMaxWidth(1080)
                                        .setMaxHeight(840)
                                        .setQuality(100)
                                        .setCompressFormat(Bitmap.CompressFormat.JPEG)
                                        .setDestinationDirectoryPath(mediaStorageDir.getAbsolutePath())
                                        .compressToFile(file);
                                image_uri = Uri.fromFile(newFile);
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                            // When the crop library needs the camera permission first, the crop
                            // starts later from onRequestPermissionsResult using the image_uri
                            // stored here.
                            if (CropImage.isExplicitCameraPermissionRequired(getActivity())) {
                                // request permissions and handle the result in onRequestPermissionsResult()
                                requestPermissions(new String[]{Manifest.permission.CAMERA}, CropImage.CAMERA_CAPTURE_PERMISSIONS_REQUEST_CODE);
                            } else {
                                startCropImageActivity(image_uri);
                            }
                        } else {
                            Toast.makeText(getActivity(), "Image Corrupted", Toast.LENGTH_SHORT).show();
                        }

                    } else {
                        Toast.makeText(getActivity(), "No Image Selected", Toast.LENGTH_SHORT).show();
                        aBooleanImage = false;
                    }
                    break;
                case 2:
                    if (resultCode == RESULT_OK) {
                        File mediaStorageDir = new File(Environment.getExternalStorageDirectory(), "/.My Caller");
                        if (!mediaStorageDir.exists()) {
                            mediaStorageDir.mkdir();
                        }
                        File newFile = null;
                        try {
                            // Compresses the `file` field that createImageFile set when the camera
                            // was launched. That field is the capture target named in openCamera's
                            // intent.
                            newFile = new Compressor(getActivity())
                                    .setMaxWidth(1080)
                                    .setMaxHeight(840)
                                    .setQuality(100)
                                    .setCompressFormat(Bitmap.CompressFormat.JPEG)
                                    .setDestinationDirectoryPath(mediaStorageDir.getAbsolutePath())
                                    .compressToFile(file);
                            image_uri = Uri.fromFile(newFile);

                            // The full-size capture is deleted after compression. If the plain
                            // delete leaves it, the canonical path and then the app's private file
                            // store are tried in turn.
                            File fdelete = new File(file.getPath());
                            fdelete.delete();
                            if (fdelete.exists()) {
                                fdelete.getCanonicalFile().delete();
                                if (fdelete.exists()) {
                                    getActivity().getApplicationContext().deleteFile(fdelete.getName());
                                }
                            }
                            // The crop start sits inside the try, so an IOException from
                            // compression also skips cropping.
                            if (CropImage.isExplicitCameraPermissionRequired(getActivity())) {
                                // request permissions and handle the result in onRequestPermissionsResult()
                                requestPermissions(new String[]{Manifest.permission.CAMERA}, CropImage.CAMERA_CAPTURE_PERMISSIONS_REQUEST_CODE);
                            } else {
                                startCropImageActivity(image_uri);
                            }
                        } catch (IOException e) {
                            e.printStackTrace();
                        }

                    } else {
                        Toast.makeText(getActivity(), "No Image Selected", Toast.LENGTH_SHORT).show();
                        aBooleanImage = false;
                    }
                    break;
            }
        }

    }

    private void retrieveContactNameAndNumber() {
        // Reset so a number from a previously picked contact cannot be stored if this contact has
        // no phone rows.
        strContactNumber = null;
        Cursor cursorID = getActivity().getContentResolver().query(uriContact, new String[]{ContactsContract.Contacts._ID}, null, null, null);
        // The contact id is read first because the phone numbers live in a separate table keyed by
        // CONTACT_ID.
        if (cursorID.moveToFirst()) {
            strContactID = cursorID.getString(cursorID.getColumnIndex(ContactsContract.Contacts._ID));
        }
        cursorID.close();
        Log.d("Contact ID: ", strContactID);
        Cursor cursorName = getActivity().getContentResolver().query(uriContact, null, null, null, null);
        if (cursorName.moveToFirst()) {
            strContactName = cursorName.getString(cursorName.getColumnIndex(ContactsContract.Contacts.DISPLAY_NAME));
        }
        ContentResolver cr = getActivity().getApplicationContext().getContentResolver();
        Cursor phones = cr.query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, null,
                ContactsContract.CommonDataKinds.Phone.CONTACT_ID + " = ?", new String[]{strContactID}, null);
        // Every number of the contact is stored with spaces stripped; for example, "555 0100"
        // becomes "5550100". strContactNumber ends up holding the last number returned.
        while (phones.moveToNext()) {
            aBooleanMultipleNumber = true;
            strContactNumber = phones.getString(phones.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));
            strContactNumber = strContactNumber.replace(" ", "");
            myCallerCrud.InsertContactNumber(strContactNumber);
        }
        list = myCallerCrud.ShowContactNumber();

        // With more than one number, the user picks one from a list. The tapped entry replaces
        // strContactNumber and opens the contact type dialog. Clearing aBooleanMultipleNumber
        // stops the branch at the end of this method from opening that dialog a second time.
        if (list.size() > 1) {
            aBooleanMultipleNumber = false;
            AlertDialog.Builder b = new AlertDialog.Builder(getActivity());
            View v = inflater.inflate(R.layout.multiple_number_layout, null);
            v.setBackgroundResource(android.R.color.transparent);
            b.setView(v);
            final AlertDialog dialog = b.create();
            ListView lv = (ListView) v.findViewById(R.id.lv_multiple_number);
            arrayAdapter = new ArrayAdapter(getActivity(), android.R.layout.simple_dropdown_item_1line, list);
            lv.setAdapter(arrayAdapter);
            lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    strContactNumber = list.get(position);
                    dialog.dismiss();
                    dialog.cancel();
                    ContctTypeDialog();
                }
            });
            dialog.show();
        }
        phones.close();
        cursorName.close();
        // Checked in order: a missing name, then a missing number, only show a hint; otherwise,
        // with a single number, the contact type dialog opens directly.
        if (strContactName == null) {
            Toast.makeText(getActivity(), "set contact name", Toast.LENGTH_SHORT).show();
        } else if (strContactNumber == null) {
            Toast.makeText(getActivity(), "set contact number", Toast.LENGTH_SHORT).show();
        } else if ((aBooleanMultipleNumber)) {
            ContctTypeDialog();
        }
    }

    private void retrieveContactPhoto() {
        try {
            // A null stream means the contact has no photo. That sets aBooleanContactDefultImage
            // to false, which later routes the type dialog to the image picker.
            InputStream inputStream = ContactsContract.Contacts.openContactPhotoInputStream(getActivity().getContentResolver(),
                    ContentUris.withAppendedId(ContactsContract.Contacts.CONTENT_URI, new Long(strContactID)));
            if (inputStream == null) {
                aBooleanContactDefultImage = false;
            } else {
                aBooleanContactDefultImage = true;
            }
            if (aBooleanContactDefultImage) {
                if (inputStream != null) {
                    File mediaStorageDir = new File(Environment.getExternalStorageDirectory(), "/.My Caller");
                    if (!mediaStorageDir.exists()) {
                        mediaStorageDir.mkdir();
                    }
                    // The photo is re-encoded as JPEG quality 100 and saved under ".My Caller"
                    // with a millisecond timestamp name. image_uri points at this copy, not at the
                    // contacts provider.
                    Bitmap mPhoto = BitmapFactory.decodeStream(inputStream);
                    ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
                    mPhoto.compress(Bitmap.CompressFormat.JPEG, 100, byteArrayOutputStream);
                    final File mediaFile = new File(mediaStorageDir, System.currentTimeMillis() + ".jpg");
                    try {
                        mediaFile.createNewFile();
                        FileOutputStream fos = new FileOutputStream(mediaFile);
                        fos.write(byteArrayOutputStream.toByteArray());
                        fos.close();

                    } catch (FileNotFoundException e) {
                        e.printStackTrace();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    image_uri = Uri.fromFile(mediaFile);
                }

                inputStream.close();
            }

        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Each of the four buttons stores its type string, closes this dialog and then either inserts
     * the slot or asks for an image, depending on whether a photo is already available.
     * contactTypeDialog is kept in a field so the image flow can dismiss it or show it again.
     */
    private void ContctTypeDialog() {
        AlertDialog.Builder b = new AlertDialog.Builder(getActivity());
        View v = inflater.inflate(R.layout.set_contact_type_layout, null);
        v.setBackgroundResource(android.R.color.transparent);
        b.setView(v);
        contactTypeDialog = b.create();
        TextView tvHome, tvOffice, tvTelephone, tvMobile;
        tvHome = (TextView) v.findViewById(R.id.tv_home);
        tvOffice = (TextView) v.findViewById(R.id.tv_office);
        // This TextView is looked up with an iv_ id; findViewById only needs the id, not the view
        // type in its name.
        tvTelephone = (TextView) v.findViewById(R.id.iv_telephone);
        tvMobile = (TextView) v.findViewById(R.id.tv_mobile);

        tvHome.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                strContactType = "home";
                contactTypeDialog.dismiss();
                if (aBooleanContactDefultImage) {
                    dataInserted();
                } else {
                    pickUpImagedialog();
                }
            }
        });

        tvOffice.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                strContactType = "office";
                contactTypeDialog.dismiss();
                if (aBooleanContactDefultImage) {
                    dataInserted();
                } else {
                    pickUpImagedialog();
                }
            }
        });

        tvTelephone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                strContactType = "telephone";
                contactTypeDialog.dismiss();
                if (aBooleanContactDefultImage) {
                    dataInserted();
                } else {
                    pickUpImagedialog();
                }
            }
        });

        tvMobile.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                strContactType = "mobile";
                contactTypeDialog.dismiss();
                if (aBooleanContactDefultImage) {
                    dataInserted();
                } else {
                    pickUpImagedialog();
                }
            }
        });
        contactTypeDialog.show();
    }

    /**
     * pickUpImageDialog is held in a field because onActivityResult and dataInserted dismiss it
     * after the gallery, camera or crop step returns.
     */
    private void pickUpImagedialog() {
        AlertDialog.Builder b = new AlertDialog.Builder(getActivity());
        View v = inflater.inflate(R.layout.pick_up_images_layout, null);
        v.setBackgroundResource(android.R.color.transparent);
        b.setView(v);
        pickUpImageDialog = b.create();
        TextView tvGallery, tvCamera, tvNoImage;
        tvGallery = (TextView) v.findViewById(R.id.tv_gallery);
        tvCamera = (TextView) v.findViewById(R.id.tv_camera);
        tvNoImage = (TextView) v.findViewById(R.id.tv_no_image);

        tvGallery.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                intentGalleryPic();
            }
        });
        tvCamera.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                intentCameraPic();
            }
        });
        tvNoImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Choosing no image marks the picture as settled and clears image_uri. A new slot
                // is stored with the string "null", and the edit flow writes the same "null"
                // through UpdateImage.
                aBooleanContactDefultImage = true;
                image_uri = null;
                if (aBooleanEditImage) {
                    dataInserted();
                } else {
                    myCallerCrud.UpdateImage(strContactId, "null");
                    RefreshFrament();
                }
                if (aBooleanHideDialog) {
                    aBooleanContactDefultImage = true;
                }
                pickUpImageDialog.dismiss();
            }
        });
        pickUpImageDialog.show();
        // The key listener reacts to any key event, such as Back. In the new-contact flow it
        // reshows the contact type dialog. It returns false so the default key handling still
        // runs. aBooleanHideDialog is restored to true two seconds later.
        pickUpImageDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                // Any key event here switches back to new-contact mode, so a later crop result
                // inserts instead of updating.
                aBooleanEditImage = true;
                aBooleanContactDefultImage = false;
                if (aBooleanHideDialog) {
                    contactTypeDialog.show();
                    pickUpImageDialog.dismiss();
                } else {
                    aBooleanContactDefultImage = true;
                }
                Handler handler = new Handler();
                handler.postDelayed(new Runnable() {
                    public void run() {
                        aBooleanHideDialog = true;

                    }
                }, 2000);
                return false;
            }
        });
    }

    /**
     * The parameter has the same value as the field, because onLongClick assigns the field just
     * before this call.
     */
    private void deleteDialog(final String strContactId) {
        Utilities.vibrate(getActivity(), "50");
        AlertDialog.Builder b = new AlertDialog.Builder(getActivity());
        View v = inflater.inflate(R.layout.delete_caller_layout, null);
        v.setBackgroundResource(android.R.color.transparent);
        b.setView(v);
        final AlertDialog dialog = b.create();

        TextView tvRemove, tvEdit, tvCancel;
        tvRemove = (TextView) v.findViewById(R.id.tv_remove);
        tvEdit = (TextView) v.findViewById(R.id.tv_edit);
        tvCancel = (TextView) v.findViewById(R.id.tv_cancel);

        tvRemove.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                aBooleanContactDefultImage = true;
                // Remove deletes the slot and rebuilds the view so onCreateView shows it as empty
                // again.
                myCallerCrud.Delete(strContactId, getActivity());
                RefreshFrament();
                dialog.dismiss();
            }
        });
        tvEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Edit switches to edit mode before the image dialog opens, so the crop result or
                // "no image" updates the existing slot's picture instead of inserting a new slot.
                aBooleanEditImage = false;
                aBooleanHideDialog = false;
                pickUpImagedialog();
                dialog.dismiss();
            }
        });
        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();

    }

    public void openCamera() {
        Intent captureImage = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        File file = createImageFile();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O_MR1) {
            cameraImageUri = FileProvider.getUriForFile(getActivity().getApplicationContext(), "com.scanlibrary.provider", file);
            captureImage.putExtra(MediaStore.EXTRA_OUTPUT, cameraImageUri);
        } else {
            captureImage.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(file));
        }
        // Request code 2 routes the capture to the camera branch of onActivityResult, which reads
        // the file from the `file` field.
        startActivityForResult(captureImage, 2);


    }

    /**
     * The file name comes from a second-resolution timestamp in the external storage root. The
     * `file` field must be set here because onActivityResult compresses that same file when the
     * camera returns.
     */
    private File createImageFile() {
        clearTempImages();
        SimpleDateFormat sdf = new SimpleDateFormat(
                "yyyyMMdd_HHmmss");
        String strDate = sdf.format(new Date());
        file = new File(Environment.getExternalStorageDirectory(), strDate
                + ".jpg");
        cameraImageUri = Uri.fromFile(file);
        return file;
    }

    private void clearTempImages() {
        try {
            File tempFolder = new File(Environment.getExternalStorageDirectory().getPath() + "/scanSample");
            // listFiles returns null when the folder is missing. The resulting exception is
            // caught, so a missing folder just skips the cleanup.
            for (File f : tempFolder.listFiles())
                f.delete();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void intentCameraPic() {
        aBooleanContactDefultImage = true;
        aBooleanImage = true;
        StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
        StrictMode.setVmPolicy(builder.build());
        openCamera();
    }

    public void intentGalleryPic() {
        aBooleanImage = true;
        Intent intent = new Intent(Intent.ACTION_PICK, android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        // Request code 1 selects the gallery branch of onActivityResult, which resolves the picked
        // Uri to a file path through getImagePath.
        startActivityForResult(intent, 1);
    }

    /**
     * Returns the file path from the MediaStore DATA column for a picked gallery image.
     */
    public String getImagePath(Uri uri) {
        String[] projection = {MediaStore.Images.Media.DATA};
        Cursor cursor = getActivity().getContentResolver().query(uri, projection, null, null, null);
        // getColumnIndexOrThrow throws IllegalArgumentException if the provider's result has no
        // DATA column. Only the first row is read.
        int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
        cursor.moveToFirst();
        String path = cursor.getString(column_index);
        cursor.close();
        return path;
    }

    private void actionContact() {
        Utilities.vibrate(getActivity(), "40");
        // Resets both flags to new-contact mode, since a previous edit or dismissed dialog may
        // have left them changed.
        aBooleanEditImage = true;
        aBooleanHideDialog = true;
        startActivityForResult(new Intent(Intent.ACTION_PICK, ContactsContract.Contacts.CONTENT_URI), REQUEST_CODE_PICK_CONTACTS);
    }

    private void RefreshFrament() {
        // Detach followed by attach destroys and recreates the fragment's view. onCreateView then
        // runs again and re-reads all six slots from MyCallerCrud.
        getFragmentManager().beginTransaction()
                .detach(MyCallerFragment.this)
                .attach(MyCallerFragment.this)
                .commit();
    }

    private void startCropImageActivity(Uri imageUri) {
        // Passing the fragment makes the crop result come back to this fragment's onActivityResult
        // under CROP_IMAGE_ACTIVITY_REQUEST_CODE.
        CropImage.activity(imageUri)
                .start(getActivity(), this);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Only a granted camera permission for the crop request resumes the flow, cropping the
        // image_uri saved before the request; a denial leaves it stopped.
        if (requestCode == CropImage.CAMERA_CAPTURE_PERMISSIONS_REQUEST_CODE && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            startCropImageActivity(image_uri);
        }
    }

    public void dataInserted() {
        // When the image came through the picker (flag false), both dialogs are still open and are
        // closed here. If the contact's own photo was used, they are already gone.
        if (!aBooleanContactDefultImage) {
            pickUpImageDialog.dismiss();
            contactTypeDialog.dismiss();
        }
        // String.valueOf turns a null image_uri into the text "null", the same value the no-image
        // edit path writes.
        myCallerCrud.insertData(strContactId, strContactName, strContactNumber, strContactType, String.valueOf(image_uri));
        Utilities.putValueInEditor(getActivity()).putString("contactName", strContactName).commit();
        // The same detach/attach rebuild as RefreshFrament, so the new slot appears at once.
        getFragmentManager().beginTransaction()
                .detach(MyCallerFragment.this)
                .attach(MyCallerFragment.this)
                .commit();
    }

    private void phoneCallIntent(String strContactId) {
        if (aBooleanCall) {
            // The counter lives in shared preferences, so it keeps counting across app restarts.
            // Worked example: a stored 4 becomes 5, passes the i > 4 test, shows the ad if one is
            // loaded, and is reset to 0.
            final int inc = Utilities.getSharedPreferences(getActivity()).getInt("inc", 0);
            int i = inc + 1;
            Utilities.putValueInEditor(getActivity()).putInt("inc", i).commit();

            // show an interstitial every fifth call
            if (i > 4) {
                if (mInterstitialAd.isLoaded()) {
                    mInterstitialAd.show();
                }
                Utilities.putValueInEditor(getActivity()).putInt("inc", 0).commit();
            }

            Utilities.vibrate(getActivity(), "40");
            // readContact is called in its non-display mode for the tapped slot, with slot 1's
            // views as arguments. The number dialed is the "phone_number" preference read right
            // after, so whatever that lookup stores there is what gets called.
            myCallerCrud.readContact(strContactId, parentView, tvContactName1, ivContactImage1, ivContactImageType1, false, ivAddContact1);
            String phoneNumber = Utilities.getSharedPreferences(getActivity()).getString("phone_number", "");
            Intent callIntent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + phoneNumber));
            // Without CALL_PHONE, the permission is requested and this tap places no call; the
            // user must tap again once it is granted.
            if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(getActivity(), new String[]{Manifest.permission.CALL_PHONE}, REQUEST_PHONE_CALL);
            } else {
                startActivity(callIntent);
            }
        }
    }
}
