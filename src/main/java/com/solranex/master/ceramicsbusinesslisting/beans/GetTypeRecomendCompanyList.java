/*
 * Groups a title and a dataName with a list of CompanyListBean rows. Each row carries an id, a
 * company name, main products and an f_data string. All values are plain fields with getters and
 * setters and have no defaults beyond null and 0.
 */
package com.solranex.master.ceramicsbusinesslisting.beans;

import java.util.List;

public class GetTypeRecomendCompanyList {

    private String nvc_title;
    private String dataName;
    /**
     * The field is capitalized CompanyList, while its accessors are getCompanyList and
     * setCompanyList; the list is null until it is set.
     */
    private List<CompanyListBean> CompanyList;


    public String getNvc_title() {
        return nvc_title;
    }

    public void setNvc_title(String nvc_title) {
        this.nvc_title = nvc_title;
    }

    public String getDataName() {
        return dataName;
    }

    public void setDataName(String dataName) {
        this.dataName = dataName;
    }

    public List<CompanyListBean> getCompanyList() {
        return CompanyList;
    }

    public void setCompanyList(List<CompanyListBean> CompanyList) {
        this.CompanyList = CompanyList;
    }

    public static class CompanyListBean {

        /**
         * f_data is stored as whatever String is set; nothing here converts it.
         */
        private String f_data;
        private int i_ui_identifier;
        private String nvc_company_name;
        private String main_products;

        public String getMain_products() {
            return main_products;
        }

        public void setMain_products(String main_products) {
            this.main_products = main_products;
        }

        public String getF_data() {
            return f_data;
        }

        public void setF_data(String f_data) {
            this.f_data = f_data;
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
    }
}
