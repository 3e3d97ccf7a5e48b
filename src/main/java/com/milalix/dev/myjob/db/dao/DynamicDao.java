/*
 * Reads, pages, inserts, updates and deletes Dynamic rows through an ORMLite Dao that the caller
 * supplies. Lookups and deletes key on the dynamicid column rather than the generated _id.
 * Failures in queries and inserts are printed and turned into null or -1.
 */
package com.milalix.dev.myjob.db.dao;

import com.milalix.dev.myjob.entity.Dynamic;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.DeleteBuilder;

import java.sql.SQLException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DynamicDao {
	
	public List<Dynamic> getAllDynamics(Dao<Dynamic, Integer> dynamicDao) {
		List<Dynamic> dynamics = null;
		try {
			dynamics = dynamicDao.queryForAll();
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return dynamics;
	}
	
	public Dynamic getDynamicById(Dao<Dynamic, Integer> dynamicDao, String dynamicid){
		Map<String, Object> dynamicMap = new HashMap<String, Object>();
		dynamicMap.put("dynamicid", dynamicid);
		Dynamic dynamic = null;
		try {
			List<Dynamic> dynamicResults = dynamicDao.queryForFieldValues(dynamicMap);
			// Gives the first of what may be several rows sharing this dynamicid, since
			// saveDynamicToDB inserts without checking for one already stored.
			dynamic = (dynamicResults == null || dynamicResults.size() == 0) ? null : dynamicResults.get(0);
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return dynamic;
	}
	
	public List<Dynamic> getDynamicsAt(Dao<Dynamic, Integer> dynamicDao, int startid, int size) {
		List<Dynamic> dynamics = null;
		try {
			// startid is a count of rows to skip, not an id, and time is sorted as text in
			// descending order: startid 20 with size 10 yields the 21st to 30th rows.
			dynamics = dynamicDao.queryBuilder().offset(startid).limit(size).orderBy("time", false).query();
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return dynamics;
	}
	
	public int saveDynamicToDB(Dao<Dynamic, Integer> dynamicDao, String dynamicid, 
			int from_type, String hostid, String hostname, String hostavatar, 
			String images, String description, String time, int count_like, int islike, int count_comment){
		int status = -1;
		Dynamic dynamic = new Dynamic(dynamicid, from_type, hostid, hostname, hostavatar, images, description, 
				time, count_like, islike, count_comment);
		try {
			status = dynamicDao.create(dynamic);
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return status;
	}
	
	public int updateDynamic(Dao<Dynamic, Integer> dynamicDao, Dynamic dynamic)
			throws SQLException {
		return dynamicDao.update(dynamic);
	}
	
	public int deleteDynamic(Dao<Dynamic, Integer> dynamicDao, String dynamicid) throws SQLException {
		int status = -1;
		DeleteBuilder<Dynamic, Integer> deleteBuilder = dynamicDao.deleteBuilder();
		try {
			deleteBuilder.where().eq("dynamicid", dynamicid);
			// Removes every row with this dynamicid and returns how many went; it is -1 only if
			// the delete throws.
			status = deleteBuilder.delete();
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return status;
	}
}
