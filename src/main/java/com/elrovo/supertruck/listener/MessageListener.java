/*
 * Callback for a MessageBean list; its detailed onError takes only a message, with no code.
 */
package com.elrovo.supertruck.listener;

import com.elrovo.supertruck.domain.MessageBean;

import java.util.List;

public interface MessageListener {
    void onSuccess(List<MessageBean> beans);
    void onFailure();
    void onError();
    void onError(String msg);

}
