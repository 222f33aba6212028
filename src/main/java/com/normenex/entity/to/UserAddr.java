package com.normenex.entity.to;

import com.normenex.entity.jsonEntity.LiveAddr;

/**
 * 用户地址（usrInfo 的 addr），与 LiveAddr 同样的字段。
 */
public class UserAddr extends LiveAddr {
}
