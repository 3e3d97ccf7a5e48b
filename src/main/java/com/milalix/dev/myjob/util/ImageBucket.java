/*
 * A named album of image items; count is set apart from the list.
 */
package com.milalix.dev.myjob.util;

import java.util.List;

/**
 * @ClassName: ImageBucket 
 * @Description: 相册包对象
 *
 */
public class ImageBucket {
	public int count = 0;
	public String bucketName;
	public List<ImageItem> imageList;
}
