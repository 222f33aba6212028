package com.normenex.entity.to;

/**
 * 用户简要信息（黑名单列表）：id、头像、昵称，与 MsgUserTo 相同。
 */
public class UserSimpleDTO extends MsgUserTo {
}
