/*
 * Holds one product entry as a plain mutable bean; each getter returns its field and each setter
 * stores the argument unchanged, with no validation. Unset fields keep Java defaults: null
 * strings, 0 for both int keys and false for is_delete. The two int keys tie a second-level
 * category to its first-level parent. The product name, pinyin, second-level name and first-letter
 * strings travel alongside those keys.
 */
package com.solranex.master.ceramicsbusinesslisting.beans;

public class ProdectBeas {
    private String id;
    private String product;
    private String pinYin;
    private int i_gs_identifier;//产品二级分类主键
    private int i_gf_identifier;//归属产品一级分类主键
    private String nvc_goods_second_name;//产品二级名称
    private String nvc_first_letter;//产品名称首字母
    /**
     * The getter for is_delete is named isIs_delete, the boolean getter form, so bean tools and
     * callers must use that name rather than getIs_delete.
     */
    private  boolean is_delete;



    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getProduct() {
        return product;
    }

    public void setProduct(String product) {
        this.product = product;
    }

    public String getPinYin() {
        return pinYin;
    }

    public void setPinYin(String pinYin) {
        this.pinYin = pinYin;
    }

    public int getI_gs_identifier() {
        return i_gs_identifier;
    }

    public void setI_gs_identifier(int i_gs_identifier) {
        this.i_gs_identifier = i_gs_identifier;
    }

    public int getI_gf_identifier() {
        return i_gf_identifier;
    }

    public void setI_gf_identifier(int i_gf_identifier) {
        this.i_gf_identifier = i_gf_identifier;
    }

    public String getNvc_goods_second_name() {
        return nvc_goods_second_name;
    }

    public void setNvc_goods_second_name(String nvc_goods_second_name) {
        this.nvc_goods_second_name = nvc_goods_second_name;
    }

    public String getNvc_first_letter() {
        return nvc_first_letter;
    }

    public void setNvc_first_letter(String nvc_first_letter) {
        this.nvc_first_letter = nvc_first_letter;
    }

    public boolean isIs_delete() {
        return is_delete;
    }

    public void setIs_delete(boolean is_delete) {
        this.is_delete = is_delete;
    }
}
