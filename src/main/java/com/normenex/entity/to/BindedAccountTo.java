/*
 * Holds one account binding for transport, with a bank card group of fields and a separate Alipay
 * group of fields. Both groups are independent strings, so one record can carry either, both or
 * neither; nothing here enforces which is filled. It extends MessageDTO and overrides getId with
 * its own id field.
 */
package com.normenex.entity.to;

import com.selviro.ly.sdk.MessageDTO;

public class BindedAccountTo extends MessageDTO {
    /**
     * Bank card group: bank, display name, card number, holder, mobile and icon, each stored and
     * returned unchanged.
     */
    private String bank;
    private String bankName;
    private String bankCard;
    private String bankCardUsr;
    private String bankCardMobile;
    private String bankIcon;

    /**
     * Kept in this class and returned by the getId override, so reads through MessageDTO see this
     * value.
     */
    private Long id;
    /**
     * Alipay group: account, user name and icon, independent of the bank card fields above.
     */
    private String aliPay;
    private String aliUsrName;
    private String aliIcon;

    public String getBank() {
        return bank;
    }

    public String getBankName() {
        return bankName;
    }

    public String getBankCard() {
        return bankCard;
    }

    public String getBankCardUsr() {
        return bankCardUsr;
    }

    public String getBankCardMobile() {
        return bankCardMobile;
    }

    public String getBankIcon() {
        return bankIcon;
    }

    @Override
    public Long getId() {
        return id;
    }

    public String getAliPay() {
        return aliPay;
    }

    public String getAliUsrName() {
        return aliUsrName;
    }

    public String getAliIcon() {
        return aliIcon;
    }

    public void setBank(String bank) {
        this.bank = bank;
    }

    public void setBankName(String bankName) {
        this.bankName = bankName;
    }

    public void setBankCard(String bankCard) {
        this.bankCard = bankCard;
    }

    public void setBankCardUsr(String bankCardUsr) {
        this.bankCardUsr = bankCardUsr;
    }

    public void setBankCardMobile(String bankCardMobile) {
        this.bankCardMobile = bankCardMobile;
    }

    public void setBankIcon(String bankIcon) {
        this.bankIcon = bankIcon;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public void setAliPay(String aliPay) {
        this.aliPay = aliPay;
    }

    public void setAliUsrName(String aliUsrName) {
        this.aliUsrName = aliUsrName;
    }

    public void setAliIcon(String aliIcon) {
        this.aliIcon = aliIcon;
    }
}
