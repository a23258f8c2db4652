/*
 * Models a paged company-list response: a success flag, a status string, a message, a total count,
 * an end-of-list flag and the rows in data. Each DataBean row holds one company's id, names, main
 * products, address, member count, extension flag and update time. Apart from success, the
 * envelope matches GetUserInfoList. Its rows differ from that class's rows only in keeping
 * i_member_number as a String.
 */
package com.solranex.master.ceramicsbusinesslisting.beans;

import java.util.List;

public class CommpanyBean {
    private boolean success;
    private String status;
    /**
     * This field is capitalized, while its accessors are getMsg and setMsg.
     */
    private String Msg;
    /**
     * The name tatalCount is spelled the same way in getTatalCount and setTatalCount, so renaming
     * the field means renaming the bean property too.
     */
    private int tatalCount;
    /**
     * isEnd's accessors are isIsEnd and setIsEnd, which name the property isEnd.
     */
    private boolean isEnd;
    /**
     * Stays null until setData runs; no empty list is created here.
     */
    private List<DataBean> data;

    public boolean isSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getMsg() {
        return Msg;
    }

    public void setMsg(String Msg) {
        this.Msg = Msg;
    }

    public int getTatalCount() {
        return tatalCount;
    }

    public void setTatalCount(int tatalCount) {
        this.tatalCount = tatalCount;
    }

    public boolean isIsEnd() {
        return isEnd;
    }

    public void setIsEnd(boolean isEnd) {
        this.isEnd = isEnd;
    }

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    public static class DataBean {

        private String dt_update_time;
        private int i_ui_identifier;
        private String nvc_company_name;
        private String nvc_brand_name;
        private String main_products;
        private String nvc_address;
        /**
         * This is a String here but an int in Collect and GetUserInfoList.DataBean.
         */
        private String i_member_number;
        private int is_extension;

        public String getDt_update_time() {
            return dt_update_time;
        }

        public void setDt_update_time(String dt_update_time) {
            this.dt_update_time = dt_update_time;
        }

        public int getI_ui_identifier() {
            return i_ui_identifier;
        }

        public void setI_ui_identifier(int i_ui_identifier) {
            this.i_ui_identifier = i_ui_identifier;
        }

        public String getNvc_company_name() {
            return nvc_company_name;
        }

        public void setNvc_company_name(String nvc_company_name) {
            this.nvc_company_name = nvc_company_name;
        }

        public String getNvc_brand_name() {
            return nvc_brand_name;
        }

        public void setNvc_brand_name(String nvc_brand_name) {
            this.nvc_brand_name = nvc_brand_name;
        }

        public String getMain_products() {
            return main_products;
        }

        public void setMain_products(String main_products) {
            this.main_products = main_products;
        }

        public String getNvc_address() {
            return nvc_address;
        }

        public void setNvc_address(String nvc_address) {
            this.nvc_address = nvc_address;
        }

        public String getI_member_number() {
            return i_member_number;
        }

        public void setI_member_number(String i_member_number) {
            this.i_member_number = i_member_number;
        }

        public int getIs_extension() {
            return is_extension;
        }

        public void setIs_extension(int is_extension) {
            this.is_extension = is_extension;
        }
    }
}
