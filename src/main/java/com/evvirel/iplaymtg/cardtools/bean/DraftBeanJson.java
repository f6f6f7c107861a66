/*
 * success and msg can be set here, while draft, the DeckBean itself, has only a getter, so this
 * class never changes it.
 */
package com.evvirel.iplaymtg.cardtools.bean;

/**
 * Reply with a draft deck.
 */
public class DraftBeanJson {
    private boolean success;
    private String msg;
    private DeckBean draft;

    public boolean isSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public DeckBean getDraft() {
        return draft;
    }
}
