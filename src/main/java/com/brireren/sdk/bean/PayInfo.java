/*
 * Plain holder for one purchase request: the amount, the product fields, a count, pass-through
 * extra text and the role making the purchase. toString prints every field and nests the role's
 * own toString.
 */
package com.brireren.sdk.bean;

/**
 * 支付信息
 */
public class PayInfo {
    private int amount;//金额，单位：分
    private String productId;
    private String productName;
    private String productDesc;
    private int count;
    private String extraInfo;//透传参数
    /**
     * Role attached to the purchase; it may stay null, and toString then prints roleInfo=null.
     */
    private RoleInfo roleInfo;

    public int getAmount() {
        return amount;
    }

    public void setAmount(int amount) {
        this.amount = amount;
    }

    public String getProductId() {
        return productId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public String getProductName() {
        return productName;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public String getProductDesc() {
        return productDesc;
    }

    public void setProductDesc(String productDesc) {
        this.productDesc = productDesc;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public String getExtraInfo() {
        return extraInfo;
    }

    public void setExtraInfo(String extraInfo) {
        this.extraInfo = extraInfo;
    }

    public RoleInfo getRoleInfo() {
        return roleInfo;
    }

    public void setRoleInfo(RoleInfo roleInfo) {
        this.roleInfo = roleInfo;
    }

    @Override
    public String toString() {
        // Built by string concatenation, so a null field appears as the word null instead of
        // throwing.
        return "PayInfo{amount=" + amount + ", productId=" + productId + ", productName=" + productName
                + ", productDesc=" + productDesc + ", count=" + count + ", extraInfo=" + extraInfo
                + ", roleInfo=" + roleInfo + "}";
    }
}
