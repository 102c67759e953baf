/*
 * Parsed hot keyword reply: each Data is one keyword with a string id and its content text.
 * keyword_count_number is also a string, so ranking keywords by count needs parsing first.
 */
package com.Qualatix.weartogether.bean;

import java.io.Serializable;
import java.util.List;

/**
 * Hot search keywords from apiGetHotSearchKeywords.
 */
public class SearchTab extends BaseEntity {
	public List<Data> data;

	public static class Data implements Serializable {
		public String id;
		public String content;
		public String keyword_count_number;

		public String getId() {
			return id;
		}

		public void setId(String id) {
			this.id = id;
		}

		public String getContent() {
			return content;
		}

		public void setContent(String content) {
			this.content = content;
		}

		public void setKeyword_count_number(String keyword_count_number) {
			this.keyword_count_number = keyword_count_number;
		}
	}
}
