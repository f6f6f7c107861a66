/*
 * Serves a local file's bytes to the ijk media player by random access. It opens the file
 * read-only once and caches its length for getSize.
 */
package com.evvirel.iplaymtg.news.media;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;

import tv.danmaku.ijk.media.player.misc.IMediaDataSource;

public class FileMediaDataSource implements IMediaDataSource {
    private RandomAccessFile mFile;
    private long mFileSize;

    public FileMediaDataSource(File file) throws IOException {
        mFile = new RandomAccessFile(file, "r");
        mFileSize = mFile.length();
    }

    @Override
    public void close() throws IOException {
        // After close, getSize reports 0 and readAt must not be called, since the handle is null.
        mFileSize = 0;
        mFile.close();
        mFile = null;
    }

    @Override
    public long getSize() throws IOException {
        return mFileSize;
    }

    @Override
    public int readAt(long position, byte[] buffer, int offset, int size) throws IOException {
        // Seeks only when the requested position differs from the current pointer, so sequential
        // reads skip the seek.
        if (mFile.getFilePointer() != position) {
            mFile.seek(position);
        }

        if (size == 0) {
            return 0;
        }

        return mFile.read(buffer, 0, size);
    }
}
