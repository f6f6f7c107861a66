package com.evvirel.iplaymtg.cardtools.bean;

import java.util.List;

/**
 * One page of Artifact cards, filled by DeckDataPresenter: success, the cards in list and the
 * server's total count of matching cards (0 when the reply has none).
 */
public class ArtifactlistJson {

    private boolean success;
    private List<ArtifactBean> list;
    private int total;

    public boolean isSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public List<ArtifactBean> getList() {
        return list;
    }

    public void setList(List<ArtifactBean> list) {
        this.list = list;
    }

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }
}
