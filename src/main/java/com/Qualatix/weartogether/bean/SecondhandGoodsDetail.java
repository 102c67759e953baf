/*
 * Describes second-hand listings as Data rows: ids, seller, name, images, original and selling
 * price, auth and renovate options with their prices, contact, info, time, state and flags. Each
 * field is a plain store behind a getter and setter that neither validate nor convert, so any rule
 * about which values fit together lives outside this class.
 */
package com.Qualatix.weartogether.bean;

import java.io.Serializable;
import java.util.List;

/**
 * Does not extend BaseEntity; its only state is the date list, null until assigned.
 */
public class SecondhandGoodsDetail {
    public List<Data> date;

    public static class Data implements Serializable{
        /**
         * Two identifiers are kept side by side, int id and String goods_id; nothing links them,
         * so setting one leaves the other unchanged.
         */
        public int id;
        public String goods_id;
        /**
         * Type and category are held separately, one as int and one as text, with no check that
         * they agree.
         */
        public int goods_type_id;
        public String user_id;
        public String goods_name;
        /**
         * Image and thumbnail are separate strings; updating one does not refresh the other.
         */
        public String goods_image;
        public String goods_thumb;
        /**
         * Both prices are text, so comparing them needs parsing first: as strings, origin "100"
         * ranks below sell "80" because '1' sorts before '8'.
         */
        public String goods_origin_price;
        public String goods_sell_price;
        /**
         * goods_auth and goods_auth_price are independent: a price can be set while the int stays
         * 0, so readers decide which one governs.
         */
        public int goods_auth;
        public String goods_auth_price;
        /**
         * The renovate pair works the same way, an int beside a text price with nothing keeping
         * them in step.
         */
        public int goods_renovate;
        public String goods_renovate_price;
        public String goods_category_id;
        public String contact;
        public String goods_info;
        /**
         * Stored as raw text; no date parsing happens here.
         */
        public String goods_time;
        public int goods_state;
        public String goods_use_state;
        /**
         * The new and hot markers are ints, 0 until set, with no limit to 0 or 1.
         */
        public int goods_is_new;
        public int goods_is_hot;
        public String goods_keywords;

        /**
         * Each getter returns its field as stored and each setter overwrites it, so a row is only
         * as complete as the last writer left it.
         */
        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getGoods_id() {
            return goods_id;
        }

        public void setGoods_id(String goods_id) {
            this.goods_id = goods_id;
        }

        public int getGoods_type_id() {
            return goods_type_id;
        }

        public void setGoods_type_id(int goods_type_id) {
            this.goods_type_id = goods_type_id;
        }

        public String getUser_id() {
            return user_id;
        }

        public void setUser_id(String user_id) {
            this.user_id = user_id;
        }

        public String getGoods_name() {
            return goods_name;
        }

        public void setGoods_name(String goods_name) {
            this.goods_name = goods_name;
        }

        public String getGoods_image() {
            return goods_image;
        }

        public void setGoods_image(String goods_image) {
            this.goods_image = goods_image;
        }

        public String getGoods_thumb() {
            return goods_thumb;
        }

        public void setGoods_thumb(String goods_thumb) {
            this.goods_thumb = goods_thumb;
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

        public int getGoods_auth() {
            return goods_auth;
        }

        public void setGoods_auth(int goods_auth) {
            this.goods_auth = goods_auth;
        }

        public String getGoods_auth_price() {
            return goods_auth_price;
        }

        public void setGoods_auth_price(String goods_auth_price) {
            this.goods_auth_price = goods_auth_price;
        }

        public int getGoods_renovate() {
            return goods_renovate;
        }

        public void setGoods_renovate(int goods_renovate) {
            this.goods_renovate = goods_renovate;
        }

        public String getGoods_renovate_price() {
            return goods_renovate_price;
        }

        public void setGoods_renovate_price(String goods_renovate_price) {
            this.goods_renovate_price = goods_renovate_price;
        }

        public String getGoods_category_id() {
            return goods_category_id;
        }

        public void setGoods_category_id(String goods_category_id) {
            this.goods_category_id = goods_category_id;
        }

        public String getContact() {
            return contact;
        }

        public void setContact(String contact) {
            this.contact = contact;
        }

        public String getGoods_info() {
            return goods_info;
        }

        public void setGoods_info(String goods_info) {
            this.goods_info = goods_info;
        }

        public String getGoods_time() {
            return goods_time;
        }

        public void setGoods_time(String goods_time) {
            this.goods_time = goods_time;
        }

        public int getGoods_state() {
            return goods_state;
        }

        public void setGoods_state(int goods_state) {
            this.goods_state = goods_state;
        }

        public String getGoods_use_state() {
            return goods_use_state;
        }

        public void setGoods_use_state(String goods_use_state) {
            this.goods_use_state = goods_use_state;
        }

        public int getGoods_is_new() {
            return goods_is_new;
        }

        public void setGoods_is_new(int goods_is_new) {
            this.goods_is_new = goods_is_new;
        }

        public int getGoods_is_hot() {
            return goods_is_hot;
        }

        public void setGoods_is_hot(int goods_is_hot) {
            this.goods_is_hot = goods_is_hot;
        }

        public String getGoods_keywords() {
            return goods_keywords;
        }

        public void setGoods_keywords(String goods_keywords) {
            this.goods_keywords = goods_keywords;
        }
    }
}
