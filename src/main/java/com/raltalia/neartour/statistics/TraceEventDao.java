/*
 * Wraps the OrmLite DAO for TraceEvent with three operations: save one event, load the oldest
 * page, and delete a list. Each SQLException is logged and swallowed, so the only failure signal
 * callers get is a null page from loadPageEvents.
 */
package com.raltalia.neartour.statistics;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.QueryBuilder;
import com.raltalia.neartour.utils.Logger;

import java.sql.SQLException;
import java.util.List;

public class TraceEventDao {
	private static Logger logger = new Logger(TraceEventDao.class);
	private Dao<TraceEvent, Integer> dao = null;
	
	public TraceEventDao(DatabaseHelper helper){
		try {
			// If this lookup fails, dao keeps its initial null.
			dao = helper.getDao(TraceEvent.class);
		} catch (SQLException e) {
			logger.e("创建dao失败:%s", e.toString());
		}
	}
	
	public void deleteEvents(List<TraceEvent> events){
		
		for (TraceEvent event : events) {
			try {
				// Rows are deleted one at a time, so a failure on one row does not stop the
				// others.
				dao.delete(event);
			} catch (SQLException e) {
				logger.e("dao删除事件失败:%s", e.toString());
			}
		}
		
	}
	
	public List<TraceEvent> loadPageEvents(){
		List<TraceEvent> events = null;
		QueryBuilder<TraceEvent, Integer> qb = dao.queryBuilder();
		qb.orderBy(TraceEvent.FIELD_ID, true);
		// Sorting by ascending id with a limit of 30 gives the oldest stored events.
		qb.limit((long)StatisticManager.TRACE_EVENT_PAGE_SIZE);
		try {
			events = dao.query(qb.prepare());
		} catch (SQLException e) {
			logger.e("dao载入事件列表失败:%s", e.toString());
		}
		return events;
	}
	
	public void saveEvent(TraceEvent event){
		try {
			// createOrUpdate inserts the event when no row has its id and otherwise updates that
			// row.
			dao.createOrUpdate(event);
		} catch (SQLException e) {
			logger.e("dao保存事件失败:%s", e.toString());
		}
		
	}
	
	
}
