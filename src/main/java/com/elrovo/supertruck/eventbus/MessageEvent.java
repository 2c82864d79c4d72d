/*
 * Holds one MessageBean passed to the constructor; the reference is kept, not copied, and the
 * setter can swap it.
 */
package com.elrovo.supertruck.eventbus;

import com.elrovo.supertruck.domain.MessageBean;

public class MessageEvent {
    private MessageBean mMesssageBean;
    public MessageEvent(MessageBean bean){
        mMesssageBean=bean;

    }

    public MessageBean getmMesssageBean() {
        return mMesssageBean;
    }

    public void setmMesssageBean(MessageBean mMesssageBean) {
        this.mMesssageBean = mMesssageBean;
    }
}
