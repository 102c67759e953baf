/*
 * Holds a list of collocation guide entries, each made of four strings: guid, title, thumbnail and
 * content. Both public fields and matching getters and setters are provided.
 */
package com.Qualatix.weartogether.bean;

import java.io.Serializable;
import java.util.List;

public class CollocationGuide extends BaseEntity {
	/**
	 * The entries are held in data, next to the code and res inherited from BaseEntity.
	 */
	public List<Data> data;

	public static class Data implements Serializable {
		public String special_guid;

		public String getSpecial_guid() {
			return special_guid;
		}

		public void setSpecial_guid(String special_guid) {
			this.special_guid = special_guid;
		}

		public String getSpecial_title() {
			return special_title;
		}

		public void setSpecial_title(String special_title) {
			this.special_title = special_title;
		}

		public String getSpecial_thumb() {
			return special_thumb;
		}

		public void setSpecial_thumb(String special_thumb) {
			this.special_thumb = special_thumb;
		}

		public String getSpecial_content() {
			return special_content;
		}

		public void setSpecial_content(String special_content) {
			this.special_content = special_content;
		}

		/**
		 * These three fields are declared after their accessors; member order has no effect in
		 * Java.
		 */
		public String special_title;
		public String special_thumb;
		public String special_content;
	}
}
