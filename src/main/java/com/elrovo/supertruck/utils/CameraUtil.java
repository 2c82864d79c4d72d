/*
 * Gets pictures into the app and turns them into downscaled, upright bitmaps or JPEG bytes.
 * startImageCaptureIntent and both startCropImage overloads create an empty target file and store
 * its Uri in the static cameraUri. They then launch an external activity that writes into that
 * file. The caller reads cameraUri when the result comes back. A picked or captured Uri is
 * resolved to a file path by getImagePathFromURI. getBitmap then decodes it with subsampling,
 * scales it to at most BITMAP_SIZE pixels on the longer edge and rotates it by the EXIF
 * orientation. getImgByteArray and getFileFromUri re-encode that bitmap as JPEG.
 */
package com.elrovo.supertruck.utils;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;
import android.widget.Toast;

import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

/***
 * 
 * 照相机工具类
 *
 */
@SuppressLint("SimpleDateFormat")
public class CameraUtil {
	private static final String TAG = "CameraUtil";

	/**
	 * The pattern has one-second resolution, so two files created within the same second get the
	 * same name.
	 */
	private static final String FILE_NAME_FORMAT = "yyyyMMddHHmmss";

	/**
	 * Shared by every capture and crop call and overwritten by each one, so a caller must read it
	 * for a result before starting the next capture or crop.
	 */
	public static Uri cameraUri;// 相机所拍摄的照片文件路徑

	/**
	 * Target length in pixels of the longer edge of bitmaps produced by getBitmap.
	 */
	public final static int BITMAP_SIZE = 616; // 位图的高宽 Integer

	/***
	 * 创建一个文件
	 * 
	 * @return Uri 文件的Uri地址
	 */
	public static final Uri createNewFile(Activity activity) {

		return Uri.fromFile(createFile(activity));

	}

	/***
	 * 创建文件
	 * 
	 * @param context
	 *            上下文
	 * @return
	 */
	public static File createFile(Activity context) {
		SimpleDateFormat timeStampFormat = new SimpleDateFormat(    //文件格式yyyyMMddHHmmss
				FILE_NAME_FORMAT);
		File file = context.getFilesDir();
		// Names have the form images_yyyyMMddHHmmss.jpg in the app's private files directory.
		String filenameStr = "images_" + timeStampFormat.format(new Date())
				+ ".jpg";
		String filename = file.getPath() + "/" + filenameStr;
		file = new File(filename);
		try {
			// An older file with the same name is deleted first, so the returned file always
			// starts empty.
			if (file.exists()) {
				file.delete();
			}

			file.createNewFile();
			// Opens the file by its bare name with the world-readable and world-writeable mode
			// flags and closes it at once; no bytes are written.
			context.openFileOutput(filenameStr, Context.MODE_WORLD_READABLE
					| Context.MODE_WORLD_WRITEABLE).close();

		} catch (IOException e) {
		}
		// IOException is swallowed, so the File is returned even if it could not be created.
		return file;

	}

	/**
	 * 创建一个文件
	 * 
	 * @param context
	 * @param imgUri
	 *            原文件路徑
	 * @return 新建的文件
	 */
	public static File createFile(Context context, Uri imgUri) {
		// 文件名由时间戳和imgUri的hashCode组成
		SimpleDateFormat timeStampFormat = new SimpleDateFormat(FILE_NAME_FORMAT);
		Date date = new Date();
		// The Uri hashCode can be negative, so the name may contain a minus sign after the
		// timestamp, for example yyyyMMddHHmmss-123.jpg.
		String filenameStr = timeStampFormat.format(date) + imgUri.hashCode()
				+ ".jpg";
		File filePath = new File(Environment.getExternalStorageDirectory(),
				"/image");
		File file = new File(filePath, filenameStr);

		try {
			// mkdirs must run before createNewFile, or creation fails when the image directory
			// does not exist yet.
			filePath.mkdirs();
			if (file.exists()) {
				file.delete();
			}
			file.createNewFile();

		} catch (IOException e) {
		}
		return file;
	}


	/***
	 * 通过相机拍照
	 * 
	 * @param context
	 *            上下文
	 * @param requestid
	 *            消息请求id
	 * @return
	 */
	public static boolean startImageCaptureIntent(Activity context,
												  int requestid) {
		boolean rt = true;

		// The capture app is told to write the full-size photo to this file; the method always
		// returns true.
		cameraUri = createNewFile(context);

		Intent intent = new Intent("android.media.action.IMAGE_CAPTURE");
		intent.putExtra(MediaStore.EXTRA_OUTPUT, cameraUri);

		Intent picintent = Intent.createChooser(intent, "选择照片");
		context.startActivityForResult(picintent, requestid);

		return rt;

	}


	/*** 进入相册
	 * @param act
	 * @param requestid
	 * @return
	 */
	public static boolean gotoAlbumView(Activity act, int requestid) {
		boolean rt = false;
		Uri uri = null;

		// Picks the external media store when external storage is mounted and the internal one
		// otherwise, so uri is never null past this point.
		if (Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED)) {
			uri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
		} else {
			uri = MediaStore.Images.Media.INTERNAL_CONTENT_URI;
		}
		if (uri != null) {
			rt = true;
			Intent intent = null;
			try {
				intent = new Intent(Intent.ACTION_GET_CONTENT, uri);
				intent.addCategory(Intent.CATEGORY_OPENABLE);
				intent.setType("image/*");
				/* 开启Pictures画面Type设定为image */
				intent.putExtra("crop", "true");
				Intent picintent = Intent.createChooser(intent, "选择照片");
				if (picintent != null) {
					// A requestid of zero or less starts the chooser without expecting a result.
					if (requestid > 0) {
						act.startActivityForResult(picintent, requestid);
					} else {
						act.startActivity(picintent);
					}
					return true;

				} else {
					rt = true;
				}

			} catch (RuntimeException e) {
			}
		}

		// Reached only when starting the chooser threw a RuntimeException, because rt is already
		// true by then; the method then shows the toast and returns false.
		if (rt) {
			Toast.makeText(act, "未找到相册", Toast.LENGTH_LONG).show();
		}

		return false;
	}


	/**Uri 转 Bitmap
	 * @param thisContext 上下文
	 * @param imgUri      Uri
	 * @return
	 */
	public static Bitmap getBitmapFromUri(Context thisContext, Uri imgUri) {
		if (null == imgUri) {
			return null;
		}
		// Rebuilds the Uri from its string form before resolving it to a path.
		imgUri = Uri.parse(imgUri.toString());
		String fileName = getImagePathFromURI(thisContext, imgUri);
		return getBitmap(fileName,BITMAP_SIZE);
	}

	public final static String getImagePathFromURI(Context thisContext, Uri imguri) {
		String imagePath = null;
		if (null == imguri) {
			return null;
		}
		String scheme = imguri.getScheme();
		// file Uris already hold the path; any other scheme is looked up through the content
		// resolver's DATA column.
		if ("file".equals(scheme)) {
			imagePath = imguri.getPath();
		} else {
			Cursor cursor = null;
			try {
				final String imageColumn = MediaStore.Images.Media.DATA;
				final String[] imageOrientationColumns = new String[]{imageColumn};
				cursor = thisContext.getContentResolver().query(imguri,
						imageOrientationColumns, null, null, null);
				if (cursor != null) {
					cursor.moveToFirst();
					final int imageColumnIndex = cursor.getColumnIndexOrThrow(imageColumn);
					// With a one-column projection the index is 0, so the path is read whenever
					// the cursor has at least one row; otherwise null is returned.
					if (imageColumnIndex < cursor.getCount()) {
						imagePath = cursor.getString(imageColumnIndex);
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				if (cursor != null) {
					try {
						cursor.close();
					} catch (Exception e) {
						// ignore it
					}
				}
			}
		}
		return imagePath;
	}




	/***
	 * 获取图片的路径
	 * 
	 * @param context
	 *            上下文
	 * @param uri
	 * @return
	 */
	public static String getImagePath(Context context, Uri uri) {
		String path = null;
		String[] proj = { MediaStore.Images.Media.DATA };
		Cursor cursor = context.getContentResolver().query(uri, proj, null,
				null, null);
		// Unlike getImagePathFromURI, it has no scheme branch and no exception handling, so a
		// failing query propagates to the caller.
		int column_index = cursor
				.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
		cursor.moveToFirst();
		path = cursor.getString(column_index);

		if (cursor != null) {
			cursor.close();
		}
		return path;
	}

	/**
	 * Decodes in two passes: bounds only, then subsampled pixels. A final matrix pass scales the
	 * result and applies the EXIF rotation. Returns null when fileName is null or decoding fails.
	 */
	private static Bitmap getBitmap(String fileName, int bitmapSize) {
		Bitmap bitmap = null;
		if (fileName != null) {

			BitmapFactory.Options opt = new BitmapFactory.Options();
			// With inJustDecodeBounds only outWidth and outHeight are filled in; no pixel memory
			// is allocated.
			opt.inJustDecodeBounds = true;
			try {
				BitmapFactory.decodeFile(fileName, opt);
			} catch (Exception ekk) {
				Log.i(TAG , ekk.toString());
				return null;
			}
			int w = opt.outWidth;
			int h = opt.outHeight;
			// Example: a 3000x2000 image gives s = 3000/616 = 4. An image smaller than 616 on both
			// edges gives 0, which is raised to 1 below.
			int s = 1;
			if (w >= h) {
				s = w / bitmapSize;
			} else {
				s = h / bitmapSize;
			}
			if (s < 1) {
				s = 1;
			}
			opt.inSampleSize = s;
			opt.inJustDecodeBounds = false;

			opt.inPreferredConfig = Bitmap.Config.ARGB_8888;
			opt.inDither = false; // 关闭仿色模式，颜色不能分多少等级,可以关闭过滤器
			opt.inScaled = false;// 不执行缩放
			Bitmap imgBitmap = null;
			try {
				imgBitmap = BitmapFactory.decodeFile(fileName, opt);// 比例缩放

			} catch (Exception eek) {
				Log.i(TAG , eek.toString());
				if (imgBitmap != null) {
					imgBitmap.recycle();	
				}
				return null;
			} catch (OutOfMemoryError ex) {
				if (imgBitmap != null && (!imgBitmap.isRecycled())) {
					imgBitmap.recycle();
					imgBitmap = null;
				}
				// After an OutOfMemoryError the decode is retried once with a sample size one
				// larger; a second failure leaves imgBitmap null.
				opt.inSampleSize = s + 1;
				try {
					imgBitmap = BitmapFactory.decodeFile(fileName, opt);// 比例缩放
				} catch (OutOfMemoryError oex) {
					if (imgBitmap != null && (!imgBitmap.isRecycled())) {
						imgBitmap.recycle();
						imgBitmap = null;
					}
				}
			}
			if (imgBitmap == null) {

				return null;
			}
			// 如果执行缩放
			h = imgBitmap.getHeight();
			w = imgBitmap.getWidth();
			float fs = 1.0f;
			// Continuing the example, a 750x500 decode gives fs = 616/750, about 0.82, for a
			// result of about 616x410. Bitmaps already within 616 keep fs = 1.
			if (h > bitmapSize || w > bitmapSize) {
				// 设置缩放比例
				if (w >= h) {
					fs = (float) bitmapSize / (float) w;
				} else {
					fs = (float) bitmapSize / (float) h;
				}
			}
			// 读取图片属性：旋转的角度
			Matrix matrix = getExifInterfaceMatrix(fileName, fs);
			// getExifInterfaceMatrix calls setScale after setRotate, and setScale replaces the
			// whole matrix. The rotation in the result therefore comes from this postRotate,
			// applied after the scale or flip.
			int degree = readPictureDegree(fileName);
			matrix.postRotate(degree);
			try {
				bitmap = Bitmap.createBitmap(imgBitmap, 0, 0,
						imgBitmap.getWidth(), imgBitmap.getHeight(), matrix,
						true);
			} catch (OutOfMemoryError o) {
				o.printStackTrace();
			}
			// createBitmap can return the source itself, so the decoded bitmap is recycled only
			// when a distinct result was produced.
			if (!imgBitmap.equals(bitmap)) {
				imgBitmap.recycle();
			}

		} else {
			Log.i(TAG, "getBitmapFromUri fileName is null...");
		}
		return bitmap;
	}
	/**
	 * @param filename
	 *            文件名称
	 * @param bitscale
	 *            缩放比例因子1表示不缩放
	 * @return 变换矩阵
	 */
	public static Matrix getExifInterfaceMatrix(String filename, float bitscale) {
		// Builds a scale matrix, with a negative axis for the two flip orientations; every other
		// orientation gets a plain uniform scale.
		Matrix matrix = new Matrix();
		int orientation = getExifOrientation(filename);
		switch (orientation) {
		case ExifInterface.ORIENTATION_NORMAL:
			matrix.setScale(bitscale, bitscale);
			break;
		case ExifInterface.ORIENTATION_ROTATE_90:
			matrix.setRotate(90);
			matrix.setScale(bitscale, bitscale);
			break;
		case ExifInterface.ORIENTATION_ROTATE_180:
			matrix.setRotate(180);
			matrix.setScale(bitscale, bitscale);
			break;
		case ExifInterface.ORIENTATION_ROTATE_270:
			matrix.setRotate(270);
			matrix.setScale(bitscale, bitscale);
			break;
		case ExifInterface.ORIENTATION_FLIP_HORIZONTAL:
			matrix.setScale(-bitscale, bitscale);
			break;
		case ExifInterface.ORIENTATION_FLIP_VERTICAL:
			matrix.setScale(bitscale, -bitscale);
			break;
		default:
			matrix.setScale(bitscale, bitscale);
			break;
		}
		return matrix;
	}

	public static int getExifOrientation(String filepath) {
		// Stays -1 when the file cannot be opened or has no orientation tag; otherwise it holds
		// the raw EXIF orientation code, not degrees.
		int degree = -1;
		ExifInterface exif = null;
		try {
			exif = new ExifInterface(filepath);
		} catch (IOException ex) {

			ex.printStackTrace();
		}
		if (exif != null) {
			degree = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, -1);
			if (degree != -1) {
				return degree;
			}
		}
		return degree;
	}

	public static File getFileFromUri(Context context, Uri imgUri) {
		// The new file is under the external image directory, named from a timestamp and the
		// source Uri's hashCode. The downscaled, rotated picture is written into it as JPEG.
		File file = createFile(context, imgUri);
		FileOutputStream fs = null;
		BufferedOutputStream bos = null;
		try {
			fs = new FileOutputStream(file);
			bos = new BufferedOutputStream(fs);
			byte[] data = getImgByteArray(context, imgUri);
			// A null byte array from getImgByteArray makes write throw. The catch then deletes the
			// partly created file and returns null.
			bos.write(data);
		} catch (Exception e) {
			Log.e(TAG, e.toString());
			file.delete();
			file = null;
		} finally {
			if (bos != null) {
				try {
					bos.close();
				} catch (Exception eeeeeeeee) {
					eeeeeeeee.printStackTrace();
				}
			}
			if (fs != null) {
				try {
					fs.close();
				} catch (Exception eeeee) {
					eeeee.printStackTrace();
				}
			}
		}
		return file;
	}

	public static byte[] getImgByteArray(Context context, Uri imgUri) {
		// 创建一个字节数组输出流
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		// Stays null when the bitmap cannot be obtained or compressed, so callers must check for
		// null.
		byte[] compressImgData = null;
		Bitmap compressedBitmap = null;

		try {
			// 获取缩放后的位图
			compressedBitmap = getBitmapFromUri(context, imgUri);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
		if (compressedBitmap != null) {

			try {
				// 压缩位图
				compressedBitmap.compress(Bitmap.CompressFormat.JPEG, 80, baos);
				// 创建分配字节数组
				compressImgData = baos.toByteArray();
				if (null != baos) {
					baos.close();
				}
				// The bitmap is recycled once its bytes are taken, so only the byte array outlives
				// this call.
				compressedBitmap.recycle();
			} catch (Exception exx) {
				if (compressedBitmap != null) {

					compressedBitmap.recycle();
				}
				compressImgData = null;
			}
		}
		return compressImgData;
	}



	/*** 裁剪图片
	 * @param context   上下文
	 * @param uri       原图片路徑
	 * @param requestid 消息 id
	 */
	public static void startCropImage(Activity context, Uri uri, int requestid) {
		if (uri != null) {
			// Asks an external crop activity to write the cropped image into a fresh file whose
			// Uri replaces cameraUri; a null uri starts nothing.
			Intent intent = new Intent("com.android.camera.action.CROP");
			intent.setDataAndType(uri, "image/*");
			intent.putExtra("crop", "true");
			cameraUri = createNewFile(context);
			intent.putExtra(MediaStore.EXTRA_OUTPUT, cameraUri);
			context.startActivityForResult(intent, requestid);
		}

	}

	/*** 裁剪图片
	 * @param context
	 * @param uri
	 * @param requestid
	 * @param outputX
	 * @param outputY
	 */
	public static void startCropImage(Activity context, Uri uri,
									  int requestid,int outputX,int outputY) {
		if (uri != null) {
			Intent intent = new Intent("com.android.camera.action.CROP");
			intent.setDataAndType(uri, "image/*");
			intent.putExtra("crop", "true");
			// aspectX aspectY 是宽高的比例
			intent.putExtra("aspectX", 18);
			intent.putExtra("aspectY", 10);
			// outputX outputY 是剪裁图片的宽高
			intent.putExtra("outputX", outputX);
			intent.putExtra("outputY", outputY);
			intent.putExtra("scale", true);
			cameraUri = createNewFile(context);
			intent.putExtra(MediaStore.EXTRA_OUTPUT, cameraUri);
			context.startActivityForResult(intent, requestid);
		}

	}

	/**
	 * 读取照片的旋转角度
	 *@param path 照片的路徑
	 * @return degree旋转角度
	 */
	public static int readPictureDegree(String path) {
		// Returns 0 for normal, flipped or unknown orientations and when the EXIF data cannot be
		// read; only the three rotation codes map to 90, 180 and 270.
		int degree = 0;
		try {
			ExifInterface exifInterface = new ExifInterface(path);
			int orientation = exifInterface.getAttributeInt(
					ExifInterface.TAG_ORIENTATION,
					ExifInterface.ORIENTATION_NORMAL);
			switch (orientation) {
			case ExifInterface.ORIENTATION_ROTATE_90:
				degree = 90;
				break;
			case ExifInterface.ORIENTATION_ROTATE_180:
				degree = 180;
				break;
			case ExifInterface.ORIENTATION_ROTATE_270:
				degree = 270;
				break;
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		return degree;
	}



	/**
	 * Returns a new bitmap rotated clockwise by angle degrees around its origin; the input bitmap
	 * is not recycled here.
	 */
	public static Bitmap rotaingImageView(int angle, Bitmap bitmap) {
		// 旋转图片 动作
		Matrix matrix = new Matrix();
		matrix.postRotate(angle);
		System.out.println("angle2=" + angle);
		// 创建新的图片
		Bitmap resizedBitmap = Bitmap.createBitmap(bitmap, 0, 0,
				bitmap.getWidth(), bitmap.getHeight(), matrix, true);
		return resizedBitmap;
	}

}
