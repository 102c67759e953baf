/*
 * Parsed category reply: each Data is one top-level category with a string id, a name, a sub-name
 * and a picture reference. Only category_id has a getter, so the other values are read through the
 * public fields.
 */
package com.Qualatix.weartogether.bean;

import java.io.Serializable;
import java.util.List;

/**
 * Top-level categories from apiGetHeadCategoryLists.
 */
public class HeadCategoryLists extends BaseEntity {
	public List<Data> data;

	public static class Data implements Serializable {
		public String category_id;
		public String category_name;
		public String category_sub_name;
		public String category_picture;

		public String getCategory_id() {
			return category_id;
		}

		public void setCategory_id(String category_id) {
			this.category_id = category_id;
		}

		public void setCategory_name(String category_name) {
			this.category_name = category_name;
		}

		public void setCategory_sub_name(String category_sub_name) {
			this.category_sub_name = category_sub_name;
		}

		public void setCategory_picture(String category_picture) {
			this.category_picture = category_picture;
		}
	}
}
