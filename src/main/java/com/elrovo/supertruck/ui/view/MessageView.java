/*
 * Extends IBaseView with a single list callback for MessageBean items, declaring no error
 * callbacks of its own.
 */
package com.elrovo.supertruck.ui.view;

import com.elrovo.supertruck.base.IBaseView;
import com.elrovo.supertruck.domain.MessageBean;

import java.util.List;

public interface MessageView extends IBaseView {
    void showMessage(List<MessageBean> messagelist);  //消息
}
