/*
 * Builds a multipart form body on top of the HttpMime entity; parts appear in the body in the
 * order they are added.
 */
package com.raltalia.neartour.http2;

import org.apache.http.entity.ContentType;
import org.apache.http.entity.mime.content.InputStreamBody;
import org.apache.http.entity.mime.content.StringBody;

import java.io.InputStream;
import java.nio.charset.Charset;

/**
 * 带文件的表单请求体：文本参数与文件参数依次加入。
 */
@SuppressWarnings("deprecation")
public class MultipartEntity extends org.apache.http.entity.mime.MultipartEntity {

	public void addPart(String key, String value) {
		// Text values are sent as text/plain in UTF-8, so non-ASCII values keep their characters.
		addPart(key, new StringBody(value, ContentType.TEXT_PLAIN.withCharset(Charset.forName("UTF-8"))));
	}

	public void addFilePart(String key, String fileName, InputStream in, boolean isLast) {
		// Without an explicit type, the file part is labelled application/octet-stream.
		addFilePart(key, fileName, in, ContentType.APPLICATION_OCTET_STREAM.getMimeType(), isLast);
	}

	public void addFilePart(String key, String fileName, InputStream in, String contentType, boolean isLast) {
		addPart(key, new InputStreamBody(in, ContentType.create(contentType), fileName));
	}
}
