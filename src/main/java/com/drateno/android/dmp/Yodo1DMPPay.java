/*
 * Carries the details of one payment as plain mutable fields, each filled by its own setter; a
 * field that is never set keeps its Java default, which is null for the strings and 0 for the
 * numbers.
 */
package com.drateno.android.dmp;

/**
 * One payment, as the analytics adapters receive it.
 */
public class Yodo1DMPPay {
    private String orderId;
    private int payChannel;
    private String productName;
    private double productPrice;
    private double coin;
    private String currencyType;

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public void setPayChannel(int payChannel) {
        this.payChannel = payChannel;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public void setProductPrice(double productPrice) {
        this.productPrice = productPrice;
    }

    public void setCoin(double coin) {
        this.coin = coin;
    }

    public void setCurrencyType(String currencyType) {
        this.currencyType = currencyType;
    }
}
