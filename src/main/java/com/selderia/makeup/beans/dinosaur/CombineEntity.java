package com.selderia.makeup.beans.dinosaur;

/**
 * +----------------------------------------------------------------------
 * | Function:组合实体类接口
 * +----------------------------------------------------------------------
 */
public interface CombineEntity {

    /**
     * 获取组合实体中每一条Entity的实体类型（1.系列实体类，2.化妆品实体类）
     *
     * @return .
     */
    int getEntityType();

}
