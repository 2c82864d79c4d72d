/*
 * Bitmap helpers for sharing and avatars. One helper compresses a bitmap to PNG bytes and can
 * recycle it. The other crops the centred square and masks it with a rounded rectangle.
 */
package com.elrovo.supertruck.utils;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

/**
 * 图片处理工具
 */
public class ImageUtil {

	private ImageUtil() {
	}

	/**
	 * 将图片压缩成 PNG 字节数组（如微信分享的缩略图）。
	 *
	 * @param bitmap      图片
	 * @param needRecycle 转换后是否回收 bitmap
	 */
	public static byte[] getBitmapBytes(Bitmap bitmap, boolean needRecycle) {
		ByteArrayOutputStream output = new ByteArrayOutputStream();
		// PNG is lossless, so the quality of 100 has no effect. The bitmap is recycled only after
		// compress has read it, and the caller must not use it afterwards when needRecycle is
		// true.
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, output);
		if (needRecycle) {
			bitmap.recycle();
		}
		byte[] result = output.toByteArray();
		try {
			output.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return result;
	}

	/**
	 * 取图片中间的正方形部分并切圆角。
	 *
	 * @param bitmap 原图
	 * @param ratio  圆角半径占正方形边长一半的比例，1.0f 为圆形
	 */
	public static Bitmap getRoundedCornerBitmapWithPic(Bitmap bitmap, float ratio) {
		int width = bitmap.getWidth();
		int height = bitmap.getHeight();
		int size = Math.min(width, height);
		// For example, a 300x200 image gives size 200, left 50 and top 0, so the source rect is
		// the middle 200x200 square. With ratio 1, roundPx is 100, which makes a full circle.
		int left = (width - size) / 2;
		int top = (height - size) / 2;

		Bitmap output = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(output);
		Paint paint = new Paint();
		paint.setAntiAlias(true);
		Rect src = new Rect(left, top, left + size, top + size);
		Rect dst = new Rect(0, 0, size, size);
		RectF rectF = new RectF(dst);
		float roundPx = size / 2f * ratio;

		// First the canvas is cleared to transparent and the rounded rect is painted as a mask.
		// SRC_IN then keeps the photo only where the mask is opaque, so the mask colour never
		// shows and the corners stay transparent.
		canvas.drawARGB(0, 0, 0, 0);
		paint.setColor(0xff424242);
		canvas.drawRoundRect(rectF, roundPx, roundPx, paint);
		paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
		canvas.drawBitmap(bitmap, src, dst, paint);
		return output;
	}
}
