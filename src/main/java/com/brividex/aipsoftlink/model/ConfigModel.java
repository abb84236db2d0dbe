/*
 * Holds four settings: a copy count, a sound value, and flags for cutting and for the cash drawer.
 * It is a Serializable bean that Gson reads and writes under the JSON keys NoOfCopy, Sound, Cut
 * and CashDrawer, whatever the Java field names are. The constructor sets all four values, and
 * each setter replaces one of them.
 */
package com.brividex.aipsoftlink.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class ConfigModel implements Serializable {

    @SerializedName("NoOfCopy")
    private int noOfCopy;
    @SerializedName("Sound")
    private int sound;
    @SerializedName("Cut")
    private boolean cut;
    @SerializedName("CashDrawer")
    private boolean cashDrawer;

    /**
     * The first argument becomes noOfCopy, with no range check, so zero or negative counts are
     * stored as given.
     */
    public ConfigModel(int copy, int sound, boolean cut, boolean cashDrawer) {
        this.noOfCopy = copy;
        this.sound= sound;
        this.cut = cut;
        this.cashDrawer = cashDrawer;
    }

    public int getNoOfCopy() {
        return noOfCopy;
    }

    public void setNoOfCopy(int noOfCopy) {
        this.noOfCopy = noOfCopy;
    }

    public int getSound() {
        return sound;
    }

    public void setSound(int sound) {
        this.sound = sound;
    }

    public boolean isCut() {
        return cut;
    }

    public void setCut(boolean cut) {
        this.cut = cut;
    }

    public boolean isCashDrawer() {
        return cashDrawer;
    }

    public void setCashDrawer(boolean cashDrawer) {
        this.cashDrawer = cashDrawer;
    }
}
