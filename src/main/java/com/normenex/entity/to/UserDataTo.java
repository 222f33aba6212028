/*
 * Extends the SDK message type with one extra field, a list of strings, read and written through a
 * plain getter and setter.
 */
package com.normenex.entity.to;

import com.selviro.ly.sdk.MessageDTO;

import java.util.List;

public class UserDataTo extends MessageDTO {
    private List<String > resultStrs;

    public List<String> getResultStrs() {
        return resultStrs;
    }

    public void setResultStrs(List<String> resultStrs) {
        this.resultStrs = resultStrs;
    }

}
