/*
 * Wraps one MessageBean reference; the type itself, rather than any field, distinguishes it from
 * the sibling MessageBean wrapper events.
 */
package com.elrovo.supertruck.eventbus;

import com.elrovo.supertruck.domain.MessageBean;

public class MessageInvitationEvent {
    private MessageBean mMesssageBean;
    public MessageInvitationEvent(MessageBean bean){
        mMesssageBean=bean;
    }

    public MessageBean getmMesssageBean() {
        return mMesssageBean;
    }

    public void setmMesssageBean(MessageBean mMesssageBean) {
        this.mMesssageBean = mMesssageBean;
    }
}
