/*
 * Parsed membership tier list, with one Data per tier. The counts and durations (limit,
 * member_time, free_number, free_post_times) are integers. discount, money, member_bail and
 * promise_price are strings as received, so they must be parsed before any arithmetic.
 */
package com.Qualatix.weartogether.bean;

import java.io.Serializable;
import java.util.List;

/**
 * Membership tiers from getMemberIntro. The reply groups them as data[].member[]; callers flatten
 * the groups into one list of Data.
 */
public class Member extends BaseEntity {
	public List<Data> data;

	/**
	 * Data is Serializable and all its fields are public, so a tier can be passed whole in an
	 * intent extra. id and name are the only fields with getters.
	 */
	public static class Data implements Serializable {
		public int id;
		public String name;
		public int limit;
		public String discount;
		public int member_time;
		public String money;
		public String member_bail;
		public String promise_price;
		public int free_number;
		public int free_post_times;

		public int getId() {
			return id;
		}

		public void setId(int id) {
			this.id = id;
		}

		public String getName() {
			return name;
		}

		public void setName(String name) {
			this.name = name;
		}

		public void setLimit(int limit) {
			this.limit = limit;
		}

		public void setDiscount(String discount) {
			this.discount = discount;
		}

		public void setMember_time(int member_time) {
			this.member_time = member_time;
		}

		public void setMoney(String money) {
			this.money = money;
		}

		public void setMember_bail(String member_bail) {
			this.member_bail = member_bail;
		}

		public void setPromise_price(String promise_price) {
			this.promise_price = promise_price;
		}

		public void setFree_number(int free_number) {
			this.free_number = free_number;
		}

		public void setFree_post_times(int free_post_times) {
			this.free_post_times = free_post_times;
		}
	}
}
