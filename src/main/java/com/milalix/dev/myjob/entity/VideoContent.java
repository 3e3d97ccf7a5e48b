/*
 * Holds one video-course entry: a name, an introduction, a picture address and a mobile address.
 * No setter or constructor argument exists, so other code can only read the fields.
 */
package com.milalix.dev.myjob.entity;

/**
 * @Description 视频课堂实体
 * 
 */
public class VideoContent {
	
	private String name;
	
	private String introduce;
	
	private String pictureurl;
	
	private String mobileurl;

	public String getName() {
		return name;
	}

	public String getIntroduce() {
		return introduce;
	}

	public String getPictureurl() {
		return pictureurl;
	}

	public String getMobileurl() {
		return mobileurl;
	}

}
