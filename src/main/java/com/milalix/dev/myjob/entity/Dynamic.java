/*
 * Maps one row of the dynamic table for ORMLite and carries the same values between Android
 * components as a Parcelable. ORMLite fills and reads the annotated fields, and the database
 * assigns _id. writeToParcel and CREATOR serialize every field, _id included, in one fixed order,
 * so a parceled copy still points at the same row when it is passed to DynamicDao.updateDynamic.
 */
package com.milalix.dev.myjob.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * @Description 工作圈动态实体
 * 
 */
@DatabaseTable(tableName="dynamic")
public class Dynamic implements Parcelable{
	
	/**
	 * The database generates this on create and it is written back into the object; the full
	 * constructor leaves it 0 so that the insert assigns it.
	 */
	@DatabaseField(generatedId=true)
	private int _id;
	
	/**
	 * Key that DynamicDao uses for lookups and deletes, separate from _id.
	 */
	@DatabaseField(columnName="dynamicid")
	private String dynamicid;
	
	@DatabaseField(columnName="from_type")
	private int from_type;
	
	@DatabaseField(columnName="hostid")
    private String hostid;
    
	@DatabaseField(columnName="hostname")
	private String hostname;
    
	@DatabaseField(columnName="hostavatar")
    private String hostavatar;
	
	@DatabaseField(columnName="images")
    private String images;
	
	@DatabaseField(columnName="description")
    private String description;
    
	/**
	 * Stored as text, so ordering by this column in DynamicDao compares strings, not times.
	 */
	@DatabaseField(columnName="time")
    private String time;
    
	@DatabaseField(columnName="count_like")
    private int count_like;
    
	@DatabaseField(columnName="islike")
    private int islike;
    
	@DatabaseField(columnName="count_comment")
    private int count_comment;
	
	/**
	 * No-arg constructor that ORMLite uses to build objects from query results, and that CREATOR
	 * uses before filling the fields.
	 */
	public Dynamic(){}
	
	/**
	 * Sets only the two ids; every other field keeps its default of null or 0.
	 */
	public Dynamic(int _id, String dynamicid){
		set_id(_id);
		this.dynamicid = dynamicid;
	}
	

	public Dynamic(String dynamicid, int from_type, String hostid,
			String hostname, String hostavatar, String images,
			String description, String time, int count_like, int islike,
			int count_comment) {
		super();
		this.dynamicid = dynamicid;
		this.from_type = from_type;
		this.hostid = hostid;
		this.hostname = hostname;
		this.hostavatar = hostavatar;
		this.images = images;
		this.description = description;
		this.time = time;
		this.count_like = count_like;
		this.islike = islike;
		this.count_comment = count_comment;
	}


	public String getDynamicid() {
		return dynamicid;
	}

	public void setDynamicid(String dynamicid) {
		this.dynamicid = dynamicid;
	}

	public int getFrom_type() {
		return from_type;
	}

	public void setFrom_type(int from_type) {
		this.from_type = from_type;
	}

	public String getHostid() {
		return hostid;
	}

	public void setHostid(String hostid) {
		this.hostid = hostid;
	}

	public String getHostname() {
		return hostname;
	}

	public void setHostname(String hostname) {
		this.hostname = hostname;
	}

	public String getHostavatar() {
		return hostavatar;
	}

	public void setHostavatar(String hostavatar) {
		this.hostavatar = hostavatar;
	}

	public String getImages() {
		return images;
	}

	public void setImages(String images) {
		this.images = images;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}

	public int getCount_like() {
		return count_like;
	}

	public void setCount_like(int count_like) {
		this.count_like = count_like;
	}

	public int getIslike() {
		return islike;
	}

	public void setIslike(int islike) {
		this.islike = islike;
	}

	public int getCount_comment() {
		return count_comment;
	}

	public void setCount_comment(int count_comment) {
		this.count_comment = count_comment;
	}

	@Override
	public int describeContents() {
		// 0 because no field holds a file descriptor.
		return 0;
	}

	@Override
	public void writeToParcel(Parcel parcel, int flags) {
		// The order of these writes must match the reads in createFromParcel exactly, since Parcel
		// values carry no names.
		parcel.writeInt(get_id());
		parcel.writeString(dynamicid);
		parcel.writeInt(from_type);
		parcel.writeString(hostid);
		parcel.writeString(hostname);
		parcel.writeString(hostavatar);
		parcel.writeString(images);
		parcel.writeString(description);
		parcel.writeString(time);
		parcel.writeInt(count_like);
		parcel.writeInt(islike);
		parcel.writeInt(count_comment);
	}
	
	public static final Parcelable.Creator<Dynamic> CREATOR = new Parcelable.Creator<Dynamic>() {
	
		@Override
		public Dynamic createFromParcel(Parcel parcel) {
			// Fields are read back in the same order writeToParcel wrote them; _id goes through
			// set_id and the rest are assigned directly.
			Dynamic dynamicEntity = new Dynamic();
			dynamicEntity.set_id(parcel.readInt());
			dynamicEntity.dynamicid = parcel.readString();
			dynamicEntity.from_type = parcel.readInt();
			dynamicEntity.hostid = parcel.readString();
			dynamicEntity.hostname = parcel.readString();
			dynamicEntity.hostavatar = parcel.readString();
			dynamicEntity.images = parcel.readString();
			dynamicEntity.description = parcel.readString();
			dynamicEntity.time = parcel.readString();
			dynamicEntity.count_like = parcel.readInt();
			dynamicEntity.islike = parcel.readInt();
			dynamicEntity.count_comment = parcel.readInt();
			return dynamicEntity;
		}
	
		@Override
		public Dynamic[] newArray(int size) {
			// Parcel uses this to size arrays of Dynamic; the slots start null.
			return new Dynamic[size];
		}
		
	};

	public int get_id() {
		return _id;
	}

	public void set_id(int _id) {
		this._id = _id;
	}

}
