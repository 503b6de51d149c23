/*
 * Holds the six string fields of an image request: Function, Type, Lang, Model, OS and UniqueId.
 * They are written through setters only; the class has no getters, so outside code can read the
 * values back only by reflection.
 */
package com.obvonia.ssbd.common.model;

public class GetImageReq {

    private String Function;
    private String Type;
    private String Lang;
    private String Model;
    private String OS;
    private String UniqueId;

    public void setFunction(String function) {
        Function = function;
    }

    public void setLang(String lang) {
        Lang = lang;
    }

    public void setModel(String model) {
        Model = model;
    }

    public void setOS(String OS) {
        this.OS = OS;
    }

    public void setType(String type) {
        Type = type;
    }

    public void setUniqueId(String uniqueId) {
        UniqueId = uniqueId;
    }
}
