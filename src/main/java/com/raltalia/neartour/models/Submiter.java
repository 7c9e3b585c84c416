/*
 * Serializable pair of a mobile number and a real name; Lombok's @Setter generates its two
 * setters.
 */
package com.raltalia.neartour.models;

import java.io.Serializable;

@lombok.Setter
public class Submiter implements Serializable{
    private static final long serialVersionUID = 1L;
    public String moblie;
    public String realname;  

}
