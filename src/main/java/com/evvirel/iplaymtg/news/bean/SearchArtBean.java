/*
 * Holds a list of FeedsBean items with the counters hits and pageCount and a success flag, and
 * defines FeedsBean as a nested class carrying the per-item fields. All accessors read or write
 * their fields directly, except FeedsBean.getSourceid. That getter substitutes "0" for a missing
 * source id, so its result is never null or empty even when the stored field is.
 */
package com.evvirel.iplaymtg.news.bean;

import android.text.TextUtils;

import java.util.List;

public class SearchArtBean {
    /**
     * Inside this class the simple name FeedsBean resolves to the nested class declared below. The
     * list therefore holds SearchArtBean.FeedsBean objects regardless of any other type with that
     * name in the package.
     */
    private List<FeedsBean> feeds;
    /**
     * hits and pageCount are separate ints; nothing derives one from the other or checks them
     * against feeds.size().
     */
    private int hits;
    private int pageCount;
    /**
     * Defaults to false, so an instance built without setSuccess reads as unsuccessful.
     */
    private boolean success;

    public List<FeedsBean> getFeeds() {
        return feeds;
    }

    public int getHits() {
        return hits;
    }

    public int getPageCount() {
        return pageCount;
    }

    public boolean isSuccess() {
        return success;
    }

    public void setFeeds(List<FeedsBean> feeds) {
        this.feeds = feeds;
    }

    public void setHits(int hits) {
        this.hits = hits;
    }

    public void setPageCount(int pageCount) {
        this.pageCount = pageCount;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    /**
     * As a static nested class, it can be created without an enclosing SearchArtBean instance and
     * carries no reference to one. It has only the implicit no-argument constructor.
     */
    public static class FeedsBean {
        private String author;
        private int broadcast;
        private String clazz;
        private int created;
        private String description;
        /**
         * down and up are two independent ints kept side by side; neither setter touches the
         * other.
         */
        private int down;
        private String icon;
        private int id;
        private int last;
        private String lastreviewer;
        private int pageview;
        private String remark;
        private int reply;
        private int report;
        private int seed;
        private int seedtime;
        /**
         * The field is spelled sourceID, but its accessors are getSourceid and setSourceid.
         * JavaBeans-style introspection therefore sees a property named sourceid, while
         * field-based binding uses sourceID.
         */
        private String sourceID;
        private String style;
        private int subject;
        private int subsize;
        /**
         * superdesc, supericon, superid and supertitle are four separate fields; setting superid
         * does not fill in the others.
         */
        private String superdesc;
        private String supericon;
        private int superid;
        private String supertitle;
        private String title;
        private int top;
        private int up;
        private int user;
        private int visible;

        public String getAuthor() {
            return author;
        }

        public int getBroadcast() {
            return broadcast;
        }

        public String getClazz() {
            return clazz;
        }

        public int getCreated() {
            return created;
        }

        public String getDescription() {
            return description;
        }

        public int getDown() {
            return down;
        }

        public String getIcon() {
            return icon;
        }

        public int getId() {
            return id;
        }

        public int getLast() {
            return last;
        }

        public String getLastreviewer() {
            return lastreviewer;
        }

        public int getPageview() {
            return pageview;
        }

        public String getRemark() {
            return remark;
        }

        public int getReply() {
            return reply;
        }

        public int getReport() {
            return report;
        }

        public int getSeed() {
            return seed;
        }

        public int getSeedtime() {
            return seedtime;
        }

        /**
         * TextUtils.isEmpty is true for null and for a zero-length string, so both give "0"; any
         * other value, even a single space, is returned unchanged. For example, after
         * setSourceid(null) this returns "0", after setSourceid(" ") it returns " ", and after
         * setSourceid("42") it returns "42".
         */
        public String getSourceid() {
            return TextUtils.isEmpty(sourceID) ? "0" : sourceID;
        }

        public String getStyle() {
            return style;
        }

        public int getSubject() {
            return subject;
        }

        public int getSubsize() {
            return subsize;
        }

        public String getSuperdesc() {
            return superdesc;
        }

        public String getSupericon() {
            return supericon;
        }

        public int getSuperid() {
            return superid;
        }

        public String getSupertitle() {
            return supertitle;
        }

        public String getTitle() {
            return title;
        }

        public int getTop() {
            return top;
        }

        public int getUp() {
            return up;
        }

        public int getUser() {
            return user;
        }

        public int getVisible() {
            return visible;
        }

        public void setAuthor(String author) {
            this.author = author;
        }

        public void setBroadcast(int broadcast) {
            this.broadcast = broadcast;
        }

        public void setClazz(String clazz) {
            this.clazz = clazz;
        }

        public void setCreated(int created) {
            this.created = created;
        }

        public void setDescription(String description) {
            this.description = description;
        }

        public void setDown(int down) {
            this.down = down;
        }

        public void setIcon(String icon) {
            this.icon = icon;
        }

        public void setId(int id) {
            this.id = id;
        }

        public void setLast(int last) {
            this.last = last;
        }

        public void setLastreviewer(String lastreviewer) {
            this.lastreviewer = lastreviewer;
        }

        public void setPageview(int pageview) {
            this.pageview = pageview;
        }

        public void setRemark(String remark) {
            this.remark = remark;
        }

        public void setReply(int reply) {
            this.reply = reply;
        }

        public void setReport(int report) {
            this.report = report;
        }

        public void setSeed(int seed) {
            this.seed = seed;
        }

        public void setSeedtime(int seedtime) {
            this.seedtime = seedtime;
        }

        /**
         * Stores the value raw, including null or empty. The "0" fallback is applied only on read,
         * so the field and the getter can disagree.
         */
        public void setSourceid(String sourceID) {
            this.sourceID = sourceID;
        }

        public void setStyle(String style) {
            this.style = style;
        }

        public void setSubject(int subject) {
            this.subject = subject;
        }

        public void setSubsize(int subsize) {
            this.subsize = subsize;
        }

        public void setSuperdesc(String superdesc) {
            this.superdesc = superdesc;
        }

        public void setSupericon(String supericon) {
            this.supericon = supericon;
        }

        public void setSuperid(int superid) {
            this.superid = superid;
        }

        public void setSupertitle(String supertitle) {
            this.supertitle = supertitle;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public void setTop(int top) {
            this.top = top;
        }

        public void setUp(int up) {
            this.up = up;
        }

        public void setUser(int user) {
            this.user = user;
        }

        public void setVisible(int visible) {
            this.visible = visible;
        }
    }
}
