/*
 * Holds a response listing goods. Each entry carries ids, names, prices, rent and collect counts,
 * and several integer flags. Prices and some ids are kept as strings, while counts and most ids
 * are ints. The fields are public and also have getters and setters, so either access style reads
 * the same value.
 */
package com.Qualatix.weartogether.bean;

import java.io.Serializable;
import java.util.List;

public class CommoditiesList extends BaseEntity {
	/**
	 * The list field is named date, not data as in ChatLog, so code reading the entries must use
	 * date.
	 */
	public List<Data> date;

	public static class Data implements Serializable {
		/**
		 * The three goods_is_ flags are ints rather than booleans. This class does not fix their
		 * allowed values.
		 */
		public int goods_is_xp;// 新品
		public int goods_is_tj;// 推荐
		public int goods_is_rq;// 热卖
		/**
		 * rent_number is a String and is separate from the int goods_rent_number below; the two
		 * are never synchronised here.
		 */
		public String rent_number;
		/**
		 * goods_collect_num and goods_collect_sign are two independent ints.
		 */
		public int goods_collect_num;
		public int sign;
		/**
		 * style_nice and style_bad are separate int counters stored as given.
		 */
		public int style_nice;
		public int style_bad;
		public int is_discount;
		public int goods_id;
		public int goods_collect_sign;
		public int goods_rent_number;
		public int goods_rent_total_number;
		/**
		 * Both prices are strings and are not converted to numbers in this class.
		 */
		public String goods_rent_price;
		public String goods_unique_id;
		public String goods_name;
		public int goods_type_id;
		public int goods_category_id;
		public int goods_brand;
		public int goods_auth;
		/**
		 * shop_id is a String, while goods_id, goods_type_id, goods_category_id and goods_brand
		 * are ints.
		 */
		public String shop_id;
		public String goods_keyword;
		public String goods_describe;
		public String goods_sell_price;
		/**
		 * goods_unique_id is a String id, and GoodsPicture entries carry a field of the same name.
		 */
		public String goods_thumb;

		/**
		 * Each accessor below simply reads or writes its public field, with no checks or
		 * conversions.
		 */
		public int getGoods_is_xp() {
			return goods_is_xp;
		}

		public void setGoods_is_xp(int goods_is_xp) {
			this.goods_is_xp = goods_is_xp;
		}

		public int getGoods_is_tj() {
			return goods_is_tj;
		}

		public void setGoods_is_tj(int goods_is_tj) {
			this.goods_is_tj = goods_is_tj;
		}

		public int getGoods_is_rq() {
			return goods_is_rq;
		}

		public void setGoods_is_rq(int goods_is_rq) {
			this.goods_is_rq = goods_is_rq;
		}

		public String getRent_number() {
			return rent_number;
		}

		public void setRent_number(String rent_number) {
			this.rent_number = rent_number;
		}

		public int getGoods_collect_num() {
			return goods_collect_num;
		}

		public void setGoods_collect_num(int goods_collect_num) {
			this.goods_collect_num = goods_collect_num;
		}

		public int getSign() {
			return sign;
		}

		public void setSign(int sign) {
			this.sign = sign;
		}

		public int getStyle_nice() {
			return style_nice;
		}

		public void setStyle_nice(int style_nice) {
			this.style_nice = style_nice;
		}

		public int getStyle_bad() {
			return style_bad;
		}

		public void setStyle_bad(int style_bad) {
			this.style_bad = style_bad;
		}

		public int getIs_discount() {
			return is_discount;
		}

		public void setIs_discount(int is_discount) {
			this.is_discount = is_discount;
		}

		public int getGoods_id() {
			return goods_id;
		}

		public void setGoods_id(int goods_id) {
			this.goods_id = goods_id;
		}

		public int getGoods_collect_sign() {
			return goods_collect_sign;
		}

		public void setGoods_collect_sign(int goods_collect_sign) {
			this.goods_collect_sign = goods_collect_sign;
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

		public String getGoods_rent_price() {
			return goods_rent_price;
		}

		public void setGoods_rent_price(String goods_rent_price) {
			this.goods_rent_price = goods_rent_price;
		}

		public String getGoods_unique_id() {
			return goods_unique_id;
		}

		public void setGoods_unique_id(String goods_unique_id) {
			this.goods_unique_id = goods_unique_id;
		}

		public String getGoods_name() {
			return goods_name;
		}

		public void setGoods_name(String goods_name) {
			this.goods_name = goods_name;
		}

		public int getGoods_type_id() {
			return goods_type_id;
		}

		public void setGoods_type_id(int goods_type_id) {
			this.goods_type_id = goods_type_id;
		}

		public int getGoods_category_id() {
			return goods_category_id;
		}

		public void setGoods_category_id(int goods_category_id) {
			this.goods_category_id = goods_category_id;
		}

		public int getGoods_brand() {
			return goods_brand;
		}

		public void setGoods_brand(int goods_brand) {
			this.goods_brand = goods_brand;
		}

		public int getGoods_auth() {
			return goods_auth;
		}

		public void setGoods_auth(int goods_auth) {
			this.goods_auth = goods_auth;
		}

		public String getShop_id() {
			return shop_id;
		}

		public void setShop_id(String shop_id) {
			this.shop_id = shop_id;
		}

		public String getGoods_keyword() {
			return goods_keyword;
		}

		public void setGoods_keyword(String goods_keyword) {
			this.goods_keyword = goods_keyword;
		}

		public String getGoods_describe() {
			return goods_describe;
		}

		public void setGoods_describe(String goods_describe) {
			this.goods_describe = goods_describe;
		}

		public String getGoods_sell_price() {
			return goods_sell_price;
		}

		public void setGoods_sell_price(String goods_sell_price) {
			this.goods_sell_price = goods_sell_price;
		}

		public String getGoods_thumb() {
			return goods_thumb;
		}

		public void setGoods_thumb(String goods_thumb) {
			this.goods_thumb = goods_thumb;
		}
	}
}
