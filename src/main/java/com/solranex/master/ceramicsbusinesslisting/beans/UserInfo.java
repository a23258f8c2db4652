/*
 * Carries one user's account and company details as a mutable bean, with one getter and one setter
 * per field that store values without checks. Integer codes stand for kinds and states:
 * i_p_identifier and userType pick user categories, and is_bind marks binding as 1 or 0. Every int
 * field reads 0 and every string reads null until its setter runs.
 */
package com.solranex.master.ceramicsbusinesslisting.beans;

public class UserInfo {
    private int i_p_identifier;//1-企业用户 2-其他用户
    /**
     * The bean only stores this string as given; it neither computes nor compares any password
     * value.
     */
    private String nvc_password_md5;
    private int userType;//1-普通用户 2-vip用户 3-vip2用户
    /**
     * name and compName are kept apart, so a user's own name and the company name can differ or be
     * set independently.
     */
    private String name;
    private String compName;
    /**
     * These int keys are stored without range checks, and a value of 0 is indistinguishable from
     * one that was never set.
     */
    private int i_mm_identifier;
    private int i_cti_identifier;
    private int i_c_identifier;
    private int i_co_identifier;
    private int i_bu_identifier;
    /**
     * is_bind is an int rather than a boolean, so any value other than 1 or 0 is stored and
     * returned as-is.
     */
    private int is_bind;//1.已绑定，0：未绑定；
    private String nvc_postcode;//邮政编码
    private String nvc_address;//地址
    /**
     * The logo is held as a plain string; the bean does not load, check or resolve it.
     */
    private String nvc_company_logo;

    public int getI_bu_identifier() {
        return i_bu_identifier;
    }

    public void setI_bu_identifier(int i_bu_identifier) {
        this.i_bu_identifier = i_bu_identifier;
    }

    public String getNvc_password_md5() {
        return nvc_password_md5;
    }

    public void setNvc_password_md5(String nvc_password_md5) {
        this.nvc_password_md5 = nvc_password_md5;
    }

    public int getUserType() {
        return userType;
    }

    public void setUserType(int userType) {
        this.userType = userType;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getCompName() {
        return compName;
    }

    public void setCompName(String compName) {
        this.compName = compName;
    }

    public int getI_cti_identifier() {
        return i_cti_identifier;
    }

    public void setI_cti_identifier(int i_cti_identifier) {
        this.i_cti_identifier = i_cti_identifier;
    }

    public int getI_mm_identifier() {
        return i_mm_identifier;
    }

    public void setI_mm_identifier(int i_mm_identifier) {
        this.i_mm_identifier = i_mm_identifier;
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

    public String getNvc_postcode() {
        return nvc_postcode;
    }

    public void setNvc_postcode(String nvc_postcode) {
        this.nvc_postcode = nvc_postcode;
    }

    public String getNvc_address() {
        return nvc_address;
    }

    public void setNvc_address(String nvc_address) {
        this.nvc_address = nvc_address;
    }

    /**
     * Returns the raw int code, so callers must compare it against 1 or 0 themselves.
     */
    public int getIs_bind() {
        return is_bind;
    }

    public void setIs_bind(int is_bind) {
        this.is_bind = is_bind;
    }

    public String getNvc_company_logo() {
        return nvc_company_logo;
    }

    public void setNvc_company_logo(String nvc_company_logo) {
        this.nvc_company_logo = nvc_company_logo;
    }
}
