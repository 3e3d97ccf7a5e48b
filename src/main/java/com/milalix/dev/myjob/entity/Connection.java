/*
 * ORMLite row for a connection (a followed person, a follower, or a followed company) that can
 * also be handed between components as a Parcelable. The no-argument constructor serves ORMLite
 * and the parcel creator. The full constructor fills every column except id, which ORMLite
 * generates on insert. writeToParcel and createFromParcel must keep the same field order.
 */
package com.milalix.dev.myjob.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * @Description 人脉实体（关注的人、粉丝、关注的企业）
 * 
 */
@DatabaseTable(tableName="connection")
public class Connection implements Parcelable{
	
	/**
	 * Leave this at 0 before create. ORMLite generates the key and writes it back into this field.
	 */
	@DatabaseField(generatedId=true)
	private int id;
	
	@DatabaseField(columnName="userid")
	private String userid;
	
	@DatabaseField(columnName="username")
	private String username;
	
	@DatabaseField(columnName="firstLetter")
	private String firstLetter;
	
	@DatabaseField(columnName="thumbnail")
	private String thumbnail;
	
	@DatabaseField(columnName="gender")
	private int gender;
	
	/**
	 * followed is the only column with a setter, so it is the only value changed after
	 * construction, apart from parcel rebuilding.
	 */
	@DatabaseField(columnName="followed")
	private int followed;
	
	@DatabaseField(columnName="follower")
	private int follower;
	
	@DatabaseField(columnName="follow")
	private int follow;
	
	@DatabaseField(columnName="type")
	private String type;
	
	@DatabaseField(columnName="school")
	private String school;
	
	/**
	 * ORMLite needs this to build rows by reflection, and CREATOR uses it before filling fields
	 * directly.
	 */
	public Connection(){}
	
	public Connection(String userid, String username, String firstLetter,
			String thumbnail, int gender, int followed, int follower,
			int follow, String type, String school) {
		// id stays 0 with this constructor, so ORMLite treats the object as a new row on create.
		this.userid = userid;
		this.username = username;
		this.firstLetter = firstLetter;
		this.thumbnail = thumbnail;
		this.gender = gender;
		this.followed = followed;
		this.follower = follower;
		this.follow = follow;
		this.type = type;
		this.school = school;
	}

	public String getUserid() {
		return userid;
	}

	public String getUsername() {
		return username;
	}

	public String getFirstLetter() {
		return firstLetter;
	}

	public String getThumbnail() {
		return thumbnail;
	}

	public int getGender() {
		return gender;
	}

	public int getFollowed() {
		return followed;
	}

	public void setFollowed(int followed) {
		this.followed = followed;
	}

	public int getFollower() {
		return follower;
	}

	public int getFollow() {
		return follow;
	}

	public String getType() {
		return type;
	}

	public String getSchool() {
		return school;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel parcel, int flags) {
		// id travels too, so the copy received through an Intent can still be updated in the table.
		parcel.writeInt(id);
		parcel.writeString(userid);
		parcel.writeString(username);
		parcel.writeString(firstLetter);
		parcel.writeString(thumbnail);
		parcel.writeInt(gender);
		parcel.writeInt(followed);
		parcel.writeInt(follower);
		parcel.writeInt(follow);
		parcel.writeString(type);
		parcel.writeString(school);
	}
	
	public static final Parcelable.Creator<Connection> CREATOR = new Parcelable.Creator<Connection>() {

		@Override
		public Connection createFromParcel(Parcel parcel) {
			// Fields are read in exactly the order writeToParcel wrote them: int id, four strings,
			// four ints, two strings. Changing one side without the other shifts every later
			// value.
			Connection connection = new Connection();
			connection.id = parcel.readInt();
			connection.userid = parcel.readString();
			connection.username = parcel.readString();
			connection.firstLetter = parcel.readString();
			connection.thumbnail = parcel.readString();
			connection.gender = parcel.readInt();
			connection.followed = parcel.readInt();
			connection.follower = parcel.readInt();
			connection.follow = parcel.readInt();
			connection.type = parcel.readString();
			connection.school = parcel.readString();
			return connection;
		}

		@Override
		public Connection[] newArray(int size) {
			// Array factory required by Parcelable.Creator for typed array unparceling.
			return new Connection[size];
		}
		
	};

}
