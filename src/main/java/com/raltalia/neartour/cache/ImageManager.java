/*
 * Loads bitmaps for ImageLoadTask objects through three tiers: a memory map of soft references,
 * the task's local file, and a network download to that file. asyncLoad and lazyLoad answer from
 * memory or file at once and otherwise queue the task, and offer starts a NetworkThread when none
 * is running. The thread takes tasks from the priority queue and waits while three downloads are
 * counted in flight. After each download it decodes the file through loadFromCacheOrFile, which
 * also fills the memory map, and reports to the task's listener. When the queue stays empty past
 * the poll timeout, the thread stops and purges cleared entries from the map.
 */
package com.raltalia.neartour.cache;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import com.raltalia.neartour.http.HttpCallback;
import com.raltalia.neartour.http.HttpManager;
import com.raltalia.neartour.http.HttpTask;
import com.raltalia.neartour.utils.Utils;

import java.lang.ref.SoftReference;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.PriorityBlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.locks.ReentrantReadWriteLock;

public class ImageManager {

    private final static String TAG = "ImageManager";

    private Context mContext;

    private static ImageManager sInstance;

    /**
     * Keyed by task.getCacheKey(). The values are soft references, so the garbage collector may
     * clear bitmaps under memory pressure; such entries stay in the map with get() returning null
     * until cleanCache removes them. Guarded by mCacheReadWriteLock.
     */
    private HashMap<String, SoftReference<Bitmap>> mCache = new HashMap<String, SoftReference<Bitmap>>();
    /**
     * The ImageLoadTask instance passed here serves as the comparator that orders pending tasks.
     * The 10 is only the initial capacity; the queue grows without bound.
     */
    PriorityBlockingQueue<ImageLoadTask> mNetworkQueue = new PriorityBlockingQueue<ImageLoadTask>(
            10, new ImageLoadTask());

    private ReentrantReadWriteLock mCacheReadWriteLock = new ReentrantReadWriteLock();

    /**
     * Count of outstanding downloads at which the network thread waits for a completion callback
     * to free a slot.
     */
    private final static int NETWORK_MAX_REQUEST = 3;

    /**
     * Poll timeout in milliseconds; if the queue stays empty this long, the network thread exits.
     */
    private final static int THREAD_TIMEOUT = 10 * 1000; // 10s

    /**
     * Changed only while holding mNetworkThreadStateLock, both when offer starts a thread and when
     * the thread decides to stop.
     */
    boolean mNetworkThreadRunning;
    Object mNetworkThreadStateLock = new Object();

    /* singleton pattern */
    private ImageManager(Context context) {
        mContext = context;
    }

    /**
     * Takes the write lock because it removes entries. Only entries whose soft reference has been
     * cleared are dropped, so live bitmaps stay cached. Called when the network thread exits.
     */
    final void cleanCache() {
        mCacheReadWriteLock.writeLock().lock();
        try {
            Iterator<Map.Entry<String, SoftReference<Bitmap>>> iter = mCache.entrySet()
                    .iterator();
            while (iter.hasNext()) {
                Map.Entry<String, SoftReference<Bitmap>> entry = (Map.Entry<String, SoftReference<Bitmap>>) iter
                        .next();
                if (entry.getValue().get() == null) {
                    Utils.logd(TAG, "remove cache item: "
                            + entry.getKey().toString());
                    iter.remove();
                }
            }
            Utils.logd(TAG, "clean complete, size of mCache: " + mCache.size());
        } finally {
            mCacheReadWriteLock.writeLock().unlock();
        }
    }

    /**
     * Synchronized so concurrent first calls create a single instance. The context from the first
     * call is kept for the singleton's lifetime, and later context arguments are ignored.
     */
    public synchronized static ImageManager getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new ImageManager(context);
        }
        return sInstance;
    }

    private void offer(ImageLoadTask task) {
        // A download needs both a URL and a target file, so a task lacking either is logged and
        // dropped.
        if (task.imageUrl == null || task.getFilePath() == null) {
            Utils.logd(TAG, "imageUrl or getFilePath() can not be null: "
                    + task);
            return;
        }
        mNetworkQueue.offer(task);
        // The task is queued before this lock is taken. If the thread is shutting down, either its
        // peek check sees this task and it keeps running, or it has already cleared the flag and a
        // new thread is started here.
        synchronized (mNetworkThreadStateLock) {
            if (!mNetworkThreadRunning) {
                mNetworkThreadRunning = true;
                new NetworkThread(this).start();
            }
        }

    }

    public interface ImageLoadListener {

        void onSuccess(Bitmap bitmap, ImageLoadTask task);

        void onError();
    }

    /**
     * A cache or file hit is delivered synchronously on the caller's thread, and only when a
     * listener is set; every other case goes to offer. The listener is then called later from the
     * network thread or from the download callback.
     */
    public void asyncLoad(ImageLoadTask task) {
        Bitmap bitmap = loadFromCacheOrFile(task);
        if (bitmap != null && task.listener != null) {
            task.listener.onSuccess(bitmap, task);
        } else {
            offer(task);
        }
    }

    public void lazyLoad(final ImageLoadTask task, final ImageView view,
            final Bitmap defaultBitmap) {

        // The view's tag records the task last bound to it, so a repeated call with an equal task
        // returns without reloading.
        if (task.equals(view.getTag())) {
            return;
        }

        Bitmap bitmap = loadFromCacheOrFile(task);

        if (bitmap != null) {
            view.setTag(task);
            view.setVisibility(View.VISIBLE);
            view.setImageBitmap(bitmap);
        } else {
            // Required only on the miss path, because the result arrives off the UI thread and is
            // posted through Activity.runOnUiThread.
            if (!(view.getContext() instanceof Activity)) {
                throw new IllegalArgumentException(
                        "the context of imageView must be an activity!");
            }

            if (defaultBitmap != null) {
                view.setVisibility(View.VISIBLE);
                view.setImageBitmap(defaultBitmap);
            }

            // The tag is set before queuing, so a second call for the same task during the
            // download returns early.
            view.setTag(task);

            task.listener = new ImageLoadListener() {

                @Override
                public void onSuccess(final Bitmap bitmap, ImageLoadTask loadedTask) {
                    // isValid is checked before posting and again inside the runnable, since the
                    // task can become invalid between the load finishing and the UI thread running
                    // it.
                    if (task.isValid()) {
                        ((Activity) view.getContext())
                                .runOnUiThread(new Runnable() {

                                    @Override
                                    public void run() {
                                        if (task.isValid()) {
                                            view.setVisibility(View.VISIBLE);
                                            view.setImageBitmap(bitmap);
                                        }
                                    }

                                });
                    }
                }

                @Override
                public void onError() {

                }

            };

            offer(task);

        }
    }

    /**
     * @description only load from cache
     */
    public Bitmap loadFromCache(ImageLoadTask task) {
        // Tasks not marked memoryCacheable never read the map. A key whose soft reference was
        // cleared counts as a miss and yields null.
        if (task.memoryCacheable) {
            mCacheReadWriteLock.readLock().lock();
            try {
                SoftReference<Bitmap> ref = mCache.get(task.getCacheKey());
                if (ref != null && ref.get() != null) {
                    Utils.logd(TAG, "loaded from cache: " + task.toString());
                    return ref.get();
                }
            } finally {
                mCacheReadWriteLock.readLock().unlock();
            }
        }
        return null;
    }

    public Bitmap loadFromCacheOrFile(ImageLoadTask task) {
        Bitmap bitmap = loadFromCache(task);
        if (null == bitmap) {
            bitmap = loadFromFile(task);
        }
        return bitmap;

    }

    public Bitmap loadFromFile(ImageLoadTask task) {
        Bitmap bitmap = null;
        // A task without a file path returns null without decoding. Otherwise the file is decoded
        // down-sampled toward requestWidth by requestHeight.
        if (task != null && task.getFilePath() == null) {

            Utils.logd(TAG, "filePath can not be null: " + task);
            return bitmap;
        } else {
            bitmap = ImageUtil.getImageFromStream(mContext, task.getFilePath(),
                    task.requestWidth, task.requestHeight);
        }
        // Only a successful decode of a memoryCacheable task is stored. It goes in under the write
        // lock and replaces any earlier entry for the same key.
        if (bitmap != null && task.memoryCacheable) {
            Utils.logd(TAG, "loaded from local: " + task.toString());
            mCacheReadWriteLock.writeLock().lock();
            try {
                mCache.put(task.getCacheKey(),
                        new SoftReference<Bitmap>(bitmap));
            } finally {
                mCacheReadWriteLock.writeLock().unlock();
            }

        }
        return bitmap;
    }

    /**
     * Consumes mNetworkQueue. inProcessCount and the wait/notify pair both use this thread object
     * as the monitor.
     */
    class NetworkThread extends Thread {

        final ImageManager imageManager;
        int inProcessCount = 0;

        public NetworkThread(ImageManager imageManager) {
            super("NetworkThread");
            this.imageManager = imageManager;
        }

        @Override
        public void run() {

            Utils.logd(TAG, "network thread start");

            while (imageManager.mNetworkThreadRunning) {
                // no more NETWORK_MAX_REQUEST
                try {
                    synchronized (this) {
                        // Blocks while three downloads are outstanding. Each HttpCallback
                        // decrements the count and notifies, which wakes this loop.
                        while (inProcessCount >= NETWORK_MAX_REQUEST) {
                            Utils.logd(TAG, "NETWORK_MAX_REQUEST reached, wait...");
                            wait();
                        }
                    }

                    // A timed poll is used instead of take, so an idle thread can notice the empty
                    // queue and exit.
                    final ImageLoadTask task = imageManager.mNetworkQueue
                            .poll(THREAD_TIMEOUT,
                                    TimeUnit.MILLISECONDS);
                    // A 5 ms pause follows every poll, whether or not it returned a task.
                    sleep(5);

                    if (task != null) {
                        if (!task.isValid()) {
                            Utils.logd(TAG, "["
                                    + Thread.currentThread().getName()
                                    + "]task invalid, abandon: "
                                    + task.toString());
                            continue;
                        }

                        // The file may have been written since the task was queued, for example by
                        // an earlier task for the same file, so tasks with a listener are checked
                        // again before downloading. Tasks without a listener always download.
                        if (task.listener != null) {
                            Bitmap bitmap = loadFromCacheOrFile(task);
                            if (bitmap != null) {
                                task.listener.onSuccess(bitmap, task);
                                continue;
                            }
                        }

                        HttpManager.getInstance().downloadFile(task.imageUrl,
                                task.getFilePath(), new HttpCallback() {

                                    @Override
                                    public void onHttpComplete(HttpTask t) {
                                        if (task.listener != null) {
                                            // errorCode 0 is treated as success, and the file is
                                            // then decoded. A download error and a failed decode
                                            // both reach onError.
                                            if (t.errorCode == 0) {
                                                Bitmap bitmap = loadFromCacheOrFile(task);
                                                if (bitmap != null) {

                                                    Utils.logd(TAG,
                                                            "load from network: "
                                                                    + task.toString());
                                                    task.listener.onSuccess(
                                                            bitmap, task);
                                                } else {
                                                    task.listener.onError();
                                                }

                                            } else {
                                                task.listener.onError();
                                            }
                                        }

                                        // Runs after every completion, success or failure,
                                        // releasing the slot and waking a waiting loop.
                                        synchronized (NetworkThread.this) {
                                            inProcessCount--;
                                            NetworkThread.this.notify();
                                        }

                                    }
                                });

                        synchronized (this) {
                            inProcessCount++;
                        }

                    } else {
                        synchronized (imageManager.mNetworkThreadStateLock) {
                            // Re-checked under the state lock, so a task offered after the poll
                            // timed out keeps this thread running instead of being left in the
                            // queue with no consumer.
                            if (imageManager.mNetworkQueue.peek() == null) {
                                imageManager.mNetworkThreadRunning = false;
                                Utils.logd(TAG, "network thread die");
                                break;
                            }
                        }
                    }
                } catch (InterruptedException e) {
                    // An interrupt is only logged; the loop continues, so it does not stop the
                    // thread.
                    e.printStackTrace();
                }

            }

            // Cleared soft references are purged once the thread stops.
            imageManager.cleanCache();

        }
    }
}
