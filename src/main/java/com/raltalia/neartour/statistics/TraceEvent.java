/*
 * OrmLite entity for one recorded statistics event, stored as a row in trace_event. Each row has a
 * generated id, a timestamp, a name and an optional content string, which the other classes read
 * as JSON object text. The FIELD_ constants are the column names used in queries, such as the
 * ordering by id.
 */
package com.raltalia.neartour.statistics;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable(tableName = "trace_event")
public class TraceEvent {
	public static final String FIELD_ID = "id";
	public static final String FIELD_TIMESTAMP = "timestamp";
	public static final String FIELD_EVENT_NAME = "event_name";
	public static final String FIELD_EVENT_CONTENT = "event_content";
	
	/**
	 * Set by the database on insert. TraceEventDao orders by this column to load the oldest events
	 * first and uses it to delete the sent rows.
	 */
	@DatabaseField(generatedId = true, columnName = FIELD_ID)
	private int id;
	
	@DatabaseField(columnName = FIELD_TIMESTAMP)
	private long timeStamp;
	
	@DatabaseField(columnName = FIELD_EVENT_NAME)
	private String eventName;
	
	@DatabaseField(columnName = FIELD_EVENT_CONTENT)
	private String eventContent;
	public String getEventContent() {
		return eventContent;
	}
	public String getEventName() {
		return eventName;
	}
	public int getId() {
		return id;
	}
	public long getTimeStamp() {
		return timeStamp;
	}
	public void setEventContent(String eventContent) {
		this.eventContent = eventContent;
	}
	public void setEventName(String eventName) {
		this.eventName = eventName;
	}
	public void setId(int id) {
		this.id = id;
	}
	public void setTimeStamp(long timeStamp) {
		this.timeStamp = timeStamp;
	}
	
	
	@Override
	public String toString() {
		return "TraceEvent{" +
				"id=" + id +
				", timeStamp=" + timeStamp +
				", eventName='" + eventName + '\'' +
				", eventContent='" + eventContent + '\'' +
				'}';
	}
}
