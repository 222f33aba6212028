/*
 * Jackson fills the codes through the setters and passes resultData to setResultDataNode as a
 * tree; getResultData is ignored when this object is written out.
 */
package com.selviro.ly.sdk;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.databind.JsonNode;

import java.io.Serializable;

/**
 * 服务器返回的基本结构: returnCode ("0000" 成功), returnMessage, resultData. Every entity the
 * server sends extends it, so it is Serializable (entities travel as intent extras). resultData
 * is kept as raw text: a JSON string node gives its text, an object or array its JSON text, and a
 * null or missing node the text "null".
 */
public class MessageDTO implements Serializable {

    private static final long serialVersionUID = 1L;

    private String returnCode;
    private String returnMessage;
    /**
     * Starts as the text "null", so a reply without resultData reads the same as one with an
     * explicit JSON null.
     */
    private String resultData = "null";
    private Long id;
    private Integer version;

    public String getReturnCode() {
        return returnCode;
    }

    public void setReturnCode(String returnCode) {
        this.returnCode = returnCode;
    }

    public String getReturnMessage() {
        return returnMessage;
    }

    public void setReturnMessage(String returnMessage) {
        this.returnMessage = returnMessage;
    }

    @JsonIgnore
    public String getResultData() {
        return resultData;
    }

    @JsonProperty("resultData")
    public void setResultDataNode(JsonNode node) {
        // A null, JSON null or missing node all give the text "null", never a Java null; a string
        // node gives its unquoted text, e.g. abc rather than "abc", and an object its JSON, e.g.
        // {"a":1}.
        if (node == null || node.isNull() || node.isMissingNode()) {
            resultData = "null";
        } else if (node.isTextual()) {
            resultData = node.asText();
        } else {
            resultData = node.toString();
        }
    }

    /**
     * 是否成功
     */
    public boolean ok() {
        // The constant comes first, so a null returnCode gives false rather than throwing.
        return "0000".equals(returnCode);
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Integer getVersion() {
        return version;
    }

    public void setVersion(Integer version) {
        this.version = version;
    }
}
