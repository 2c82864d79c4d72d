/*
 * Marker type with no fields; it carries no data to receivers.
 */
package com.elrovo.supertruck.eventbus;

public class ExitEvent {
    public ExitEvent() {
    }
}
