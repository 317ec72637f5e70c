/*
 * Loads an image file as a Bitmap downsampled toward a requested size. getScaledBitmap first
 * decodes only the image bounds, and calculateInSampleSize uses them to pick a power-of-two sample
 * factor. The pixels are then decoded with that factor.
 */
package com.cynono.pakistancalendar.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;

import java.io.File;

public class ImageUtils {
	
	public static Bitmap getScaledBitmap (File imageFile, int reqWidth, int reqHeight) {
		
		if (!imageFile.exists()) return null;
		
		final BitmapFactory.Options options = new BitmapFactory.Options();
		// A bounds-only decode fills outWidth and outHeight without allocating pixel memory; the
		// bitmap it returns is null and is ignored.
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(imageFile.getAbsolutePath(), options);
		// Calculate inSampleSize from the decoded bounds
		options.inSampleSize = calculateInSampleSize (options, reqWidth, reqHeight);
		
		options.inJustDecodeBounds = false;
		
		Bitmap bitmap = null;
		// Running out of memory during the full decode is logged and null is returned, as for a
		// missing or undecodable file.
		try {
			
			bitmap = BitmapFactory.decodeFile(imageFile.getAbsolutePath(), options);
			
		} catch (OutOfMemoryError e) {
			
			e.printStackTrace();
			Log.e(ImageUtils.class.getName(), e.toString());
		}
		
		return bitmap;
	}

	
	public static int calculateInSampleSize (BitmapFactory.Options options, int reqWidth, int reqHeight) {
        
		final int height = options.outHeight;
        final int width = options.outWidth;
        int inSampleSize = 1;

        // Images already within both limits keep a factor of 1.
        if (height > reqHeight || width > reqWidth) {
        	
            final int halfHeight = height / 2;
            final int halfWidth = width / 2;

            // Doubling stops once a further halving would drop below either requested size: for a
            // 4000x3000 image and a 1000x750 request the factor goes 1, 2, 4, which decodes to
            // 1000x750.
            while ((halfHeight / inSampleSize) >= reqHeight
                    && (halfWidth / inSampleSize) >= reqWidth) {
            	
                inSampleSize *= 2;
            }
        }

        return inSampleSize;
    }
	
}
