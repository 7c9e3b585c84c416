/*
 * ORMLite entity for the collection_room table; its integer id is assigned by the database on
 * insert.
 */
package com.raltalia.neartour.db;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * 本地收藏的房源表
 */
@DatabaseTable(tableName = "collection_room")
public class CollectionRoom {

	@DatabaseField(generatedId = true)
	private int id;
}
