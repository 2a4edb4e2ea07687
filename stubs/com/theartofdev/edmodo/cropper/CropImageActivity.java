/*
 * A small working replacement for the image cropper library, which is not served here (see
 * README.md): its crop screen crops the image to its centred square, writes it to the app's
 * cache and returns that file's uri.
 */
package com.theartofdev.edmodo.cropper;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Crops the source image to its centred square at once and finishes with the cropped file's uri,
 * or with CROP_IMAGE_ACTIVITY_RESULT_ERROR_CODE and the error when the image can't be read.
 */
public class CropImageActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Uri source = getIntent().getParcelableExtra(CropImage.EXTRA_SOURCE);
        try {
            Bitmap bitmap;
            InputStream in = getContentResolver().openInputStream(source);
            try {
                bitmap = BitmapFactory.decodeStream(in);
            } finally {
                in.close();
            }
            if (bitmap == null) {
                throw new IOException("Not an image: " + source);
            }
            // For 400 by 300 the square is 300 wide from x 50; the library lets the user pick the
            // area.
            int side = Math.min(bitmap.getWidth(), bitmap.getHeight());
            Bitmap square = Bitmap.createBitmap(bitmap, (bitmap.getWidth() - side) / 2, (bitmap.getHeight() - side) / 2, side, side);
            File out = new File(getCacheDir(), "cropped_" + System.currentTimeMillis() + ".jpg");
            OutputStream os = new FileOutputStream(out);
            try {
                square.compress(Bitmap.CompressFormat.JPEG, 90, os);
            } finally {
                os.close();
            }
            setResult(RESULT_OK, new Intent().setData(Uri.fromFile(out)));
        } catch (IOException e) {
            setResult(CropImage.CROP_IMAGE_ACTIVITY_RESULT_ERROR_CODE, new Intent().putExtra(CropImage.EXTRA_ERROR, e));
        }
        finish();
    }
}
