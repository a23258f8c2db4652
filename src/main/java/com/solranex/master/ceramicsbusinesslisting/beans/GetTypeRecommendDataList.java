/*
 * Outer type only scopes DataBean, which holds one ranking's integer key and title through getters
 * and setters, matching the fields of each item in the data array.
 */
package com.solranex.master.ceramicsbusinesslisting.beans;

/**
 * 推荐排行榜列表，data 中每一项为一个排行榜
 */
public class GetTypeRecommendDataList {

    public static class DataBean {

        private int i_trm_identifier;//排行榜主键
        private String nvc_title;//排行榜标题

        public int getI_trm_identifier() {
            return i_trm_identifier;
        }

        public void setI_trm_identifier(int i_trm_identifier) {
            this.i_trm_identifier = i_trm_identifier;
        }

        public String getNvc_title() {
            return nvc_title;
        }

        public void setNvc_title(String nvc_title) {
            this.nvc_title = nvc_title;
        }
    }
}
