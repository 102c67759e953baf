package com.Qualatix.weartogether.utils;

import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;

import java.io.File;

/**
 * Intents for taking, picking and cropping a photo. The temp files are file: URIs on external
 * storage, because the crop result is read back with new File(URI).
 */
public class CameraUtil {

	/** 新的临时图片地址, named by the current time */
	public static Uri getTempUri() {
		File file = new File(Environment.getExternalStorageDirectory(),
				"IMG_" + System.currentTimeMillis() + ".jpg");
		return Uri.fromFile(file);
	}

	/** 拍照, the camera writes the picture to out */
	public static Intent takePicture(Uri out) {
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		intent.putExtra(MediaStore.EXTRA_OUTPUT, out);
		return intent;
	}

	/** 从相册选择, the picked image comes back as the result's data */
	public static Intent selectPhoto() {
		Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
		intent.setType("image/*");
		return intent;
	}

	/** 裁剪成outputX*outputY的正方形, written to out rather than returned in the result */
	public static Intent cropPhoto(Uri in, Uri out, int outputX, int outputY) {
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(in, "image/*");
		intent.putExtra("crop", "true");
		intent.putExtra("aspectX", 1);
		intent.putExtra("aspectY", 1);
		intent.putExtra("outputX", outputX);
		intent.putExtra("outputY", outputY);
		intent.putExtra("scale", true);
		intent.putExtra("return-data", false);
		intent.putExtra(MediaStore.EXTRA_OUTPUT, out);
		intent.putExtra("outputFormat", "JPEG");
		return intent;
	}
}
