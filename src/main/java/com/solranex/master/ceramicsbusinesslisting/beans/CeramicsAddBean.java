/*
 * Carries three integer identifiers and a product-area name string as one Serializable value, so
 * it can go through Java serialization, such as into a Bundle extra.
 */
package com.solranex.master.ceramicsbusinesslisting.beans;

import java.io.Serializable;

public class CeramicsAddBean implements Serializable {
    /**
     * These three identifier names match the i_p, i_c and i_co statics in BaseApplication.
     */
    private int i_p_identifier;
    private int i_c_identifier;
    private int i_co_identifier;
    private String nvc_ceramic_product_area;


    /**
     * Leaves the identifiers at 0 and the area name null until the setters run.
     */
    public CeramicsAddBean() {
    }

    /**
     * Sets all four fields at once, in the same order as they are declared.
     */
    public CeramicsAddBean(int i_p_identifier, int i_c_identifier, int i_co_identifier, String nvc_ceramic_product_area) {
        this.i_p_identifier = i_p_identifier;
        this.i_c_identifier = i_c_identifier;
        this.i_co_identifier = i_co_identifier;
        this.nvc_ceramic_product_area = nvc_ceramic_product_area;
    }

    public int getI_p_identifier() {
        return i_p_identifier;
    }

    public void setI_p_identifier(int i_p_identifier) {
        this.i_p_identifier = i_p_identifier;
    }

    public int getI_c_identifier() {
        return i_c_identifier;
    }

    public void setI_c_identifier(int i_c_identifier) {
        this.i_c_identifier = i_c_identifier;
    }

    public int getI_co_identifier() {
        return i_co_identifier;
    }

    public void setI_co_identifier(int i_co_identifier) {
        this.i_co_identifier = i_co_identifier;
    }

    public String getNvc_ceramic_product_area() {
        return nvc_ceramic_product_area;
    }

    public void setNvc_ceramic_product_area(String nvc_ceramic_product_area) {
        this.nvc_ceramic_product_area = nvc_ceramic_product_area;
    }
}
