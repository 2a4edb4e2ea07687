/*
 * Lets the user fill six on-screen contact slots, dial a slot's number with a tap, and edit or
 * clear a slot with a long press. Adding a contact runs as a chain of asynchronous steps: a slot's
 * add button starts the system contact picker, onActivityResult reads the contact's name, numbers
 * and photo, then dialogs ask for one number (when there are several), a type, and an image when
 * the contact has no photo, ending in dataInserted. Gallery and camera images are compressed and
 * then cropped before they reach either dataInserted or the image update for an existing slot.
 * Fields such as strContactId, image_uri and the boolean flags carry state between these steps,
 * and each store or delete is followed by a detach and attach that rebuilds the view and re-reads
 * all six slots.
 */
package com.welmerio.mycaller.fragment;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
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

/**
 * The fragment is its own click and long-click listener, so one onClick and one onLongClick serve
 * all twelve slot views and dispatch on the view id.
 */
public class MyCallerFirstFragment extends Fragment implements View.OnClickListener, View.OnLongClickListener {

    @BindView(R.id.iv_add_contact1_first)
    ImageView ivAddContact1First;
    @BindView(R.id.tv_contact_name1_first)
    TextView tvContactName1First;
    @BindView(R.id.iv_contact_image1_first)
    ImageView ivContactImage1First;
    @BindView(R.id.iv_contact_type1_first)
    ImageView ivContactImageType1First;
    @BindView(R.id.iv_add_contact2_first)
    ImageView ivAddContact2First;
    @BindView(R.id.tv_contact_name2_first)
    TextView tvContactName2First;
    @BindView(R.id.iv_contact_image2_first)
    ImageView ivContactImage2First;
    @BindView(R.id.iv_contact_type2_first)
    ImageView ivContactImageType2First;

    @BindView(R.id.iv_add_contact3_first)
    ImageView ivAddContact3First;
    @BindView(R.id.tv_contact_name3_first)
    TextView tvContactName3First;
    @BindView(R.id.iv_contact_image3_first)
    ImageView ivContactImage3First;
    @BindView(R.id.iv_contact_type3_first)
    ImageView ivContactImageType3First;
    @BindView(R.id.iv_add_contact4_first)
    ImageView ivAddContact4First;
    @BindView(R.id.tv_contact_name4_first)
    TextView tvContactName4First;
    @BindView(R.id.iv_contact_image4_first)
    ImageView ivContactImage4First;
    @BindView(R.id.iv_contact_type4_first)
    ImageView ivContactImageType4First;
    @BindView(R.id.iv_add_contact5_first)
    ImageView ivAddContact5First;
    @BindView(R.id.tv_contact_name5_first)
    TextView tvContactName5First;
    @BindView(R.id.iv_contact_image5_first)
    ImageView ivContactImage5First;
    @BindView(R.id.iv_contact_type5_first)
    ImageView ivContactImageType5First;

    @BindView(R.id.iv_add_contact6_first)
    ImageView ivAddContact6First;
    @BindView(R.id.tv_contact_name6_first)
    TextView tvContactName6First;
    @BindView(R.id.iv_contact_image6_first)
    ImageView ivContactImage6First;
    @BindView(R.id.iv_contact_type6_first)
    ImageView ivContactImageType6First;

    /**
     * Created in onCreateView, so it is null until the view has been built; every read, insert,
     * update and delete goes through it.
     */
    MyCallerCrud myCallerCrud;

    /**
     * Kept from onCreateView so the dialogs built later in the flow can inflate their layouts.
     */
    LayoutInflater inflater;
    View parentView;
    /**
     * strId1 to strId6 are the fixed keys of the six slots; strContactId is the slot the current
     * add, edit or delete targets, set in onClick or onLongClick and read later when dialogs and
     * activity results come back.
     */
    String strId1, strId2, strId3, strId4, strId5, strId6, strContactId;

    /**
     * Kept as fields because the crop result, dataInserted and the key listener dismiss or reshow
     * these dialogs after the method that built them has returned; each stays null until its
     * dialog has been built once.
     */
    AlertDialog pickUpImageDialog, contactTypeDialog;


    InterstitialAd mInterstitialAd;

    /**
     * Set from the picker result before the permission check, so both retrieve methods can query
     * the picked contact.
     */
    Uri uriContact;

    /**
     * strContactID is the Contacts provider row id, not the slot number held in strContactId;
     * name, number and type collect what dataInserted finally stores.
     */
    String strContactName, strContactNumber, strContactType, strContactID;
    ArrayAdapter arrayAdapter;
    String strImage;
    /**
     * The image to store: the saved contact photo, a compressed and cropped picture, or null for
     * no image, which String.valueOf turns into the text "null".
     */
    Uri image_uri;
    /**
     * Neither request code is ever assigned, so both are 0; the contact picker therefore uses 0,
     * which stays distinct from the gallery code 1 and camera code 2 checked in onActivityResult.
     */
    int REQUEST_CODE_PICK_CONTACTS;
    int REQUEST_PHONE_CALL; // The request code
    /**
     * The camera's output file, created by createImageFile and read back when the camera result
     * (code 2) arrives.
     */
    File file;
    /**
     * isPickingImage gates gallery and camera handling; canCall is cleared for 2 s after a long
     * press; hasContactPhoto decides whether choosing a type saves at once or asks for an image;
     * isEditingImage is true while adding a contact and false while replacing a stored slot's
     * image; isHideDialog decides whether a key in the image dialog returns to the type dialog;
     * canShowTypeDialog stops a second type dialog when the number chooser will open one.
     */
    boolean isPickingImage = false, canCall = true, hasContactPhoto = true, isEditingImage = true, isHideDialog = true, isHidden, canShowTypeDialog = true;
    Uri cameraImageUri;
    /**
     * Held as a field because the chooser's item click reads the tapped number from it.
     */
    List<String> list;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup group, Bundle savedInstanceState) {
        parentView = inflater.inflate(R.layout.fragment_my_caller_first, group, false);
        // Storage permission is requested up front because contact photos and compressed images
        // are written to external storage; it reuses REQUEST_PHONE_CALL, which is 0.
        ActivityCompat.requestPermissions(getActivity(), new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, REQUEST_PHONE_CALL);
        MobileAds.initialize(getActivity(), getString(R.string.app_id));
        myCallerCrud = new MyCallerCrud(getActivity());
        this.inflater = inflater;
        // Binding must happen before the readContact calls and the listener setup below, since
        // those use the bound view fields, which are null until then.
        ButterKnife.bind(this, parentView);

        // These keys match the strContactId values that onClick and onLongClick assign, so slot n
        // is always stored under "n".
        strId1 = "1";
        strId2 = "2";
        strId3 = "3";
        strId4 = "4";
        strId5 = "5";
        strId6 = "6";

        /*call the id method in crud*/
        isHidden = true;
        // Each call receives one slot's name, image, type and add views; isHidden is true here,
        // while phoneCallIntent passes false.
        myCallerCrud.readContact(strId1, parentView, tvContactName1First, ivContactImage1First, ivContactImageType1First, isHidden, ivAddContact1First);
        myCallerCrud.readContact(strId2, parentView, tvContactName2First, ivContactImage2First, ivContactImageType2First, isHidden, ivAddContact2First);
        myCallerCrud.readContact(strId3, parentView, tvContactName3First, ivContactImage3First, ivContactImageType3First, isHidden, ivAddContact3First);
        myCallerCrud.readContact(strId4, parentView, tvContactName4First, ivContactImage4First, ivContactImageType4First,isHidden, ivAddContact4First);
        myCallerCrud.readContact(strId5, parentView, tvContactName5First, ivContactImage5First, ivContactImageType5First, isHidden, ivAddContact5First);
        myCallerCrud.readContact(strId6, parentView, tvContactName6First, ivContactImage6First, ivContactImageType6First, isHidden, ivAddContact6First);

        //set setOnLongClickListener on contact images
        ivContactImage1First.setOnLongClickListener(this);
        // Image views get both a long-click (edit or remove) and a click (dial); add buttons only
        // get a click.
        ivContactImage2First.setOnLongClickListener(this);
        ivContactImage3First.setOnLongClickListener(this);
        ivContactImage4First.setOnLongClickListener(this);
        ivContactImage5First.setOnLongClickListener(this);
        ivContactImage6First.setOnLongClickListener(this);

        //set setOnClickListener on ImageViews
        ivAddContact1First.setOnClickListener(this);
        ivAddContact2First.setOnClickListener(this);
        ivAddContact3First.setOnClickListener(this);
        ivAddContact4First.setOnClickListener(this);
        ivAddContact5First.setOnClickListener(this);
        ivAddContact6First.setOnClickListener(this);

        ivContactImage1First.setOnClickListener(this);
        ivContactImage2First.setOnClickListener(this);
        ivContactImage3First.setOnClickListener(this);
        ivContactImage4First.setOnClickListener(this);
        ivContactImage5First.setOnClickListener(this);
        ivContactImage6First.setOnClickListener(this);

        return parentView;
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {

            case R.id.iv_add_contact1_first:
                // The slot id is assigned after the picker starts, which is still in time because
                // the picker result reaches onActivityResult only later, when the field is already
                // set.
                actionContact();
                strContactId = "1";
                break;

            case R.id.iv_add_contact2_first:
                actionContact();
                strContactId = "2";
                break;

            case R.id.iv_add_contact3_first:
                actionContact();
                strContactId = "3";
                break;

            case R.id.iv_add_contact4_first:
                actionContact();
                strContactId = "4";
                break;

            case R.id.iv_add_contact5_first:
                actionContact();
                strContactId = "5";
                break;

            case R.id.iv_add_contact6_first:
                actionContact();
                strContactId = "6";
                break;

            case R.id.iv_contact_image1_first:
                // Tapping a slot's image dials; the slot id is passed along to phoneCallIntent.
                phoneCallIntent("1");
                break;

            case R.id.iv_contact_image2_first:
                phoneCallIntent("2");
                break;

            case R.id.iv_contact_image3_first:
                phoneCallIntent("3");
                break;

            case R.id.iv_contact_image4_first:
                phoneCallIntent("4");
                break;

            case R.id.iv_contact_image5_first:
                phoneCallIntent("5");
                break;

            case R.id.iv_contact_image6_first:
                phoneCallIntent("6");
                break;

        }


    }

    @Override
    public boolean onLongClick(View view) {
        // block the call that the click following a long press would start
        canCall = false;
        // The Handler posts to the main thread, so canCall is restored after 2000 ms and a tap
        // after that window dials normally.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                canCall = true;
            }
        }, 2000);
        switch (view.getId()) {

            case R.id.iv_contact_image1_first:
                // The slot id is also stored in the field so that the edit flow's later image
                // update, from the crop result or the "no image" choice, writes to this slot.
                strContactId = "1";
                deleteDialog(strContactId);
                break;

            case R.id.iv_contact_image2_first:
                strContactId = "2";
                deleteDialog(strContactId);
                break;


            case R.id.iv_contact_image3_first:
                strContactId = "3";
                deleteDialog(strContactId);
                break;

            case R.id.iv_contact_image4_first:
                strContactId = "4";
                deleteDialog(strContactId);
                break;

            case R.id.iv_contact_image5_first:
                strContactId = "5";
                deleteDialog(strContactId);
                break;

            case R.id.iv_contact_image6_first:
                strContactId = "6";
                deleteDialog(strContactId);
                break;
        }

        // Returning false lets the click event be delivered after the long press as well, which is
        // why canCall is cleared above.
        return false;
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Three independent checks follow; a result matches at most one of them because the crop
        // code, 0, 1 and 2 differ.
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == CropImage.CROP_IMAGE_ACTIVITY_REQUEST_CODE) {
            CropImage.ActivityResult result = CropImage.getActivityResult(data);
            if (resultCode == Activity.RESULT_OK) {
                Uri resultUri = result.getUri();

                // When adding a contact, both dialogs are closed and the whole row is inserted
                // with the cropped image; when editing, only the stored image is replaced and
                // isEditingImage is set back to true so the next flow starts as an add.
                if (isEditingImage) {
                    image_uri = resultUri;
                    pickUpImageDialog.dismiss();
                    contactTypeDialog.dismiss();
                    dataInserted();
                } else {
                    image_uri = resultUri;
                    isHideDialog = true;
                    myCallerCrud.UpdateImage(strContactId, String.valueOf(image_uri));
                    isEditingImage = true;
                    pickUpImageDialog.dismiss();
                    RefreshFrament();
                }
            } else if (resultCode == CropImage.CROP_IMAGE_ACTIVITY_RESULT_ERROR_CODE) {
                Exception error = result.getError();
            }
        }



        // On RESULT_OK the picker is expected to return data carrying the picked contact's URI.
        if (requestCode == REQUEST_CODE_PICK_CONTACTS && resultCode == Activity.RESULT_OK) {
            Log.d("Response: ", data.toString());
            uriContact = data.getData();
            // Inside onGranted the number lookup may open dialogs, but their taps are handled
            // later on the main thread, so by the time a type is chosen retrieveContactPhoto has
            // already set hasContactPhoto and image_uri.
            Permissions.check(getActivity(),
                    Manifest.permission.READ_CONTACTS,
                    null,
                    new PermissionHandler() {
                        @Override
                        public void onGranted() {
                            //CLEAR DATA BEFORE INSERTING
                            myCallerCrud.ClearContactNumber();
                            retrieveContactNameAndNumber();
                            retrieveContactPhoto();
                        }
                    });

        }


        // Gallery and camera results are handled only after intentGalleryPic or intentCameraPic
        // has set this flag.
        if (isPickingImage) {
            switch (requestCode) {
                case 1:
                    if (resultCode == Activity.RESULT_OK) {
                        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
                        // mkdir creates only the last folder level, under the external storage
                        // root.
                        File root = new File(Environment.getExternalStorageDirectory(), "/.My Caller");
                        if (!root.exists()) {
                            root.mkdir();
                        }
                        image_uri = data.getData();
                        // The gallery URI is resolved to a file path because Compressor reads a
                        // File.
                        String path = getImagePath(image_uri);

                        File actualImage = new File(path);
                        long length = actualImage.length();

                        // Integer division rejects files under 1024 bytes: 900 bytes gives 0 and
                        // shows the toast, while 2048 bytes gives 2 and continues.
                        if (length / 1024 == 0) {
                            Toast.makeText(getActivity(), "Image Corrupted", Toast.LENGTH_SHORT).show();
                        } else {
                            try {
                                // The image is scaled to at most 1080 by 840, written as JPEG at
                                // quality 100 into the folder above, and image_uri becomes the new
                                // file; if compression throws, image_uri keeps the gallery URI and
                                // cropping continues with it.
                                image_uri = Uri.fromFile(new Compressor(getActivity())
                                        .setMaxWidth(1080)
                                        .setMaxHeight(840)
                                        .setQuality(100)
                                        .setCompressFormat(Bitmap.CompressFormat.JPEG)
                                        .setDestinationDirectoryPath(root.getAbsolutePath())
                                        .compressToFile(actualImage));
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                            // When the cropper needs camera permission first, the crop is
                            // restarted from onRequestPermissionsResult using the image_uri saved
                            // here.
                            if (CropImage.isExplicitCameraPermissionRequired(getActivity())) {
                                requestPermissions(new String[]{Manifest.permission.CAMERA}, CropImage.CAMERA_CAPTURE_PERMISSIONS_REQUEST_CODE);
                            } else {
                                startCropImageActivity(image_uri);
                            }
                        }
                    } else {
                        Toast.makeText(getActivity(), "No Image Selected", Toast.LENGTH_SHORT).show();
                        // Clearing the flag on cancel keeps later results from entering this
                        // block.
                        isPickingImage = false;
                    }
                    break;
                case 2:
                    // file is the EXTRA_OUTPUT target that openCamera gave the camera app.
                    if (resultCode == Activity.RESULT_OK) {
                        File root = new File(Environment.getExternalStorageDirectory(), "/.My Caller");
                        if (!root.exists()) {
                            root.mkdir();
                        }

                        try {
                            image_uri = Uri.fromFile(new Compressor(getActivity())
                                    .setMaxWidth(1080)
                                    .setMaxHeight(840)
                                    .setQuality(100)
                                    .setCompressFormat(Bitmap.CompressFormat.JPEG)
                                    .setDestinationDirectoryPath(root.getAbsolutePath())
                                    .compressToFile(file));

                            // After compression the full-size camera file is removed, first by
                            // path, then by canonical path, then as an app-private file of the
                            // same name, each tried only if the previous attempt left it in place.
                            File imgFile = new File(file.getPath());
                            imgFile.delete();
                            if (imgFile.exists()) {
                                imgFile.getCanonicalFile().delete();
                                if (imgFile.exists()) {
                                    getActivity().getApplicationContext().deleteFile(imgFile.getName());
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
                        Toast.makeText(getActivity(), "No Image Selected", Toast.LENGTH_SHORT).show();
                        isPickingImage = false;
                    }
                    break;

            }
        }


    }

    private void retrieveContactNameAndNumber() {
        // Reset so that a contact with no phone rows ends in the "set contact number" toast
        // instead of reusing the previous contact's number.
        strContactNumber = null;
        // getting contacts ID
        Cursor cursorID = getActivity().getContentResolver().query(uriContact, new String[]{ContactsContract.Contacts._ID}, null, null, null);
        if (cursorID.moveToFirst()) {
            strContactID = cursorID.getString(cursorID.getColumnIndex(ContactsContract.Contacts._ID));
        }
        cursorID.close();
        Log.d("Contact ID: ", strContactID);

        // A second query with all columns, used only for the display name.
        Cursor cursorName = getActivity().getContentResolver().query(uriContact, null, null, null, null);

        if (cursorName.moveToFirst()) {
            strContactName = cursorName.getString(cursorName.getColumnIndex(ContactsContract.Contacts.DISPLAY_NAME));
        }
        // All phone rows whose CONTACT_ID equals the id read above.
        Cursor phones = getActivity().getApplicationContext().getContentResolver().query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, null, ContactsContract.CommonDataKinds.Phone.CONTACT_ID + " = ?", new String[]{strContactID}, null);

        //this is to retrieve all the phone number
        while (phones.moveToNext()) {
            // Set true for each row found; with no rows it keeps its old value, but
            // strContactNumber then stays null and no type dialog opens.
            canShowTypeDialog = true;
             strContactNumber = phones.getString(phones.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));
            // Only spaces are removed: "12 34 56" becomes "123456", while other separators are
            // kept.
            strContactNumber = strContactNumber.replace(" ", "");
            myCallerCrud.InsertContactNumber(strContactNumber);
        }

        list = myCallerCrud.ShowContactNumber();


        // With several numbers, a chooser sets strContactNumber from the tapped entry and opens
        // the type dialog itself, so the direct call below is suppressed; with one number the loop
        // has already left it in strContactNumber.
        if (list.size() > 1) {
            canShowTypeDialog = false;
            AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(getActivity());
            final View view = inflater.inflate(R.layout.multiple_number_layout, null);
            view.setBackgroundResource(android.R.color.transparent);
            dialogBuilder.setView(view);
            final AlertDialog multiDialog = dialogBuilder.create();
            ListView listView = view.findViewById(R.id.lv_multiple_number);
            arrayAdapter = new ArrayAdapter(getActivity(), android.R.layout.simple_dropdown_item_1line, list);
            listView.setAdapter(arrayAdapter);
            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                    strContactNumber = list.get(position);
                    multiDialog.dismiss();
                    multiDialog.cancel();
                    ContctTypeDialog();
                }
            });

            multiDialog.show();
        }

        phones.close();
        cursorName.close();

        // The name is checked before the number, so a contact missing both only shows the name
        // toast.
        if (strContactName == null) {
            Toast.makeText(getActivity(), "set contact name", Toast.LENGTH_SHORT).show();
        } else if (strContactNumber == null) {
            Toast.makeText(getActivity(), "set contact number", Toast.LENGTH_SHORT).show();
        } else {
            if (canShowTypeDialog){
                ContctTypeDialog();
            }
        }

    }

    /**
     * Sets hasContactPhoto from whether the contact has a photo stream and, when it does, saves
     * the photo to a new JPEG file and points image_uri at it.
     */
    private void retrieveContactPhoto() {

        try {
            // strContactID is parsed to a long and appended to the contacts URI to open the photo
            // stream; a null stream means no photo.
            InputStream inputStream = ContactsContract.Contacts.openContactPhotoInputStream(getActivity().getContentResolver(), ContentUris.withAppendedId(ContactsContract.Contacts.CONTENT_URI, new Long(strContactID)));
            if (inputStream == null) {
                hasContactPhoto = false;
            } else {
                hasContactPhoto = true;
            }

            if (hasContactPhoto) {
                Bitmap photo;
                if (inputStream != null) {
                    // Create a media file name
                    File root = new File(Environment.getExternalStorageDirectory(), "/.My Caller");
                    if (!root.exists()) {
                        root.mkdir();
                    }

                    // The photo is decoded, re-encoded as JPEG at quality 100 in memory, then
                    // written to a file named by the current time in milliseconds.
                    photo = BitmapFactory.decodeStream(inputStream);
                    ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
                    photo.compress(Bitmap.CompressFormat.JPEG, 100, byteArrayOutputStream);
                    File mediaFile = new File(root, System.currentTimeMillis() + ".jpg");
                    try {
                        mediaFile.createNewFile();
                        FileOutputStream fileOutPutStream = new FileOutputStream(mediaFile);
                        fileOutPutStream.write(byteArrayOutputStream.toByteArray());
                        fileOutPutStream.close();
                    } catch (FileNotFoundException e) {
                        e.printStackTrace();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    // image_uri points to the new file even when the write above failed and only
                    // printed its stack trace.
                    image_uri = Uri.fromFile(mediaFile);
                }
                inputStream.close();
            }

        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Shows four type choices; each stores "home", "office", "telephone" or "mobile" in
     * strContactType, closes the dialog, and either saves at once when the contact had a photo or
     * asks for an image first.
     */
    private void ContctTypeDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        final View view = inflater.inflate(R.layout.set_contact_type_layout, null);
        view.setBackgroundResource(android.R.color.transparent);
        builder.setView(view);

        contactTypeDialog = builder.create();

        TextView tv_home, tv_office, tv_telephone, tv_mobile;

        tv_home = view.findViewById(R.id.tv_home);
        tv_office = view.findViewById(R.id.tv_office);
        tv_telephone = view.findViewById(R.id.iv_telephone);
        tv_mobile = view.findViewById(R.id.tv_mobile);

        tv_home.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                strContactType = "home";
                contactTypeDialog.dismiss();
                if (hasContactPhoto) {
                    dataInserted();
                } else {
                    pickUpImagedialog();
                }

            }
        });

        tv_office.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                strContactType = "office";
                contactTypeDialog.dismiss();
                if (hasContactPhoto) {
                    dataInserted();
                } else {
                    pickUpImagedialog();
                }

            }
        });

        tv_telephone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                strContactType = "telephone";
                contactTypeDialog.dismiss();
                if (hasContactPhoto) {
                    dataInserted();
                } else {
                    pickUpImagedialog();
                }

            }
        });

        tv_mobile.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                strContactType = "mobile";
                contactTypeDialog.dismiss();
                if (hasContactPhoto) {
                    dataInserted();
                } else {
                    pickUpImagedialog();
                }
            }
        });

        contactTypeDialog.show();
    }

    private void pickUpImagedialog() {
        AlertDialog.Builder bld = new AlertDialog.Builder(getActivity());
        final View view = inflater.inflate(R.layout.pick_up_images_layout, null);
        view.setBackgroundResource(android.R.color.transparent);
        bld.setView(view);

        pickUpImageDialog = bld.create();

        TextView tvGallery, tvCamera, tvNoImage;
        tvGallery = view.findViewById(R.id.tv_gallery);
        tvCamera = view.findViewById(R.id.tv_camera);
        tvNoImage = view.findViewById(R.id.tv_no_image);

        tvGallery.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Gallery and camera results return to onActivityResult under request codes 1 and
                // 2.
                intentGalleryPic();
            }
        });

        tvCamera.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                intentCameraPic();
            }
        });

        tvNoImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Choosing no image stores the text "null" in both flows: dataInserted through
                // String.valueOf(null), and the edit flow by passing "null" directly.
                image_uri = null;
                if (isEditingImage) {
                    dataInserted();
                } else {
                    myCallerCrud.UpdateImage(strContactId, "null");
                    RefreshFrament();
                }
                pickUpImageDialog.dismiss();
            }
        });

        pickUpImageDialog.show();

        // The key listener is attached after show; it returns false, so the dialog's default key
        // handling still runs.
        pickUpImageDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {

            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                // In the add flow a key press reopens the type dialog and marks the contact as
                // having no photo; in the edit flow hasContactPhoto is left true.
                isEditingImage = true;
                hasContactPhoto = false;
                if (isHideDialog) {
                    contactTypeDialog.show();
                    pickUpImageDialog.dismiss();
                } else {
                    hasContactPhoto = true;
                }
                // isHideDialog returns to true after 2000 ms, so the edit flow's setting lasts
                // only that long.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        isHideDialog = true;
                    }
                }, 2000);

                return false;
            }
        });
    }

    /**
     * Offers remove, edit image and cancel for one slot, after a 50 vibration.
     */
    private void deleteDialog(final String strContactId) {
        Utilities.vibrate(getActivity(), "50");
        final AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        final View view = inflater.inflate(R.layout.delete_caller_layout, null);
        view.setBackgroundResource(android.R.color.transparent);

        builder.setView(view);
        final AlertDialog dialog = builder.create();

        TextView tv_remove, tvEdit, tv_cancel;
        tv_remove = view.findViewById(R.id.tv_remove);
        tvEdit = view.findViewById(R.id.tv_edit);
        tv_cancel = view.findViewById(R.id.tv_cancel);

        tv_remove.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Removing deletes the slot's row and rebuilds the view so the slot shows as empty
                // again.
                hasContactPhoto = true;
                myCallerCrud.Delete(strContactId, getActivity());
                RefreshFrament();
                dialog.dismiss();

            }
        });

        tvEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // These flags route the image dialog's results to the update branches and stop a
                // key press from reopening the type dialog.
                hasContactPhoto = true;
                isEditingImage = false;
                isHideDialog = false;
                pickUpImagedialog();
                dialog.dismiss();
            }
        });
        tv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        dialog.show();

    }

    /**
     * The output file is created first; on API 27 and above the camera gets a FileProvider content
     * URI for it, on older versions a file URI, and the result returns under request code 2.
     */
    public void openCamera() {
        Intent openCamera = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        file = createImageFile();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O_MR1) {
            cameraImageUri = FileProvider.getUriForFile(getActivity().getApplicationContext(), "com.scanlibrary.provider", file);
            openCamera.putExtra(MediaStore.EXTRA_OUTPUT, cameraImageUri);
        } else {
            openCamera.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(file));
        }
        startActivityForResult(openCamera, 2);

    }

    /**
     * Empties the scanSample temp folder, then names the new file in the storage root by the
     * current time to the second, so two captures in the same second share one name.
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
            File tempFolder = new File(Environment.getExternalStorageDirectory().getPath() + "/scanSample");
            // listFiles returns null when the folder is missing or unreadable, which ends the
            // method; only direct entries are deleted.
            File[] files = tempFolder.listFiles();
            if (files == null)
                return;

            for (File file : files)
                file.delete();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void intentCameraPic() {
        hasContactPhoto = true;
        isPickingImage = true;
        // An empty VM policy replaces any earlier one, so StrictMode no longer reports the file
        // URI that openCamera passes to the camera on older versions.
        StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
        StrictMode.setVmPolicy(builder.build());
        openCamera();
    }

    public void intentGalleryPic() {
       isPickingImage = true;
        // Request code 1 routes the picked image to the gallery branch of onActivityResult.
        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        startActivityForResult(intent, 1);
    }

    /**
     * Resolves a media URI to a file path through its DATA column, reading the first row; the
     * cursor is expected to be non-null and to have a row.
     */
    public String getImagePath(Uri uri) {
        String[] proj = new String[]{MediaStore.Images.Media.DATA};
        Cursor cursor = getActivity().getContentResolver().query(uri, proj, null, null, null);
        int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
        cursor.moveToFirst();
        String image_path = cursor.getString(column_index);
        cursor.close();

        return image_path;
    }

    /**
     * Flags are reset to the add-flow values before the picker starts, so results from an
     * unfinished edit are not routed to the update branch.
     */
    private void actionContact() {
        Utilities.vibrate(getActivity(), "40");
        isEditingImage = true;
        isHideDialog = true;
        final Intent phoneBook = new Intent(Intent.ACTION_PICK, ContactsContract.Contacts.CONTENT_URI);
        startActivityForResult(phoneBook, REQUEST_CODE_PICK_CONTACTS);
    }

    /**
     * Detaching and attaching re-runs onCreateView, which re-reads all six slots; dataInserted
     * does the same inline.
     */
    private void RefreshFrament() {
        getFragmentManager()
                .beginTransaction()
                .detach(this)
                .attach(this)
                .commit();
    }

    private void startCropImageActivity(Uri imageUri) {
        // Starting the crop with this fragment delivers its result to this fragment's
        // onActivityResult under CROP_IMAGE_ACTIVITY_REQUEST_CODE.
        CropImage.activity(imageUri).start(getActivity(), this);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Only the cropper's camera request is handled; on grant the crop starts with the saved
        // image_uri, and on denial nothing happens.
        if (requestCode == CropImage.CAMERA_CAPTURE_PERMISSIONS_REQUEST_CODE && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            startCropImageActivity(image_uri);
        }
    }

    /*store the data in database*/
    public void dataInserted() {
        // On the no-photo path both dialogs are closed here; on the photo path the type dialog's
        // click has already closed it.
        if (!hasContactPhoto) {
            pickUpImageDialog.dismiss();
            contactTypeDialog.dismiss();
        }
        // The row is stored under the selected slot id, with "null" as the image when image_uri is
        // null.
        myCallerCrud.insertData(strContactId, strContactName, strContactNumber, strContactType, String.valueOf(image_uri));
        // The last saved contact name is also kept in shared preferences under "contactName".
        Utilities.putValueInEditor(getActivity()).putString("contactName", strContactName).commit();
        /*refresh fragment after inserting data in database*/
        getFragmentManager()
                .beginTransaction()
                .detach(this)
                .attach(this)
                .commit();

    }

    private void phoneCallIntent(String strContactId) {
        if (canCall) {
            // Each dial attempt increments the "inc" counter in shared preferences, for example 4
            // becomes 5.
            int increment = Utilities.getSharedPreferences(getActivity()).getInt("inc", 0);
            increment = increment + 1;
            Utilities.putValueInEditor(getActivity()).putInt("inc", increment).commit();
            Utilities.vibrate(getActivity(), "40");
            // strContactId reaches only this readContact call, made with false in place of
            // isHidden.
            myCallerCrud.readContact(strContactId, parentView, tvContactName1First, ivContactImage1First, ivContactImageType1First, false, ivAddContact1First);
            // Phone number of the selected contact
            String strCallerNumber = Utilities.getSharedPreferences(getActivity()).getString("phone_number", "");

            Intent callingNumber = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + strCallerNumber));

            // Without CALL_PHONE permission the permission is requested and no call is made; the
            // user has to tap again once it is granted.
            if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(getActivity(), new String[]{Manifest.permission.CALL_PHONE}, REQUEST_PHONE_CALL);
            } else {
                startActivity(callingNumber);
            }

        }
    }
}
