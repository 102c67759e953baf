/*
 * Serializable base holding the code and res fields that the response beans below extend.
 */
package com.Qualatix.weartogether.bean;

import java.io.Serializable;

public class BaseEntity implements Serializable {
	private static final long serialVersionUID = -1901114868953315148L;
	public int code;
	public String res;
}
