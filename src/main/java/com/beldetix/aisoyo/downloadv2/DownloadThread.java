/*
 * Downloads one URL into a temporary file, resumes from the file's current length with an HTTP
 * Range request, and on success renames it to the final APK. Each stage goes as a message to the
 * handler registered under url + name, looked up again for each report. The thread removes its URL
 * from the service map before its last report, so isDownloading is already false when that report
 * arrives.
 */
package com.beldetix.aisoyo.downloadv2;

import com.beldetix.aisoyo.download.DownloadRegistry;
import com.beldetix.aisoyo.entity.DownloadProgress;
import com.beldetix.aisoyo.ui.GameDetailActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

final class DownloadThread extends Thread {
	private final String url;
	private final String key;
	private final File file;
	//下载中的文件，完成后改名为 file
	private final File tempFile;
	volatile boolean paused = false;

	DownloadThread(String url, String path, String name) {
		this.url = url;
		this.key = url + name;
		new File(path).mkdirs();
		file = new File(path, name + ".apk");
		tempFile = new File(path, name + ".apk.tmp");
	}

	@Override
	public void run() {
		// An APK already finished is reported without any request.
		if (file.exists()) {
			DLServiceV2.downloads.remove(url);
			report(-2, file);
			return;
		}
		report(0, null);
		HttpURLConnection conn = null;
		FileOutputStream out = null;
		try {
			long done = tempFile.length();
			conn = (HttpURLConnection) new URL(url).openConnection();
			if (done > 0) {
				conn.setRequestProperty("Range", "bytes=" + done + "-");
			}
			// Error status codes make getInputStream throw, which ends in the -1 report.
			InputStream in = conn.getInputStream();
			// A server that ignores Range answers 200 with the whole file, so counting restarts
			// and the temp file is truncated.
			if (conn.getResponseCode() != HttpURLConnection.HTTP_PARTIAL) {
				done = 0;// 服务器不支持续传，从头下载
			}
			long length = conn.getContentLength();
			// In a 206 reply the length covers only the remaining bytes, so the saved bytes are
			// added. An unknown length (-1) gives 0, which turns off progress reports.
			long total = length < 0 ? 0 : done + length;
			out = new FileOutputStream(tempFile, done > 0);
			byte[] buffer = new byte[8192];
			long reported = -1;
			int count;
			while (!paused && (count = in.read(buffer)) != -1) {
				out.write(buffer, 0, count);
				done += count;
				// 每下载 1% 报告一次
				if (total > 0 && done * 100 / total != reported) {
					reported = done * 100 / total;
					report(2, new DownloadProgress(done, total));
				}
			}
			out.close();
			in.close();
			conn.disconnect();
			DLServiceV2.downloads.remove(url);
			if (paused) {
				// The temp file stays so a later start resumes from it.
				report(3, null);
			} else {
				tempFile.renameTo(file);
				report(1, file);
			}
		} catch (IOException e) {
			if (out != null) {
				try {
					out.close();
				} catch (IOException ignored) {
				}
			}
			if (conn != null) {
				conn.disconnect();// 断开连接，其输入流随之关闭
			}
			DLServiceV2.downloads.remove(url);
			report(-1, e.toString());
		}
	}

	private void report(int what, Object obj) {
		GameDetailActivity.DownloadHandler handler = DownloadRegistry.tasks.get(key);
		if (handler != null) {
			// The handler receives the message on its own thread. With no handler registered, the
			// report is dropped.
			handler.obtainMessage(what, obj).sendToTarget();
		}
	}
}
