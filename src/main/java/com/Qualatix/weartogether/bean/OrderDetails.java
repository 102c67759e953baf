/*
 * Holds a list of delivery-detail rows with address parts, recipient name and phone, and the
 * rented goods' name, price and time.
 */
package com.Qualatix.weartogether.bean;

import java.io.Serializable;
import java.util.List;

public class OrderDetails extends BaseEntity{

    public List<Data> date;


    /**
     * Has no accessors, so every field is read and set directly.
     */
    public static class Data implements Serializable{
        public String city;
        public String goods_rent_name;
        public String goods_rent_price;
        public String region;
        public String order_username;
        public int goods_rent_time;
        public String order_address_detail;
        public String province;
        public String order_userphone;
        public String goods_rent_property;
    }
}
