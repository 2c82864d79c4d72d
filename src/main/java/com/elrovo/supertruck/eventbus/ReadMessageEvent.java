/*
 * Holds a string list by reference, set via the setter in the constructor; later edits to the
 * caller's list show through the getter.
 */
package com.elrovo.supertruck.eventbus;

import java.util.List;

/**
 * 消息已读event
 */
public class ReadMessageEvent {
    private List<String> mReadList;
    public ReadMessageEvent(List<String> readList){
        setmReadList(readList);
    }

    public List<String> getmReadList() {
        return mReadList;
    }

    public void setmReadList(List<String> mReadList) {
        this.mReadList = mReadList;
    }
}
