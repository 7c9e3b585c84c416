/*
 * Holds one upload's stream, file name and content type.
 */
package com.raltalia.neartour.http2;

import java.io.InputStream;

class FileParam {
    public String fileName;
    public String contentType;
    public InputStream inputStream;

    public String getFileName() {
        // A null file name is sent as "nofilename".
        return fileName != null ? fileName : "nofilename";
    }
}
