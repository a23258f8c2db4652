package com.solranex.master.ceramicsbusinesslisting.beans;

/**
 * 热门条目；产品页只传入空列表，故无字段。
 */
public class HotsBean {
}
