// 替身：TapTap 防沉迷 SDK 的支付限额检查结果 CheckPayResult
package com.tapsdk.antiaddiction.entities.response;

public class CheckPayResult {

    public boolean status;
    public String description;

    public CheckPayResult(boolean status, String description) {
        this.status = status;
        this.description = description;
    }
}
