/*
 * Parsed address reply: each Data is one receiving address, split into country, province, city,
 * region and detail_address. It also holds the recipient's name and phone and the owning user_id.
 * address_id and create_update_time are integers, and is_default is an integer flag whose meaning
 * is not fixed here.
 */
package com.Qualatix.weartogether.bean;

import java.io.Serializable;
import java.util.List;

/**
 * Receiving addresses from apiGetUserAddressLists.
 */
public class UserAddressLists extends BaseEntity {
	public List<Data> data;

	public static class Data implements Serializable {
		public String city;
		public String country;
		/**
		 * As a Java int, create_update_time holds at most 2147483647, so a larger number in the
		 * reply cannot be stored in it.
		 */
		public int create_update_time;
		public int address_id;
		public String detail_address;
		public int is_default;
		public String province;
		public String region;
		public String user_id;
		public String user_name;
		public String user_phone;

		public void setCity(String city) {
			this.city = city;
		}

		public void setCountry(String country) {
			this.country = country;
		}

		public void setCreate_update_time(int create_update_time) {
			this.create_update_time = create_update_time;
		}

		public void setAddress_id(int address_id) {
			this.address_id = address_id;
		}

		public void setDetail_address(String detail_address) {
			this.detail_address = detail_address;
		}

		public void setIs_default(int is_default) {
			this.is_default = is_default;
		}

		public void setProvince(String province) {
			this.province = province;
		}

		public void setRegion(String region) {
			this.region = region;
		}

		public String getUser_id() {
			return user_id;
		}

		public void setUser_id(String user_id) {
			this.user_id = user_id;
		}

		public String getUser_name() {
			return user_name;
		}

		public void setUser_name(String user_name) {
			this.user_name = user_name;
		}

		public void setUser_phone(String user_phone) {
			this.user_phone = user_phone;
		}
	}
}
