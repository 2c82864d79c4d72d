/*
 * Marker type with no fields; only its class carries meaning.
 */
package com.elrovo.supertruck.eventbus;

public class CloseBankViewEvent {
}
