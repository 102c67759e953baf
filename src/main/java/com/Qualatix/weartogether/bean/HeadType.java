/*
 * Parsed goods type reply: data lists one Data per type, each a string type_id with its type_name,
 * both public and Serializable.
 */
package com.Qualatix.weartogether.bean;

import java.io.Serializable;
import java.util.List;

/**
 * Goods types from apiGetHeadType.
 */
public class HeadType extends BaseEntity {
	public List<Data> data;

	public static class Data implements Serializable {
		public String type_id;
		public String type_name;

		public void setType_id(String type_id) {
			this.type_id = type_id;
		}

		public void setType_name(String type_name) {
			this.type_name = type_name;
		}
	}
}
