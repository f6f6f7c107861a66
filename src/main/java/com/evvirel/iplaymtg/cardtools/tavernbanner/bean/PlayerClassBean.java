/*
 * Groups one PlayerImageNameBean per player class in ten separately named fields, DEMONHUNTER
 * through WARRIOR, instead of a map. A class with no entry keeps a null field and its getter
 * returns null, so callers must check each one before reading its image URL or name. Nothing here
 * maps a class-name string to its field, so looking a class up by name needs code outside this
 * bean.
 */
package com.evvirel.iplaymtg.cardtools.tavernbanner.bean;

public class PlayerClassBean {
    /**
     * The upper-case field names carry through to the accessors, such as getDEMONHUNTER and
     * setDEMONHUNTER, so renaming one field means renaming both of its accessors as well.
     */
    private PlayerImageNameBean DEMONHUNTER;
    private PlayerImageNameBean DRUID;
    private PlayerImageNameBean HUNTER;
    private PlayerImageNameBean MAGE;
    private PlayerImageNameBean PALADIN;
    private PlayerImageNameBean PRIEST;
    private PlayerImageNameBean ROGUE;
    private PlayerImageNameBean SHAMAN;
    private PlayerImageNameBean WARLOCK;
    private PlayerImageNameBean WARRIOR;


    public PlayerImageNameBean getDEMONHUNTER() {
        return DEMONHUNTER;
    }

    public PlayerImageNameBean getDRUID() {
        return DRUID;
    }

    public PlayerImageNameBean getHUNTER() {
        return HUNTER;
    }

    public PlayerImageNameBean getMAGE() {
        return MAGE;
    }

    public PlayerImageNameBean getPALADIN() {
        return PALADIN;
    }

    public PlayerImageNameBean getPRIEST() {
        return PRIEST;
    }

    public PlayerImageNameBean getROGUE() {
        return ROGUE;
    }

    public PlayerImageNameBean getSHAMAN() {
        return SHAMAN;
    }

    public PlayerImageNameBean getWARLOCK() {
        return WARLOCK;
    }

    public PlayerImageNameBean getWARRIOR() {
        return WARRIOR;
    }

    public void setDEMONHUNTER(PlayerImageNameBean DEMONHUNTER) {
        this.DEMONHUNTER = DEMONHUNTER;
    }

    public void setDRUID(PlayerImageNameBean DRUID) {
        this.DRUID = DRUID;
    }

    public void setHUNTER(PlayerImageNameBean HUNTER) {
        this.HUNTER = HUNTER;
    }

    public void setMAGE(PlayerImageNameBean MAGE) {
        this.MAGE = MAGE;
    }

    public void setPALADIN(PlayerImageNameBean PALADIN) {
        this.PALADIN = PALADIN;
    }

    public void setPRIEST(PlayerImageNameBean PRIEST) {
        this.PRIEST = PRIEST;
    }

    public void setROGUE(PlayerImageNameBean ROGUE) {
        this.ROGUE = ROGUE;
    }

    public void setSHAMAN(PlayerImageNameBean SHAMAN) {
        this.SHAMAN = SHAMAN;
    }

    public void setWARLOCK(PlayerImageNameBean WARLOCK) {
        this.WARLOCK = WARLOCK;
    }

    public void setWARRIOR(PlayerImageNameBean WARRIOR) {
        this.WARRIOR = WARRIOR;
    }

    /**
     * Lists all ten classes in declaration order, each through PlayerImageNameBean.toString, and
     * prints null for any class that was never set.
     */
    @Override
    public String toString() {
        return "PlayerClassBean{" +
                "DEMONHUNTER=" + DEMONHUNTER +
                ", DRUID=" + DRUID +
                ", HUNTER=" + HUNTER +
                ", MAGE=" + MAGE +
                ", PALADIN=" + PALADIN +
                ", PRIEST=" + PRIEST +
                ", ROGUE=" + ROGUE +
                ", SHAMAN=" + SHAMAN +
                ", WARLOCK=" + WARLOCK +
                ", WARRIOR=" + WARRIOR +
                '}';
    }
}
