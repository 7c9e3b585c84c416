/*
 * Serializable response shape whose public fields can also be set through Lombok-generated
 * setters; its two lists hold further instances of this same class.
 */
package com.raltalia.neartour.models;

import java.io.Serializable;
import java.util.List;

@lombok.Setter
public class GetDatePriceResponse implements Serializable{

    private static final long serialVersionUID = 1L;

    public long id;
    public long rooms;
    public String title;
    public Attributes attributes;
    public String imageUrl;
    public List<GetDatePriceResponse> roomModelInfosList;
    public List<GetDatePriceResponse> datePricesList;
    public String date;
    public long minprice;
    public String valid_start;
    public String valid_end;
}
