/*
 * Contract for loading messages and marking them read, both driven by a WaybillParam query, for a
 * MessageView.
 */
package com.elrovo.supertruck.presenters;

import com.elrovo.supertruck.base.BasePresenter;
import com.elrovo.supertruck.domain.WaybillParam;
import com.elrovo.supertruck.ui.view.MessageView;

public interface MessagePresenter  extends  BasePresenter<MessageView>{
    void loadMessage(WaybillParam query);

    void readMessage(WaybillParam query);
}
