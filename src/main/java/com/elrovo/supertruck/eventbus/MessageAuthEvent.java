/*
 * Wraps a single MessageBean, stored without checks; it has the same shape as the other
 * MessageBean wrappers here but is a distinct type.
 */
package com.elrovo.supertruck.eventbus;

import com.elrovo.supertruck.domain.MessageBean;

public class MessageAuthEvent {
    private MessageBean mMesssageBean;
    public MessageAuthEvent(MessageBean bean){
        mMesssageBean=bean;
    }

    public MessageBean getmMesssageBean() {
        return mMesssageBean;
    }

    public void setmMesssageBean(MessageBean mMesssageBean) {
        this.mMesssageBean = mMesssageBean;
    }
}
