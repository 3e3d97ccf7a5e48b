/*
 * Wraps an ORMLite Dao, which the caller passes in on each call, to read and write Connection
 * rows. It looks rows up by user id, username, type and follow flags, and it can insert-or-update
 * or plainly update a row. Most methods catch SQLException, print it and return null, or -1 for
 * the save, so callers must check for those values rather than expect an exception. The list
 * queries that filter by type or by a follow flag sort by the firstLetter column in ascending
 * order.
 */
package com.milalix.dev.myjob.db.dao;

import com.milalix.dev.myjob.entity.Connection;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.SelectArg;

import java.sql.SQLException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ConnectionDao {
	
	/**
	 * Returns every row, an empty list when the table is empty, or null if the query throws.
	 */
	public List<Connection> getAllConnections(Dao<Connection, Integer> connectionDao) {
		List<Connection> connectionResults = null;
		try {
			connectionResults = connectionDao.queryForAll();
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return connectionResults;
	}
	
	/**
	 * Matches the userid column exactly and returns the first row found, or null when none match
	 * or the query throws.
	 */
	public Connection getConnectionByUserid(Dao<Connection, Integer> connectionDao, String userid) {
		Map<String, Object> connectionMap = new HashMap<String, Object>();
		connectionMap.put("userid", userid);
		Connection connection = null;
		try {
			List<Connection> connectionResults = connectionDao.queryForFieldValues(connectionMap);
			connection = connectionResults.size() == 0 ? null : connectionResults.get(0);
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return connection;
	}
	
	public List<Connection> getConnectionByUsername(Dao<Connection, Integer> connectionDao, String username) {
		List<Connection> connectionResults = null;
		try {
			// LIKE uses the argument as the pattern, so a % or _ inside username acts as a
			// wildcard, and without one the whole value must match.
			connectionResults = connectionDao.queryBuilder().where().like("username", username).query();
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return connectionResults;
	}

	public List<Connection> getConnectionByType(Dao<Connection, Integer> connectionDao, String type) {
		List<Connection> connectionResults = null;
		try {
			connectionResults = connectionDao.queryBuilder().orderBy("firstLetter", true).where().like("type", type).query();
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return connectionResults;
	}

	public List<Connection> getConnectionFollowMe(Dao<Connection, Integer> connectionDao) {
		List<Connection> connectionResults = null;
		try {
			// Selects rows whose follower column is "1"; getConnectionMeFollow does the same on
			// the followed column.
			connectionResults = connectionDao.queryBuilder().orderBy("firstLetter", true).where().like("follower", "1").query();
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return connectionResults;
	}
	
	public List<Connection> getConnectionMeFollow(Dao<Connection, Integer> connectionDao) {
		List<Connection> connectionResults = null;
		try {
			connectionResults = connectionDao.queryBuilder().orderBy("firstLetter", true).where().like("followed", "1").query();
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return connectionResults;
	}
	
	public int saveConnectionToDB(Dao<Connection, Integer> connectionDao, 
			String userid, String username, String firstletter, String thumbnail, int gender, int followed, int follower, int follow, String type, String school) {
		// Stays -1 if the insert throws. Otherwise it holds the row count returned by create or update.
		int status = -1;
		Connection connection = new Connection(userid, username, firstletter, thumbnail, gender, followed, follower, follow, type, school);
		try {
			// A person or company already stored keeps its row; only whether the user follows it changes.
			Connection old = connectionDao.queryBuilder().where().eq("userid", new SelectArg(userid)).and().eq("type", new SelectArg(type)).queryForFirst();
			if (old != null) {
				old.setFollowed(followed);
				// Returns the update count at once; the other arguments, such as username and
				// thumbnail, are not copied onto the existing row.
				return connectionDao.update(old);
			}
			status = connectionDao.create(connection);
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return status;
	}
	
	public int updateConnection(Dao<Connection, Integer> connectionDao, Connection connection)
			throws SQLException {
		return connectionDao.update(connection);
	}
}
