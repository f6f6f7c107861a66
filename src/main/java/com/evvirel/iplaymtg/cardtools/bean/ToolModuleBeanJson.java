/*
 * Wraps a modules response of a success flag and a list of ModulesBean entries, each carrying an
 * id, order, selection, titles, visibility and weight.
 */
package com.evvirel.iplaymtg.cardtools.bean;

import java.util.List;

public class ToolModuleBeanJson {

    private boolean success;
    /**
     * modules is handed out by reference through getModules, so changes made to that list show up
     * in this object.
     */
    private List<ModulesBean> modules;

    public List<ModulesBean> getModules() {
        return modules;
    }

    public boolean isSuccess() {
        return success;
    }

    public void setModules(List<ModulesBean> modules) {
        this.modules = modules;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    /**
     * ModulesBean is static, so entries can be created on their own without an enclosing
     * ToolModuleBeanJson.
     */
    public static class ModulesBean {

        private int id;
        /**
         * order, select and weight are three separate ints; none is computed from another here, so
         * any sorting by order or weight is left to the caller.
         */
        private int order;
        private int select;
        private String shortTitle;
        private String title;
        private int visible;
        private int weight;
        /**
         * isNew starts true, so an entry stays marked new until setIsNew(false) is called.
         */
        private boolean isNew = true;

        public int getId() {
            return id;
        }

        public int getOrder() {
            return order;
        }

        public int getSelect() {
            return select;
        }

        public String getShortTitle() {
            return shortTitle;
        }

        public String getTitle() {
            return title;
        }

        public int getVisible() {
            return visible;
        }

        public int getWeight() {
            return weight;
        }

        public boolean isNew() {
            return isNew;
        }

        public void setId(int id) {
            this.id = id;
        }

        public void setIsNew(boolean isNew) {
            this.isNew = isNew;
        }

        public void setOrder(int order) {
            this.order = order;
        }

        public void setSelect(int select) {
            this.select = select;
        }

        public void setShortTitle(String shortTitle) {
            this.shortTitle = shortTitle;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public void setVisible(int visible) {
            this.visible = visible;
        }

        public void setWeight(int weight) {
            this.weight = weight;
        }
    }
}
