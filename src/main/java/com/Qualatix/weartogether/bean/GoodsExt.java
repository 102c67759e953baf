/*
 * Holds a list of goods extension entries. Each entry has an int ext_id, a good_key string,
 * original and current prices as strings, and rent and total-rent counts as ints. Public fields
 * and plain accessors expose the same values.
 */
package com.Qualatix.weartogether.bean;

import java.io.Serializable;
import java.util.List;

public class GoodsExt extends BaseEntity {
	/**
	 * The entries are held in data, next to the inherited code and res.
	 */
	public List<Data> data;

	public static class Data implements Serializable {
		public int ext_id;
		public String good_key;
		/**
		 * Both prices stay strings with no numeric parsing. goods_orgin_price keeps its spelling
		 * in the field and accessor names.
		 */
		public String goods_orgin_price;
		public String goods_price;
		/**
		 * These two counts share their names and int type with the fields in CommoditiesList.Data.
		 */
		public int goods_rent_number;
		public int goods_rent_total_number;

		public int getExt_id() {
			return ext_id;
		}

		public void setExt_id(int ext_id) {
			this.ext_id = ext_id;
		}

		public String getGood_key() {
			return good_key;
		}

		public void setGood_key(String good_key) {
			this.good_key = good_key;
		}

		public String getGoods_orgin_price() {
			return goods_orgin_price;
		}

		public void setGoods_orgin_price(String goods_orgin_price) {
			this.goods_orgin_price = goods_orgin_price;
		}

		public String getGoods_price() {
			return goods_price;
		}

		public void setGoods_price(String goods_price) {
			this.goods_price = goods_price;
		}

		public int getGoods_rent_number() {
			return goods_rent_number;
		}

		public void setGoods_rent_number(int goods_rent_number) {
			this.goods_rent_number = goods_rent_number;
		}

		public int getGoods_rent_total_number() {
			return goods_rent_total_number;
		}

		public void setGoods_rent_total_number(int goods_rent_total_number) {
			this.goods_rent_total_number = goods_rent_total_number;
		}

	}
}
