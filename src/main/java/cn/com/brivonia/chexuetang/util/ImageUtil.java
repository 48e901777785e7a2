/*
 * Rotates bitmaps and shrinks large ones for display. ratio first encodes the bitmap to JPEG
 * bytes, then decodes those bytes twice. The first decode reads only the dimensions, which are
 * used to pick a sample size. The second decode produces the reduced bitmap, which is then passed
 * through getRotateBitmap at 270 degrees.
 */
package cn.com.brivonia.chexuetang.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;

/*************************
 * bitmap图片处理工具类<br/>
 **************************/
public class ImageUtil {

    /**
     * bitmap图片的旋转<br/>
     *
     * @param bitmap <br/>
     * @param angle  <br/>
     * @return Bitmap类型 <br/>
     ***/
    public static Bitmap getRotateBitmap(Bitmap bitmap, float angle) {
        Matrix matrix = new Matrix();

        matrix.postRotate(angle);
        // Builds a new bitmap through the rotation matrix with filtering on; the input bitmap is
        // left as it was.
        bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(),
                bitmap.getHeight(), matrix, true);
        return bitmap;
    }

    /**
     * bitmap图片的等比压缩，压缩后旋转270度<br/>
     *
     * @param bitmap 要压缩的bitmap<br/>
     * @param w      压缩后的宽度<br/>
     * @param h      压缩后的高度<br/>
     * @return Bitmap类型 <br/>
     ***/
    public static Bitmap ratio(Bitmap bitmap, float w, float h) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);
        // 超过1MB的图片降低质量
        if (baos.toByteArray().length / 1024 > 1024) {
            baos.reset();//清空baos
            bitmap.compress(Bitmap.CompressFormat.JPEG, 50, baos);//这里压缩50,把压缩后的数据存放到baos中
        }
        ByteArrayInputStream isBm = new ByteArrayInputStream(baos.toByteArray());//把压缩后的数据baos存放到ByteArrayInputStream中
        BitmapFactory.Options opt = new BitmapFactory.Options();
        // 只读取图片的宽高
        opt.inJustDecodeBounds = true;
        opt.inPreferredConfig = Bitmap.Config.RGB_565;
        // With inJustDecodeBounds set, this call fills only opt.outWidth and opt.outHeight; the
        // returned bitmap is not used.
        Bitmap bm = BitmapFactory.decodeStream(isBm, null, opt);


        opt.inJustDecodeBounds = false;
        int imageHeight = opt.outHeight;
        int imageWidth = opt.outWidth;

        float be;//缩放比
        int inSampleSize = 1;
        // Only the longer side is compared with its target. A square image matches neither branch
        // and keeps sample size 1.
        if (imageWidth > imageHeight && imageWidth > w) {
            be = opt.outWidth / w;
            // Example: width 4000 and w 1000 give be 4.0 and inSampleSize 2. Any ratio below 2
            // truncates to 0, and the check below then resets it to 1.
            inSampleSize = (int) (be / 2);

        } else if (imageWidth < imageHeight && imageHeight > h) {
            be = opt.outHeight / h;
            inSampleSize = (int) (be / 2);
        }
        if (inSampleSize <= 0) {
            inSampleSize = 1;
        }
        opt.inSampleSize = inSampleSize;

        // Decodes from a fresh stream, because the first stream has already been read.
        bm = BitmapFactory.decodeStream(new ByteArrayInputStream(baos.toByteArray()), null, opt);
        bm = getRotateBitmap(bm, 270f);

        return bm;
    }

}
