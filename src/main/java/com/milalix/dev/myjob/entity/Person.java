/*
 * Carries a person shown in list screens and passes it between Android components as a Parcelable.
 * writeToParcel and CREATOR must handle the six fields in the same order. Only isFollowed has a
 * setter, so callers can change the follow state but no other field.
 */
package com.milalix.dev.myjob.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * @Description 实习明星、学长学姐实体
 * 
 */
public class Person implements Parcelable{
	
	private String userid;
	
	private String username;
	
	private String thumbnail;
	
	private int gender;
	
	private int isFollowed;
	
	private String type;
	
	public Person(){}

	public String getUserid() {
		return userid;
	}

	public String getUsername() {
		return username;
	}

	public String getThumbnail() {
		return thumbnail;
	}

	public int getGender() {
		return gender;
	}

	public int getIsFollowed() {
		return isFollowed;
	}

	public void setIsFollowed(int isFollowed) {
		this.isFollowed = isFollowed;
	}

	public String getType() {
		return type;
	}

	/**
	 * Returns 0 because the parcel holds only strings and ints, with no file descriptors.
	 */
	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel parcel, int flags) {
		parcel.writeString(userid);
		parcel.writeString(username);
		parcel.writeString(thumbnail);
		parcel.writeInt(gender);
		parcel.writeInt(isFollowed);
		parcel.writeString(type);
	}
	
	/**
	 * Rebuilds a Person by reading the fields in exactly the order writeToParcel wrote them. A new
	 * field must go at the same position in both methods, or every later value is read into the
	 * wrong field.
	 */
	public static final Parcelable.Creator<Person> CREATOR = new Parcelable.Creator<Person>() {

		@Override
		public Person createFromParcel(Parcel parcel) {
			Person person = new Person();
			person.userid = parcel.readString();
			person.username = parcel.readString();
			person.thumbnail = parcel.readString();
			person.gender = parcel.readInt();
			person.isFollowed = parcel.readInt();
			person.type = parcel.readString();
			return person;
		}

		@Override
		public Person[] newArray(int size) {
			return new Person[size];
		}
		
	};

}
