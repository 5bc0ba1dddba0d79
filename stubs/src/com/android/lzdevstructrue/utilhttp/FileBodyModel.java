// Stand-in for the private library com.android.lzdevstructrue (in no registry): one file part of
// a multipart upload.
package com.android.lzdevstructrue.utilhttp;

import java.io.File;

public class FileBodyModel {
    private final File file;
    private final String mime;
    private final String remoteFileName;

    public FileBodyModel(File file, String mime, String remoteFileName) {
        this.file = file;
        this.mime = mime;
        this.remoteFileName = remoteFileName;
    }

    public File getFile() {
        return file;
    }

    public String getRemoteFileName() {
        return remoteFileName;
    }
}
