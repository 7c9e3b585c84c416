package com.raltalia.neartour.models;

import java.io.Serializable;

/**
 * Serializable holder of three third-party login values, all strings, including expires_in.
 */
public class ThirdLoginParams implements Serializable {

	public String access_token;
	public String expires_in;
	public String openid;
}
