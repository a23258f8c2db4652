package com.solranex.master.ceramicsbusinesslisting.view;

/**
 *轮适配器接口
 **/

public interface WheelAdapter {
    /**
     * 获取一个项目中所使用的项目总数
     * @return 项目的数量
     */
    public int getItemsCount();
    
    /**
     * 得到项目与所需的索引
     * @param index 项的索引
     * @return 项目文本或空引用
     */
    public String getItem(int index);
    
    /**
     * 获取一项的最大长度
     * @return 项目的最大可能长度可以是<0
     */
    public int getMaximumLength();
}
