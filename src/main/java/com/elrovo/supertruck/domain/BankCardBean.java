package com.elrovo.supertruck.domain;

import java.io.Serializable;
import java.util.List;

/**
 * A bank card of the driver. Read from the card list and passed between screens as a Serializable
 * extra; also sent as the body when a card is added (name, bank, area, branch, number) or deleted
 * (bankCardId only).
 */
public class BankCardBean implements Serializable {
    private static final long serialVersionUID = 1L;
    private String bankCardId;
    private String name;//account holder
    private String bank;//bank name
    private String branch;//branch of the bank
    private String bankCardNumber;//full card number, sent when adding a card
    private String tailNumber;//last digits of the card number
    private String bankAreaId;//area of the branch, sent when adding a card
    private List<String> bankAreaList;//area names of the branch: province, city
    private String bankCardUrl;//bank icon

    public String getBankCardId() {
        return bankCardId;
    }

    public void setBankCardId(String bankCardId) {
        this.bankCardId = bankCardId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getBank() {
        return bank;
    }

    public void setBank(String bank) {
        this.bank = bank;
    }

    public String getBranch() {
        return branch;
    }

    public void setBranch(String branch) {
        this.branch = branch;
    }

    public String getBankCardNumber() {
        return bankCardNumber;
    }

    public void setBankCardNumber(String bankCardNumber) {
        this.bankCardNumber = bankCardNumber;
    }

    public String getTailNumber() {
        return tailNumber;
    }

    public void setTailNumber(String tailNumber) {
        this.tailNumber = tailNumber;
    }

    public String getBankAreaId() {
        return bankAreaId;
    }

    public void setBankAreaId(String bankAreaId) {
        this.bankAreaId = bankAreaId;
    }

    public List<String> getBankAreaList() {
        return bankAreaList;
    }

    public void setBankAreaList(List<String> bankAreaList) {
        this.bankAreaList = bankAreaList;
    }

    public String getBankCardUrl() {
        return bankCardUrl;
    }

    public void setBankCardUrl(String bankCardUrl) {
        this.bankCardUrl = bankCardUrl;
    }
}
