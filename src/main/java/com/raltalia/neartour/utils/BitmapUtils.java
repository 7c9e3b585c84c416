/*
 * Helpers for putting bitmaps on screen and decoding them: asynchronous display into an ImageView
 * through AQuery from a file or a URL, a two-pass sampled decode from a stream, EXIF rotation
 * lookup, circular cropping, and blocking decodes from HTTP or a raw resource. Both displayImage
 * overloads delegate to the matching displayImageCallback. That method converts the corner radius
 * from dp to px, picks a placeholder, and configures the callback before AQuery loads it. Most
 * failures are caught and logged, and the method then returns null or a default instead of
 * throwing.
 */
package com.raltalia.neartour.utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.media.ExifInterface;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.androidquery.AQuery;
import com.androidquery.callback.AjaxStatus;
import com.androidquery.callback.BitmapAjaxCallback;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class BitmapUtils {
    private static final String TAG = "BitmapUtils";

    /**
     * Given the inDimens of an image as input, computes the sampleSize which
     * will scale the image to the requested dimensions.
     */
    public static int computeSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {

        // reqWidth and reqHeight must be non-zero, since they are used as integer divisors below.
        int width = options.outWidth;
        int height = options.outHeight;
        // The larger ratio of sides, rounded up: 1000x900 against 400x400 gives 2.5, so 3.
        int scale = Math.max(width / reqWidth, height / reqHeight);
        if (width > scale * reqWidth || height > scale * reqHeight) {
            scale += 1;
        }

        // A source whose bounds could not be read (0x0) gives 0, which becomes 1 (no downsampling).
        if (scale == 0)
            scale = 1;
        return scale;
    }

    /**
     * round is a corner radius in dp. targetWidth is passed as 0, and the bitmap reaches the view
     * only through the overriding callback below.
     */
    public static void displayImage(final Activity activity, final ImageView view, ProgressBar bar, final File file,
            int defResId, int round) {
        Utils.logd(String.format("IMAGE %s", file));
        BitmapUtils.displayImageCallback(activity, view, bar, file, defResId, new BitmapAjaxCallback() {

            @Override
            public void callback(String url, ImageView iv, Bitmap bitmap, AjaxStatus status) {
                try {
                    // Overriding callback replaces AQuery's default handling, so only a 200 status
                    // puts the bitmap on the view. Any other status leaves the view showing the
                    // preset or its current image.
                    if (status.getCode() == 200) {
                        view.setImageBitmap(bitmap);
                        System.out.println("Utils.logd(String.format");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, round, 0);
    }

    public static void displayImage(final Activity activity, final ImageView view, ProgressBar bar, String url,
            int defResId, int round) {
        Utils.logd(String.format("IMAGE %s", url));

        BitmapUtils.displayImageCallback(activity, view, bar, url, defResId, new BitmapAjaxCallback() {

            @Override
            public void callback(String url, ImageView iv, Bitmap bitmap, AjaxStatus status) {
                try {
                    if (status.getCode() == 200) {
                        view.setImageBitmap(bitmap);

                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, round, 0);
    }

    /**
     * With a file source, the placeholder can come only from defResId. Results go to AQuery's file
     * cache but not its memory cache.
     */
    public static void displayImageCallback(Activity activity, ImageView view, ProgressBar bar, File file, int defResId,
            BitmapAjaxCallback callback, int round, int targetWidth) {
        Utils.logd(String.format("IMAGE %s", file));
        AQuery aQuery = new AQuery(activity);
        int roundpx = Utils.dip2px(activity, round);
        Bitmap preset = null;
        if (defResId != 0)
            preset = readBitMap(activity, defResId);
        callback.progress(bar).file(file).targetWidth(targetWidth).fileCache(true).memCache(false).fallback(0)
                .animation(-2).preset(preset).round(roundpx);
        aQuery.id(view).image(callback);

    }

    public static void displayImageCallback(Activity activity, ImageView view, ProgressBar bar, String url,
            int defResId, BitmapAjaxCallback callback, int round, int targetWidth) {
        Utils.logd(String.format("IMAGE %s", url));
        AQuery aQuery = new AQuery(activity);
        int roundpx = Utils.dip2px(activity, round);
        Bitmap cachepre = null;
        // The placeholder prefers a bitmap AQuery already holds for the normalized URL. Otherwise
        // it falls back to the defResId resource, and with neither it stays null.
        Bitmap preset = aQuery.getCachedImage(StringUtil.toNormalUrl(url));
        if (preset != null) {
            cachepre = preset;
        } else if (defResId != 0) {
            cachepre = readBitMap(activity, defResId);
        }

        callback.progress(bar).url(Utils.toTestUrl(activity, url)).targetWidth(targetWidth).fileCache(true)
                .memCache(false).fallback(0).animation(-2).preset(cachepre).round(roundpx);
        aQuery.id(view).image(callback);
    }

    /**
     * Maps the EXIF orientation to a rotation of 0, 90, 180 or 270 degrees. Mirrored orientations,
     * a missing tag and an unreadable file all give 0.
     */
    public static int getBitmapRotation(File path) {
        int exifOrientation = getExifOrientation(path);
        int rotate;
        switch (exifOrientation) {
        case ExifInterface.ORIENTATION_ROTATE_90:
            rotate = 90;
            break;
        case ExifInterface.ORIENTATION_ROTATE_180:
            rotate = 180;
            break;
        case ExifInterface.ORIENTATION_ROTATE_270:
            rotate = 270;
            break;
        default:
            rotate = 0;
        }
        return rotate;
    }

    /**
     * Decodes a Bitmap from the given stream, sampled down towards the requested
     * width and height.
     *
     * @param stream
     *            the stream to decode; it must support mark and reset
     * @param reqWidth
     *            the desired width
     * @param reqHeight
     *            the desired height
     * @return the bitmap or null on failure.
     */
    public static Bitmap getBitpMap(Context context, InputStream stream, int reqWidth, int reqHeight) {
        Bitmap bmp = null;
        try {
            // Decode the bitmap twice: first to find
            // the appropriate scale value, and then to actually create
            // the bitmap.
            BitmapFactory.Options options = new BitmapFactory.Options();
            // A reusable 16 KB decode buffer, the same size that readBitMap uses.
            options.inTempStorage = new byte[16384];
            options.inSampleSize = 1;

            options.inJustDecodeBounds = true;
            // Marking with the largest read limit lets reset() rewind past everything the bounds
            // pass consumed. A stream without mark support makes reset() throw, and the caught
            // exception yields null.
            stream.mark(Integer.MAX_VALUE);
            // With inJustDecodeBounds set, this pass allocates no pixels and only fills outWidth
            // and outHeight.
            BitmapFactory.decodeStream(stream, null, options);

            // now that we have bounds in the options,
            // we can calculate the sample size value
            options.inSampleSize = computeSampleSize(options, reqWidth, reqHeight);

            options.inJustDecodeBounds = false;
            options.inDither = false;
            options.inPreferredConfig = Bitmap.Config.ARGB_8888;
            stream.reset();
            bmp = BitmapFactory.decodeStream(stream, null, options);

        } catch (OutOfMemoryError oom) {
            System.gc();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return bmp;
    }

    /**
     * Makes a transparent width-by-height canvas and draws an opaque circle whose radius is half
     * the smaller side. SRC_IN then keeps source pixels only inside that circle. The source is
     * drawn unscaled at the top-left, so it should already match the target size. For example,
     * 200x100 gives a circle of radius 50 centered at (100, 50).
     */
    public static Bitmap getCircleBitmap(Context context, Bitmap source, int width, int height) {
        Bitmap output = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(output);
        Paint paint = new Paint();
        int border = Math.min(width, height);
        paint.setAntiAlias(true);
        canvas.drawARGB(0, 0, 0, 0);
        paint.setColor(0xff424242);
        canvas.drawCircle(width / 2, height / 2, border / 2, paint);
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        canvas.drawBitmap(source, 0, 0, paint);
        return output;
    }

    /**
     * A missing orientation tag gives ORIENTATION_NORMAL. A file ExifInterface cannot open keeps
     * the initial 0.
     */
    public static int getExifOrientation(File file) {
        int orientation = 0;
        try {
            ExifInterface exif = new ExifInterface(file.getAbsolutePath());
            orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
        } catch (IOException e) {
            e.printStackTrace();
        }
        Utils.logd("got orientation " + orientation);
        return orientation;
    }

    /**
     * Finds the largest power of two by which both sides can be divided while each halved side
     * stays at least maxDimenSize. For example, 4000x3000 with 1000 halves once to 2000x1500 and
     * stops, because 1500/2 is below 1000, returning 2. It expects a positive maxDimenSize.
     */
    private static int getSampleSize(int maxDimenSize, BitmapFactory.Options bopts) {
        Utils.logd(BitmapUtils.class.getSimpleName(),
                String.format("input size w=%s h=%s", bopts.outWidth, bopts.outHeight));

        int scale = 1;
        int w = bopts.outWidth;
        int h = bopts.outHeight;

        while (true) {
            if (w / 2 < maxDimenSize || h / 2 < maxDimenSize) {
                break;
            }
            w /= 2;
            h /= 2;
            scale *= 2;
        }
        Utils.logd(BitmapUtils.class.getSimpleName(), String.format("returned scale=%s", scale));
        return scale;
    }

    /**
     * Blocks the calling thread until the whole response is decoded, so it must run off the UI
     * thread. It returns null when the connection or read throws IOException.
     */
    public static Bitmap getbitmap(String imageUri) {
        // 显示网络上的图片
        Bitmap bitmap = null;
        try {
            URL myFileUrl = new URL(imageUri);
            HttpURLConnection conn = (HttpURLConnection) myFileUrl.openConnection();
            conn.setDoInput(true);
            conn.connect();
            InputStream is = conn.getInputStream();
            bitmap = BitmapFactory.decodeStream(is);
            is.close();
        } catch (IOException e) {
            e.printStackTrace();
        }

        return bitmap;

    }

    public static Bitmap readBitMap(Context context, int resId) {
        BitmapFactory.Options opt = new BitmapFactory.Options();
        opt.inTempStorage = new byte[16384];
        // RGB_565 uses two bytes per pixel instead of four and drops alpha, so transparent areas
        // of the resource are lost.
        opt.inPreferredConfig = Bitmap.Config.RGB_565;
        opt.inPurgeable = true;
        opt.inInputShareable = true;
        // 获取资源图片
        InputStream is = context.getResources().openRawResource(resId);
        try {
            Bitmap bmp = BitmapFactory.decodeStream(is, null, opt);
            return bmp;
        } finally {
            try {
                is.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }
}
