/*
 * Share target that also carries the path of an image to share.
 */
package com.selviro.ly.sdk;

public class ChatShareImage extends ChatShareBean {

    public String imagePath;
}
