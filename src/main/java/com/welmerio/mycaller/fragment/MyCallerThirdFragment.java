/*
 * Shows six fixed caller slots, with ids "13" to "18", on one page. Each slot can be filled from
 * the phone's contacts, dialed with a tap, or removed and given a new image with a long press.
 * Filling a slot is a chain of steps: the contact picker returns a contact, its numbers go into a
 * temporary number table, the user picks a number if there is more than one, then picks a contact
 * type, then optionally picks a gallery or camera image that is compressed and cropped. Most of
 * these steps end in Android activity results or dialog callbacks. They pass their state through
 * the shared fields (slot id, name, number, type, image URI and the mode flags) rather than
 * through parameters. Every change ends by detaching and reattaching the fragment, so onCreateView
 * reloads all six slots from MyCallerCrud.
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

public class MyCallerThirdFragment extends Fragment implements View.OnClickListener, View.OnLongClickListener {

  @BindView(R.id.tv_contact_name1_third)
  TextView tvContactName1Third;
  @BindView(R.id.iv_contact_image1_third)
  ImageView ivContactImage1Third;
  @BindView(R.id.iv_contact_type1_third)
  ImageView ivContactImageType1Third;
  @BindView(R.id.iv_add_contact1_third)
  ImageView ivAddContact1Third;
  
  @BindView(R.id.tv_contact_name2_third)
  TextView tvContactName2Third;
  @BindView(R.id.iv_contact_image2_third)
  ImageView ivContactImage2Third;
  @BindView(R.id.iv_contact_type2_third)
  ImageView ivContactImageType2Third;
  @BindView(R.id.iv_add_contact2_third)
  ImageView ivAddContact2Third;
  
  @BindView(R.id.tv_contact_name3_third)
  TextView tvContactName3Third;
  @BindView(R.id.iv_contact_image3_third)
  ImageView ivContactImage3Third;
  @BindView(R.id.iv_contact_type3_third)
  ImageView ivContactImageType3Third;
  @BindView(R.id.iv_add_contact3_third)
  ImageView ivAddContact3Third;
  
  @BindView(R.id.tv_contact_name4_third)
  TextView tvContactName4Third;
  @BindView(R.id.iv_contact_image4_third)
  ImageView ivContactImage4Third;
  @BindView(R.id.iv_contact_type4_third)
  ImageView ivContactImageType4Third;
  @BindView(R.id.iv_add_contact4_third)
  ImageView ivAddContact4Third;
  
  @BindView(R.id.tv_contact_name5_third)
  TextView tvContactName5Third;
  @BindView(R.id.iv_contact_image5_third)
  ImageView ivContactImage5Third;
  @BindView(R.id.iv_contact_type5_third)
  ImageView ivContactImageType5Third;
  @BindView(R.id.iv_add_contact5_third)
  ImageView ivAddContact5Third;
  
  @BindView(R.id.tv_contact_name6_third)
  TextView tvContactName6Third;
  @BindView(R.id.iv_contact_image6_third)
  ImageView ivContactImage6Third;
  @BindView(R.id.iv_contact_type6_third)
  ImageView ivContactImageType6Third;
  @BindView(R.id.iv_add_contact6_third)
  ImageView ivAddContact6Third;
  
  View parentView;
  /**
   * strContactId is the slot that the pending pick, edit or delete applies to, while strContactID
   * is the Contacts-provider row id of the picked contact; the two are different values despite
   * the similar names.
   */
  String strContactId, strId1, strId2, strId3, strId4, strId5, strId6, strContactName, strContactNumber, strContactType, strContactID, strImage;
  Uri uriContact, image_uri;
  Uri cameraImageUri;
  /**
   * Neither code is ever assigned, so both keep Java's default of 0; the contact picker result and
   * both permission requests are therefore all issued with request code 0.
   */
  int REQUEST_CODE_PICK_CONTACTS, REQUEST_PHONE_CALL;
  /**
   * isEditImage true means a new slot is being filled, and false means only an existing slot's
   * image is being replaced; isDefaultImage true means an image is already settled (for example
   * the contact's own photo) and no image dialog is needed; isHideDialog false stops the image
   * dialog's key handler from reopening the contact type dialog.
   */
  boolean isPickingImage = false, canCall = true, isDefaultImage = true, isHide, isEditImage = true, hasMultipleNumber = true, isHideDialog = true;
  ArrayAdapter arrayAdapter;
  LayoutInflater inflater;
  AlertDialog pickUpImageDialog;
  AlertDialog contactTypeDialog;
  List<String> list;
  MyCallerCrud myCallerCrud;
  InterstitialAd mInterstitialAd;
  /**
   * Set by createImageFile to the camera's output file and read back in the camera branch of
   * onActivityResult, where it is compressed and then deleted.
   */
  File file;

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container,
      Bundle savedInstanceState) {
    parentView = inflater.inflate(R.layout.fragment_my_caller_third, container, false);
    // The request code passed here is REQUEST_PHONE_CALL, which is 0; onRequestPermissionsResult
    // only reacts to the crop library's camera code, so the answer to this request is not handled
    // in this class.
    ActivityCompat.requestPermissions(getActivity(), new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, REQUEST_PHONE_CALL);
    MobileAds.initialize(getActivity(), getString(R.string.app_id));

    myCallerCrud = new MyCallerCrud(getActivity());
    this.inflater = inflater;
    ButterKnife.bind(this, parentView);
    // The six ids are fixed per slot; onClick and onLongClick repeat the same values for each
    // view, so a slot's id must be changed in all three places together.
    strId1 = "13";
    strId2 = "14";
    strId3 = "15";
    strId4 = "16";
    strId5 = "17";
    strId6 = "18";
    isHide = true;
    // isHide is true here, so this pass only loads each slot's stored data into its views;
    // phoneCallIntent calls the same method with false when dialing.
    myCallerCrud.readContact(strId1, parentView, tvContactName1Third, ivContactImage1Third, ivContactImageType1Third, isHide, ivAddContact1Third);
    myCallerCrud.readContact(strId2, parentView, tvContactName2Third, ivContactImage2Third, ivContactImageType2Third, isHide, ivAddContact2Third);
    myCallerCrud.readContact(strId3, parentView, tvContactName3Third, ivContactImage3Third, ivContactImageType3Third, isHide, ivAddContact3Third);
    myCallerCrud.readContact(strId4, parentView, tvContactName4Third, ivContactImage4Third, ivContactImageType4Third, isHide, ivAddContact4Third);
    myCallerCrud.readContact(strId5, parentView, tvContactName5Third, ivContactImage5Third, ivContactImageType5Third, isHide, ivAddContact5Third);
    myCallerCrud.readContact(strId6, parentView, tvContactName6Third, ivContactImage6Third, ivContactImageType6Third, isHide, ivAddContact6Third);

    // This listener is replaced below by the shared onClick, so only the later one fires.
    ivAddContact6Third.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        Utilities.withOutBackStackConnectFragment(getActivity(), new SettingFragment());
      }
    });
    // Long press opens the remove or edit dialog; onLongClick also blocks dialing briefly, because
    // the tap that follows a long press still reaches onClick.
    ivContactImage1Third.setOnLongClickListener(this);
    ivContactImage2Third.setOnLongClickListener(this);
    ivContactImage3Third.setOnLongClickListener(this);
    ivContactImage4Third.setOnLongClickListener(this);
    ivContactImage5Third.setOnLongClickListener(this);
    ivContactImage6Third.setOnLongClickListener(this);

    //--------------------------for image button----------------------------//
    ivAddContact1Third.setOnClickListener(this);
    ivAddContact2Third.setOnClickListener(this);
    ivAddContact3Third.setOnClickListener(this);
    ivAddContact4Third.setOnClickListener(this);
    ivAddContact5Third.setOnClickListener(this);
    ivAddContact6Third.setOnClickListener(this);
    ivContactImage1Third.setOnClickListener(this);
    ivContactImage2Third.setOnClickListener(this);
    ivContactImage3Third.setOnClickListener(this);
    ivContactImage4Third.setOnClickListener(this);
    ivContactImage5Third.setOnClickListener(this);
    ivContactImage6Third.setOnClickListener(this);
    return parentView;
  }

  /**
   * Add buttons start the contact picker for their slot, and image taps dial the slot's stored
   * number.
   */
  @Override public void onClick(View view) {
    switch (view.getId()) {
      case R.id.iv_add_contact1_third:
        actionContact();
        // The slot id is assigned after the picker has been launched. This still works because
        // startActivityForResult returns at once, and the id is read only later in
        // onActivityResult and dataInserted.
        strContactId = "13";
        break;

      case R.id.iv_add_contact2_third:
        actionContact();
        strContactId = "14";
        break;

      case R.id.iv_add_contact3_third:
        actionContact();
        strContactId = "15";
        break;

      case R.id.iv_add_contact4_third:
        actionContact();
        strContactId = "16";
        break;

      case R.id.iv_add_contact5_third:
        actionContact();
        strContactId = "17";
        break;

      case R.id.iv_add_contact6_third:
        actionContact();
        strContactId = "18";
        break;

      case R.id.iv_contact_image1_third:
        phoneCallIntent("13");
        break;

      case R.id.iv_contact_image2_third:
        phoneCallIntent("14");
        break;

      case R.id.iv_contact_image3_third:
        phoneCallIntent("15");
        break;

      case R.id.iv_contact_image4_third:
        phoneCallIntent("16");
        break;

      case R.id.iv_contact_image5_third:
        phoneCallIntent("17");
        break;

      case R.id.iv_contact_image6_third:
        phoneCallIntent("18");
        break;
    }
  }

  private void phoneCallIntent(String contactId) {
    // canCall is false for 2 seconds after a long press, so the tap that ends a long press does
    // not place a call.
    if (canCall) {
      // Keeps a rolling counter in preferences: a stored 3 becomes 4 and is kept, while a stored 4
      // becomes 5 and is then reset to 0, so each sixth tap starts the cycle again.
      int inc = Utilities.getSharedPreferences(getActivity()).getInt("inc", 0);
      inc++;
      Utilities.putValueInEditor(getActivity()).putInt("inc", inc).commit();
      if (inc > 4) {
        Utilities.putValueInEditor(getActivity()).putInt("inc", 0).commit();

      }

      Utilities.vibrate(getActivity(), "150");
      // Runs readContact with isHide false for the tapped slot id just before the "phone_number"
      // preference is read. The number is taken from that preference, not from the slot's views.
      myCallerCrud.readContact(contactId, parentView, tvContactName1Third, ivContactImage1Third, ivContactImageType1Third, false, ivAddContact1Third);
      String strPhoneNumber = Utilities.getSharedPreferences(getActivity()).getString("phone_number", "");
      Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + strPhoneNumber));
      // Without CALL_PHONE the call is not placed on this tap; the method only requests the
      // permission, and the user has to tap again after granting it.
      if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
        ActivityCompat.requestPermissions(getActivity(), new String[]{Manifest.permission.CALL_PHONE}, REQUEST_PHONE_CALL);
      } else {
        startActivity(intent);
      }
    }
  }

  @Override
  public boolean onLongClick(View view) {
    // Re-enabled by a delayed task after 2000 ms; phoneCallIntent checks this flag, so taps in
    // that window do nothing.
    canCall = false;
    Handler handler = new Handler();
    handler.postDelayed(new Runnable() {
      @Override
      public void run() {
        canCall = true;
      }
    }, 2000);
    switch (view.getId()) {
      case R.id.iv_contact_image1_third:
        strContactId = "13";
        deleteDialog(strContactId);
        break;

      case R.id.iv_contact_image2_third:
        strContactId = "14";
        deleteDialog(strContactId);
        break;
      case R.id.iv_contact_image3_third:
        strContactId = "15";
        deleteDialog(strContactId);
        break;
      case R.id.iv_contact_image4_third:
        strContactId = "16";
        deleteDialog(strContactId);
        break;
      case R.id.iv_contact_image5_third:
        strContactId = "17";
        deleteDialog(strContactId);
        break;
      case R.id.iv_contact_image6_third:
        strContactId = "18";
        deleteDialog(strContactId);
        break;
    }
    // Returning false leaves the event unconsumed, so the click listener still fires once the
    // finger lifts; the canCall flag is what keeps that click from dialing.
    return false;
  }

  @Override
  public void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    // A crop result finishes either a new slot (isEditImage true: store the whole contact) or an
    // image edit on an existing slot (false: only UpdateImage, then reset to new-slot mode and
    // reload).
    if (requestCode == CropImage.CROP_IMAGE_ACTIVITY_REQUEST_CODE) {
      CropImage.ActivityResult result = CropImage.getActivityResult(data);
      if (resultCode == Activity.RESULT_OK) {
        Uri resultUri = result.getUri();
        if (isEditImage) {
          image_uri = resultUri;
          pickUpImageDialog.dismiss();
          contactTypeDialog.dismiss();
          dataInserted();
        } else {
          image_uri = resultUri;
          isHideDialog = true;
          myCallerCrud.UpdateImage(strContactId, String.valueOf(image_uri));
          isEditImage = true;
          pickUpImageDialog.dismiss();
          RefreshFrament();
        }
      } else if (resultCode == CropImage.CROP_IMAGE_ACTIVITY_RESULT_ERROR_CODE) {
        Exception error = result.getError();
      }
    }
    // REQUEST_CODE_PICK_CONTACTS is 0, so this matches the contact picker's result.
    if (requestCode == REQUEST_CODE_PICK_CONTACTS && resultCode == Activity.RESULT_OK) {
      Log.d("Response: ", data.toString());
      uriContact = data.getData();
      Permissions.check(getActivity(), Manifest.permission.READ_CONTACTS, null, new PermissionHandler() {
        @Override
        public void onGranted() {
          // The number table is cleared first, so ShowContactNumber lists only this contact's
          // numbers. The photo is read after the name and number, but before the user can answer
          // any dialog, so the dialog handlers see the isDefaultImage value that
          // retrieveContactPhoto sets.
          myCallerCrud.ClearContactNumber();
          retrieveContactNameAndNumber();
          retrieveContactPhoto();
        }
      });
    }
    // isPickingImage is set only by the gallery and camera launchers; request code 1 is the
    // gallery and 2 is the camera, matching intentGalleryPic and openCamera.
    if (isPickingImage) {
      switch (requestCode) {
        //-----------------------------for gallery---------------------------//

        case 1:
          //If the response is OK
          if (resultCode == Activity.RESULT_OK) {

            SimpleDateFormat timeStampFormat = new SimpleDateFormat("yyyyMMdd_HHmmss");
            String filename = timeStampFormat.format(new Date());
            File externalStorage = new File(Environment.getExternalStorageDirectory(), "/.My Caller");
            if (!externalStorage.exists()) {
              externalStorage.mkdir();
            }
            //Then get the image's file path
            image_uri = data.getData();
            String imagePath = getImagePath(image_uri);
            File imageFile = new File(imagePath);
            // The size is in whole kilobytes, so any file under 1024 bytes, for example 900 bytes
            // (900 / 1024 = 0), counts as corrupted and the crop step is skipped.
            long length = imageFile.length() / 1024;
            if (length == 0) {
              Toast.makeText(getActivity(), "Image Corrupted", Toast.LENGTH_SHORT).show();
            } else {
              try {
                // The picked image is rewritten as a JPEG of at most 1080 by 840 pixels into the
                // hidden ".My Caller" folder. If compression throws, image_uri keeps the gallery
                // URI and cropping continues with that.
                image_uri = Uri.fromFile(new Compressor(getActivity())
                    .setMaxWidth(1080)
                    .setMaxHeight(840)
                    .setQuality(100)
                    .setCompressFormat(Bitmap.CompressFormat.JPEG)
                    .setDestinationDirectoryPath(externalStorage.getAbsolutePath())
                    .compressToFile(imageFile));
              } catch (IOException e) {
                e.printStackTrace();
              }
              if (CropImage.isExplicitCameraPermissionRequired(getActivity())) {
                // The crop waits for this permission in onRequestPermissionsResult.
                requestPermissions(new String[]{Manifest.permission.CAMERA}, CropImage.CAMERA_CAPTURE_PERMISSIONS_REQUEST_CODE);
              } else {
                startCropImageActivity(image_uri);
              }
            }
          } else {
            Toast.makeText(getActivity(), "No Image Selected", Toast.LENGTH_SHORT).show();
            isPickingImage = false;
          }
          break;

        //------------------------------for camera--------------------------//

        case 2:
          if (resultCode == Activity.RESULT_OK) {
            File externalStorage = new File(Environment.getExternalStorageDirectory(), "/.My Caller");
            if (!externalStorage.exists()) {
              externalStorage.mkdir();
            }
            try {
              // The camera output in the file field is compressed into ".My Caller", and the
              // original capture is then removed.
              image_uri = Uri.fromFile(new Compressor(getActivity())
                  .setMaxWidth(1080)
                  .setMaxHeight(840)
                  .setQuality(100)
                  .setCompressFormat(Bitmap.CompressFormat.JPEG)
                  .setDestinationDirectoryPath(externalStorage.getAbsolutePath())
                  .compressToFile(file));

              // Deletion is tried three ways in turn: the plain path, the canonical path, and
              // finally the app's private file of the same name. Each later attempt runs only if
              // the file still exists.
              File fdelete = new File(file.getPath());
              fdelete.delete();
              if (fdelete.exists()) {
                fdelete.getCanonicalFile().delete();
                if (fdelete.exists()) {
                  getActivity().getApplicationContext().deleteFile(fdelete.getName());
                }
              }
              // Cropping starts here only when compression succeeded, because this block sits
              // inside the same try and an IOException skips it.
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
        default:
          break;
      }
    }
  }

  private void retrieveContactNameAndNumber() {
    // Reset so that a contact with no phone rows leaves the number null and reaches the "set
    // contact number" toast below.
    strContactNumber = null;

    // Get contact ID
    Cursor cursorId = getActivity().getContentResolver().query(uriContact, new String[]{ContactsContract.Contacts._ID}, null, null, null);
    // If the picked URI returns no row, strContactID keeps its value from an earlier pick.
    if (cursorId.moveToFirst()) {
      strContactID = cursorId.getString(cursorId.getColumnIndex(ContactsContract.Contacts._ID));
    }
    cursorId.close();
    Log.d("Contact ID: ", strContactID);

    // Get contact name
    Cursor cursorName = getActivity().getContentResolver().query(uriContact,
        null,
        null,
        null,
        null);
    if (cursorName.moveToFirst()) {
      // Only the first row's display name is read; the cursor stays open until after the phone
      // query.
      strContactName = cursorName.getString(cursorName.getColumnIndex(ContactsContract.CommonDataKinds.Contactables.DISPLAY_NAME));
    }
    // Using the contact ID now we will get contact phone numbers
    Cursor cursorPhone = getActivity().getApplicationContext().getContentResolver().query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
        null,
        ContactsContract.CommonDataKinds.Phone.CONTACT_ID + " = ?",
        new String[]{strContactID},
        null);
    // Each phone row is stored with its spaces stripped, for example "98 76" becomes "9876".
    // strContactNumber ends up holding the last row's number, which is used directly when the
    // contact has exactly one number.
    while (cursorPhone.moveToNext()) {
      hasMultipleNumber = true;
      strContactNumber = cursorPhone.getString(cursorPhone.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));
      strContactNumber = strContactNumber.replace(" ", "");
      myCallerCrud.InsertContactNumber(strContactNumber);
    }
    list = myCallerCrud.ShowContactNumber();
    // With two or more numbers the flag is cleared, so the final branch below does not open the
    // type dialog at once; the user's choice in the list sets the number and opens it instead.
    if (list.size() > 1) {
      hasMultipleNumber = false;
      AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(getActivity());
      View view = inflater.inflate(R.layout.multiple_number_layout, null);
      view.setBackgroundResource(android.R.color.transparent);
      alertDialogBuilder.setView(view);
      final AlertDialog alertDialog = alertDialogBuilder.create();
      ListView lv = (ListView) view.findViewById(R.id.lv_multiple_number);
      arrayAdapter = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_dropdown_item_1line, list);
      lv.setAdapter(arrayAdapter);
      lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
          strContactNumber = list.get(position);
          alertDialog.dismiss();
          alertDialog.cancel();
          ContctTypeDialog();
        }
      });
      alertDialog.show();
    }
    cursorPhone.close();
    cursorName.close();

    // Name is checked before number, so a contact missing both only shows the name toast, and
    // nothing further happens for either case.
    if (strContactName == null) {
      Toast.makeText(getActivity(), "set contact name", Toast.LENGTH_SHORT).show();
    } else if (strContactNumber == null) {
      Toast.makeText(getActivity(), "set contact number", Toast.LENGTH_SHORT).show();
    } else if (hasMultipleNumber) {
      ContctTypeDialog();
    }
  }

  private void retrieveContactPhoto() {

    //-----------------------------This is for picking phoneContact-------------------------------//

    InputStream inputStream = null;
    try {
      // The picked contact's id string is parsed to a long to build the contact URI.
      inputStream = ContactsContract.Contacts.openContactPhotoInputStream(getActivity().getContentResolver(),
          ContentUris.withAppendedId(ContactsContract.Contacts.CONTENT_URI,
              new Long(strContactID)));
      // The flag is used as it stands: true here means the contact has its own photo, which is
      // saved and used so the type dialog skips the image dialog; false sends the user on to
      // pickUpImagedialog.
      if (inputStream == null) {
        isDefaultImage = false;
      } else {
        isDefaultImage = true;
      }
      if (isDefaultImage) {
        if (inputStream != null) {
          File externalStorage = new File(Environment.getExternalStorageDirectory(), "/.My Caller");
          if (!externalStorage.exists()) {
            externalStorage.mkdir();
          }
          // The photo is recompressed as JPEG at quality 100 into ".My Caller", named by the
          // current time in milliseconds, and image_uri points at that file.
          Bitmap bitmap = BitmapFactory.decodeStream(inputStream);
          ByteArrayOutputStream bytes = new ByteArrayOutputStream();
          bitmap.compress(Bitmap.CompressFormat.JPEG, 100, bytes);
          File mediaFile = new File(externalStorage, System.currentTimeMillis() + ".jpg");
          try {
            mediaFile.createNewFile();
            FileOutputStream fileOutputStream = new FileOutputStream(mediaFile);
            fileOutputStream.write(bytes.toByteArray());
            fileOutputStream.close();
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
   * Each of the four choices stores its type string and closes this dialog. If an image is already
   * set it saves at once, otherwise it moves on to the image choice. The dialog is kept in a field
   * so that dataInserted, the crop result and the image dialog's key handler can dismiss or reshow
   * it.
   */
  private void ContctTypeDialog() {
    AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(getActivity());
    View view = inflater.inflate(R.layout.set_contact_type_layout, null);
    view.setBackgroundResource(android.R.color.transparent);
    alertDialogBuilder.setView(view);
    contactTypeDialog = alertDialogBuilder.create();
    TextView tvHome = view.findViewById(R.id.tv_home);
    TextView tvOffice = view.findViewById(R.id.tv_office);
    TextView tvTelephone = view.findViewById(R.id.iv_telephone);
    TextView tvMobile = view.findViewById(R.id.tv_mobile);


    tvHome.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        strContactType = "home";
        contactTypeDialog.dismiss();
        if (isDefaultImage) {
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
        if (isDefaultImage) {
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
        if (isDefaultImage) {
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
        if (isDefaultImage) {
          dataInserted();
        } else {
          pickUpImagedialog();
        }
      }
    });
    contactTypeDialog.show();
  }

  /**
   * Gallery and camera both continue through onActivityResult and the crop step. "No image" saves
   * straight away, either the whole new slot or, in edit mode, the image value "null" for the
   * existing slot.
   */
  private void pickUpImagedialog() {
    AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(getActivity());
    View view = inflater.inflate(R.layout.pick_up_images_layout, null);
    view.setBackgroundResource(android.R.color.transparent);
    alertDialogBuilder.setView(view);
    pickUpImageDialog = alertDialogBuilder.create();
    TextView tvGallery = view.findViewById(R.id.tv_gallery);
    TextView tvCamera = view.findViewById(R.id.tv_camera);
    TextView tvNoImage = view.findViewById(R.id.tv_no_image);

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
        // A null image_uri reaches storage as the text "null" through String.valueOf in
        // dataInserted, matching the literal written by UpdateImage below.
        image_uri = null;
        if (isEditImage) {
          dataInserted();
        } else {
          myCallerCrud.UpdateImage(strContactId, "null");
          RefreshFrament();
        }
        pickUpImageDialog.dismiss();
      }
    });
    pickUpImageDialog.show();

    // on a key press, go back to the contact type dialog unless editing an existing image
    pickUpImageDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {

      @Override
      public boolean onKey(DialogInterface dialog, int keyCode,
                           KeyEvent event) {
        // Any key on this dialog resets the flags to new-slot mode. In edit mode, where
        // isHideDialog is false, isDefaultImage is put back to true and the type dialog stays
        // hidden. After 2 seconds isHideDialog returns to true. Returning false lets the key, such
        // as back, keep its normal effect on the dialog.
        isEditImage = true;
        isDefaultImage = false;
        if (isHideDialog) {
          contactTypeDialog.show();
          pickUpImageDialog.dismiss();
        } else {
          isDefaultImage = true;
        }
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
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
   * Remove deletes the slot's data and reloads the page. Edit switches to image-only mode and
   * opens the image dialog for the slot.
   */
  private void deleteDialog(final String strContactId) {//Open custom dialog
    Utilities.vibrate(getActivity(), "50");
    AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(getActivity());
    View view = inflater.inflate(R.layout.delete_caller_layout, null);
    view.setBackgroundResource(android.R.color.transparent);
    alertDialogBuilder.setView(view);
    final AlertDialog alertDialog = alertDialogBuilder.create();
    TextView tvRemove = view.findViewById(R.id.tv_remove);
    TextView tvEdit = view.findViewById(R.id.tv_edit);
    TextView tvCancel = view.findViewById(R.id.tv_cancel);

    tvRemove.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        isDefaultImage = true;
        myCallerCrud.Delete(strContactId, getActivity());
        RefreshFrament();
        alertDialog.dismiss();
      }
    });

    tvEdit.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        isDefaultImage = true;
        // These flags route what follows to the edit path: the crop result calls UpdateImage
        // instead of inserting a new contact, and the image dialog's key handler does not reopen
        // the contact type dialog.
        isEditImage = false;
        isHideDialog = false;
        pickUpImagedialog();
        alertDialog.dismiss();
        RefreshFrament();
      }
    });

    tvCancel.setOnClickListener(new View.OnClickListener() {
      public void onClick(View view) {

        alertDialog.dismiss();
      }
    });
    alertDialog.show();
  }

  /**
   * From API 27 (O_MR1) the capture target is passed as a FileProvider content URI; on older
   * versions a plain file URI is passed. Request code 2 sends the result to the camera branch of
   * onActivityResult.
   */
  public void openCamera() {
    Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
    File file = createImageFile();
    // getting Uri based on collected file
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O_MR1) {
      Uri photoURI = FileProvider.getUriForFile(getActivity().getApplicationContext(), "com.scanlibrary.provider", file);
      cameraImageUri = photoURI;
      intent.putExtra(MediaStore.EXTRA_OUTPUT, photoURI);
    } else {
      cameraImageUri = Uri.fromFile(file);
      intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(file));
    }
    startActivityForResult(intent, 2);
  }

  /**
   * The capture file sits in the root of external storage and is named by timestamp, for example
   * "20240101_120000.jpg" for 12:00:00. The file field must hold it until onActivityResult
   * compresses and deletes it.
   */
  private File createImageFile() {
    clearTempImages();
    SimpleDateFormat timeStampFormat = new SimpleDateFormat("yyyyMMdd_HHmmss");
    String filename = timeStampFormat.format(new Date());
    file = new File(Environment.getExternalStorageDirectory(), filename + ".jpg");
    cameraImageUri = Uri.fromFile(file);
    return file;
  }

  private void clearTempImages() {
    try {
      // If the "scanSample" folder does not exist, listFiles returns null; the resulting exception
      // is caught and only logged, so image creation still goes ahead.
      File tempFolder = new File(Environment.getExternalStorageDirectory().getPath() + "/scanSample");
      for (File f : tempFolder.listFiles())
        f.delete();
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  private void intentCameraPic() {
    isPickingImage = true;
    // Installing a fresh VM policy with no checks removes the platform's default file-URI exposure
    // check, so the file URI used below API 27 can be handed to the camera app.
    StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
    StrictMode.setVmPolicy(builder.build());
    //Pick image from camera
    openCamera();
  }

  public void intentGalleryPic() {
    // Setting isDefaultImage to true makes dataInserted skip dismissing the dialogs, so the crop
    // branch of onActivityResult does that itself.
    isDefaultImage = true;
    isPickingImage = true;
    //Pick image from gallery
    startActivityForResult(new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI),
        1);
  }

  //Get the image's file location
  public String getImagePath(Uri uri) {
    String fPath = null;
    // Resolves the gallery URI to a file path through the media store's DATA column, reading only
    // the first row, so the file size can be checked and the file compressed.
    String[] fNameColumn = {MediaStore.Images.Media.DATA};
    Cursor loadedImageCursor = getActivity().getContentResolver().query(uri, fNameColumn, null, null, null);
    int columnIndex = loadedImageCursor.getColumnIndexOrThrow(fNameColumn[0]);
    loadedImageCursor.moveToFirst();
    fPath = loadedImageCursor.getString(columnIndex);
    loadedImageCursor.close();
    return fPath;

  }

  private void actionContact() {
    Utilities.vibrate(getActivity(), "40");
    // Puts the flags back into new-slot mode, so the later crop result inserts a whole contact and
    // the image dialog's key handler may reopen the type dialog.
    isEditImage = true;
    isHideDialog = true;
    Intent intent = new Intent(Intent.ACTION_PICK, ContactsContract.Contacts.CONTENT_URI);
    startActivityForResult(intent, REQUEST_CODE_PICK_CONTACTS);
  }

  private void RefreshFrament() {
    // Detaching and reattaching the same fragment rebuilds its view, which reruns onCreateView and
    // reloads all six slots from storage.
    getFragmentManager().beginTransaction().detach(this).attach(this).commit();
  }

  private void startCropImageActivity(Uri data) {
    // Passing this fragment makes the crop result come back to this onActivityResult with
    // CropImage.CROP_IMAGE_ACTIVITY_REQUEST_CODE.
    CropImage.activity(data)
        .start(getActivity(), this);
  }

  @Override
  public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
    // Only the camera-permission request made before cropping is handled here. On grant it resumes
    // the crop with the image_uri saved earlier; on denial the crop does not start.
    if (requestCode == CropImage.CAMERA_CAPTURE_PERMISSIONS_REQUEST_CODE && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
      startCropImageActivity(image_uri);
    }
  }

  public void dataInserted() {
    // When an image had to be chosen, both dialogs may still be open, so they are closed before
    // saving.
    if (!isDefaultImage) {
      pickUpImageDialog.dismiss();
      contactTypeDialog.dismiss();
    }
    // Saves under the slot id chosen in onClick, using the name, number, type and image gathered
    // by the earlier steps; a missing image is stored as "null".
    myCallerCrud.insertData(strContactId, strContactName, strContactNumber, strContactType, String.valueOf(image_uri));
    Utilities.putValueInEditor(getActivity()).putString("contactName", strContactName).commit();
    getFragmentManager().beginTransaction().detach(this).attach(this).commit();
  }
}
