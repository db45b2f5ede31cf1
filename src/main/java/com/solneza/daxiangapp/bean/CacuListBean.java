/*
 * Holds one loan-calculation result as returned by the server, with one field per amount and plain
 * getters and setters.
 */
package com.solneza.daxiangapp.bean;

/**
 * When Gson builds this object from the response, it matches JSON keys to these field names.
 * Renaming a field therefore stops that value from being filled.
 */
public class CacuListBean {
    
    /**
     * Amounts stay strings and are shown exactly as received. The calculator screen skips any row
     * whose string is null or empty.
     */
    public String carMoney; //	总价
    public String downPayment; //	首付金额
    public String downPaymentInterestTotal; //	首付贷款合计
    public String gpsMoney; //	GPS费用
    public String interestTotal; //	利息总金额
    public String loansMoney; //	贷款金额
    public String marginMoney; //	保证金
    public String monthlyRepay; //	月供
    /**
     * The only numeric field. It stays 0 when the key is missing, and the screen treats 0 as no
     * value and hides the row.
     */
    public int monthlyTimeLimit; //	还款期限
    public String premiumMoney; //	保险金额
    public String serviceMoney; //	服务费
    public String vehiclePaymentAmount; //	车款合计

    /**
     * The calculator screen reads these getters to build its label/value rows, in its own display
     * order rather than field order.
     */
    public String getCarMoney() {
        return carMoney;
    }

    public String getDownPayment() {
        return downPayment;
    }

    public String getDownPaymentInterestTotal() {
        return downPaymentInterestTotal;
    }

    public String getGpsMoney() {
        return gpsMoney;
    }

    public String getInterestTotal() {
        return interestTotal;
    }

    public String getLoansMoney() {
        return loansMoney;
    }

    public String getMarginMoney() {
        return marginMoney;
    }

    public String getMonthlyRepay() {
        return monthlyRepay;
    }

    public int getMonthlyTimeLimit() {
        return monthlyTimeLimit;
    }

    public String getPremiumMoney() {
        return premiumMoney;
    }

    public String getServiceMoney() {
        return serviceMoney;
    }

    public String getVehiclePaymentAmount() {
        return vehiclePaymentAmount;
    }

    public void setCarMoney(String carMoney) {
        this.carMoney = carMoney;
    }

    public void setDownPayment(String downPayment) {
        this.downPayment = downPayment;
    }

    public void setDownPaymentInterestTotal(String downPaymentInterestTotal) {
        this.downPaymentInterestTotal = downPaymentInterestTotal;
    }

    public void setGpsMoney(String gpsMoney) {
        this.gpsMoney = gpsMoney;
    }

    public void setInterestTotal(String interestTotal) {
        this.interestTotal = interestTotal;
    }

    public void setLoansMoney(String loansMoney) {
        this.loansMoney = loansMoney;
    }

    public void setMarginMoney(String marginMoney) {
        this.marginMoney = marginMoney;
    }

    public void setMonthlyRepay(String monthlyRepay) {
        this.monthlyRepay = monthlyRepay;
    }

    public void setMonthlyTimeLimit(int monthlyTimeLimit) {
        this.monthlyTimeLimit = monthlyTimeLimit;
    }

    public void setPremiumMoney(String premiumMoney) {
        this.premiumMoney = premiumMoney;
    }

    public void setServiceMoney(String serviceMoney) {
        this.serviceMoney = serviceMoney;
    }

    public void setVehiclePaymentAmount(String vehiclePaymentAmount) {
        this.vehiclePaymentAmount = vehiclePaymentAmount;
    }
}
