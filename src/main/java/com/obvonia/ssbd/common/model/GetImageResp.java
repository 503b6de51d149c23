/*
 * Holds an image reply: function, type, an int code, remarks, the image as a string and a
 * UniqueId. Each has a setter and a getter that touch only that one field. Code is a primitive
 * int, so it reads 0 when no value was ever set, while the other fields read null.
 */
package com.obvonia.ssbd.common.model;

public class GetImageResp {

    private String Function;
    private String Type;
    private int Code;
    private String Remarks;
    private String Image;
    private String UniqueId;

    public void setFunction(String function) {
        Function = function;
    }

    public void setType(String type) {
        Type = type;
    }

    public void setRemarks(String remarks) {
        Remarks = remarks;
    }

    public void setCode(int code) {
        Code = code;
    }

    public void setImage(String image) {
        Image = image;
    }

    public void setUniqueId(String uniqueId) {
        UniqueId = uniqueId;
    }

    public String getFunction() {
        return Function;
    }

    public String getRemarks() {
        return Remarks;
    }

    public int getCode() {
        return Code;
    }

    public String getImage() {
        return Image;
    }

    public String getType() {
        return Type;
    }

    public String getUniqueId() {
        return UniqueId;
    }

}
