/*
 * Mutable holder for the function name, content and unique id of a log request; each passes
 * through its getter and setter unchanged, with no length or null checks.
 */
package com.obvonia.ssbd.common.model;

public class LogReq {
    private String Function;
    private String Content;
    private String UniqueId;

    public String getFunction() {
        return Function;
    }

    public void setFunction(String function) {
        Function = function;
    }

    public String getContent() {
        return Content;
    }

    public void setContent(String content) {
        Content = content;
    }

    public String getUniqueId() {
        return UniqueId;
    }

    public void setUniqueId(String uniqueId) {
        UniqueId = uniqueId;
    }
}
