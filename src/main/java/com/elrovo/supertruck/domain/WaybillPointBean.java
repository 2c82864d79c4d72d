package com.elrovo.supertruck.domain;

/**
 * Result of reporting that loading or unloading is finished: the points earned and the trip's
 * distance and time. All values are text (distance a whole number of km, time in hours).
 */
public class WaybillPointBean {
    private String point;//points earned, "0" or empty for none
    private String driveDistance;//km of this trip
    private String driveTime;//hours of this trip
    private String weekDriveDistance;//km driven this week

    public String getPoint() {
        return point;
    }

    public void setPoint(String point) {
        this.point = point;
    }

    public String getDriveDistance() {
        return driveDistance;
    }

    public void setDriveDistance(String driveDistance) {
        this.driveDistance = driveDistance;
    }

    public String getDriveTime() {
        return driveTime;
    }

    public void setDriveTime(String driveTime) {
        this.driveTime = driveTime;
    }

    public String getWeekDriveDistance() {
        return weekDriveDistance;
    }

    public void setWeekDriveDistance(String weekDriveDistance) {
        this.weekDriveDistance = weekDriveDistance;
    }
}
