/*
 * Checked exception that always carries a fixed OpenKey account-check message.
 */
package com.talvelio.api.lling.exception;

/**
 * 门禁帐户认证异常
 */
public class AccountVerifyException extends Exception {
    public AccountVerifyException() {
        super("OpenKey帐户校验异常!");
    }
}
