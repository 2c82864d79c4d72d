/*
 * Serializable profile of a user that also maps to the local database table named in its
 * annotation. It collects sign-in points, identity, truck details, authentication, invite rewards,
 * withdrawal settings, ranking and pop-up flags. Every scalar value is a String, including flags
 * and amounts, so callers compare text and parse numbers themselves. The sign-in fields repeat the
 * names and types of SignInBean, and the list fields hold caller-supplied references without
 * copying. Fields and accessors are interleaved in no fixed order, which has no effect on
 * behaviour.
 */
package com.elrovo.supertruck.domain;

import com.lidroid.xutils.db.annotation.Id;
import com.lidroid.xutils.db.annotation.Table;

import java.io.Serializable;
import java.util.List;

/**
 * The xUtils Table annotation names the table used when instances are stored through that
 * library's database layer. Renaming it points saves and queries at a different table.
 */
@Table(name = "super_user")
public class UserInfoBean implements Serializable {
    /**
     * These six fields match SignInBean one for one in name and type. Nothing here copies values
     * between the two classes.
     */
    private String totalPoint;
    private String signInDays;
    private String todayPoint;
    private String tomorrowPoint;
    private String signInRule;//积分说明
    /**
     * Holds signInDateBean entries by reference. The getter returns the stored list itself, so
     * adding to that list changes this object.
     */
    private List<signInDateBean> signInHistory;

    /**
     * canSignIn : true
     * accountAmount : 2500
     * headUrl : caonima.png
     * truckNumber : 123456123
     * canWithDraw : true
     * fee: "1000.0"
     * showAreaWrongAlert : true
     */

    private String canSignIn;
    /**
     * The xUtils Id annotation makes headUrl the table's key column, so rows are identified by
     * that value. Two users with the same headUrl map to the same key.
     */
    @Id
    private String headUrl;
    private String mobile;
    private String name;
    private String truckNumber;
    /**
     * realName is a separate field from name, with its own accessors, and the two are never synced
     * here.
     */
    private String realName;
    private String canWithDraw;
    /**
     * The sample block above shows fee as a decimal written as text, so it must be parsed before
     * any arithmetic.
     */
    private String fee;
    private String showAreaWrongAlert;//是否提示常跑区域输入错误
    private String truckLength;//车长
    private String truckType;//车型
    /**
     * Truck length and type each appear twice, as text above and as an id here. The setters are
     * independent, so updating one without the other leaves them out of step.
     */
    private String truckLengthId;
    private String truckTypeId;

    /**
     * authenticatePhotoUrl : sdfdsa
     * authenticateStatus : 2
     * usualAreaList : [{"Name":"北京市"}]
     */

    private String authenticatePhotoUrl;
    /**
     * Status is held as a String, and the sample above shows a number written as text.
     * TruckFriendBean holds a field of the same name the same way.
     */
    private String authenticateStatus;
    /**
     * Each area is a CityBean, and the list is stored and returned by reference.
     */
    private List<CityBean> usualAreaList;
    /**
     * Star rating kept as text. TruckFriendBean carries a field of the same name and type.
     */
    private String evaluateStar;
    /**
     * inviteDriverReward : 3.5
     * inviteCompanyReward : 3.5
     * inviteRewardUpperLimit : 3.5
     * inviteCode : dsf
     * bankCardCount : dsf
     */
    // 提现相关
    private String inviteDriverReward;
    /**
     * The reward and limit values are strings that the sample block shows as decimals. They need
     * parsing before a reward can be compared with its upper limit.
     */
    private String inviteCompanyReward;
    private String inviteRewardUpperLimit;
    private String inviteCode;
    /**
     * A count held as a String, so a zero check must either parse it or compare text.
     */
    private String bankCardCount;
    private String withdrawNoFee;
    private String familiarOrderReward;
    private String broadcastOrderReward;
    private String authenticateReward;//司机实名认证奖励
    private String withDrawFeeDescription;//提现规则
    private String inviteTip;
    /**
     * The balance is text, so any arithmetic on it requires parsing first.
     */
    private String accountAmount;
    private String hasSetTransactionPassword;//是否有设置交易密码

    private String rankStatisticStatus;//积分排行版想要显示的即时积分排行攒还是累积积分排行榜
                                        //累积 ：accumulate
                                        //即时 ；instantPoint
    private String rankChange;//积分排行 涨了还是跌了
                              //涨 true
                              //跌 false
    private String profilePhotoUrl;//头像

    private String showSignInPop;//是否显示签到弹出框，true显示，false不显示
    private String showInviteCodePop;//是否输入过邀请码，false输入过

    /**
     * The accessors for showPay sit above its declaration; Java resolves the field either way.
     */
    public String getShowPay() {
        return showPay;
    }

    public void setShowPay(String showPay) {
        this.showPay = showPay;
    }

    private String showPay;//是否显示积分页，true显示，false不显示

    public String getHasSetTransactionPassword() {
        return hasSetTransactionPassword;
    }

    public void setHasSetTransactionPassword(String hasSetTransactionPassword) {
        this.hasSetTransactionPassword = hasSetTransactionPassword;
    }

    /**
     * The getter and setter for inviteTip are split apart by the sign-in accessors; the setter
     * appears further down.
     */
    public String getInviteTip() {
        return inviteTip;
    }

    public String getTotalPoint() {
        return totalPoint;
    }

    public void setTotalPoint(String totalPoint) {
        this.totalPoint = totalPoint;
    }

    public String getCanSignIn() {
        return canSignIn;
    }

    public void setCanSignIn(String canSignIn) {
        this.canSignIn = canSignIn;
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

    public String getSignInRule() {
        return signInRule;
    }

    public void setSignInRule(String signInRule) {
        this.signInRule = signInRule;
    }

    public List<signInDateBean> getSignInHistory() {
        return signInHistory;
    }

    public void setSignInHistory(List<signInDateBean> signInHistory) {
        this.signInHistory = signInHistory;
    }

    public void setInviteTip(String inviteTip) {
        this.inviteTip = inviteTip;
    }

    /**
     * getInviteCode and setInviteCode are likewise split, with the bank card accessors between
     * them.
     */
    public String getInviteCode() {
        return inviteCode;
    }

    public String getBankCardCount() {
        return bankCardCount;
    }

    public void setBankCardCount(String bankCardCount) {
        this.bankCardCount = bankCardCount;
    }

    public void setInviteCode(String inviteCode) {
        this.inviteCode = inviteCode;
    }

    public String getInviteCompanyReward() {
        return inviteCompanyReward;
    }

    public void setInviteCompanyReward(String inviteCompanyReward) {
        this.inviteCompanyReward = inviteCompanyReward;
    }

    public String getInviteDriverReward() {
        return inviteDriverReward;
    }

    public void setInviteDriverReward(String inviteDriverReward) {
        this.inviteDriverReward = inviteDriverReward;
    }

    public String getInviteRewardUpperLimit() {
        return inviteRewardUpperLimit;
    }

    public void setInviteRewardUpperLimit(String inviteRewardUpperLimit) {
        this.inviteRewardUpperLimit = inviteRewardUpperLimit;
    }

    public String getWithdrawNoFee() {
        return withdrawNoFee;
    }

    public void setWithdrawNoFee(String withdrawNoFee) {
        this.withdrawNoFee = withdrawNoFee;
    }

    public String getFee() {
        return fee;
    }

    public void setFee(String fee) {
        this.fee = fee;
    }

    public String getShowAreaWrongAlert() {
        return showAreaWrongAlert;
    }

    public void setShowAreaWrongAlert(String showAreaWrongAlert) {
        this.showAreaWrongAlert = showAreaWrongAlert;
    }

    public String getTruckLengthId() {
        return truckLengthId;
    }

    public void setTruckLengthId(String truckLengthId) {
        this.truckLengthId = truckLengthId;
    }

    public String getTruckTypeId() {
        return truckTypeId;
    }

    public void setTruckTypeId(String truckTypeId) {
        this.truckTypeId = truckTypeId;
    }

    public String getTruckType() {
        return truckType;
    }

    public void setTruckType(String truckType) {
        this.truckType = truckType;
    }

    public String getCanWithDraw() {
        return canWithDraw;
    }

    public void setCanWithDraw(String canWithDraw) {
        this.canWithDraw = canWithDraw;
    }

    public String getHeadUrl() {
        return headUrl;
    }

    public void setHeadUrl(String headUrl) {
        this.headUrl = headUrl;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getTruckNumber() {
        return truckNumber;
    }

    public void setTruckNumber(String truckNumber) {
        this.truckNumber = truckNumber;
    }

    public String getTruckLength() {
        return truckLength;
    }

    public void setTruckLength(String truckLength) {
        this.truckLength = truckLength;
    }

    public String getAuthenticatePhotoUrl() {
        return authenticatePhotoUrl;
    }

    public void setAuthenticatePhotoUrl(String authenticatePhotoUrl) {
        this.authenticatePhotoUrl = authenticatePhotoUrl;
    }

    public String getAuthenticateStatus() {
        return authenticateStatus;
    }

    public void setAuthenticateStatus(String authenticateStatus) {
        this.authenticateStatus = authenticateStatus;
    }

    /**
     * Returns the stored list, or null if setUsualAreaList was never called.
     */
    public List<CityBean> getUsualAreaList() {
        return usualAreaList;
    }

    public void setUsualAreaList(List<CityBean> usualAreaList) {
        this.usualAreaList = usualAreaList;
    }

    public String getAccountAmount() {
        return accountAmount;
    }

    public void setAccountAmount(String accountAmount) {
        this.accountAmount = accountAmount;
    }

    public String getAuthenticateReward() {
        return authenticateReward;
    }

    public void setAuthenticateReward(String authenticateReward) {
        this.authenticateReward = authenticateReward;
    }

    public String getBroadcastOrderReward() {
        return broadcastOrderReward;
    }

    public void setBroadcastOrderReward(String broadcastOrderReward) {
        this.broadcastOrderReward = broadcastOrderReward;
    }

    public String getFamiliarOrderReward() {
        return familiarOrderReward;
    }

    public void setFamiliarOrderReward(String familiarOrderReward) {
        this.familiarOrderReward = familiarOrderReward;
    }

    public String getEvaluateStar() {
        return evaluateStar;
    }

    public void setEvaluateStar(String evaluateStar) {
        this.evaluateStar = evaluateStar;
    }

    public String getWithDrawFeeDescription() {
        return withDrawFeeDescription;
    }

    public void setWithDrawFeeDescription(String withDrawFeeDescription) {
        this.withDrawFeeDescription = withDrawFeeDescription;
    }

    public String getRealName() {
        return realName;
    }

    public void setRealName(String realName) {
        this.realName = realName;
    }

    public String getProfilePhotoUrl() {
        return profilePhotoUrl;
    }

    public void setProfilePhotoUrl(String profilePhotoUrl) {
        this.profilePhotoUrl = profilePhotoUrl;
    }

    public String getRankStatisticStatus() {
        return rankStatisticStatus;
    }

    /**
     * Neither this setter nor setRankChange checks the value against the options noted at their
     * fields; any string is stored.
     */
    public void setRankStatisticStatus(String rankStatisticStatus) {
        this.rankStatisticStatus = rankStatisticStatus;
    }

    public String getRankChange() {
        return rankChange;
    }

    public void setRankChange(String rankChange) {
        this.rankChange = rankChange;
    }

    public String getShowSignInPop() {
        return showSignInPop;
    }

    /**
     * Any string is stored here, so callers compare text against the values noted at the field.
     */
    public void setShowSignInPop(String showSignInPop) {
        this.showSignInPop = showSignInPop;
    }

    public String getShowInviteCodePop() {
        return showInviteCodePop;
    }

    public void setShowInviteCodePop(String showInviteCodePop) {
        this.showInviteCodePop = showInviteCodePop;
    }
}
