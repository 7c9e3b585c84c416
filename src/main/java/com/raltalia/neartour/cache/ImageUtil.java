/*
 * Bitmap helpers that decode image files at a reduced size, rescale bitmaps, write a compressed
 * JPEG copy and derive a file name from a URL. Decoding takes two passes. A bounds-only decode
 * reads the image size, computeSampleSize turns that size into a sampling factor, and a second
 * decode of the same rewound stream produces the pixels. The SoftReference variants repeat the
 * decode and scale logic but wrap the result, so their callers always get a reference whose get()
 * may be null. ImageManager.loadFromFile reads local images through getImageFromStream.
 */
package com.raltalia.neartour.cache;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.net.Uri;
import android.text.TextUtils;

import com.raltalia.neartour.utils.StreamUtil;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.SoftReference;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class ImageUtil {

    /**
     * Each byte is masked with 0xFF to drop sign extension and padded to two digits, so -1 becomes
     * ff and 10 becomes 0a. Null or empty input gives null, not an empty string.
     */
    private static String bytesToHexString(byte[] bytes) {
        String stmp = "";
        StringBuilder sb = new StringBuilder("");
        if (bytes != null && bytes.length > 0) {
            for (int n = 0; n < bytes.length; n++) {
                stmp = (java.lang.Integer.toHexString(bytes[n] & 0XFF));
                if (stmp.length() < 2)
                    sb.append(0);
                sb.append(stmp);
            }
            return sb.toString();
        } else {
            return null;
        }
    }

    /**
     * Scales the image so its longer side matches the corresponding target. For 4000x3000 with
     * tarImgWidth 800, be is 4000/800 = 5, and the decoder samples to 1000 wide because it rounds
     * inSampleSize down to a power of two. The scale is then 0.8, giving 800x600. Any exception,
     * including division by a zero target, and OutOfMemoryError all return null.
     */
    public static File compressImage(Context context, String filePath,
            int tarImgWidth, int tarImgHeight, int quality) {
        InputStream stream = null;
        FileOutputStream fos = null;
        try {
            stream = context.getContentResolver().openInputStream(
                    Uri.fromFile(new File(filePath)));
            BitmapFactory.Options op = new BitmapFactory.Options();
            op.inJustDecodeBounds = true;
            Bitmap b = BitmapFactory.decodeStream(stream, null, op);
            float scale = 0;
            int be = 1;
            int height = op.outHeight;
            int width = op.outWidth;
            // A square image takes the width branch. An image smaller than the target gives be =
            // 0, which the decoder treats as 1, and the later scale then enlarges it.
            if (height > width) {
                be = (height / tarImgHeight);
            } else {
                be = (width / tarImgWidth);
            }
            // The bounds pass consumed the stream, so it is closed and the file reopened for the
            // pixel decode.
            stream.close();
            stream = null;
            stream = context.getContentResolver().openInputStream(
                    Uri.fromFile(new File(filePath)));
            BitmapFactory.Options op1 = new BitmapFactory.Options();
            op1.inSampleSize = be;
            Bitmap newBitmap = BitmapFactory.decodeStream(stream, null, op1);
            if (height > width) {
                scale = tarImgHeight / (float) (newBitmap.getHeight());
            } else {
                scale = tarImgWidth / (float) (newBitmap.getWidth());
            }
            Matrix matrix = new Matrix();
            matrix.postScale(scale, scale);
            Bitmap b0 = Bitmap
                    .createBitmap(newBitmap, 0, 0, newBitmap.getWidth(),
                            newBitmap.getHeight(), matrix, true);
            stream.close();
            stream = null;
            // Output always goes to the same name in the app cache directory, so each call
            // replaces the file returned by the previous one.
            File tempFile = new File(context.getCacheDir(), "compressed.jpg");
            if (tempFile.exists()) {
                tempFile.delete();
                tempFile = new File(context.getCacheDir(), "compressed.jpg");
            }
            fos = new FileOutputStream(tempFile);
            b0.compress(Bitmap.CompressFormat.JPEG, quality, fos);
            fos.close();
            return tempFile;
        } catch (FileNotFoundException e1) {
            e1.printStackTrace();
            return null;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        } catch (OutOfMemoryError e) {
            e.printStackTrace();
            System.gc();
            return null;
        } finally {
            try {
                if (stream != null)
                    stream.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
            try {
                if (fos != null)
                    fos.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * The larger ratio of sides, rounded up. For example, 1000x800 over 200x200 gives 5, and
     * 1001x800 gives 6. An image whose bounds could not be read (0x0) gives 0, which is raised
     * to 1.
     */
    public static int computeSampleSize(BitmapFactory.Options options,
            int picWidth, int picHeight) {
        int imgWidth = options.outWidth;
        int imgHeight = options.outHeight;
        // A zero picWidth or picHeight throws ArithmeticException here.
        int sampleSize = Math.max(imgWidth / picWidth, imgHeight / picHeight);
        if (imgWidth > sampleSize * picWidth || imgHeight > sampleSize * picHeight) {
            sampleSize = sampleSize + 1;
        }
        if (sampleSize == 0)
            sampleSize = 1;
        return sampleSize;
    }

    public static Bitmap getBitpMap(Context mContext, InputStream is,
            final int picWidth, final int picHeight) {
        Bitmap bitmap = null;
        try {
            BitmapFactory.Options ops = new BitmapFactory.Options();
            ops.inSampleSize = 1;
            ops.inJustDecodeBounds = true;
            // Rewinding with reset between passes works only for a stream whose mark survives
            // reading past the readlimit of 0, such as an in-memory stream.
            is.mark(0);
            // With inJustDecodeBounds set, the decoder returns null and only fills outWidth and
            // outHeight.
            bitmap = BitmapFactory.decodeStream(is, null, ops);
            ops.inSampleSize = computeSampleSize(ops, picWidth, picHeight);
            ops.inJustDecodeBounds = false;
            ops.inDither = false;
            ops.inPreferredConfig = Bitmap.Config.ARGB_8888;
            is.reset();
            bitmap = BitmapFactory.decodeStream(is, null, ops);
        } catch (OutOfMemoryError e) {
            System.gc();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return bitmap;
    }

    public static Bitmap getImageFromStream(Context mContext, String filePath,
            final int picWidth, final int picHeight) {
        // Any failure to open, read or decode the file is swallowed and yields null. The stream
        // passes through StreamUtil.flushInputStream before decoding, so getBitpMap decodes that
        // result rather than the file stream.
        try {
            InputStream stream = StreamUtil.loadStreamFromFile(filePath);
            InputStream datas = null;
            datas = StreamUtil.flushInputStream(stream);
            return getBitpMap(mContext, datas, picWidth, picHeight);
        } catch (FileNotFoundException e) {

        } catch (Exception e) {

        }
        return null;
    }


    /**
     * Scales the whole bitmap, with no pixels cut. For 400x200 into 100x100 the ratios are 0.25
     * and 0.5. Plain scaling stretches to 100x100, middleCrop alone uses the smaller ratio for
     * 100x50, and middleCrop with completePic uses the larger ratio for 200x100.
     */
    public static Bitmap getScaleImage(Bitmap bit, int width, int height,
            boolean completePic, boolean middleCrop) {
        int srcWidth = bit.getWidth(), srcHeight = bit.getHeight();

        // Without completePic, a bitmap smaller than the target on both sides is returned
        // unchanged, as the same instance.
        if (completePic || width <= srcWidth || height <= srcHeight) {
            float srcRatio = (float) width / srcWidth;
            float bitRatio = (float) height / srcHeight;
            if (!completePic) {
                if (middleCrop) {
                    srcRatio = srcRatio < bitRatio ? srcRatio : bitRatio;
                    bitRatio = srcRatio;
                }
            } else {
                if (middleCrop) {
                    srcRatio = srcRatio > bitRatio ? srcRatio : bitRatio;
                    bitRatio = srcRatio;
                }
            }
            Matrix matrix = new Matrix();  
            matrix.postScale(srcRatio, bitRatio);
            bit = Bitmap
                    .createBitmap(bit, 0, 0, srcWidth, srcHeight, matrix, true);
        }
        return bit;
    }

    /**
     * softReference methons
     */

    private static SoftReference<Bitmap> getSoftReferenceBitpMap(
            Context mContext, InputStream is, final int picWidth,
            final int picHeight) {
        // Uses the same two-pass decode as getBitpMap. A failed decode still returns a reference,
        // holding null.
        Bitmap bitmap = null;
        try {
            BitmapFactory.Options ops = new BitmapFactory.Options();
            ops.inSampleSize = 1;
            ops.inJustDecodeBounds = true;
            is.mark(0);
            bitmap = BitmapFactory.decodeStream(is, null, ops);
            ops.inSampleSize = computeSampleSize(ops, picWidth, picHeight);
            ops.inJustDecodeBounds = false;
            ops.inDither = false;
            ops.inPreferredConfig = Bitmap.Config.ARGB_8888;
            is.reset();
            bitmap = BitmapFactory.decodeStream(is, null, ops);
        } catch (OutOfMemoryError e) {
            System.gc();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return new SoftReference<Bitmap>(bitmap);
    }

    public static SoftReference<Bitmap> getSoftReferenceImageFromStream(
            Context mContext, String filePath, final int picWidth,
            final int picHeight) {
        try {
            InputStream stream = StreamUtil.loadStreamFromFile(filePath);
            InputStream datas = null;
            datas = StreamUtil.flushInputStream(stream);
            return getSoftReferenceBitpMap(mContext, datas, picWidth, picHeight);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Failure returns a reference to null rather than null, so callers can always call get().
        return new SoftReference<Bitmap>(null);
    }

    public static SoftReference<Bitmap> getSoftReferenceScaleImage(Bitmap bit,
            int width, int height, boolean completePic, boolean middleCrop) {
        // Uses the same ratio rules as getScaleImage. Both branches wrap the result, which is the
        // input instance when no scaling applies.
        int srcWidth = bit.getWidth(), srcHeight = bit.getHeight();

        if (completePic || width <= srcWidth || height <= srcHeight) {
            float srcRatio = (float) width / srcWidth;
            float bitRatio = (float) height / srcHeight;
            if (!completePic) {
                if (middleCrop) {
                    srcRatio = srcRatio < bitRatio ? srcRatio : bitRatio;
                    bitRatio = srcRatio;
                }
            } else {
                if (middleCrop) {
                    srcRatio = srcRatio > bitRatio ? srcRatio : bitRatio;
                    bitRatio = srcRatio;
                }
            }
            Matrix matrix = new Matrix();
            matrix.postScale(srcRatio, bitRatio);
            bit = Bitmap
                    .createBitmap(bit, 0, 0, srcWidth, srcHeight, matrix, true);
            return new SoftReference<Bitmap>(bit);
        } else {
            return new SoftReference<Bitmap>(bit);
        }
    }

    /**
     * The result is the hex MD5 digest of the URL's bytes in the platform default charset, 32
     * lowercase characters for any non-empty URL. A null or empty URL gives an empty string.
     */
    public static String url2Name(String url) {
        String result = "";
        if (!TextUtils.isEmpty(url)) {
            MessageDigest mMessageDigest = null;
            try {
                mMessageDigest = MessageDigest.getInstance("MD5");
                mMessageDigest.update(url.getBytes());
                result = ImageUtil.bytesToHexString(mMessageDigest.digest());
            } catch (NoSuchAlgorithmException e) {
                e.printStackTrace();
            }
        }
        return result;
    }
}
