/*
 * One image's id, thumbnail and full paths plus a selection flag, Serializable so it can travel in
 * a Bundle.
 */
package com.milalix.dev.myjob.util;

import java.io.Serializable;

/**
 * @ClassName: ImageItem 
 * @Description: 图片资源封装对象 
 *
 */
public class ImageItem implements Serializable {
	private static final long serialVersionUID = 1L;
	public String imageId;
	public String thumbnailPath;
	public String imagePath;
	public boolean isSelected = false;
}
