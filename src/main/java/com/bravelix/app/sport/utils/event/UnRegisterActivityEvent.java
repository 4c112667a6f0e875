/*
 * Holds one activity id in a public, mutable field; toString prints it between single quotes, and
 * null prints as null.
 */
package com.bravelix.app.sport.utils.event;

public class UnRegisterActivityEvent {
    public String activityId;
    public UnRegisterActivityEvent(String activityId) {
        this.activityId = activityId;
    }

    public String toString() {
        return "UnRegisterActivityEvent{" +
                "activityId='" + activityId + '\'' +
                '}';
    }
}
