/*
 * Parsed member level reply: each Data pairs an integer level with its display name. data is the
 * only field this class adds to BaseEntity.
 */
package com.Qualatix.weartogether.bean;

import java.io.Serializable;
import java.util.List;

/**
 * Member levels from apiGetMember.
 */
public class MemberType extends BaseEntity {
	public List<Data> data;

	public static class Data implements Serializable {
		public int level;
		public String name;

		public void setLevel(int level) {
			this.level = level;
		}

		public String getName() {
			return name;
		}

		public void setName(String name) {
			this.name = name;
		}
	}
}
