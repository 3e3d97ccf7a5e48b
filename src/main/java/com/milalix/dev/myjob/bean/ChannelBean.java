/*
 * Serializable value pairing a title with an int image id, filled by the two-argument constructor
 * or the setters; the imageId field is exposed as getImageID and setImageID.
 */
package com.milalix.dev.myjob.bean;

import java.io.Serializable;

public class ChannelBean implements Serializable{

	private String title;
	private int imageId;
	
	public ChannelBean(){
		super();
	}
	
	public ChannelBean(String title,int imageId){
		this.title = title;
		this.imageId = imageId;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public int getImageID() {
		return imageId;
	}

	public void setImageID(int imageId) {
		this.imageId = imageId;
	}
	
}
