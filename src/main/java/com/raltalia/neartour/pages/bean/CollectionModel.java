/*
 * Reuses every RoomModel field and accessor unchanged and adds nothing of its own.
 */
package com.raltalia.neartour.pages.bean;

public class CollectionModel extends RoomModel{

}
