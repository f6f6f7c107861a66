/*
 * Records one rich-text formatting state (bold, T, a style) plus event, the name of the most
 * recent change, and prints them as JSON text.
 */
package com.evvirel.iplaymtg.bbs.bean;

public class RichTextBean {
    private boolean B = false;
    private String event = "";
    private String style;
    private StyleTitle styleEnum;
    private boolean T = false;

    public String getEvent() {
        return event;
    }

    public String getStyle() {
        return style;
    }

    public StyleTitle getStyleEnum() {
        return styleEnum;
    }

    public boolean isBold() {
        return B;
    }

    public boolean isT() {
        return T;
    }

    public void setBold(boolean bold) {
        B = bold;
        // Marks bold as the latest change. setT and setStyleEnum overwrite event the same way with
        // "T" and "style", so event names only the last of these calls.
        this.event = "B";
    }

    public void setEvent(String event) {
        this.event = event;
    }

    public void setStyle(String style) {
        this.style = style;
    }

    public void setStyleEnum(StyleTitle s) {
        this.styleEnum = s;
        this.event = "style";
    }

    public void setT(boolean t) {
        T = t;
        this.event = "T";
    }

    /**
     * Sets the style string exactly as setStyle does. Although it shares the nested enum's name,
     * it is an ordinary method, not a constructor.
     */
    public void StyleTitle(String style) {
        this.style = style;
    }

    @Override
    public String toString() {
        // The style value comes from styleEnum, not the style field, and is empty when styleEnum
        // is null. For example, setting bold and then QUOTE yields
        // {"B":true,"T":false,"style":"quote", "event":"style"}.
        return "{\"B\":" + this.B + ",\"T\":" + this.T + ",\"style\":\"" + (this.styleEnum != null ? this.styleEnum.getStyle() : "") + '\"' + ", \"event\":\"" + event + '\"' + '}';
    }

    public enum StyleTitle {
        SMALL_TITLE("smallTitle"),
        MAIN_CONTENT("maincontent"),
        QUOTE("quote"),
        UL("ul");
        public String style;

        StyleTitle(String style) {
            this.style = style;
        }

        public String getStyle() {
            return style;
        }
    }
}
