/*
 * Carries one MessageBean reference; the constructor and setter both assign it directly, and the
 * getter hands back that same object.
 */
package com.elrovo.supertruck.eventbus;

import com.elrovo.supertruck.domain.MessageBean;

public class MessageAwardEvent {
    private MessageBean mMesssageBean;
    public MessageAwardEvent(MessageBean bean){
        mMesssageBean=bean;
    }

    public MessageBean getmMesssageBean() {
        return mMesssageBean;
    }

    public void setmMesssageBean(MessageBean mMesssageBean) {
        this.mMesssageBean = mMesssageBean;
    }
}
