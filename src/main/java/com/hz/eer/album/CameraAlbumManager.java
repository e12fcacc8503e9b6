/*
 * Starts the system camera or gallery for an image, then later resolves and decodes the chosen
 * file. The two-argument constructor builds a dialog whose two options dismiss it and call
 * requestAlbum or requestCamera. The host activity must pass its onActivityResult requestCode and
 * data to getImagePath, which sets imagePath, before getBitmap or zoomBitmap can decode anything.
 * The camera path depends on name, so the same instance must handle both requestCamera and its
 * result.
 */
package com.hz.eer.album;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.ContentResolver;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.format.DateFormat;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.hz.eer.R;

import java.io.File;
import java.util.Calendar;
import java.util.Locale;

/**
 * 调用系统相机和相册进行图片获取
 */
public class CameraAlbumManager {

	private Activity activity;
	/**
	 * Camera shots are written directly into this folder on external storage.
	 */
	private static final String PATH = Environment.getExternalStorageDirectory() + "/DCIM";
	// 用户操作相册
	private static final int CAMERA_SELECT = 2;
	// 用户操作相机
	private static final int CAMERA_TAKE = 1;
	// 选择图片路径
	private String imagePath;
	// 相片名称:yyyyMMdd_hhmmss.jpg
	private String name;

	/**
	 * Built only by the two-argument constructor, and null otherwise.
	 */
	private Dialog dialog;

	public CameraAlbumManager(Activity activity) {
		this.activity = activity;
	}

	public CameraAlbumManager(Activity activity, String dialogTitle) {
		this.activity = activity;
		if (dialog == null) {
			dialog = new Dialog(activity, android.R.style.Theme_Holo_Light_Dialog);
			dialog.setTitle(dialogTitle);
			View view = LayoutInflater.from(activity).inflate(R.layout.dialog_select_image, null);
			dialog.setContentView(view);
			TextView selecPhoto = (TextView) view.findViewById(R.id.select_photo);
			TextView selectPhotography = (TextView) view.findViewById(R.id.select_photography);
			selecPhoto.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					dialog.dismiss();
					requestAlbum();
				}
			});
			selectPhotography.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					dialog.dismiss();
					requestCamera();
				}
			});
		}
	}

	public Dialog getDialog() {
		return dialog;
	}

	/**
	 * 请求调用系统相机操作
	 */
	public void requestCamera() {
		Intent intent = new Intent(android.provider.MediaStore.ACTION_IMAGE_CAPTURE);
		// The name is kept so that getImagePath can rebuild the path the camera was told to write
		// to through EXTRA_OUTPUT.
		name = DateFormat.format("yyyyMMdd_hhmmss", Calendar.getInstance(Locale.CHINA)) + ".jpg";
		Uri imageUri = Uri.fromFile(new File(PATH,name));
		intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
		activity.startActivityForResult(intent, CAMERA_TAKE);
	}

	/**
	 * 请求相册
	 */
	public void requestAlbum() {
		Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
		intent.setType("image/*");
		activity.startActivityForResult(intent, CAMERA_SELECT);
	}

	/**
	 * Scales the decoded image to exactly width by height without keeping the aspect ratio. For
	 * example, a 1000x750 decode asked for 500x500 is scaled by 0.5 and about 0.667. Returns null
	 * when decoding fails.
	 */
	public Bitmap zoomBitmap(float width, float height) {
		Bitmap newBitmap = getBitmap();
		if (newBitmap != null) {
			Bitmap bitmap = getBitmap();
			// 获得图片的宽高
			int w = bitmap.getWidth();
			int h = bitmap.getHeight();
			// 取得想要缩放的matrix参数
			Matrix matrix = new Matrix();
			float scaleWidth = width / w;
			float scaleHeight = height / h;
			matrix.postScale(scaleWidth, scaleHeight);
			// 得到新的图片
			newBitmap = Bitmap.createBitmap(bitmap, 0, 0, w, h, matrix, true);
		}
		return newBitmap;
	}

	@SuppressLint("ShowToast")
	public Bitmap getBitmap() {
		Bitmap bitmap = null;
		try {
			BitmapFactory.Options opts = new BitmapFactory.Options();
			// Decodes at a quarter of each side, so a 4000x3000 photo comes back as 1000x750, one
			// sixteenth of the pixels.
			opts.inSampleSize = 4;
			// BitmapFactory.decodeFile returns null rather than throwing when the file cannot be
			// decoded, so null is the usual failure result.
			bitmap = BitmapFactory.decodeFile(imagePath, opts);
		} catch (Exception e) {
			e.printStackTrace();
			String error = activity.getResources().getString(R.string.image_path_error);
			Toast.makeText(activity, error, Toast.LENGTH_SHORT);
		}
		return bitmap;
	}

	public String getImagePath(int requestCode, Intent data) {
		// imagePath is cleared first, so an unknown requestCode or an album result without a Uri
		// or without a row for it returns null.
		imagePath = null;
		if (requestCode == CAMERA_TAKE) {
			// The camera result carries no path, so it is rebuilt from the folder and the name
			// chosen in requestCamera.
			imagePath = PATH + '/' + name;
		} else if (requestCode == CAMERA_SELECT) {
			Uri imgUri = data.getData();
			if (imgUri != null) {
				// 返回的Uri不是文件路径,这里得到ContentResolver对象进行查询图片所在路径
				ContentResolver resolver = activity.getContentResolver();
				// 查询路径
				Cursor cursor = resolver.query(imgUri, new String[]{MediaStore.Images.Media.DATA}, null, null, null);
				// The file path is the data column of the first row; no cursor or no row leaves null.
				if (cursor != null && cursor.moveToFirst()) {
					// 获取图片存储地址
					imagePath = cursor.getString(0);
				}
			}
		}
		return imagePath;
	}

}
