/*
 * Holds an account's balance and frozen amount along with the creating user's id, and extends
 * MessageDTO. Nothing here subtracts freeze from balance or checks that either value is
 * non-negative.
 */
package com.normenex.entity.to;

import com.selviro.ly.sdk.MessageDTO;

public class PurchTo extends MessageDTO {
    private Double balance;
    private Double freeze;  // 冻结金额
    private Integer createdBy;

    public Double getBalance() {
        return balance;
    }

    public Double getFreeze() {
        return freeze;
    }

    public Integer getCreatedBy() {
        return createdBy;
    }

    public void setBalance(Double balance) {
        this.balance = balance;
    }

    public void setFreeze(Double freeze) {
        this.freeze = freeze;
    }

    public void setCreatedBy(Integer createdBy) {
        this.createdBy = createdBy;
    }
}
