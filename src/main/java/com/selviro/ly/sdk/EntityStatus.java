package com.selviro.ly.sdk;

/**
 * Constants carry no value; only their names and declaration order tell them apart.
 */
public enum EntityStatus {
    NORMAL, //正常交易
    REVIEW,//待受理
    REJECT,//拒绝受理
    PASS,//通过受理
    REMOVE,//移除状态
    DISABLE,//停用状态
    FINISH,//已结束
    CANCEL,//取消
    PROCESS,
    UNACTIVY,
    RETRY,
    FAIL;
}
