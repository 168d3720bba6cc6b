package com.melmelin.xsj_users.model;

/**
 * 快递服务同步的客户. No caller reads or sets a field.
 */
public class MailCustomer {
}
