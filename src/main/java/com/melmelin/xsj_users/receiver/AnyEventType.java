/*
 * Empty type with no fields or methods; instances carry only their class.
 */
package com.melmelin.xsj_users.receiver;

public class AnyEventType {
}
