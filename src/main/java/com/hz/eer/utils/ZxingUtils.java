/*
 * Renders Constants.QR_URL as a QR code bitmap of QR_WIDTH by QR_HEIGHT pixels, with black modules
 * on white, and returns null if encoding fails.
 */
package com.hz.eer.utils;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Color;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import java.util.HashMap;
import java.util.Map;

/**
 * 生成APP下载二维码
 */
public class ZxingUtils {

    public static Bitmap createQRImage(Activity activity) {
        try {
            Map<EncodeHintType, Object> hints = new HashMap<EncodeHintType, Object>();
            // A UTF-8 character set lets any non-ASCII characters in the content be encoded.
            hints.put(EncodeHintType.CHARACTER_SET, "utf-8");
            BitMatrix matrix = new QRCodeWriter().encode(Constants.QR_URL, BarcodeFormat.QR_CODE,
                    Constants.QR_WIDTH, Constants.QR_HEIGHT, hints);
            // Pixels are stored row by row: pixel (x, y) is at y * QR_WIDTH + x, so with a width
            // of 300 the point (5, 2) lands at index 605.
            int[] pixels = new int[Constants.QR_WIDTH * Constants.QR_HEIGHT];
            for (int y = 0; y < Constants.QR_HEIGHT; y++) {
                for (int x = 0; x < Constants.QR_WIDTH; x++) {
                    pixels[y * Constants.QR_WIDTH + x] = matrix.get(x, y) ? Color.BLACK : Color.WHITE;
                }
            }
            Bitmap bitmap = Bitmap.createBitmap(Constants.QR_WIDTH, Constants.QR_HEIGHT, Bitmap.Config.ARGB_8888);
            bitmap.setPixels(pixels, 0, Constants.QR_WIDTH, 0, 0, Constants.QR_WIDTH, Constants.QR_HEIGHT);
            return bitmap;
        } catch (WriterException e) {
            // The failure is logged only in debug builds; the caller learns of it through the null
            // return.
            LogUtils.e("ZxingUtils", e.toString());
            return null;
        }
    }
}
