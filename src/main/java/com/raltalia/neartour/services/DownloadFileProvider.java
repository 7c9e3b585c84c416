/*
 * Content provider that serves files by name from the app's files folder, read-only and typed as
 * an Android package, so the installer can open what DownloadService saved. Query, insert, delete
 * and update do nothing and return null or 0.
 */
package com.raltalia.neartour.services;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;
import android.os.ParcelFileDescriptor;

import java.io.File;
import java.io.FileNotFoundException;

/**
 * 让安装界面读取 DownloadService 保存在应用目录里的安装包 (只读).
 */
public class DownloadFileProvider extends ContentProvider {

	static Uri uriOf(File file) {
		// Encoding keeps the name one path segment: a b.apk becomes a%20b.apk, which
		// getLastPathSegment decodes back.
		return Uri.parse("content://com.raltalia.neartour.download/" + Uri.encode(file.getName()));
	}

	@Override
	public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
		// Only the last name is taken, so the file stays inside the files folder.
		File file = new File(getContext().getFilesDir(), new File(uri.getLastPathSegment()).getName());
		// The requested mode is ignored; a missing file makes open throw FileNotFoundException.
		return ParcelFileDescriptor.open(file, ParcelFileDescriptor.MODE_READ_ONLY);
	}

	@Override
	public String getType(Uri uri) {
		return "application/vnd.android.package-archive";
	}

	@Override
	public boolean onCreate() {
		return true;
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
		return null;
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		return null;
	}

	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		return 0;
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
		return 0;
	}
}
