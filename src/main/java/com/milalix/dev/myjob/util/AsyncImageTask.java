package com.milalix.dev.myjob.util;

import android.os.AsyncTask;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 后台下载图片到 dirPath/文件名（地址最后一个"/"之后的部分），已存在的不再下载
 */
public class AsyncImageTask extends AsyncTask<String, Void, Void> {
	
	private String dirPath;
	
	public AsyncImageTask(String dirPath) {
		this.dirPath = dirPath;
	}

	@Override
	protected Void doInBackground(String... urls) {
		File dir = new File(dirPath);
		dir.mkdirs();
		for (String url : urls) {
			// null 或没有文件名的地址不下载
			String name = CommonUtils.lastName(url);
			if (name.length() == 0) {
				continue;
			}
			File file = new File(dir, name);
			if (file.exists()) {
				continue;
			}
			try {
				download(url, file);
			} catch (IOException e) {
				// 不留下不完整的文件，下次可重新下载
				file.delete();
				e.printStackTrace();
			}
		}
		return null;
	}
	
	private void download(String url, File file) throws IOException {
		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		try {
			if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
				throw new IOException("HTTP " + conn.getResponseCode() + " for " + url);
			}
			PhotoFactoryUtil.copy(conn.getInputStream(), new FileOutputStream(file));
		} finally {
			conn.disconnect();
		}
	}

}
