/*
 * Checked exception that always carries a fixed OpenKey validity-check message.
 */
package com.talvelio.api.lling.exception;

/**
 * （有效时间判断）门禁帐户失效异常
 */
public class OpenKeyValidityException extends Exception {
    public OpenKeyValidityException() {
        super("Open key 时效性校验异常!");
    }
}
