/*
 * Plain data holders for card data: CardBean pairs one CardSubBean with a count and an isNew
 * value, and the nested CardSubBean carries a card's id, name, description, remark, image strings,
 * created and visible values. CardSubBean is also used on its own, as the element type of
 * UnpackPromotionJsonBean's cards list. Both classes only store and return values through getters
 * and setters, with no checks, so any field never set keeps its Java default.
 */
package com.evvirel.iplaymtg.act.rxBean;

public class CardBean {

    private CardSubBean card;
    private int count;
    private int isNew;

    public CardSubBean getCard() {
        return card;
    }

    public int getCount() {
        return count;
    }

    public int getIsNew() {
        return isNew;
    }

    public void setCard(CardSubBean card) {
        this.card = card;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void setIsNew(int isNew) {
        this.isNew = isNew;
    }

    /**
     * Static nested class, so instances exist without an enclosing CardBean and can be listed
     * directly in other beans.
     */
    public static class CardSubBean {
        private int created;
        private String description;
        private int id;
        private String img1;
        private String img2;
        private int cindex1;
        private int cindex2;
        private String name;
        private String remark;
        private int visible;
        /**
         * Starts false on every new instance and changes only through setOpened.
         */
        private boolean isOpened = false;

        public int getCreated() {
            return created;
        }

        public String getDescription() {
            return description;
        }

        public int getId() {
            return id;
        }

        public String getImg1() {
            return img1;
        }

        public String getImg2() {
            return img2;
        }

        public String getName() {
            return name;
        }

        public String getRemark() {
            return remark;
        }

        public int getVisible() {
            return visible;
        }

        public boolean isOpened() {
            return isOpened;
        }

        public void setCreated(int created) {
            this.created = created;
        }

        public void setDescription(String description) {
            this.description = description;
        }

        public void setId(int id) {
            this.id = id;
        }

        public void setImg1(String img1) {
            this.img1 = img1;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setOpened(boolean opened) {
            isOpened = opened;
        }

        public void setRemark(String remark) {
            this.remark = remark;
        }

        public void setVisible(int visible) {
            this.visible = visible;
        }
    }
}
