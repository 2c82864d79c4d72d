/*
 * Contract for the load and read message calls, each taking a WaybillParam and reporting to a
 * MessageListener.
 */
package com.elrovo.supertruck.model;

import com.elrovo.supertruck.domain.WaybillParam;
import com.elrovo.supertruck.listener.MessageListener;

public interface MessageModel {

    void loadMessage(WaybillParam waybillParam, MessageListener listener);

    void readMessage(WaybillParam waybillParam, MessageListener listener);
}
