/*
 * Parsed home banner reply: each Data describes one banner with its picture, link and name, plus
 * the goods and shop ids it refers to. The ids are strings, while banner_type and banner_state are
 * integers. No meanings for those values are fixed here, so callers decide what each type or state
 * means.
 */
package com.Qualatix.weartogether.bean;

import java.io.Serializable;
import java.util.List;

/**
 * Home page banners from apiGetHeadBanner.
 */
public class HeadBanner extends BaseEntity {
	public List<Data> data;

	public static class Data implements Serializable {
		public String id;
		public String goods_unique_id;
		public String shop_id;
		public int banner_type;
		public int banner_state;
		/**
		 * banner_pic has a getter and banner_url has none, but both are public fields, so either
		 * can be read directly.
		 */
		public String banner_pic;
		public String banner_url;
		public String banner_name;

		public String getId() {
			return id;
		}

		public void setId(String id) {
			this.id = id;
		}

		public String getGoods_unique_id() {
			return goods_unique_id;
		}

		public void setGoods_unique_id(String goods_unique_id) {
			this.goods_unique_id = goods_unique_id;
		}

		public String getShop_id() {
			return shop_id;
		}

		public void setShop_id(String shop_id) {
			this.shop_id = shop_id;
		}

		public void setBanner_type(int banner_type) {
			this.banner_type = banner_type;
		}

		public void setBanner_state(int banner_state) {
			this.banner_state = banner_state;
		}

		public String getBanner_pic() {
			return banner_pic;
		}

		public void setBanner_pic(String banner_pic) {
			this.banner_pic = banner_pic;
		}

		public void setBanner_url(String banner_url) {
			this.banner_url = banner_url;
		}

		public void setBanner_name(String banner_name) {
			this.banner_name = banner_name;
		}
	}
}
