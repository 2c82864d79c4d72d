/*
 * Contract for fetching kilo data described by a KiloRequest, with outcomes reported to a
 * KiloListener.
 */
package com.elrovo.supertruck.model;

import com.elrovo.supertruck.domain.KiloRequest;
import com.elrovo.supertruck.listener.KiloListener;

public interface KiloModel {

    void getMyKilo(KiloRequest kiloRequest, KiloListener listener);
}
