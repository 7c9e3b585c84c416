/*
 * Describes one image request: where to load it from, what size to use, which ImageView shows it
 * and which listener hears about it. getCacheKey and getFilePath derive the memory-cache key and
 * the disk path. equals and isValid compare URL and tag, so a result is applied only while the
 * view still holds the same request. compare orders tasks newest first.
 */
package com.raltalia.neartour.cache;

import android.text.TextUtils;
import android.widget.ImageView;

import com.raltalia.neartour.MayiApplication;
import com.raltalia.neartour.utils.FileUtil;

import java.io.File;
import java.util.Comparator;

public class ImageLoadTask implements Comparator<ImageLoadTask> {
	private static final String TAG = "ImageLoadTask";
	public int requestWidth = MayiApplication.getDefaultImageWidth();// 图片下载显示控件宽度
	public int requestHeight = MayiApplication.getDefaultImageHeight();// 图片下载显示控件高度
	public String imageUrl;
	public boolean memoryCacheable = true;
	public String saveDirName = "postImage";
	private String mFilePath;
	protected ImageView imageView;
	public ImageManager.ImageLoadListener listener;
	public Object tag;
	private long mAddTime = System.currentTimeMillis();

	@Override
	public int compare(ImageLoadTask task1, ImageLoadTask task2) {
		// Sorts newest first: task1 added at 100 and task2 added at 250 give 150, which places
		// task1 after task2.
		return (int) (task2.mAddTime - task1.mAddTime);
	}

	@Override
	public boolean equals(Object ob) {
		if (ob instanceof ImageLoadTask) {
			ImageLoadTask t = (ImageLoadTask) ob;
			return (imageUrl != null && imageUrl.equals(t.imageUrl) || imageUrl == t.imageUrl)
					&& (tag != null && tag.equals(t.tag) || tag == t.tag);
		}

		return false;
	}

	public String getCacheKey() {
		// The same URL at different requested sizes gives different keys, for example url|480|800
		// and url|240|400.
		return (imageUrl != null ? imageUrl : getFilePath()) + "|" + requestWidth + "|" + requestHeight;
	}

	public String getFilePath() {
		// Computed once and cached; the first call also creates the directory.
		if (mFilePath == null) {
			String fileName;
			if (TextUtils.isEmpty(imageUrl)) {
				if (tag == null) {
					fileName = String.valueOf(System.currentTimeMillis());
				} else {
					fileName = tag.toString();
				}
			} else {
				fileName = ImageUtil.url2Name(imageUrl);
			}
			mFilePath = FileUtil.getPathSDCardFirst(
					MayiApplication.getAppContext(), saveDirName);
			FileUtil.createDir(mFilePath);
			if (imageUrl != null && imageUrl.length() > 0) {
				// The query and fragment are dropped, and a dot counts as an extension only after
				// the last slash: a/pic.jpg?x=1 keeps .jpg, while v1.2/pic gets no extension.
				String urlPath = imageUrl.split("[?#]", 2)[0];
				int ends = urlPath.lastIndexOf(".");
				if (ends > 0 && ends > urlPath.lastIndexOf("/")) {
					String fileExtend = urlPath.substring(ends);
					mFilePath += File.separator + fileName + fileExtend;
				} else {
					mFilePath += File.separator + fileName;
				}
			} else {
				mFilePath += File.separator + fileName;
			}
		}
		return mFilePath;
	}

	public boolean isValid() {
		// A task with no view is always valid. Otherwise the view's tag must be an equal task, so
		// a view that now carries a different request rejects this one.
		return imageView == null ? true : equals(imageView.getTag());
	}

	public void setFilePath(String newPath) {
		mFilePath = newPath;
	}

	@Override
	public String toString() {
		return new StringBuilder("requestWidth: ").append(requestWidth)
				.append(", requestHeight: ").append(requestHeight)
				.append(", tag: ").append(tag).append(", imageUrl: ")
				.append(imageUrl).append(", localPath: ").append(getFilePath())
				.toString();
	}
}
