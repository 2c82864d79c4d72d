/*
 * Marker type with no fields and an explicit empty constructor.
 */
package com.elrovo.supertruck.eventbus;

public class CloseEvent {
    public CloseEvent() {
    }

}
