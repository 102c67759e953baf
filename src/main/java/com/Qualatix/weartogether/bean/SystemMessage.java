/*
 * Parsed system message reply: each Data is one message with its title, content and time as
 * strings, an integer id and a message_type string. SystemMessageAdapter shows the unread dot only
 * when is_read is 0, so that field drives the marker.
 */
package com.Qualatix.weartogether.bean;

import java.io.Serializable;
import java.util.List;

/**
 * System messages from getUserMessageList.
 */
public class SystemMessage extends BaseEntity {
	public List<Data> data;

	public static class Data implements Serializable {
		public int is_read;
		public String message_content;
		public String message_time;
		public String message_title;
		public int id;
		public String message_type;

		public void setIs_read(int is_read) {
			this.is_read = is_read;
		}

		public void setMessage_content(String message_content) {
			this.message_content = message_content;
		}

		public void setMessage_time(String message_time) {
			this.message_time = message_time;
		}

		public void setMessage_title(String message_title) {
			this.message_title = message_title;
		}

		public int getId() {
			return id;
		}

		public void setId(int id) {
			this.id = id;
		}

		public void setMessage_type(String message_type) {
			this.message_type = message_type;
		}
	}
}
