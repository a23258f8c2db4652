/*
 * Two parallel arrays in which MODEL_NAME[i] pairs with MODEL_ID[i], so for example index 0 gives
 * id 1.
 */
package com.solranex.master.ceramicsbusinesslisting.beans;

public class ModelData {
    public static String[] MODEL_NAME = {"生产加工", "经销代理", "商业服务"};
    public static int[] MODEL_ID = {1, 2, 3};
}
