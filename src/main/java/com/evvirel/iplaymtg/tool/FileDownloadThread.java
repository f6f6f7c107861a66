package com.evvirel.iplaymtg.tool;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.net.URL;
import java.net.URLConnection;

/**
 * Downloads one block of a file: block threadId (from 1) of blockSize bytes, asked for with a
 * Range header and written at its place in the file. The caller polls getDownloadLength and
 * isCompleted.
 */
public class FileDownloadThread extends Thread {
	private static final int BUFFER_SIZE = 1024;
	private URL url;
	private File file;
	private int startPosition;
	private int endPosition;
	private int curPosition;
	private volatile boolean finished = false;
	private volatile int downloadSize = 0;

	public FileDownloadThread(URL url, File file, int blockSize, int threadId) {
		this.url = url;
		this.file = file;
		this.startPosition = (threadId - 1) * blockSize;
		this.endPosition = threadId * blockSize - 1;
		this.curPosition = startPosition;
	}

	@Override
	public void run() {
		BufferedInputStream bis = null;
		RandomAccessFile fos = null;
		byte[] buf = new byte[BUFFER_SIZE];
		try {
			URLConnection con = url.openConnection();
			con.setAllowUserInteraction(true);
			con.setRequestProperty("Range", "bytes=" + startPosition + "-" + endPosition);
			fos = new RandomAccessFile(file, "rw");
			fos.seek(startPosition);
			bis = new BufferedInputStream(con.getInputStream());
			while (curPosition <= endPosition) {
				int len = bis.read(buf, 0, BUFFER_SIZE);
				if (len == -1) {
					break;
				}
				fos.write(buf, 0, len);
				curPosition = curPosition + len;
				downloadSize += len;
			}
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			this.finished = true;
			try {
				if (bis != null) {
					bis.close();
				}
				if (fos != null) {
					fos.close();
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	public boolean isCompleted() {
		return finished;
	}

	public int getDownloadLength() {
		return downloadSize;
	}
}
