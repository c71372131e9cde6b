/*
 * Holds the code string returned by an SMS-code request, as a plain bean for JSON mapping.
 */
package com.branebex.chatpet.bean;

/**
 * SMS code answer of basic/randcode/sendSms.
 */
public class Code {
    private String code;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }
}
