/*
 * Holds one brand as mapped from the server's JSON: its integer key, its display name, and the
 * first-letter field that BrandListAdapter groups by.
 */
package com.solranex.master.ceramicsbusinesslisting.beans;

/**
 * 品牌，品牌列表按 nvc_first_letter 分组
 */
public class BrandBeans {
    private int i_bi_identifier;//品牌主键
    private String nvc_brand_name;//品牌名称
    private String nvc_first_letter;//品牌名称首字母

    public int getI_bi_identifier() {
        return i_bi_identifier;
    }

    public void setI_bi_identifier(int i_bi_identifier) {
        this.i_bi_identifier = i_bi_identifier;
    }

    public String getNvc_brand_name() {
        return nvc_brand_name;
    }

    public void setNvc_brand_name(String nvc_brand_name) {
        this.nvc_brand_name = nvc_brand_name;
    }

    public String getNvc_first_letter() {
        return nvc_first_letter;
    }

    public void setNvc_first_letter(String nvc_first_letter) {
        this.nvc_first_letter = nvc_first_letter;
    }
}
