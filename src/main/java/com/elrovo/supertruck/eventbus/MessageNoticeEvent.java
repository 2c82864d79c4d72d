/*
 * Carries one MessageBean as given to the constructor, with no null check; the setter overwrites
 * the reference in place.
 */
package com.elrovo.supertruck.eventbus;

import com.elrovo.supertruck.domain.MessageBean;

public class MessageNoticeEvent {
    private MessageBean mMesssageBean;
    public MessageNoticeEvent(MessageBean bean){
        mMesssageBean=bean;
    }

    public MessageBean getmMesssageBean() {
        return mMesssageBean;
    }

    public void setmMesssageBean(MessageBean mMesssageBean) {
        this.mMesssageBean = mMesssageBean;
    }
}
