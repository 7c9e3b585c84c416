/*
 * Serializable holder pairing a list of RoomModel entries with valid_start and valid_end strings,
 * exposed through plain getters and setters that keep the caller's references.
 */
package com.raltalia.neartour.models;

import java.io.Serializable;
import java.util.ArrayList;

public class GetDateIsHaveRoom implements Serializable {

    private static final long serialVersionUID = 1L;
    private ArrayList<RoomModel> rmList;
    private String valid_end;
    /**
     * The validity bounds are kept as raw strings; no date parsing or ordering check happens here.
     */
    private String valid_start;

    public ArrayList<RoomModel> getRmList() {
        return rmList;
    }

    public String getValid_end() {
        return valid_end;
    }

    public String getValid_start() {
        return valid_start;
    }

    public void setRmList(ArrayList<RoomModel> rmList) {
        this.rmList = rmList;
    }

    public void setValid_end(String valid_end) {
        this.valid_end = valid_end;
    }

    public void setValid_start(String valid_start) {
        this.valid_start = valid_start;
    }

}
