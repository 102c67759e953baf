/*
 * Parsed conversation reply: each Data holds a user name, the message text and its time, all
 * strings. SecondhandMessageAdapter shows these three fields unchanged, so ctime appears as the
 * server formats it.
 */
package com.Qualatix.weartogether.bean;

import java.io.Serializable;
import java.util.List;

/**
 * Customer-service conversations from getCustomServiceMessageList.
 */
public class CustomServiceMessage extends BaseEntity {
	public List<Data> data;

	public static class Data implements Serializable {
		public String ctime;
		public String message;
		public String user_name;

		public void setCtime(String ctime) {
			this.ctime = ctime;
		}

		public String getMessage() {
			return message;
		}

		public void setMessage(String message) {
			this.message = message;
		}

		public String getUser_name() {
			return user_name;
		}

		public void setUser_name(String user_name) {
			this.user_name = user_name;
		}
	}
}
