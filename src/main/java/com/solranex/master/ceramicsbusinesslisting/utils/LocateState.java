/*
 * Three distinct int codes mark a locate attempt as in progress, failed or successful.
 */
package com.solranex.master.ceramicsbusinesslisting.utils;

public class LocateState {
    /**
     * 定位中
     */
    public final static int LOCATING = 111;
    /**
     * 定位失败
     */
    public final static int FAILED = 666;
    /**
     * 定位成功
     */
    public final static int SUCCESS = 888;
}
