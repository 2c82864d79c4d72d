/*
 * Holds a user's sign-in and points data as plain fields with paired accessors. Every value except
 * the history is a String, so any arithmetic or date handling needs parsing by the caller. The
 * class implements Serializable without declaring a serialVersionUID, so the JVM derives one from
 * the class shape, and changing the fields changes it.
 */
package com.elrovo.supertruck.domain;

import java.io.Serializable;
import java.util.List;

public class SignInBean implements Serializable {

    private String signInRule;//积分说明
    private String totalPoint;
    private String signInDays;
    private String todayPoint;
    private String tomorrowPoint;
    /**
     * Each element is a signInDateBean. The setter stores the caller's list reference and the
     * getter returns that same list, so edits made through either side are shared.
     */
    private List<signInDateBean> signInHistory;

    public String getSignInRule() {
        return signInRule;
    }

    public void setSignInRule(String signInRule) {
        this.signInRule = signInRule;
    }

    public String getTotalPoint() {
        return totalPoint;
    }

    public void setTotalPoint(String totalPoint) {
        this.totalPoint = totalPoint;
    }

    public String getSignInDays() {
        return signInDays;
    }

    public void setSignInDays(String signInDays) {
        this.signInDays = signInDays;
    }

    public String getTodayPoint() {
        return todayPoint;
    }

    public void setTodayPoint(String todayPoint) {
        this.todayPoint = todayPoint;
    }

    public String getTomorrowPoint() {
        return tomorrowPoint;
    }

    public void setTomorrowPoint(String tomorrowPoint) {
        this.tomorrowPoint = tomorrowPoint;
    }

    public List<signInDateBean> getSignInHistory() {
        return signInHistory;
    }

    public void setSignInHistory(List<signInDateBean> signInHistory) {
        this.signInHistory = signInHistory;
    }

}
