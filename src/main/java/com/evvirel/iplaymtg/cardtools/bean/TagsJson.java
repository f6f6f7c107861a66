/*
 * Wraps a tags response of a success flag and a list of TagsBean entries; the entry type is a
 * static nested class, so entries can be created without an enclosing TagsJson.
 */
package com.evvirel.iplaymtg.cardtools.bean;

import java.util.List;

public class TagsJson {

    private boolean success;
    /**
     * tags is returned by reference, so a caller that edits the list from getTags edits this
     * object's list; it is null until setTags is called.
     */
    private List<TagsBean> tags;

    public List<TagsBean> getTags() {
        return tags;
    }

    public boolean isSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public void setTags(List<TagsBean> tags) {
        this.tags = tags;
    }

    /**
     * Each TagsBean is one entry whose String fields (module, tag, tool) and int fields (created,
     * id, num, user) are held unchanged by plain accessors; being static, it keeps no reference to
     * a TagsJson.
     */
    public static class TagsBean {

        private int created;
        private int id;
        private String module;
        private int num;
        private String tag;
        private String tool;
        private int user;

        public int getCreated() {
            return created;
        }

        public int getId() {
            return id;
        }

        public String getModule() {
            return module;
        }

        public int getNum() {
            return num;
        }

        public String getTag() {
            return tag;
        }

        public String getTool() {
            return tool;
        }

        public int getUser() {
            return user;
        }

        public void setCreated(int created) {
            this.created = created;
        }

        public void setId(int id) {
            this.id = id;
        }

        public void setModule(String module) {
            this.module = module;
        }

        public void setNum(int num) {
            this.num = num;
        }

        public void setTag(String tag) {
            this.tag = tag;
        }

        public void setTool(String tool) {
            this.tool = tool;
        }

        public void setUser(int user) {
            this.user = user;
        }
    }
}
