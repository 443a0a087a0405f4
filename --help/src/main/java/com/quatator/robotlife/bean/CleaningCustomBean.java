package com.quatator.robotlife.bean;

/**
 * Custom cleaning settings for one home. The count and the two levels are kept as strings, not
 * numbers.
 */
public class CleaningCustomBean {

    /**
     * 家庭编号
     */
    private int homeId;

    private int cleanMode;

    private String cleanCount;

    /**
     * 吸力等级
     */
    private String suctionLevel;

    /**
     * 拖布水量
     */
    private String waterLevel;

    /**
     * This constructor leaves cleanMode at the int default 0. Use the five-argument constructor or
     * setCleanMode to set it.
     */
    public CleaningCustomBean(int homeId, String cleanCount, String suctionLevel, String waterLevel) {
        this.homeId = homeId;
        this.cleanCount = cleanCount;
        this.suctionLevel = suctionLevel;
        this.waterLevel = waterLevel;
    }

    public String getCleanCount() {
        return cleanCount;
    }

    public int getCleanMode() {
        return cleanMode;
    }

    public int getHomeId() {
        return homeId;
    }

    public String getSuctionLevel() {
        return suctionLevel;
    }

    public String getWaterLevel() {
        return waterLevel;
    }

    public void setCleanCount(final String cleanCount) {
        this.cleanCount = cleanCount;
    }

    public void setCleanMode(final int cleanMode) {
        this.cleanMode = cleanMode;
    }

    public void setHomeId(final int homeId) {
        this.homeId = homeId;
    }

    public void setSuctionLevel(final String suctionLevel) {
        this.suctionLevel = suctionLevel;
    }

    public void setWaterLevel(final String waterLevel) {
        this.waterLevel = waterLevel;
    }

    public CleaningCustomBean(int homeId, int cleanMode, String cleanCount, String suctionLevel, String waterLevel) {
        this.homeId = homeId;
        this.cleanMode = cleanMode;
        this.cleanCount = cleanCount;
        this.suctionLevel = suctionLevel;
        this.waterLevel = waterLevel;
    }
}
