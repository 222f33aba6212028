/*
 * Media kinds a stored resource can have.
 */
package com.selviro.ly.sdk;

public enum ResourceType {
    IMAGE, VOICE, VIDEO, HTML, FILE
}
