/*
 * Carries a list of goods summaries, each row giving an id, name, picture, rent price and state
 * code as plain values with direct accessors.
 */
package com.Qualatix.weartogether.bean;

import java.io.Serializable;
import java.util.List;

/**
 * Does not extend BaseEntity, so the object holds nothing beyond the data list.
 */
public class HeadConditionGoods {

    public List<Data> data;

    public static class Data implements Serializable{

        /**
         * The rent price is text; parse it before arithmetic and expect null when unset.
         */
        public String goods_rent_price;
        public String goods_unique_id;
        public String goods_name;
        /**
         * An int state code that reads 0 when never set; no mapping of codes happens here.
         */
        public int goods_state_type;
        public String goods_picture;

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

        public int getGoods_state_type() {
            return goods_state_type;
        }

        public void setGoods_state_type(int goods_state_type) {
            this.goods_state_type = goods_state_type;
        }

        public String getGoods_picture() {
            return goods_picture;
        }

        public void setGoods_picture(String goods_picture) {
            this.goods_picture = goods_picture;
        }
    }
}
