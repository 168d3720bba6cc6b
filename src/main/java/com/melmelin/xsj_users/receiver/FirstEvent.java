/*
 * Wraps one EventModel, set in the constructor and exposed only through a getter, with no setter.
 */
package com.melmelin.xsj_users.receiver;

import com.melmelin.xsj_users.model.EventModel;

public class FirstEvent {
    private EventModel eventModel;


    public EventModel getEventModel() {
        return eventModel;
    }

    public FirstEvent(EventModel eventModel) {
        this.eventModel = eventModel;
    }
}
