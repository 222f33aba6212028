package com.selviro.ly.sdk;

/**
 * Constants carry no value; the names alone identify the role.
 */
public enum UserRoles {
    MEMBER,//普通用户
    SUPERADMIN, //超级管理员
    ADMIN//管理员
}
