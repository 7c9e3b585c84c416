/*
 * Serializable model with no fields, only a fixed serialVersionUID.
 */
package com.raltalia.neartour.models;

import java.io.Serializable;

public class UserInfo implements Serializable {

	private static final long serialVersionUID = 1L;

}
