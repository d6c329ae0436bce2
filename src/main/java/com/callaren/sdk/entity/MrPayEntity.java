/*
 * Order passed in by the game: id, product name, amount in cents, and a pay status that
 * payByStatus fills in after the status query.
 */
package com.callaren.sdk.entity;

import android.text.TextUtils;

/**
 * 游戏传入的订单 (json), amount 单位为分
 */
public class MrPayEntity {
    private String orderId;
    private String productName;
    private int amount;
    private int paystatus;

    /**
     * Valid only with a non-empty order id and a positive amount; for example an amount of 0
     * fails.
     */
    public boolean isValid() {
        return !TextUtils.isEmpty(orderId) && amount > 0;
    }

    public String getOrderId() {
        return orderId;
    }

    public String getProductName() {
        return productName;
    }

    public int getAmount() {
        return amount;
    }

    public int getPaystatus() {
        return paystatus;
    }

    public void setPaystatus(int paystatus) {
        this.paystatus = paystatus;
    }
}
