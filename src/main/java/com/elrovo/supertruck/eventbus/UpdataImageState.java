/*
 * Carries one boolean set once in the constructor; no setter exists to change it.
 */
package com.elrovo.supertruck.eventbus;

public class UpdataImageState {
    private boolean isVisable;
    public UpdataImageState(boolean isVisable){
        this.isVisable=isVisable;
    }

    public boolean isVisable() {
        return isVisable;
    }
}
