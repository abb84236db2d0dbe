/*
 * Gson fills these fields from a request's JSON by their serialized names. There are only getters,
 * so a missing key leaves text null, align 0 and bold false.
 */
package com.brividex.aipsoftlink.model;

import com.google.gson.annotations.SerializedName;

/**
 * One printed line of a request's Data, e.g. {"Text":"Total 10.00","Align":2,"Bold":true};
 * Align is 0 left, 1 centre, 2 right.
 */
public class PrintData {

    @SerializedName("Text")
    private String text;
    @SerializedName("Align")
    private int align;
    @SerializedName("Bold")
    private boolean bold;

    public String getText() {
        return text;
    }

    public int getAlign() {
        return align;
    }

    public boolean isBold() {
        return bold;
    }
}
