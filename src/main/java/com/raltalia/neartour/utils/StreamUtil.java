/*
 * Opens a file as a stream, reads a stream fully into memory, or writes a stream to a file. The
 * two copying methods share one private loop that moves 8192-byte chunks until end of stream.
 */
package com.raltalia.neartour.utils;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * 流工具：读文件、把流读入内存、把流存成文件
 */
public class StreamUtil {

	public static InputStream loadStreamFromFile(String filePath) throws FileNotFoundException {
		return new FileInputStream(filePath);
	}

	/** 读完并关闭输入流，返回内存中的副本 */
	public static ByteArrayInputStream flushInputStream(InputStream in) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		try {
			copy(in, out);
		} finally {
			// The source is closed even when copying throws, so the caller gives up the stream in
			// every case.
			in.close();
		}
		return new ByteArrayInputStream(out.toByteArray());
	}

	public static void saveStreamToFile(InputStream in, String filePath) throws IOException {
		FileOutputStream out = new FileOutputStream(filePath);
		try {
			copy(in, out);
		} finally {
			// Only the file stream is closed here; the caller still owns the input stream and must
			// close it.
			out.close();
		}
	}

	private static void copy(InputStream in, OutputStream out) throws IOException {
		byte[] buf = new byte[8192];
		for (int n; (n = in.read(buf)) != -1;) {
			// Writes only the n bytes just read, so a short last chunk of, say, 100 bytes does not
			// carry stale bytes from the previous fill.
			out.write(buf, 0, n);
		}
	}
}
