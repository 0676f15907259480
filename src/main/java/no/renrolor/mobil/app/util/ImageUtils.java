package no.renrolor.mobil.app.util;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Image and video helpers of the tips screen: file for a camera picture, path of a picked item,
 * and pictures scaled to a given width for the attachment row.
 */
public class ImageUtils {

	private static final String TAG = "ImageUtils";

	/**
	 * Decodes the image file, read with the largest power-of-two sample size that keeps it at
	 * least reqWidth wide, then scaled to reqWidth with its proportions. Null when it cannot be
	 * read.
	 */
	public static Bitmap decodeSampledBitmapFromResource(String path, int reqWidth) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(path, options);
		int sampleSize = 1;
		while (options.outWidth / (sampleSize * 2) >= reqWidth) {
			sampleSize *= 2;
		}
		options.inJustDecodeBounds = false;
		options.inSampleSize = sampleSize;
		return scaleToWidth(BitmapFactory.decodeFile(path, options), reqWidth);
	}

	/**
	 * The file path of a picked gallery item: the media store's data column for content URIs,
	 * the path itself for file URIs.
	 */
	public static String getImagePathFromIntent(Uri uri, Context context) {
		if (uri == null) {
			return null;
		}
		if ("file".equals(uri.getScheme())) {
			return uri.getPath();
		}
		String path = null;
		Cursor cursor = context.getContentResolver().query(uri,
				new String[] { MediaStore.MediaColumns.DATA }, null, null, null);
		if (cursor != null) {
			try {
				if (cursor.moveToFirst()) {
					path = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.MediaColumns.DATA));
				}
			} finally {
				cursor.close();
			}
		}
		if (path == null) {
			Log.w(TAG, "no file path for " + uri);
			path = uri.getPath();
		}
		return path;
	}

	/**
	 * A frame of the video as a picture reqWidth wide; null when none can be taken.
	 */
	public static Bitmap createVideoThumbnail(String path, int reqWidth) {
		return scaleToWidth(ThumbnailUtils.createVideoThumbnail(path,
				MediaStore.Images.Thumbnails.MINI_KIND), reqWidth);
	}

	/**
	 * A new, not yet existing .jpg file in the app's picture folder for the camera to write to.
	 */
	public static File createTipsImageFile(Context context) {
		File dir = context.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
		if (dir == null) {
			dir = new File(context.getFilesDir(), Environment.DIRECTORY_PICTURES);
		}
		dir.mkdirs();
		String stamp = new SimpleDateFormat("yyyyMMdd_HHmmss_SSS", Locale.US).format(new Date());
		return new File(dir, "tips_" + stamp + ".jpg");
	}

	private static Bitmap scaleToWidth(Bitmap bitmap, int width) {
		if (bitmap == null || bitmap.getWidth() == 0) {
			return bitmap;
		}
		int height = Math.max(1, Math.round(bitmap.getHeight() * (float) width / bitmap.getWidth()));
		return Bitmap.createScaledBitmap(bitmap, width, height, true);
	}
}
