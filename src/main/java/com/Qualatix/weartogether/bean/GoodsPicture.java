/*
 * Holds a list of goods pictures, each pairing a goods_unique_id with origin and thumbnail picture
 * strings. The list field is named date, as in CommoditiesList, so readers must use that name.
 */
package com.Qualatix.weartogether.bean;

import java.io.Serializable;
import java.util.List;

public class GoodsPicture extends BaseEntity {
	public List<Data> date;

	public static class Data implements Serializable {
		/**
		 * The same field name appears in CommoditiesList.Data, so pictures can be matched to goods
		 * by comparing these strings.
		 */
		public String goods_unique_id;
		public String pic_origin;
		public String pic_thumb;

		public String getGoods_unique_id() {
			return goods_unique_id;
		}

		public void setGoods_unique_id(String goods_unique_id) {
			this.goods_unique_id = goods_unique_id;
		}

		public String getPic_origin() {
			return pic_origin;
		}

		public void setPic_origin(String pic_origin) {
			this.pic_origin = pic_origin;
		}

		public String getPic_thumb() {
			return pic_thumb;
		}

		public void setPic_thumb(String pic_thumb) {
			this.pic_thumb = pic_thumb;
		}
	}
}
