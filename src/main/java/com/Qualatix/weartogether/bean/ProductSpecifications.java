/*
 * Lists specification rows, each pairing a goods key with a count and an ext_id, read and set
 * directly or through accessors.
 */
package com.Qualatix.weartogether.bean;

import java.io.Serializable;
import java.util.List;

public class ProductSpecifications extends BaseEntity{

    public List<Data> data;

    public static class Data implements Serializable {

        public String goods_key;
        /**
         * number and ext_id are plain ints with no bounds check, so a negative count is stored as
         * given; unset reads 0.
         */
        public int number;
        public int ext_id;

        public String getGoods_key() {
            return goods_key;
        }

        public void setGoods_key(String goods_key) {
            this.goods_key = goods_key;
        }

        public int getNumber() {
            return number;
        }

        public void setNumber(int number) {
            this.number = number;
        }

        public int getExt_id() {
            return ext_id;
        }

        public void setExt_id(int ext_id) {
            this.ext_id = ext_id;
        }
    }
}
