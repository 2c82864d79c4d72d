package com.elrovo.supertruck.eventbus;

/**
 * Tells the supply lists to reload from the first page.
 */
public class TabUpdateEvent {
    public TabUpdateEvent() {
    }

}
