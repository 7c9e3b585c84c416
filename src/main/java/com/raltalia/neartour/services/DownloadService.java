/*
 * Copies the app_download_url resource into the files folder on the IntentService worker thread,
 * then opens the package installer on it through DownloadFileProvider. Any failure deletes the
 * partial file and skips the installer.
 */
package com.raltalia.neartour.services;

import android.app.IntentService;
import android.content.Intent;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;

/**
 * 下载新版本安装包到应用目录, 下载完成后打开安装界面.
 */
public class DownloadService extends IntentService {

	public DownloadService() {
		super("DownloadService");
	}

	@Override
	protected void onHandleIntent(Intent intent) {
		String url = intent.getStringExtra("app_download_url");
		// For app_version 2.1 the file is neartour_2.1.apk, which overwrites any earlier download
		// of that version.
		File file = new File(getFilesDir(), "neartour_" + intent.getStringExtra("app_version") + ".apk");
		try (InputStream in = new URL(url).openStream(); OutputStream out = new FileOutputStream(file)) {
			byte[] buf = new byte[8192];
			for (int n; (n = in.read(buf)) > 0;) {
				out.write(buf, 0, n);
			}
		} catch (Exception e) {
			e.printStackTrace();
			file.delete();
			return;
		}
		Intent install = new Intent(Intent.ACTION_VIEW);
		install.setDataAndType(DownloadFileProvider.uriOf(file), "application/vnd.android.package-archive");
		// NEW_TASK is needed to start an activity from a service, and the read grant lets the
		// installer open the content URI.
		install.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
		startActivity(install);
	}
}
