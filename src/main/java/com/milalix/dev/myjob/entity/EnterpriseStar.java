/*
 * A Parcelable company summary used for star enterprises and followed companies. It is passed
 * between components but not mapped to a table. Only isFollowed can change after construction, and
 * the parcel creator is the only path that fills city and views.
 */
package com.milalix.dev.myjob.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * @Description 明星企业实体
 * 
 */
public class EnterpriseStar implements Parcelable{
	
	/**
	 * Held as a String here, while JobBean and the cached entities keep companyid as an int.
	 */
	private String companyid;
	
	private String companyname;
	
	private String logo_url;
	
	private String city;
	
	private String views;
	
	private int isFollowed;
	
	public EnterpriseStar(){}

	/** 人脉中关注的企业 */
	public EnterpriseStar(String companyid, String companyname, String logo_url, int isFollowed) {
		// This constructor leaves city and views null. Parcel handles null strings, so they
		// round-trip as null.
		this.companyid = companyid;
		this.companyname = companyname;
		this.logo_url = logo_url;
		this.isFollowed = isFollowed;
	}

	public String getCompanyid() {
		return companyid;
	}

	public String getCompanyname() {
		return companyname;
	}

	public String getLogo_url() {
		return logo_url;
	}

	public String getCity() {
		return city;
	}

	public String getViews() {
		return views;
	}

	public int getIsFollowed() {
		return isFollowed;
	}

	public void setIsFollowed(int isFollowed) {
		this.isFollowed = isFollowed;
	}

	@Override
	public int describeContents() {
		// Returns 0 because no file descriptors are written into the parcel.
		return 0;
	}

	@Override
	public void writeToParcel(Parcel parcel, int flags) {
		parcel.writeString(companyid);
		parcel.writeString(companyname);
		parcel.writeString(logo_url);
		parcel.writeString(city);
		parcel.writeString(views);
		parcel.writeInt(isFollowed);
	}
	
	public static final Parcelable.Creator<EnterpriseStar> CREATOR = new Parcelable.Creator<EnterpriseStar>() {

		@Override
		public EnterpriseStar createFromParcel(Parcel parcel) {
			// Fields are read in the same order writeToParcel wrote them: five strings, then the
			// int flag. Any reordering must be matched on both sides.
			EnterpriseStar enterpriseStar = new EnterpriseStar();
			enterpriseStar.companyid = parcel.readString();
			enterpriseStar.companyname = parcel.readString();
			enterpriseStar.logo_url = parcel.readString();
			enterpriseStar.city = parcel.readString();
			enterpriseStar.views = parcel.readString();
			enterpriseStar.isFollowed = parcel.readInt();
			return enterpriseStar;
		}

		@Override
		public EnterpriseStar[] newArray(int size) {
			// Array factory required by Parcelable.Creator.
			return new EnterpriseStar[size];
		}
		
	};

}
