/*
 * Parsed brand reply: data holds one Data per brand, each with an integer brand_id and a
 * brand_name, and every entry is Serializable.
 */
package com.Qualatix.weartogether.bean;

import java.io.Serializable;
import java.util.List;

/**
 * Brands from apiGetHeadbrand.
 */
public class Brand extends BaseEntity {
	public List<Data> data;

	public static class Data implements Serializable {
		public int brand_id;
		public String brand_name;

		public void setBrand_id(int brand_id) {
			this.brand_id = brand_id;
		}

		public void setBrand_name(String brand_name) {
			this.brand_name = brand_name;
		}
	}
}
