package com.Qualatix.weartogether.bean;

import java.io.Serializable;

/**
 * Search box hint from apiGetSearch. Here data is one object, not a list.
 */
public class SearchHint extends BaseEntity {
	public Data data;

	public static class Data implements Serializable {
		public String id;
		public String search;
		public String default_content;
		public int state;

		public String getId() {
			return id;
		}

		public void setId(String id) {
			this.id = id;
		}

		public void setSearch(String search) {
			this.search = search;
		}

		public void setDefault_content(String default_content) {
			this.default_content = default_content;
		}

		public void setState(int state) {
			this.state = state;
		}
	}
}
