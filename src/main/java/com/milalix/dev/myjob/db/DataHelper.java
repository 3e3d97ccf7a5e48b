/*
 * Owns the app's ORMLite SQLite helper. It keeps one shared instance per application context,
 * creates the tables on first open, drops and recreates them on a version change, and caches DAOs
 * for user, connection and dynamic. Callers get the helper through getHelper and then request a
 * DAO. DynamicProvider reads the dynamic table through this same helper.
 */
package com.milalix.dev.myjob.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.TableUtils;
import com.milalix.dev.myjob.config.Constants;
import com.milalix.dev.myjob.entity.Connection;
import com.milalix.dev.myjob.entity.Dynamic;
import com.milalix.dev.myjob.entity.User;

import java.sql.SQLException;

/**
 * 本地数据库（ORMLite）：user、connection、dynamic 三张表
 */
public class DataHelper extends OrmLiteSqliteOpenHelper {
	
	/**
	 * Raising this makes onUpgrade run on the next open, which drops all three tables along with
	 * their rows.
	 */
	private static final int DATABASE_VERSION = 1;
	
	private static DataHelper instance;
	
	/**
	 * Always the application context, because only getHelper calls the constructor. The singleton
	 * therefore never holds an Activity.
	 */
	private Context context;
	
	private Dao<User, Integer> userDao;
	private Dao<Connection, Integer> connectionDao;
	private Dao<Dynamic, Integer> dynamicDao;

	private DataHelper(Context context) {
		super(context, Constants.DB_NAME, null, DATABASE_VERSION);
		this.context = context;
	}
	
	/**
	 * 整个应用共用一个实例
	 */
	public static synchronized DataHelper getHelper(Context context) {
		// Reducing to the application context makes the comparison below stable. Any Activity in
		// the same app yields the same object, so the existing instance is reused.
		Context appContext = context.getApplicationContext();
		// A new helper is built only on first use, or when the application context differs from
		// the stored one.
		if (instance == null || instance.context != appContext) {
			instance = new DataHelper(appContext);
		}
		return instance;
	}

	@Override
	public void onCreate(SQLiteDatabase database, ConnectionSource connectionSource) {
		try {
			TableUtils.createTable(connectionSource, User.class);
			TableUtils.createTable(connectionSource, Connection.class);
			TableUtils.createTable(connectionSource, Dynamic.class);
		} catch (SQLException e) {
			Log.e(DataHelper.class.getName(), "Can't create database", e);
			// Rethrown unchecked because the overridden method cannot throw SQLException. A
			// failure here stops the database from opening.
			throw new RuntimeException(e);
		}
	}

	@Override
	public void onUpgrade(SQLiteDatabase database, ConnectionSource connectionSource, int oldVersion, int newVersion) {
		try {
			// The third argument tells TableUtils to ignore errors, so a missing table does not
			// throw during the drop.
			TableUtils.dropTable(connectionSource, User.class, true);
			TableUtils.dropTable(connectionSource, Connection.class, true);
			TableUtils.dropTable(connectionSource, Dynamic.class, true);
		} catch (SQLException e) {
			Log.e(DataHelper.class.getName(), "Can't drop databases", e);
			throw new RuntimeException(e);
		}
		// Recreating straight after the drop means an upgrade keeps no rows from the old version.
		onCreate(database, connectionSource);
	}
	
	public Dao<User, Integer> getUserDao() throws SQLException {
		if (userDao == null) {
			// getDao runs once per entity type. Later calls return the cached field.
			userDao = getDao(User.class);
		}
		return userDao;
	}
	
	public Dao<Connection, Integer> getConnectionDao() throws SQLException {
		if (connectionDao == null) {
			connectionDao = getDao(Connection.class);
		}
		return connectionDao;
	}
	
	public Dao<Dynamic, Integer> getDynamicDao() throws SQLException {
		if (dynamicDao == null) {
			dynamicDao = getDao(Dynamic.class);
		}
		return dynamicDao;
	}
	
	/**
	 * Deletes every row but keeps the table. SQLException reaches the caller here, unlike
	 * clearDynamicTable, which only prints it.
	 */
	public void clearConnectionTable() throws SQLException {
		TableUtils.clearTable(getConnectionSource(), Connection.class);
	}
	
	public void clearDynamicTable() {
		try {
			TableUtils.clearTable(getConnectionSource(), Dynamic.class);
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}

}
