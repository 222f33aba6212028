/*
 * Business categories a resource can belong to, such as avatar, album or essay.
 */
package com.selviro.ly.sdk;

public enum ResourceBusiness {
    AVATAR, SYS, USER, FEEDBACK, ATTACH, DOC,PHOTO,ESSAY,ALBUM
}
