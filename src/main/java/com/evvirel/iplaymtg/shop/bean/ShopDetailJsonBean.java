/*
 * Models the response for one shop item's detail: the item as a ShopListBean, a like flag, a
 * comment count with a list of comments, sub-item snapshots, attribute groups, and a map from
 * string keys to MallBean entries. Nested static classes describe attribute groups, single
 * attribute entries and comments with their author. Only attrValues, and the list inside each
 * AttrValues, start as empty lists. item, attrValueItemInfo, itemComments, subItems and msg stay
 * null until set, so callers null-check them before use.
 */
package com.evvirel.iplaymtg.shop.bean;

import com.evvirel.iplaymtg.user.bean.UserBean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class ShopDetailJsonBean implements Serializable {

    private ShopListBean item;
    /**
     * Set on its own and not computed from itemComments, so it can differ from that list's size.
     */
    private int commentsCount;
    private boolean itemLiked;
    private boolean success;
    /**
     * Starts empty so getAttrValues can be iterated without a null check; setAttrValues(null)
     * brings the null back.
     */
    private List<AttrValues> attrValues = new ArrayList<>();
    private Map<String, MallBean> attrValueItemInfo;
    private List<ItemCommentsBean> itemComments;
    private List<SubItemSnapshotBean> subItems;
    private String msg;

    /**
     * Returns null until set; keys are strings, so an int id must be turned into a string before a
     * lookup.
     */
    public Map<String, MallBean> getAttrValueItemInfo() {
        return attrValueItemInfo;
    }

    /**
     * Returns the live list, not a copy, so adding or removing through it changes this bean.
     */
    public List<AttrValues> getAttrValues() {
        return attrValues;
    }

    public int getCommentsCount() {
        return commentsCount;
    }

    public ShopListBean getItem() {
        return item;
    }

    public List<ItemCommentsBean> getItemComments() {
        return itemComments;
    }

    public String getMsg() {
        return msg;
    }

    public List<SubItemSnapshotBean> getSubItems() {
        return subItems;
    }

    public boolean isItemLiked() {
        return itemLiked;
    }

    /**
     * Defaults to false, so a bean whose success was never set reads as failed.
     */
    public boolean isSuccess() {
        return success;
    }

    public void setAttrValueItemInfo(Map<String, MallBean> attrValueItemInfo) {
        this.attrValueItemInfo = attrValueItemInfo;
    }

    public void setAttrValues(List<AttrValues> attrValues) {
        this.attrValues = attrValues;
    }

    public void setCommentsCount(int commentsCount) {
        this.commentsCount = commentsCount;
    }

    public void setItem(ShopListBean item) {
        this.item = item;
    }

    public void setItemComments(List<ItemCommentsBean> itemComments) {
        this.itemComments = itemComments;
    }

    public void setItemLiked(boolean itemLiked) {
        this.itemLiked = itemLiked;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public void setSubItems(List<SubItemSnapshotBean> subItems) {
        this.subItems = subItems;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    /**
     * Pairs one AttrBean (attr) with a list of AttrBean entries; attr is null until set, while the
     * list starts empty.
     */
    public static class AttrValues {

        private AttrBean attr;
        private List<AttrBean> attrValues = new ArrayList<>();

        public AttrBean getAttr() {
            return attr;
        }

        public List<AttrBean> getAttrValues() {
            return attrValues;
        }

        public void setAttr(AttrBean attr) {
            this.attr = attr;
        }

        public void setAttrValues(List<AttrBean> attrValues) {
            this.attrValues = attrValues;
        }

    }

    /**
     * One attribute entry with an id, a name and a visible int; select starts false and changes
     * only through setSelect.
     */
    public static class AttrBean {

        private boolean select = false;
        private int id;
        private String name;
        private int visible;

        public int getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public int getVisible() {
            return visible;
        }

        public boolean isSelect() {
            return select;
        }

        public void setId(int id) {
            this.id = id;
        }

        public void setName(String name) {
            this.name = name;
        }

        /**
         * Nothing here clears the select flag of sibling AttrBean entries, so keeping one
         * selection per group is left to the caller.
         */
        public void setSelect(boolean select) {
            this.select = select;
        }

        public void setVisible(int visible) {
            this.visible = visible;
        }

    }

    /**
     * Groups one comment with its author as a UserBean and a commentAdmin object; all three start
     * null.
     */
    public static class ItemCommentsBean {
        private UserBean user;
        private ItemCommentAdminBean commentAdmin;
        private ItemCommentBean itemComment;

        public ItemCommentAdminBean getCommentAdmin() {
            return commentAdmin;
        }

        public ItemCommentBean getItemComment() {
            return itemComment;
        }

        public UserBean getUser() {
            return user;
        }

        public void setCommentAdmin(ItemCommentAdminBean commentAdmin) {
            this.commentAdmin = commentAdmin;
        }

        public void setItemComment(ItemCommentBean itemComment) {
            this.itemComment = itemComment;
        }

        public void setUser(UserBean user) {
            this.user = user;
        }

        /**
         * A flat comment record: here user is an int, unlike the UserBean in the enclosing class,
         * and item, subItem and orderId are strings.
         */
        public static class ItemCommentBean {

            private int anonymous;
            private String content;
            private int created;
            private int id;
            private String item;
            private String orderId;
            private int rate;
            private String subItem;
            private int user;
            private int visible;
            /**
             * Kept as one String; it is not split into a list here.
             */
            private String imgs;

            public int getAnonymous() {
                return anonymous;
            }

            public String getContent() {
                return content;
            }

            public int getCreated() {
                return created;
            }

            public int getId() {
                return id;
            }

            public String getImgs() {
                return imgs;
            }

            public String getItem() {
                return item;
            }

            public String getOrderId() {
                return orderId;
            }

            public int getRate() {
                return rate;
            }

            public String getSubItem() {
                return subItem;
            }

            public int getUser() {
                return user;
            }

            public int getVisible() {
                return visible;
            }

            /**
             * Stored as an int rather than a boolean, with no range check.
             */
            public void setAnonymous(int anonymous) {
                this.anonymous = anonymous;
            }

            public void setContent(String content) {
                this.content = content;
            }

            public void setCreated(int created) {
                this.created = created;
            }

            public void setId(int id) {
                this.id = id;
            }

            public void setImgs(String imgs) {
                this.imgs = imgs;
            }

            public void setItem(String item) {
                this.item = item;
            }

            public void setOrderId(String orderId) {
                this.orderId = orderId;
            }

            /**
             * Stored as given; no bound on the value is enforced.
             */
            public void setRate(int rate) {
                this.rate = rate;
            }

            public void setSubItem(String subItem) {
                this.subItem = subItem;
            }

            public void setUser(int user) {
                this.user = user;
            }

            public void setVisible(int visible) {
                this.visible = visible;
            }

        }
    }

}
