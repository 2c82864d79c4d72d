/*
 * Wraps one MessageBean reference, stored unchecked by the constructor; the getter returns that
 * same reference until the setter replaces it.
 */
package com.elrovo.supertruck.eventbus;

import com.elrovo.supertruck.domain.MessageBean;

public class CommonMessageEvent {
    private MessageBean mMesssageBean;
    public CommonMessageEvent(MessageBean bean){
        mMesssageBean=bean;
    }

    public MessageBean getmMesssageBean() {
        return mMesssageBean;
    }

    public void setmMesssageBean(MessageBean mMesssageBean) {
        this.mMesssageBean = mMesssageBean;
    }
}
