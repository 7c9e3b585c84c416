/*
 * Wraps a gzip-encoded response entity so that reads return decompressed bytes. AsyncHttpClient's
 * response interceptor installs it.
 */
package com.raltalia.neartour.http2;

import java.io.InputStream;
import java.util.zip.GZIPInputStream;

import lombok.Lombok;

import org.apache.http.HttpEntity;
import org.apache.http.entity.HttpEntityWrapper;

/**
 * 结果解压
 */
class GzipHttpEntity extends HttpEntityWrapper {
    public GzipHttpEntity(HttpEntity wrapped) {
        super(wrapped);
    }

    @Override
    public InputStream getContent() {
        try {
            // Each call wraps a new GZIPInputStream around the wrapped content. sneakyThrow
            // rethrows a checked IOException without declaring it.
            return new GZIPInputStream(wrappedEntity.getContent());
        } catch (Throwable e) {
            throw Lombok.sneakyThrow(e);
        }
    }

    @Override
    public long getContentLength() {
        // The decompressed size is unknown before reading, so -1 tells readers to read until the
        // end of the stream.
        return -1;
    }
}
