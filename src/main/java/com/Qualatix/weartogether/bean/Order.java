/*
 * Wraps a list of order summary rows holding rent, deposit, total and discount amounts beside
 * goods name, picture and rent time. Every amount is stored as text, so nothing here adds them up;
 * a caller totalling rent_money and promise_money must parse each one and handle null.
 */
package com.Qualatix.weartogether.bean;

import java.io.Serializable;
import java.util.List;

public class Order extends BaseEntity {

    /**
     * Null until assigned; iterate only after a null check.
     */
    public List<Data> data;

    public static class Data implements Serializable{



        public String rent_money;
        public String goods_need_free_money;

        /**
         * Private, unlike its neighbours, so code outside the row reaches it only through
         * getDiscount_ticket and setDiscount_ticket.
         */
        private String discount_ticket;//优惠券

        public String getDiscount_ticket() {
            return discount_ticket;
        }

        public void setDiscount_ticket(String discount_ticket) {
            this.discount_ticket = discount_ticket;
        }

        /**
         * These accessors sit above the field they use; Java resolves fields by name across the
         * whole class, so declaration order changes nothing.
         */
        public String getOnLine_pay_money() {
            return onLine_pay_money;
        }

        public void setOnLine_pay_money(String onLine_pay_money) {
            this.onLine_pay_money = onLine_pay_money;
        }

        public String onLine_pay_money;//在线支付的总押金
        public String promise_money;
        public String total_money;

        public String pic_thumb;
        public String goods_name;
        public String goods_ext;
        /**
         * The rent time is an int that reads 0 when unset, which callers cannot tell apart from a
         * real zero.
         */
        public int goods_rent_time;
        /**
         * Use time is raw text with no parsing or format check.
         */
        public String goods_use_time;

        public String getGoods_need_free_money() {
            return goods_need_free_money;
        }

        public void setGoods_need_free_money(String goods_need_free_money) {
            this.goods_need_free_money = goods_need_free_money;
        }

        public String getPromise_money() {
            return promise_money;
        }

        public void setPromise_money(String promise_money) {
            this.promise_money = promise_money;
        }

        public String getTotal_money() {
            return total_money;
        }

        public void setTotal_money(String total_money) {
            this.total_money = total_money;
        }

        public String getPic_thumb() {
            return pic_thumb;
        }

        public void setPic_thumb(String pic_thumb) {
            this.pic_thumb = pic_thumb;
        }

        public String getGoods_name() {
            return goods_name;
        }

        public void setGoods_name(String goods_name) {
            this.goods_name = goods_name;
        }

        public String getGoods_ext() {
            return goods_ext;
        }

        public void setGoods_ext(String goods_ext) {
            this.goods_ext = goods_ext;
        }

        public int getGoods_rent_time() {
            return goods_rent_time;
        }

        public void setGoods_rent_time(int goods_rent_time) {
            this.goods_rent_time = goods_rent_time;
        }

        public String getGoods_use_time() {
            return goods_use_time;
        }

        public void setGoods_use_time(String goods_use_time) {
            this.goods_use_time = goods_use_time;
        }

        public String getRent_money() {
            return rent_money;
        }

        public void setRent_money(String rent_money) {
            this.rent_money = rent_money;
        }
    }
}
