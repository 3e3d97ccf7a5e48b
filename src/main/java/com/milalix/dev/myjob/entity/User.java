/*
 * Maps the ORMLite table "user" holding a user's basic profile, which LoginMsgType also carries as
 * its basic object. The full constructor leaves id at 0 so ORMLite generates the key on insert.
 * The empty constructor is the one ORMLite needs to rebuild rows when reading. After construction,
 * only hidenumber, mail and password can be changed.
 */
package com.milalix.dev.myjob.entity;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * @Description 用户基本信息实体
 * 
 */
@DatabaseTable(tableName="user")
public class User {
	
	/**
	 * Local row key assigned by the database, separate from userid, which is stored as text in its
	 * own column.
	 */
	@DatabaseField(generatedId=true)
	private int id;
	
	@DatabaseField(columnName="userid")
	private String userid;
	
	@DatabaseField(columnName="name")
	private String name;
	
	@DatabaseField(columnName="mobile")
	private String mobile;
	
	/** "0" 显示联系方式，"1" 隐藏 **/
	@DatabaseField(columnName="hidenumber")
	private String hidenumber;
	
	@DatabaseField(columnName="city")
	private String city;
	
	@DatabaseField(columnName="school")
	private String school;
	
	@DatabaseField(columnName="desc")
	private String desc;
	
	@DatabaseField(columnName="mail")
	private String mail;
	
	@DatabaseField(columnName="password")
	private String password;
	
	/**
	 * gender and age are ints, so they read as 0 when never set.
	 */
	@DatabaseField(columnName="gender")
	private int gender;
	
	@DatabaseField(columnName="age")
	private int age;
	
	@DatabaseField(columnName="headimgurl")
	private String headimgurl;
	
	public User(){}

	/**
	 * Fills every column except id. Most arguments are strings, so swapping two of them still
	 * compiles; keep the order exactly as in the parameter list.
	 */
	public User(String userid, String name, String mobile, String hidenumber,
			String city, String school, String desc, String mail,
			String password, int gender, int age, String headimgurl) {
		this.userid = userid;
		this.name = name;
		this.mobile = mobile;
		this.hidenumber = hidenumber;
		this.city = city;
		this.school = school;
		this.desc = desc;
		this.mail = mail;
		this.password = password;
		this.gender = gender;
		this.age = age;
		this.headimgurl = headimgurl;
	}

	public String getUserid() {
		return userid;
	}

	public String getName() {
		return name;
	}

	public String getMobile() {
		return mobile;
	}

	public String getHidenumber() {
		return hidenumber;
	}

	public void setHidenumber(String hidenumber) {
		this.hidenumber = hidenumber;
	}

	public String getCity() {
		return city;
	}

	public String getSchool() {
		return school;
	}

	public String getDesc() {
		return desc;
	}

	public String getMail() {
		return mail;
	}

	public void setMail(String mail) {
		this.mail = mail;
	}

	public String getPassword() {
		return password;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public int getGender() {
		return gender;
	}

	public int getAge() {
		return age;
	}

	public String getHeadimgurl() {
		return headimgurl;
	}

}
