/*
 * An event object whose only constructor takes an EventFriensModel; label, typeid and
 * reflashHomeName are public and set directly.
 */
package com.melmelin.xsj_users.model;

/**
 * 二级页面回调事件
 */
public class SecondEvent {
    public String label;
    public String typeid;
    public String reflashHomeName;//修改后的名字
    /**
     * Private with a getter and no setter, so it is fixed at construction. Null is accepted.
     */
    private EventFriensModel eventFriensModel;


    public EventFriensModel getEventFriensModel() {
        return eventFriensModel;
    }

    public SecondEvent(EventFriensModel modelFriensEvent) {
        this.eventFriensModel = modelFriensEvent;
    }
}
