/*
 * Helpers for files and images: they build remote image URLs and local cache or temp paths, read a
 * file into bytes or Base64, copy a stream to a file, and shrink a photo into a Base64 JPEG for
 * network transfer. The three directory fields are public statics that start empty. They are
 * prefixed onto generated local paths, so they must be assigned before getImageCachePath or
 * getImageTempPath give useful results. Base64 encoding uses commons-codec, whose output is ASCII.
 */
package com.nj.imeetu.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.nj.imeetu.common.MyLog;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import org.apache.commons.codec.binary.Base64;
import org.apache.commons.lang3.StringUtils;

public class FileUtil {
    public static String AppCacheDir = "";
    public static String ImageCacheDir = "";
    public static String ImageTempDir = "";

    /**
     * 转储文件
     *
     * @param filePath
     * 文件保存之后的路径
     * @param is
     * 下载流
     */
    public void saveToFile(String filePath, InputStream is) {
        // Copies the stream in 512-byte chunks. Any exception is only printed, so callers cannot
        // tell a failed copy from a successful one.
        int BUFFER_SIZE = 512;
        byte[] buf = new byte[BUFFER_SIZE];
        try {
            BufferedInputStream bis = new BufferedInputStream(is);
            FileOutputStream fos = new FileOutputStream(filePath);
            while (true) {
                int size = bis.read(buf);
                if (size == -1) {
                    break;
                }
                fos.write(buf, 0, size);
            }
            fos.close();
            bis.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 返回图片的base64码
     *
     * @param filePath
     * @return
     */
    public static String getImageBase64(String filePath) {
        // A null or empty path returns null before any file access.
        if (StringUtils.isEmpty(filePath)) {
            return null;
        } else {
            FileInputStream inputStream = null;
            // Starting from a zero-length array means that if the file cannot be opened, the
            // method still returns a string encoding zero bytes rather than null.
            byte[] buffer = new byte[0];
            try {
                inputStream = new FileInputStream(filePath);
                // The buffer is sized from available() and filled by a single read call.
                int size = inputStream.available();
                MyLog.i("image size : " + size);
                buffer = new byte[size];
                inputStream.read(buffer);
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                if (inputStream != null) {
                    inputStream.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
            return new String(Base64.encodeBase64(buffer));
        }
    }
    /**
     * 返回文件的BYTE数组
     *
     * @param filePath
     * @return
     */
    public static byte[] getFileBuffer(String filePath) {
            FileInputStream inputStream = null;
            byte[] buffer = new byte[0];
            try {
                inputStream = new FileInputStream(filePath);
                int size = inputStream.available();
                MyLog.i("image size : " + size);
                buffer = new byte[size];
                inputStream.read(buffer);
            } catch (Exception e) {
                e.printStackTrace();
                // Unlike getImageBase64, a failure here returns null. A null path also ends here,
                // because the stream constructor throws NullPointerException.
                buffer = null;
            }
            try {
                if (inputStream != null) {
                    inputStream.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
            return buffer;
    }

    /**
     * 返回图片的URL地址
     *
     * @param imageID
     * @param imageSize
     * @return
     */
    public static String getImageURL(String imageID, String imageSize) {
        StringBuffer sb = new StringBuffer();
        // Only an ID of exactly 13 characters is split into directory segments of 4, 4 and 5
        // characters: 1234567890123 with size s gives photos/1234/5678/90123/1234567890123_s.jpg.
        // Any other ID leaves the segment empty, which puts a double slash before the file name.
        if (StringUtil.isNotEmpty(imageID) && imageID.length() == 13) {
            sb.append(imageID.substring(0, 4));
            sb.append("/");
            sb.append(imageID.substring(4, 8));
            sb.append("/");
            sb.append(imageID.substring(8, 13));
        }
        return String.format(
                "http://www.images.example/media/photos/%s/%s_%s.jpg",
                sb.toString(), imageID, imageSize);
    }

    /**
     * 返回缓存的图标地址
     * 
     * @param imageID
     * @param imageSize
     * @return
     */
    public static String getImageCachePath(String imageID, String imageSize) {
        // The directory is prefixed as is, so it must end with a separator: ImageCacheDir /c/, ID
        // 42 and size s give /c/42_s.png.
        StringBuffer sb = new StringBuffer("");
        sb.append(ImageCacheDir);
        sb.append(imageID);
        sb.append("_");
        sb.append(imageSize);
        sb.append(".png");
        return sb.toString();
    }

    /**
     * 返回临时的图标地址
     * 
     * @param imageID
     * @param imageSize
     * @return
     */
    public static String getImageTempPath(String imageID, String imageSize) {
        // Same layout as getImageCachePath, but under ImageTempDir.
        StringBuffer sb = new StringBuffer("");
        sb.append(ImageTempDir);
        sb.append(imageID);
        sb.append("_");
        sb.append(imageSize);
        sb.append(".png");
        return sb.toString();
    }

    /**
     * 根据路径获得图片并压缩，返回压缩后的支持网络传输的字符串
     * 
     * @param filePath
     * @return
     */
    public static String getSmallBitmap(String filePath) { // 根据路径获得图片文件

        BitmapFactory.Options options = new BitmapFactory.Options();
        // The first decode only fills outWidth and outHeight without allocating pixels, so the
        // sample size can be chosen before the real decode.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(filePath, options);

        options.inSampleSize = calculateInSampleSize(options, 480, 800);

        options.inJustDecodeBounds = false;

        Bitmap bm = BitmapFactory.decodeFile(filePath, options);
        byte[] buffer = null;
        ByteArrayOutputStream baos = null;

        // A file that cannot be decoded as an image returns null.
        if (bm == null) {
            return null;
        } else {
            try {
                baos = new ByteArrayOutputStream();
                // JPEG quality 30 gives a small payload before Base64 encoding.
                bm.compress(Bitmap.CompressFormat.JPEG, 30, baos);
                buffer = baos.toByteArray();
            } finally {
                try {
                    if (baos != null) {
                        baos.close();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            return new String(Base64.encodeBase64(buffer));
        }
    }

    /**
     * Takes the larger of the two rounded ratios of actual to requested size, so the side that is
     * furthest over its limit drives the reduction. For height 3000 and width 1000 against limits
     * of 800 and 480, the ratios are 4 and 2, so 4 is chosen. An image already within both limits
     * keeps 1.
     */
    private static int calculateInSampleSize(BitmapFactory.Options options,
            int reqWidth, int reqHeight) {
        // Raw height and width of image
        final int height = options.outHeight;
        final int width = options.outWidth;
        int inSampleSize = 1;

        if (height > reqHeight || width > reqWidth) {

            // Calculate ratios of height and width to requested height and
            // width
            final int heightRatio = Math.round((float) height / reqHeight);
            final int widthRatio = Math.round((float) width / reqWidth);

            // Choose the larger ratio as inSampleSize value.
            inSampleSize = heightRatio < widthRatio ? widthRatio : heightRatio;
        }

        return inSampleSize;
    }
}
