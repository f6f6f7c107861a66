/*
 * Downloads one byte range of a URL on its own thread and writes it at the matching offset of a
 * shared output file. Several instances can fill one file in parallel while other threads poll
 * getDownloadedBytes and isFinished.
 */
package app.util3;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.net.URL;
import java.net.URLConnection;

public class DownloadThread extends Thread {
	private static final String TAG = DownloadThread.class.getSimpleName();
	private URL url; // 下载路径
	private File outputFile; // 保存文件
	private int partSize; // 每一个线程需要下载的大小
	private volatile boolean finished = false; // 判断是否下载完毕
	private int partIndex; // 线程id(为了分段)
	private volatile int downloadedBytes = 0; // 已经下载的一个线程的数量

	public DownloadThread(URL url, File oFile, int partSize, int partIndex) {
		this.url = url;
		this.outputFile = oFile;
		this.partIndex = partIndex;
		this.partSize = partSize;
	}

	public int getDownloadedBytes() {
		return downloadedBytes;
	}

	public boolean isFinished() {
		return finished;
	}

	@Override
	public void run() {
		BufferedInputStream bis = null;
		RandomAccessFile rfile = null;
		try {
			URLConnection conn = url.openConnection();
			conn.setAllowUserInteraction(true);
			// 设置当前线程下载的起点，终点
			int startPos = (partIndex - 1) * partSize;
			int endPos = (partIndex * partSize - 1);
			conn.setRequestProperty("Range", "bytes=" + startPos + "-" + endPos);
			byte[] buf = new byte[1024];
			bis = new BufferedInputStream(conn.getInputStream());
			// Mode rwd writes each chunk's content through to storage before write returns.
			rfile = new RandomAccessFile(outputFile, "rwd");
			rfile.seek(startPos);
			int len = 0;

			while ((len = bis.read(buf, 0, 1024)) != -1) {
				rfile.write(buf, 0, len);
				downloadedBytes += len;
			}
			// Set only when the stream ends normally; an IOException leaves it false.
			finished = true;
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			try {
				if (bis != null)
					bis.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
			try {
				if (rfile != null)
					rfile.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}
}
