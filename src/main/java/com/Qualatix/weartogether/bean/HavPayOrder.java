/*
 * Holds a list of order rows for rentals, each row carrying goods, size, money and state values as
 * plain stored fields. The outer object only wraps the list, so callers walk date and read each
 * row; nothing here checks or converts a value.
 */
package com.Qualatix.weartogether.bean;

import java.io.Serializable;
import java.util.List;

/**
 * Extends BaseEntity, so any shared members come from there; this class itself adds only the row
 * list.
 */
public class HavPayOrder extends BaseEntity{

    /**
     * Stays null until assigned, so check it before iterating; an empty list simply yields no
     * rows.
     */
    public List<Data> date;


    /**
     * Implements Serializable with no declared serialVersionUID, so the runtime derives one from
     * the class shape; adding, removing or renaming a field changes it, and rows serialized under
     * the old shape no longer read back.
     */
    public static class Data implements Serializable{

        public int ext_id;
        public String goods_size;
        public String cancelState;
        public String goods_unique_id;
        public String order_id;
        public String goods_rent_pic;
        /**
         * order_state and is_rent are plain ints with no range check; an unset row reads 0 for
         * both.
         */
        public int order_state;
        public String order_sn;
        public String goods_rent_name;
        public String goods_rent_property;
        public int goods_rent_time;
        /**
         * The total is kept as text, so any sum or comparison needs the caller to parse it first,
         * and an unset value is null, not zero.
         */
        public String order_total_money;
        public int is_rent;

        /**
         * Each accessor pair reads or replaces one field directly; since the fields are also
         * public, a write through either route lands in the same place.
         */
        public String getCancelState() {
            return cancelState;
        }

        public void setCancelState(String cancelState) {
            this.cancelState = cancelState;
        }

        public String getGoods_size() {
            return goods_size;
        }

        public void setGoods_size(String goods_size) {
            this.goods_size = goods_size;
        }

        public int getIs_rent() {
            return is_rent;
        }

        public void setIs_rent(int is_rent) {
            this.is_rent = is_rent;
        }

        public int getExt_id() {
            return ext_id;
        }

        public void setExt_id(int ext_id) {
            this.ext_id = ext_id;
        }

        public String getGoods_unique_id() {
            return goods_unique_id;
        }

        public void setGoods_unique_id(String goods_unique_id) {
            this.goods_unique_id = goods_unique_id;
        }

        public String getOrder_id() {
            return order_id;
        }

        public void setOrder_id(String order_id) {
            this.order_id = order_id;
        }

        public String getGoods_rent_pic() {
            return goods_rent_pic;
        }

        public void setGoods_rent_pic(String goods_rent_pic) {
            this.goods_rent_pic = goods_rent_pic;
        }

        public int getOrder_state() {
            return order_state;
        }

        public void setOrder_state(int order_state) {
            this.order_state = order_state;
        }

        public String getOrder_sn() {
            return order_sn;
        }

        public void setOrder_sn(String order_sn) {
            this.order_sn = order_sn;
        }

        public String getGoods_rent_name() {
            return goods_rent_name;
        }

        public void setGoods_rent_name(String goods_rent_name) {
            this.goods_rent_name = goods_rent_name;
        }

        public String getGoods_rent_property() {
            return goods_rent_property;
        }

        public void setGoods_rent_property(String goods_rent_property) {
            this.goods_rent_property = goods_rent_property;
        }

        public int getGoods_rent_time() {
            return goods_rent_time;
        }

        public void setGoods_rent_time(int goods_rent_time) {
            this.goods_rent_time = goods_rent_time;
        }

        public String getOrder_total_money() {
            return order_total_money;
        }

        public void setOrder_total_money(String order_total_money) {
            this.order_total_money = order_total_money;
        }
    }
}
