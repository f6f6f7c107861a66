package com.evvirel.iplaymtg.cardtools.bean;

import java.util.List;

/**
 * The options of the card search (factions, mana, rarity, types); type names the group.
 */
public class SearchOptionJsonBean {
    private boolean success;
    private List<OptionBean> option;

    public boolean isSuccess() {
        return success;
    }

    public List<OptionBean> getOption() {
        return option;
    }

    public static class OptionBean {
        private String type;
        private String cname;

        public String getType() {
            return type;
        }

        public String getCname() {
            return cname;
        }
    }
}
