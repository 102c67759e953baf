/*
 * Lists account transaction rows with ids, order and trade numbers, a remark, type, state, amount,
 * time, ticket count, goods name and an income-or-expense marker. Most fields are private and
 * reachable only through their accessors; account_money, account_create_time and account_type are
 * public as well.
 */
package com.Qualatix.weartogether.bean;

import java.io.Serializable;
import java.util.List;

public class TransactionRecord extends BaseEntity {

    /**
     * Null until assigned; an empty list means no rows.
     */
    public List<Data> date;

    public static class Data implements Serializable {

        private int id;
        private String shop_id;
        private String order_id;
        private String remark;
        private String trade_type;
        private String trade_no;
        private int account_state;
        /**
         * The amount is text, so a total over rows must convert each one first; "12.50" and "7.50"
         * add to 20.00 only after parsing.
         */
        public String account_money;
        public String account_create_time;
        /**
         * An int with no bounds check, 0 until set.
         */
        private int user_ticket;
        private String goods_name;

        public String getGoods_name() {
            return goods_name;
        }

        public void setGoods_name(String goods_name) {
            this.goods_name = goods_name;
        }

        public String getTrade_no() {
            return trade_no;
        }

        public void setTrade_no(String trade_no) {
            this.trade_no = trade_no;
        }

        public int getUser_ticket() {
            return user_ticket;
        }

        public void setUser_ticket(int user_ticket) {
            this.user_ticket = user_ticket;
        }


        /**
         * Because an int defaults to 0, a row whose type was never set reads as the 0 case noted
         * here.
         */
        public int account_type;//0代表收入   收入还是支出

        /**
         * trade_type is text while account_type is an int, and the two are not tied together here.
         */
        public String getTrade_type() {
            return trade_type;
        }

        public void setTrade_type(String trade_type) {
            this.trade_type = trade_type;
        }

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getShop_id() {
            return shop_id;
        }

        public void setShop_id(String shop_id) {
            this.shop_id = shop_id;
        }

        public String getOrder_id() {
            return order_id;
        }

        public void setOrder_id(String order_id) {
            this.order_id = order_id;
        }

        public String getRemark() {
            return remark;
        }

        public void setRemark(String remark) {
            this.remark = remark;
        }


        /**
         * An int state with no mapping in this class; an unset row reads 0.
         */
        public int getAccount_state() {
            return account_state;
        }

        public void setAccount_state(int account_state) {
            this.account_state = account_state;
        }

        public String getAccount_money() {
            return account_money;
        }

        public void setAccount_money(String account_money) {
            this.account_money = account_money;
        }

        public String getAccount_create_time() {
            return account_create_time;
        }

        public void setAccount_create_time(String account_create_time) {
            this.account_create_time = account_create_time;
        }

        public int getAccount_type() {
            return account_type;
        }

        public void setAccount_type(int account_type) {
            this.account_type = account_type;
        }
    }
}
