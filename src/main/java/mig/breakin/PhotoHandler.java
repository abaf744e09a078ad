/*
 * Saves each picture the camera delivers as a JPEG file, then records its path, so a write that
 * fails records nothing.
 */
package mig.breakin;

import android.content.Context;
import android.hardware.Camera;
import android.hardware.Camera.PictureCallback;

import java.io.File;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;

import mig.app.galleryv2.DataHandler;

/**
 * Receives the break-in photo taken by V2_Password_Page: writes the JPEG into
 * ViewImageGallery.imagepath and records its path with DataHandler.set_image_path, where
 * ViewImageGallery lists it.
 */
public class PhotoHandler implements PictureCallback {

	private final Context context;

	public PhotoHandler(Context context) {
		this.context = context;
	}

	@Override
	public void onPictureTaken(byte[] data, Camera camera) {

		File pictureFileDir = new File(ViewImageGallery.imagepath);

		// The directory is created only when missing; if that fails the picture is dropped.
		if (!pictureFileDir.exists() && !pictureFileDir.mkdirs()) {
			System.out.println("Can't create directory to save break-in image.");
			return;
		}

		SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMdd_HHmmss");
		String date = dateFormat.format(new Date());
		File pictureFile = new File(pictureFileDir, "BreakIn_" + date + ".jpg");
		int n = 1;
		// The name has one-second resolution, so a second shot in the same second becomes
		// BreakIn_<date>_1.jpg, a third _2, and so on until a free name is found.
		while (pictureFile.exists()) {
			pictureFile = new File(pictureFileDir, "BreakIn_" + date + "_" + n + ".jpg");
			n++;
		}

		try {
			FileOutputStream fos = new FileOutputStream(pictureFile);
			fos.write(data);
			fos.close();
			// This is reached only after the write and close succeed.
			new DataHandler(context).set_image_path(context,
					pictureFile.getAbsolutePath());
			System.out.println("Break-in image saved: " + pictureFile);
		} catch (Exception error) {
			System.out.println("Break-in image could not be saved: " + error);
		}
	}
}
