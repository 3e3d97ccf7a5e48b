/*
 * Stores and loads the local user profile through an ORMLite Dao that the caller supplies.
 */
package com.milalix.dev.myjob.db.dao;

import com.milalix.dev.myjob.entity.User;
import com.j256.ormlite.dao.Dao;

import java.sql.SQLException;
import java.util.List;

public class UserDao {
	
	public User getUserInfo(Dao<User, Integer> userDao) throws SQLException {
		List<User> userInfoList = userDao.queryForAll();
		// Treats the table as holding one user: it returns the first row the query gives, or null
		// when the table is empty, and errors propagate rather than being caught.
		return (userInfoList == null || userInfoList.isEmpty()) ? null : userInfoList.get(0);
	}

	public int saveUserBaseInfoToDB(Dao<User, Integer> userDao, String userid, String name,
			String mobile, String hidenumber, String city, String school, String desc, 
			String mail, String password, int gender, int age, String headimgurl) {
		int status = -1;
		User user = new User(userid, name, mobile, hidenumber, city, school, desc, mail, password, gender, age, headimgurl);
		try {
			// Always inserts a new row and returns the insert count, or -1 on failure.
			status = userDao.create(user);
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return status;
	}
	
	public int updateUser(Dao<User, Integer> userDao, User user)
			throws SQLException {
		return userDao.update(user);
	}

}
