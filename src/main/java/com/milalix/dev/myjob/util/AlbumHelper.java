package com.milalix.dev.myjob.util;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.provider.MediaStore.Images.Media;
import android.provider.MediaStore.Images.Thumbnails;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 读取系统相册中的图片
 */
public class AlbumHelper {
	
	private static AlbumHelper instance;
	
	private ContentResolver cr;
	
	private AlbumHelper() {}
	
	public static AlbumHelper getHelper() {
		if (instance == null) {
			instance = new AlbumHelper();
		}
		return instance;
	}
	
	public void init(Context context) {
		cr = context.getContentResolver();
	}
	
	/**
	 * @return 相册中全部图片，新的在前，带缩略图路径（没有缩略图时为 null）
	 */
	public List<ImageItem> buildImagesBucketList() {
		// 图片id -> 缩略图路径
		Map<String, String> thumbnails = new HashMap<String, String>();
		Cursor thumbCursor = cr.query(Thumbnails.EXTERNAL_CONTENT_URI,
				new String[] { Thumbnails.IMAGE_ID, Thumbnails.DATA }, null, null, null);
		if (thumbCursor != null) {
			while (thumbCursor.moveToNext()) {
				thumbnails.put(thumbCursor.getString(0), thumbCursor.getString(1));
			}
			thumbCursor.close();
		}
		
		List<ImageItem> imageList = new ArrayList<ImageItem>();
		Cursor cursor = cr.query(Media.EXTERNAL_CONTENT_URI,
				new String[] { Media._ID, Media.DATA }, null, null, Media.DATE_MODIFIED + " desc");
		if (cursor != null) {
			while (cursor.moveToNext()) {
				ImageItem item = new ImageItem();
				item.imageId = cursor.getString(0);
				item.imagePath = cursor.getString(1);
				item.thumbnailPath = thumbnails.get(item.imageId);
				imageList.add(item);
			}
			cursor.close();
		}
		return imageList;
	}

}
