package com.milalix.dev.myjob.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.milalix.dev.myjob.config.Constants;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * 图片读取、保存与文件操作
 */
public class PhotoFactoryUtil {
	
	/**
	 * 按不超过 maxWidth×maxHeight 的大小缩小读取图片
	 * @return 无法解码时返回 null
	 */
	public static Bitmap createBitmap(String path, int maxWidth, int maxHeight) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(path, options);
		int sampleSize = 1;
		while (options.outWidth / sampleSize > maxWidth || options.outHeight / sampleSize > maxHeight) {
			sampleSize *= 2;
		}
		options.inJustDecodeBounds = false;
		options.inSampleSize = sampleSize;
		return BitmapFactory.decodeFile(path, options);
	}
	
	/**
	 * 以JPEG保存到图片目录
	 * @return 文件的绝对路径；bitmap 为 null 或保存失败时返回 null
	 */
	public static String saveToLocal(Bitmap bitmap) {
		if (bitmap == null) {
			return null;
		}
		File dir = new File(Constants.IMAGE_PATH_ROOT);
		dir.mkdirs();
		File file = new File(dir, System.currentTimeMillis() + ".jpg");
		try {
			OutputStream out = new FileOutputStream(file);
			try {
				bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
			} finally {
				out.close();
			}
			return file.getAbsolutePath();
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		}
	}
	
	public static void copyFile(String srcPath, String dstPath) {
		try {
			copy(new FileInputStream(srcPath), new FileOutputStream(dstPath));
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * 复制流的全部内容，完成后关闭两者
	 */
	static void copy(InputStream in, OutputStream out) throws IOException {
		try {
			byte[] buffer = new byte[4096];
			int len;
			while ((len = in.read(buffer)) != -1) {
				out.write(buffer, 0, len);
			}
		} finally {
			out.close();
			in.close();
		}
	}
	
	/**
	 * 删除目录及其中所有文件
	 */
	public static void deleteDirectory(String dirPath) {
		deleteFile(new File(dirPath));
	}
	
	private static void deleteFile(File file) {
		File[] children = file.listFiles();
		if (children != null) {
			for (File child : children) {
				deleteFile(child);
			}
		}
		file.delete();
	}

}
