/*
 * Shows six speed-dial slots, each loaded from MyCallerCrud by a string key from "7" to "12".
 * Tapping a slot's add icon starts this flow: the contact picker, then
 * retrieveContactNameAndNumber and retrieveContactPhoto, then an optional number chooser, then
 * ContctTypeDialog, then the image picker with camera or gallery, compression and cropping, and
 * finally dataInserted, which writes the row and reattaches the fragment. A long press opens
 * remove/edit; edit switches editingImage off so the crop result updates the stored image instead
 * of inserting a row. Tapping a slot's photo places a call. The dialogs and activity results share
 * state through fields: strContactId, image_uri and several flags.
 */
package com.welmerio.mycaller.fragment;

import android.Manifest;
import android.app.AlertDialog;
import android.content.ContentUris;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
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
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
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

import static android.app.Activity.RESULT_OK;

/**
 * Handles both clicks and long clicks for the slot views. A long click returns false, so the
 * following click is also delivered; callEnabled keeps that click from dialing.
 */
public class MyCallerSecondFragment extends Fragment implements View.OnClickListener,View.OnLongClickListener {

    @BindView(R.id.iv_add_contact1_second)
    ImageView ivAddContact1Second;
    @BindView(R.id.tv_contact_name1_second)
    TextView tvContactName1Second;
    @BindView(R.id.iv_contact_image1_second)
    ImageView ivContactImage1Second;
    @BindView(R.id.iv_contact_type1_second)
    ImageView ivContactImageType1Second;
    @BindView(R.id.iv_add_contact2_second)
    ImageView ivAddContact2Second;
    @BindView(R.id.tv_contact_name2_second)
    TextView tvContactName2Second;
    @BindView(R.id.iv_contact_image2_second)
    ImageView ivContactImage2Second;
    @BindView(R.id.iv_contact_type2_second)
    ImageView ivContactImageType2Second;
    @BindView(R.id.iv_add_contact3_second)
    ImageView ivAddContact3Second;
    @BindView(R.id.tv_contact_name3_second)
    TextView tvContactName3Second;
    @BindView(R.id.iv_contact_image3_second)
    ImageView ivContactImage3Second;
    @BindView(R.id.iv_contact_type3_second)
    ImageView ivContactImageType3Second;
    @BindView(R.id.iv_add_contact4_second)
    ImageView ivAddContact4Second;
    @BindView(R.id.tv_contact_name4_second)
    TextView tvContactName4Second;
    @BindView(R.id.iv_contact_image4_second)
    ImageView ivContactImage4Second;
    @BindView(R.id.iv_contact_type4_second)
    ImageView ivContactImageType4Second;
    @BindView(R.id.iv_add_contact5_second)
    ImageView ivAddContact5Second;
    @BindView(R.id.tv_contact_name5_second)
    TextView tvContactName5Second;
    @BindView(R.id.iv_contact_image5_second)
    ImageView ivContactImage5Second;
    @BindView(R.id.iv_contact_type5_second)
    ImageView ivContactImageType5Second;
    @BindView(R.id.iv_add_contact6_second)
    ImageView ivAddContact6Second;
    @BindView(R.id.tv_contact_name6_second)
    TextView tvContactName6Second;
    @BindView(R.id.iv_contact_image6_second)
    ImageView ivContactImage6Second;
    @BindView(R.id.iv_contact_type6_second)
    ImageView ivContactImageType6Second;

    /**
     * Database helper used to read, insert, update and delete slot rows and to hold the picked
     * contact's phone numbers.
     */
    MyCallerCrud myCallerCrud;
    /**
     * Inflater kept from onCreateView so the dialogs can inflate their layouts later.
     */
    LayoutInflater inflater;
    /**
     * Both dialogs are fields because later steps dismiss or reshow them: the crop result, the
     * back-key handler and dataInserted.
     */
    AlertDialog pickUpImageDialog, contactTypeDialog;
    ArrayAdapter arrayAdapter;
    /**
     * Phone numbers of the picked contact as returned by ShowContactNumber; the number chooser's
     * adapter indexes into it.
     */
    List<String> list;

    /**
     * strContactId is the slot key of the pending add, edit or delete, set from the tapped view.
     * strContactID is the system contact _ID of the picked contact.
     */
    String strContactId, strContactName, strContactNumber, strContactType, strContactID;
    /**
     * Slot keys for the six rows in layout order, assigned in onCreateView.
     */
    String strId1, strId2, strId3, strId4, strId5, strId6;

    /**
     * Never assigned, so both hold the int default 0. The contact picker therefore reports with
     * request code 0, which differs from the gallery (1) and camera (2) codes.
     */
    int  REQUEST_PHONE_CALL, REQUEST_CODE_PICK_CONTACTS;

    /**
     * image_uri is the image that will be stored for the slot. It is replaced at each stage:
     * gallery or contact photo, then the compressed copy, then the cropped result.
     */
    Uri uriContact, image_uri, cameraImageUri;

    boolean hide;
    /**
     * Set when the gallery or camera is launched; only then are request codes 1 and 2 handled in
     * onActivityResult.
     */
    boolean pickingImage = false;
    /**
     * Cleared for two seconds after a long press so the click that follows it does not start a
     * call.
     */
    boolean callEnabled = true;
    /**
     * True for adding a new contact, where the crop result inserts a row. False while editing an
     * existing slot's image, where the crop result only updates that image.
     */
    boolean editingImage = true;
    /**
     * Set from retrieveContactPhoto: true when the contact had a photo that was saved. The type
     * dialog then inserts directly instead of opening the image picker.
     */
    boolean useDefaultImage = true;
    /**
     * True in the add flow, so the back key on the image picker reopens the type dialog. The edit
     * action sets it false.
     */
    boolean hideDialog = true;
    /**
     * Cleared when the contact has more than one number, so the type dialog waits for the chooser
     * selection.
     */
    boolean multipleNumber = true;

    private View parentView;
    /**
     * Full-size camera output created by createImageFile; request code 2 compresses and then
     * deletes it.
     */
    private File file;
    InterstitialAd mInterstitialAd;


    public MyCallerSecondFragment() {
        // Required empty public constructor
    }


    /**
     * Inflates the layout and binds the views before reading any slots, because readContact fills
     * the bound views. It then wires listeners; this method runs again after every detach/attach
     * refresh.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        parentView = inflater.inflate(R.layout.fragment_my_caller_second, container, false);
        // Requests storage permission up front. Image folders are created on external storage
        // later in the flow.
        ActivityCompat.requestPermissions(getActivity(), new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, REQUEST_PHONE_CALL);
        MobileAds.initialize(getActivity(), getString(R.string.app_id));
        myCallerCrud = new MyCallerCrud(getActivity());
        this.inflater = inflater;
        ButterKnife.bind(this, parentView);
        strId1 = "7";    strId2 = "8";
        strId3 = "9";    strId4 = "10";
        strId5 = "11";   strId6 = "12";

        hide = true;

        // Fills slot 1's name, photo, type icon and add icon from the row under its key. The same
        // call repeats for the other five slots.
        myCallerCrud.readContact(strId1, parentView, tvContactName1Second, ivContactImage1Second, ivContactImageType1Second, hide, ivAddContact1Second);
        myCallerCrud.readContact(strId2, parentView, tvContactName2Second, ivContactImage2Second, ivContactImageType2Second, hide, ivAddContact2Second);
        myCallerCrud.readContact(strId3, parentView, tvContactName3Second, ivContactImage3Second, ivContactImageType3Second, hide, ivAddContact3Second);
        myCallerCrud.readContact(strId4, parentView, tvContactName4Second, ivContactImage4Second, ivContactImageType4Second, hide, ivAddContact4Second);
        myCallerCrud.readContact(strId5, parentView, tvContactName5Second, ivContactImage5Second, ivContactImageType5Second, hide, ivAddContact5Second);
        myCallerCrud.readContact(strId6, parentView, tvContactName6Second, ivContactImage6Second, ivContactImageType6Second, hide, ivAddContact6Second);

        ivAddContact6Second.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Utilities.withOutBackStackConnectFragment(getActivity(), new SettingFragment());
            }
        });

        // Long press on a photo opens remove/edit. The plain click registered below dials that
        // slot.
        ivContactImage1Second.setOnLongClickListener(this);
        ivContactImage2Second.setOnLongClickListener(this);
        ivContactImage3Second.setOnLongClickListener(this);
        ivContactImage4Second.setOnLongClickListener(this);
        ivContactImage5Second.setOnLongClickListener(this);
        ivContactImage6Second.setOnLongClickListener(this);
        // setOnClickListener replaces any earlier click listener on the view, so from here each
        // add icon is dispatched by onClick below.
        ivAddContact1Second.setOnClickListener(this);
        ivAddContact2Second.setOnClickListener(this);
        ivAddContact3Second.setOnClickListener(this);
        ivAddContact4Second.setOnClickListener(this);
        ivAddContact5Second.setOnClickListener(this);
        ivAddContact6Second.setOnClickListener(this);
        ivContactImage1Second.setOnClickListener(this);
        ivContactImage2Second.setOnClickListener(this);
        ivContactImage3Second.setOnClickListener(this);
        ivContactImage4Second.setOnClickListener(this);
        ivContactImage5Second.setOnClickListener(this);
        ivContactImage6Second.setOnClickListener(this);

        return parentView;
    }



    /**
     * Add icons open the contact picker for their slot; photos dial the slot's stored number.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.iv_add_contact1_second:
                // startActivityForResult returns at once, so strContactId is set before the picker
                // result arrives and dataInserted writes to this slot.
                actionContact();
                strContactId = "7"; break;
            case R.id.iv_add_contact2_second:
                actionContact();
                strContactId = "8"; break;
            case R.id.iv_add_contact3_second:
                actionContact();
                strContactId = "9"; break;
            case R.id.iv_add_contact4_second:
                actionContact();
                strContactId = "10"; break;
            case R.id.iv_add_contact5_second:
                actionContact();
                strContactId = "11"; break;
            case R.id.iv_add_contact6_second:
                actionContact();
                strContactId = "12"; break;
            case R.id.iv_contact_image1_second:
                phoneCallIntent( strId1); break;
            case R.id.iv_contact_image2_second:
                phoneCallIntent( strId2); break;
            case R.id.iv_contact_image3_second:
                phoneCallIntent( strId3); break;
            case R.id.iv_contact_image4_second:
                phoneCallIntent( strId4); break;
            case R.id.iv_contact_image5_second:
                phoneCallIntent( strId5); break;
            case R.id.iv_contact_image6_second:
                phoneCallIntent( strId6); break;
        }
    }


    /**
     * Records which slot was long-pressed and opens its remove/edit dialog.
     */
    @Override
    public boolean onLongClick(View view) {
        // The click delivered after this long press (since false is returned) would otherwise call
        // phoneCallIntent; the Handler re-enables calls two seconds later.
        callEnabled = false;

        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                callEnabled = true;
            }
        }, 2000);

        switch (view.getId()){
            case R.id.iv_contact_image1_second:
                strContactId = "7";
                deleteDialog( strContactId); break;
            case R.id.iv_contact_image2_second:
                strContactId = "8";
                deleteDialog( strContactId); break;
            case R.id.iv_contact_image3_second:
                strContactId = "9";
                deleteDialog( strContactId); break;
            case R.id.iv_contact_image4_second:
                strContactId = "10";
                deleteDialog( strContactId); break;
            case R.id.iv_contact_image5_second:
                strContactId = "11";
                deleteDialog( strContactId); break;
            case R.id.iv_contact_image6_second:
                strContactId = "12";
                deleteDialog( strContactId); break;
        }
        return false;
    }



    /**
     * Handles three result sources: the crop screen, the contact picker (request code 0) and the
     * gallery/camera (codes 1 and 2, only while pickingImage is set). Each image path ends by
     * starting the crop screen, whose result arrives here again.
     */
    public void onActivityResult(int requestCode, int result, Intent data) {
        super.onActivityResult(requestCode, result, data);

        if (requestCode == CropImage.CROP_IMAGE_ACTIVITY_REQUEST_CODE) {
            CropImage.ActivityResult resultCrop = CropImage.getActivityResult(data);

            if (result == RESULT_OK) {
                Uri resultUri = resultCrop.getUri();
                    // In add mode, both dialogs are closed and the cropped image is inserted with
                    // the contact data gathered earlier.
                    if (editingImage) {
                        image_uri = resultUri;
                        pickUpImageDialog.dismiss();
                        contactTypeDialog.dismiss();
                        dataInserted();
                    }else{
                        // Edit mode: only the image column of this slot changes. Flags go back to
                        // their add-mode values and the fragment is rebuilt to show the new photo.
                        image_uri = resultUri;
                        hideDialog = true;
                        myCallerCrud.UpdateImage( strContactId, String.valueOf(image_uri));
                        editingImage = true;
                        pickUpImageDialog.dismiss();
                        RefreshFrament();
                    }

            } else if (result == CropImage.CROP_IMAGE_ACTIVITY_RESULT_ERROR_CODE) {
                Exception error = resultCrop.getError();
            }
        }

        if (requestCode == REQUEST_CODE_PICK_CONTACTS && result == RESULT_OK) {
            Log.d("Response: ", data.toString());
            uriContact = data.getData();

            // The contact lookups run only once READ_CONTACTS is granted. The numbers table is
            // cleared first so only this contact's numbers are listed. Name and number run before
            // the photo because they set strContactID.
            Permissions.check(getActivity()/*context*/, Manifest.permission.READ_CONTACTS, null /*rationale*/,
                    new PermissionHandler() {
                        @Override
                        public void onGranted() {
                            myCallerCrud.ClearContactNumber();
                            retrieveContactNameAndNumber();
                            retrieveContactPhoto();
                        }
                    });
        }

        if(pickingImage){
            switch (requestCode) {
                // Gallery result: resolve the file path, reject files under 1 KB, compress into
                // the hidden ".My Caller" folder and crop the compressed copy.
                case 1:
                    if (result == RESULT_OK) {
                        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
                        File dest = new File(Environment.getExternalStorageDirectory(), "/.My Caller");
                        if (!dest.exists()) {
                            dest.mkdir();
                        }
                        image_uri = data.getData();
                        File compressedPicture;
                        String imagePath = getImagePath(image_uri);
                        File actualImage = new File(imagePath);
                        double imageSize = actualImage.length();
                        // Integer division by 1024: an 800-byte file gives 0 and is reported as
                        // corrupted, while 2048 bytes gives 2.
                        long fileSizeInKB = (long) imageSize / 1024;
                        if (fileSizeInKB == 0) {
                            Toast.makeText(getActivity(), "Image Corrupted", Toast.LENGTH_SHORT).show();
                        } else {
                            try {
                                // Scales the image to fit within 1080 by 840 and writes it as JPEG
                                // at quality 100. If this throws, image_uri still holds the
                                // gallery URI and cropping proceeds on that.
                                compressedPicture = new Compressor(getActivity()).setMaxWidth(1080).setMaxHeight(840).setQuality(100)
                                        .setCompressFormat(Bitmap.CompressFormat.JPEG)
                                        .setDestinationDirectoryPath(dest.getAbsolutePath())
                                        .compressToFile(actualImage);
                                image_uri = Uri.fromFile(compressedPicture);
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                            // When the crop library needs camera permission, the crop is started
                            // from onRequestPermissionsResult after the user grants it.
                            if (CropImage.isExplicitCameraPermissionRequired(getActivity())) {
                                requestPermissions(new String[]{Manifest.permission.CAMERA}, CropImage.CAMERA_CAPTURE_PERMISSIONS_REQUEST_CODE);
                            } else {
                                startCropImageActivity(image_uri);
                            }
                        }
                    } else {
                        Toast.makeText(getActivity(), "No Image Selected",  Toast.LENGTH_SHORT).show();
                        pickingImage = false;
                    }
                    break;

                // Camera result: the photo was written to the file from createImageFile. Only the
                // compressed copy is kept.
                case 2:
                    if (result == RESULT_OK) {
                        File dest = new File(Environment.getExternalStorageDirectory(), "/.My Caller");
                        if (!dest.exists()) {
                            dest.mkdir();
                        }
                        File compressedPicture2;

                        try {
                            compressedPicture2 = new Compressor(getActivity()).setMaxWidth(1080).setMaxHeight(840).setQuality(100)
                                    .setCompressFormat(Bitmap.CompressFormat.JPEG)
                                    .setDestinationDirectoryPath(dest.getAbsolutePath())
                                    .compressToFile(file);
                            image_uri = Uri.fromFile(compressedPicture2);
                            // Tries a plain delete first, then deletion through the canonical
                            // path, then removal by name from the app's private files, stopping as
                            // soon as the file is gone.
                            File toDelete = new File(file.getPath());
                            toDelete.delete();

                            if (toDelete.exists()) {
                                toDelete.getCanonicalFile().delete();
                                if (toDelete.exists()) {
                                    getActivity().getApplicationContext().deleteFile(toDelete.getName());
                                }
                            }

                            if (CropImage.isExplicitCameraPermissionRequired(getActivity())) {
                                requestPermissions(new String[]{Manifest.permission.CAMERA}, CropImage.CAMERA_CAPTURE_PERMISSIONS_REQUEST_CODE);
                            } else {
                                startCropImageActivity(image_uri);
                            }
                        } catch (IOException e) {
                            e.printStackTrace();
                        }

                    } else {
                        Toast.makeText(getActivity(), "No Image Selected",   Toast.LENGTH_SHORT).show();
                        pickingImage = false;
                    }
                    break;
            }
        }
    }



    /**
     * Reads the picked contact's ID, name and phone numbers. It then either asks which number to
     * use, warns about missing data, or goes straight to the type dialog.
     */
    private void retrieveContactNameAndNumber() {
        // Reset so a contact with no phone rows leaves it null and triggers the "set contact
        // number" toast.
        strContactNumber = null;

        //Phone Contact ID
        Cursor cursorID = getActivity().getContentResolver().query(uriContact,
                new String[]{ContactsContract.Contacts._ID},
                null, null, null);
        if (cursorID.moveToFirst()) {
            strContactID = cursorID.getString(cursorID.getColumnIndex(ContactsContract.Contacts._ID));
        }
        cursorID.close();
        Log.d("Contact ID: ", strContactID);

        //Contact name
        Cursor cursorName = getActivity().getContentResolver().query(uriContact, null, null, null, null);
        if (cursorName.moveToFirst()) {
            strContactName = cursorName.getString(cursorName.getColumnIndex(ContactsContract.Contacts.DISPLAY_NAME));
        }

        //Contact number
        Cursor cursorPhone = getActivity().getApplicationContext().getContentResolver().query(
                ContactsContract.CommonDataKinds.Phone.CONTENT_URI, null,
                ContactsContract.CommonDataKinds.Phone.CONTACT_ID + " = ?", new String[]{strContactID}, null);

        while (cursorPhone.moveToNext()) {
            multipleNumber = true;
            strContactNumber = cursorPhone.getString(cursorPhone.getColumnIndex(
                    ContactsContract.CommonDataKinds.Phone.NUMBER));
            // Only spaces are stripped, so a number with spaces becomes one continuous digit
            // string; dashes and brackets stay.
            strContactNumber = strContactNumber.replace(" ", "");
            myCallerCrud.InsertContactNumber(strContactNumber);
        }
        list = myCallerCrud.ShowContactNumber();
        // One number: multipleNumber stays true and the type dialog opens below. Two or more: a
        // chooser lists them, and picking one sets strContactNumber and opens the type dialog from
        // there.
        if (list.size() > 1){
            multipleNumber = false;
            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
            final View dialogView = inflater.inflate(R.layout.multiple_number_layout, null);
            dialogView.setBackgroundResource(android.R.color.transparent);
            builder.setView(dialogView);
            final AlertDialog dialog = builder.create();
            ListView listView = (ListView) dialogView.findViewById(R.id.lv_multiple_number);
            arrayAdapter = new ArrayAdapter<>(getActivity(), android.R.layout.simple_dropdown_item_1line, list);
            listView.setAdapter(arrayAdapter);
            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                    strContactNumber = list.get(position);
                    dialog.dismiss();
                    dialog.cancel();
                    ContctTypeDialog();
                }
            });
            dialog.show();
        }
        cursorPhone.close();
        cursorName.close();

        if (strContactName == null){
            Toast.makeText(getActivity(), "set contact name", Toast.LENGTH_SHORT).show();
        }
        else if (strContactNumber == null){
            Toast.makeText(getActivity(), "set contact number", Toast.LENGTH_SHORT).show();
        }else{
            if (multipleNumber) {
                ContctTypeDialog();
            }
        }
    }



    /**
     * Copies the contact's own photo, if it has one, to a JPEG in ".My Caller" and points
     * image_uri at it. useDefaultImage records whether that happened.
     */
    private void retrieveContactPhoto() {
        try {
            InputStream input = ContactsContract.Contacts.openContactPhotoInputStream(getActivity().getContentResolver(),
                    ContentUris.withAppendedId(ContactsContract.Contacts.CONTENT_URI, new Long(strContactID)));
            useDefaultImage = input != null;
            if (useDefaultImage) {
                if (input != null) {
                    File dest = new File(Environment.getExternalStorageDirectory(), "/.My Caller");
                    if (!dest.exists()) {
                        dest.mkdir();
                    }
                    Bitmap bitmap = BitmapFactory.decodeStream(input);
                    ByteArrayOutputStream stream = new ByteArrayOutputStream();
                    // Re-encodes the decoded photo as JPEG at quality 100 in memory before writing
                    // it to a file named by the current time in milliseconds.
                    bitmap.compress(Bitmap.CompressFormat.JPEG, 100, stream);
                    byte[] imageInByte = stream.toByteArray();

                    File sourceFile = new File(dest, System.currentTimeMillis() + ".jpg");
                    FileOutputStream fos;
                    try {
                        sourceFile.createNewFile();
                        fos = new FileOutputStream(sourceFile);
                        fos.write(imageInByte);
                        fos.close();
                    } catch (FileNotFoundException e) {
                        e.printStackTrace();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }

                    image_uri = Uri.fromFile(sourceFile);
                }
                input.close();
            }
        } catch (IOException e1) {
            e1.printStackTrace();
        }
    }



    /**
     * Asks for the number type. Each of the four options stores its type string, then inserts at
     * once if a contact photo was saved, or opens the image picker otherwise.
     */
    private void ContctTypeDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        final View dialogView = inflater.inflate(R.layout.set_contact_type_layout, null);
        dialogView.setBackgroundResource(android.R.color.transparent);
        builder.setView(dialogView);
        contactTypeDialog = builder.create();

        TextView tvHome = (TextView) dialogView.findViewById(R.id.tv_home);
        TextView tvOffice = (TextView) dialogView.findViewById(R.id.tv_office);
        TextView tvTelephone = (TextView) dialogView.findViewById(R.id.iv_telephone);
        TextView tvMobile = (TextView) dialogView.findViewById(R.id.tv_mobile);

        tvHome.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                strContactType = "home";
                contactTypeDialog.dismiss();
                if (useDefaultImage){
                    dataInserted();
                }else {
                    pickUpImagedialog();
                }
            }
        });

        tvOffice.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                strContactType = "office";
                contactTypeDialog.dismiss();
                if (useDefaultImage){
                    dataInserted();
                }else {
                    pickUpImagedialog();
                }
            }
        });

        tvTelephone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                strContactType = "telephone";
                contactTypeDialog.dismiss();
                if (useDefaultImage){
                    dataInserted();
                }else {
                    pickUpImagedialog();
                }
            }
        });

        tvMobile.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                strContactType = "mobile";
                contactTypeDialog.dismiss();
                if (useDefaultImage){
                    dataInserted();
                }else {
                    pickUpImagedialog();
                }
            }
        });
        contactTypeDialog.show();
    }



    /**
     * Offers gallery (request 1), camera (request 2) or no image. The field is kept so the crop
     * result and dataInserted can dismiss it.
     */
    private void pickUpImagedialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        final View dialogView = inflater.inflate(R.layout.pick_up_images_layout, null);
        dialogView.setBackgroundResource(android.R.color.transparent);
        builder.setView(dialogView);
        pickUpImageDialog = builder.create();

        TextView tvGallery = (TextView) dialogView.findViewById(R.id.tv_gallery);
        TextView tvCamera = (TextView) dialogView.findViewById(R.id.tv_camera);
        TextView tvNoImage = (TextView) dialogView.findViewById(R.id.tv_no_image);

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
                // With no image, String.valueOf(null) in dataInserted stores the text "null", and
                // the edit path stores the same text directly.
                image_uri = null;

                if (editingImage){
                    dataInserted();
                }else {
                    myCallerCrud.UpdateImage( strContactId, "null");
                    RefreshFrament();
                }
                pickUpImageDialog.dismiss();

            }
        });
        pickUpImageDialog.show();

        // Runs on key events such as back. It resets to add mode and, in the add flow, returns to
        // the type dialog. In the edit flow it restores useDefaultImage. hideDialog returns to
        // true after two seconds. Returning false lets the dialog still process the key.
        pickUpImageDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode,
                                 KeyEvent event) {
                editingImage = true;
                useDefaultImage = false;
                if (hideDialog){
                    contactTypeDialog.show();
                    pickUpImageDialog.dismiss();
                }else {
                    useDefaultImage = true;
                }

                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        hideDialog = true;
                    }
                }, 2000);
                return false;
            }
        });
    }



    /**
     * The parameter equals the field already set in onLongClick; the edit path relies on the
     * field, which the crop result reads.
     */
    private void deleteDialog(final String strContactId) {
        Utilities.vibrate(getActivity(), "50");
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        final View dialogView = inflater.inflate(R.layout.delete_caller_layout, null);
        dialogView.setBackgroundResource(android.R.color.transparent);
        builder.setView(dialogView);
        final AlertDialog dialog = builder.create();

        TextView tvRemove = (TextView) dialogView.findViewById(R.id.tv_remove);
        TextView tvEdit = (TextView) dialogView.findViewById(R.id.tv_edit);
        TextView tvCancel = (TextView) dialogView.findViewById(R.id.tv_cancel);
        tvRemove.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                useDefaultImage = true;
                myCallerCrud.Delete(strContactId, getActivity());
                RefreshFrament();
                dialog.dismiss();
            }
        });

        tvEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Switches to edit mode, so the crop result calls UpdateImage, and turns off
                // reopening the type dialog on back.
                useDefaultImage = true;
                editingImage = false;
                hideDialog = false;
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



    /**
     * Launches the camera with request code 2, writing to the file that createImageFile also
     * stores in the file field.
     */
    public void openCamera() {
        Intent captureImage = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        File file = createImageFile();
        // From API 27 on, the output is given as a content URI from the FileProvider authority
        // shown. Below that a file URI is used, which intentCameraPic's relaxed StrictMode policy
        // allows.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O_MR1){
            cameraImageUri = FileProvider.getUriForFile(getActivity().getApplicationContext(),
                    "com.scanlibrary.provider",
                    file);
            captureImage.putExtra(MediaStore.EXTRA_OUTPUT, cameraImageUri);
        }else{
            captureImage.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(file));
        }
        startActivityForResult(captureImage, 2);
    }



    /**
     * Empties the temp folder, then names the capture by the yyyyMMdd_HHmmss pattern plus ".jpg"
     * in the external storage root. Captures taken within the same second share a name.
     */
    private File createImageFile() {
        clearTempImages();
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
        file = new File(Environment.getExternalStorageDirectory(), timeStamp + ".jpg");
        cameraImageUri = Uri.fromFile(file);
        return file;
    }



    private void clearTempImages() {
        try {
            // If the folder does not exist, listFiles returns null; the exception from the loop is
            // caught here and nothing is deleted.
            File tempFolder = new File(Environment.getExternalStorageDirectory().getPath() + ("/scanSample"));
            for (File f : tempFolder.listFiles())
                f.delete();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }



    private void intentCameraPic() {
        // Setting this makes dataInserted skip its own dismiss calls, since the crop handler has
        // already closed both dialogs.
        useDefaultImage = true;
        pickingImage = true;
        // Empty VM policy so the camera may be handed a file:// output URI
        StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
        StrictMode.setVmPolicy(builder.build());
        openCamera();
    }



    public void intentGalleryPic() {
        pickingImage = true;
        Intent intent = new Intent(Intent.ACTION_PICK,
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        startActivityForResult(intent, 1);
    }



    /**
     * Maps a media content URI to its file path through the DATA column of the first row. The
     * gallery branch needs a File to measure and compress.
     */
    public String getImagePath(Uri imageUri) {
        String imagePath;
        String[] imageFileColumn = {MediaStore.Images.Media.DATA};
        Cursor cur = getActivity().getContentResolver().query(imageUri, imageFileColumn, null, null, null);
        int coloumnIndex = cur.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
        cur.moveToFirst();
        imagePath = cur.getString(coloumnIndex);
        cur.close();
        return imagePath;
    }



    /**
     * Resets to add mode before opening the system contact picker, whose result arrives with
     * REQUEST_CODE_PICK_CONTACTS.
     */
    private void actionContact() {
        Utilities.vibrate(getActivity(), "40");
        editingImage = true;
        hideDialog = true;
        Intent intent = new Intent(Intent.ACTION_PICK, ContactsContract.Contacts.CONTENT_URI);
        startActivityForResult(intent, REQUEST_CODE_PICK_CONTACTS);
    }



    /**
     * Detaching and reattaching rebuilds the view, so onCreateView reloads all six slots from the
     * database.
     */
    private void RefreshFrament() {
        FragmentManager frmg = getFragmentManager();
        frmg.beginTransaction().detach(this).attach(this).commit();
    }



    private void startCropImageActivity(Uri imageUri) {
        // Passing the fragment routes the crop result to this fragment's onActivityResult instead
        // of only the activity's.
        CropImage.activity(imageUri).start(getActivity(), this);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Finishes the crop that was deferred for camera permission, using the image_uri saved
        // before the request.
        if (requestCode == CropImage.CAMERA_CAPTURE_PERMISSIONS_REQUEST_CODE && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            startCropImageActivity(image_uri);
        }
    }



    /**
     * Writes the gathered contact fields under the pending slot key. It saves the name to shared
     * preferences and rebuilds the view so the new slot shows.
     */
    public void dataInserted() {

        if (!useDefaultImage) {
            pickUpImageDialog.dismiss();
            contactTypeDialog.dismiss();
        }

        // image_uri becomes its string form: a file or content URI, or "null" when no image was
        // chosen.
        myCallerCrud.insertData( strContactId, strContactName, strContactNumber, strContactType,
                String.valueOf(image_uri));

        SharedPreferences.Editor editor = Utilities.putValueInEditor(getActivity());
        editor.putString("contactName",  strContactName);
        editor.commit();

        FragmentManager frmg = getFragmentManager();
        frmg.beginTransaction().detach(this).attach(this).commit();
    }


    /**
     * Dials only while calls are enabled. Each call increments the "inc" counter, for example from
     * 4 to 5.
     */
    private void phoneCallIntent(String strContctId) {
        if(callEnabled) {
            int inc =  Utilities.getSharedPreferences(getActivity()).getInt("inc", 0);
            inc++;
            SharedPreferences.Editor editor = Utilities.putValueInEditor(getActivity());
            editor.putInt("inc",  inc);
            editor.commit();

            Utilities.vibrate(getActivity(), "150");
            // Reads the slot's row, passing false where onCreateView passes true. The number to
            // dial is then taken from the "phone_number" shared preference.
            myCallerCrud.readContact(strContctId, parentView, tvContactName1Second, ivContactImage1Second,
                    ivContactImageType1Second, false, ivAddContact1Second);
            String number =  Utilities.getSharedPreferences(getActivity())
                    .getString("phone_number", "");
            Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + number));
            // Without CALL_PHONE, only the permission request is made and no call is placed, so
            // the user has to tap again after granting.
            if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(getActivity(), new String[]{Manifest.permission.CALL_PHONE}, REQUEST_PHONE_CALL);
            } else {
                startActivity(intent);
            }
        }
    }

}
