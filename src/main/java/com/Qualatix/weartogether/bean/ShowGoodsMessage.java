/*
 * Wraps a list of goods display rows: shop, id, name, description, keywords, three prices, rent
 * time, several int markers, collect sign and count, and a past-deal count. Values pass in and out
 * unchanged through public fields or accessors. Nothing here derives or validates a value, so
 * anything built from a row shows exactly what was stored.
 */
package com.Qualatix.weartogether.bean;

import java.io.Serializable;
import java.util.List;

/**
 * Extends BaseEntity and adds just the data list, which stays null until assigned.
 */
public class ShowGoodsMessage extends BaseEntity {

    public List<Data> data;

    public static class Data implements Serializable{

        /**
         * The three markers that follow are plain ints with no range check, each reading 0 until
         * set.
         */
        public int goods_is_xp;
        public int goods_is_tj;
        public int goods_is_rq;
        public int goods_auth;
        /**
         * Collect sign and collect count are separate fields: changing the sign does not adjust
         * the count, so a caller toggling one must update the other itself.
         */
        public int goods_collect_sign;
        public int goods_collect_num;
        /**
         * Private, unlike every other field in the row, so outside code reaches it only through
         * getShop_id and setShop_id.
         */
        private String shop_id;//店铺id
        public String shop_name;//店铺名称
        public String goods_unique_id;//商品唯一Id
        public String goods_name;//商品名称
        public String goods_describe;
        public String goods_keywords;
        /**
         * The three prices are text and unrelated in code; subtracting sell from origin needs both
         * parsed first, so "299" and "199" give 100, and a null price must be handled before
         * parsing.
         */
        public String goods_origin_price;
        public String goods_sell_price;
        public String goods_rent_price;
        /**
         * Rent time is an int with no unit stated here; 0 means either unset or a real zero, and
         * the two cannot be told apart.
         */
        public int goods_rent_time;
        /**
         * goods_is_recommend, goods_is_hot, sign, isNew and promise are all ints with no range
         * limit, so a value of 5 is stored just as 1 would be.
         */
        public int goods_is_recommend;
        public int goods_is_hot;
        public int sign;
        public int isNew;
        public int promise;
        /**
         * This class never increments the deal count; it changes only when a caller sets it.
         */
        public int goods_history_deal_success_number;

        /**
         * Accessors appear in a different order from the fields, which has no effect; each one
         * just returns or replaces its own field.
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

        public int getGoods_collect_num() {
            return goods_collect_num;
        }

        public void setGoods_collect_num(int goods_collect_num) {
            this.goods_collect_num = goods_collect_num;
        }

        public String getShop_id() {
            return shop_id;
        }

        public void setShop_id(String shop_id) {
            this.shop_id = shop_id;
        }

        public int getGoods_collect_sign() {
            return goods_collect_sign;
        }

        public void setGoods_collect_sign(int goods_collect_sign) {
            this.goods_collect_sign = goods_collect_sign;
        }

        public String getShop_name() {
            return shop_name;
        }

        public void setShop_name(String shop_name) {
            this.shop_name = shop_name;
        }

        public String getGoods_unique_id() {
            return goods_unique_id;
        }

        public void setGoods_unique_id(String goods_unique_id) {
            this.goods_unique_id = goods_unique_id;
        }

        public int getGoods_auth() {
            return goods_auth;
        }

        public void setGoods_auth(int goods_auth) {
            this.goods_auth = goods_auth;
        }

        public String getGoods_name() {
            return goods_name;
        }

        public void setGoods_name(String goods_name) {
            this.goods_name = goods_name;
        }

        public String getGoods_describe() {
            return goods_describe;
        }

        public void setGoods_describe(String goods_describe) {
            this.goods_describe = goods_describe;
        }

        public String getGoods_keywords() {
            return goods_keywords;
        }

        public void setGoods_keywords(String goods_keywords) {
            this.goods_keywords = goods_keywords;
        }

        public String getGoods_origin_price() {
            return goods_origin_price;
        }

        public void setGoods_origin_price(String goods_origin_price) {
            this.goods_origin_price = goods_origin_price;
        }

        public String getGoods_sell_price() {
            return goods_sell_price;
        }

        public void setGoods_sell_price(String goods_sell_price) {
            this.goods_sell_price = goods_sell_price;
        }

        public String getGoods_rent_price() {
            return goods_rent_price;
        }

        public void setGoods_rent_price(String goods_rent_price) {
            this.goods_rent_price = goods_rent_price;
        }

        public int getGoods_rent_time() {
            return goods_rent_time;
        }

        public void setGoods_rent_time(int goods_rent_time) {
            this.goods_rent_time = goods_rent_time;
        }

        public int getGoods_is_recommend() {
            return goods_is_recommend;
        }

        public void setGoods_is_recommend(int goods_is_recommend) {
            this.goods_is_recommend = goods_is_recommend;
        }

        public int getGoods_is_hot() {
            return goods_is_hot;
        }

        public void setGoods_is_hot(int goods_is_hot) {
            this.goods_is_hot = goods_is_hot;
        }

        public int getSign() {
            return sign;
        }

        public void setSign(int sign) {
            this.sign = sign;
        }

        public int getIsNew() {
            return isNew;
        }

        public void setIsNew(int isNew) {
            this.isNew = isNew;
        }

        public int getPromise() {
            return promise;
        }

        public void setPromise(int promise) {
            this.promise = promise;
        }

        public int getGoods_history_deal_success_number() {
            return goods_history_deal_success_number;
        }

        public void setGoods_history_deal_success_number(int goods_history_deal_success_number) {
            this.goods_history_deal_success_number = goods_history_deal_success_number;
        }
    }
}
