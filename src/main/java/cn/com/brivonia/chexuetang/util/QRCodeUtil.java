/*
 * Turns a text string into a QR code bitmap. ZXing's QRCodeWriter builds a bit matrix at the
 * requested size. Each set module becomes colorBlack, or the matching pixel of a resized
 * centerImage, and each unset module becomes colorWhite. The finished ARGB bitmap is returned
 * directly or passed to addLogo, which copies it and draws a scaled logo over its centre. Bad
 * input or an encoding failure gives null rather than an exception.
 */
package cn.com.brivonia.chexuetang.util;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.text.TextUtils;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import java.util.Hashtable;

/**
 * 创建二维码的工具类：
 */

public class QRCodeUtil {
    /**
     * 生成QRCode图片
     *
     * @param code        二维码内容
     * @param widthPix    图片的宽
     * @param heightPix   图片的高
     * @param charset     字符集
     * @param errorLevel  容错级别
     * @param margin      边距
     * @param colorBlack  黑块儿替换颜色
     * @param colorWhite  白块儿替换颜色
     * @param logo        中间的图片
     * @param radio       中间图的缩放比例,小于0或大于1则默认为0.2
     * @param centerImage 黑块儿用此图片对应位置的像素替换
     */
    public static Bitmap createQRCodeBitmap(String code, int widthPix, int heightPix, String charset, String errorLevel, String margin, int colorBlack, int colorWhite, Bitmap logo, float radio, Bitmap centerImage) {
        /** 1.参数合法性判断 */
        if (TextUtils.isEmpty(code)) { // 文本为空
            // Null or empty text has nothing to encode, so ZXing is never called.
            return null;
        }

        // Negative sizes are rejected here because the same width and height size the matrix, the
        // pixel array and the bitmap.
        if (widthPix < 0 || heightPix < 0) { // 宽和高都需要>=0
            return null;
        }

        try {
            /** 2.设置二维码相关配置,生成BitMatrix(位矩阵)对象 */
            Hashtable<EncodeHintType, String> hints = new Hashtable<>();
            // Each hint is added only when its string is non-empty, so ZXing's own default applies
            // to any option left blank.
            if (!TextUtils.isEmpty(charset)) // 字符转码格式
                hints.put(EncodeHintType.CHARACTER_SET, charset);

            if (!TextUtils.isEmpty(errorLevel)) // 容错级别
                hints.put(EncodeHintType.ERROR_CORRECTION, errorLevel);

            if (!TextUtils.isEmpty(margin)) // 空白边距
                hints.put(EncodeHintType.MARGIN, margin);

            /** 3.生成二维码 */
            BitMatrix matrix = new QRCodeWriter().encode(code, BarcodeFormat.QR_CODE,
                    widthPix, heightPix, hints);

            /** 4.重新调整图片的大小*/
            if (centerImage != null) {
                // Scaling to exactly widthPix by heightPix lets getPixel(x, y) below use the
                // matrix's own coordinates; filter false means no bilinear smoothing.
                centerImage = Bitmap.createScaledBitmap(centerImage, widthPix, heightPix, false); // 在这里进行了调整工作
            }
            /** 5.二维码逐像素绘制 */
            int[] pixels = new int[widthPix * heightPix];
            // Row-major fill: pixel (x, y) goes to index y * widthPix + x, so at width 200 the
            // point (5, 2) lands at 405.
            for (int y = 0; y < heightPix; y++) { // 5.1行
                for (int x = 0; x < widthPix; x++) { // 5.2列
                    // A true bit is a dark module; only dark modules take the image or colorBlack,
                    // and light ones are always colorWhite.
                    if (matrix.get(x, y)) { // 黑色色块像素设置
                        if (centerImage != null) {
                            pixels[y * widthPix + x] = centerImage.getPixel(x, y); // 5.4
                        } else {
                            pixels[y * widthPix + x] = colorBlack; // 5.3
                        }
                    } else { // 白色色块像素设置
                        pixels[y * widthPix + x] = colorWhite; // 5.5
                    }
                }
            }

            /** 6.创建Bitmap对象,根据像素数组设置Bitmap每个像素点的颜色值,之后返回Bitmap对象 */
            Bitmap bitmap = Bitmap.createBitmap(widthPix, heightPix, Bitmap.Config.ARGB_8888); // 6.1
            // Offset 0 and stride widthPix match the row-major layout built above.
            bitmap.setPixels(pixels, 0, widthPix, 0, 0, widthPix, heightPix); // 6.2
            if (logo != null) {
                // radio is passed as the logo scale, and out-of-range values are corrected inside
                // addLogo.
                return addLogo(bitmap, logo, radio);
            }
            return bitmap; // 6.3

        } catch (WriterException e) {
            // Only WriterException is caught; after the trace is printed, control falls through to
            // return null.
            e.printStackTrace();
        }

        return null;
    }

    /**
     * 在二维码中间添加Logo图案  logo缩放比
     */
    private static Bitmap addLogo(Bitmap src, Bitmap logo, float scale) {
        if (src == null) {
            return null;
        }

        if (logo == null) {
            return src;
        }

        // Values outside 0 to 1 fall back to 0.2, while 0 and 1 themselves are kept.
        if (scale < 0 || scale > 1) {
            scale = 0.2F;
        }

        //获取图片的宽高
        int srcWidth = src.getWidth();
        int srcHeight = src.getHeight();
        int logoWidth = logo.getWidth();
        int logoHeight = logo.getHeight();

        //创建一个bitmap
        Bitmap newBitmap = Bitmap.createBitmap(srcWidth, srcHeight, Bitmap.Config.ARGB_8888);
        //创建一个新的画布
        Canvas canvas = new Canvas(newBitmap);
        //将原始bitmap绘制到画布中
        canvas.drawBitmap(src, 0, 0, null);

        int x = srcWidth / 2;
        int y = srcHeight / 2;

        //以中心点缩放画布后将logo绘制到画布中央
        canvas.scale(srcWidth * scale / logoWidth, srcHeight * scale / logoHeight, x, y);
        // The canvas is scaled about the centre, so the logo drawn centred on (x, y) stays
        // centred; with a 400x400 code, a 100x50 logo and scale 0.2, the factors are 0.8 and 1.6,
        // giving an 80x80 logo.
        canvas.drawBitmap(logo, x - logoWidth / 2, y - logoHeight / 2, null);
        return newBitmap;
    }
}
