package com.talvelio.api.lling.exception;

/**
 * OpenKey异常
 */
public class OpenKeyException extends Exception {

}
