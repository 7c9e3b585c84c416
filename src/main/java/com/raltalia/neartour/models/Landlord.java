/*
 * Holds an id, a realname and a moblie value, all public, with Lombok setters.
 */
package com.raltalia.neartour.models;

import java.io.Serializable;

@lombok.Setter
public class Landlord implements Serializable {

	private static final long serialVersionUID = 1L;
	public int id;
	public String realname;
	public String moblie;
	
}
