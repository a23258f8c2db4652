package com.solranex.master.ceramicsbusinesslisting.beans;

/**
 * 产品类型
 */
public enum ProductType {
    JIANZHU,    // 建筑陶瓷
    WEISHENG,   // 卫生陶瓷
    RIYONG,     // 日用陶瓷
    YISHU,      // 艺术陶瓷
    GONGYE,     // 工业陶瓷
    YUANLIAO,   // 陶瓷原料
    FULIAO,     // 陶瓷辅料
    SHEBEI,     // 陶瓷设备
    LUCAI,      // 陶瓷炉材
    /**
     * QUANBU means all kinds; reordering the constants changes their ordinals.
     */
    QUANBU      // 全部
}
