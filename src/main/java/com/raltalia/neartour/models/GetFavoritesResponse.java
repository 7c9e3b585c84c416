/*
 * Serializable holder for a list of RoomResource items and an int total, with Lombok-generated
 * setters.
 */
package com.raltalia.neartour.models;

import java.io.Serializable;
import java.util.ArrayList;

@lombok.Setter
public class GetFavoritesResponse implements Serializable{
    private static final long serialVersionUID = 1L;
    public ArrayList<RoomResource> roomResourceList;
    public int total;

}
