package com.evvirel.iplaymtg.shop.bean;

import java.util.List;

/**
 * Reply with the areas (provinces, cities, counties).
 */
public class AreaJsonBean {
    private boolean success;
    private List<AllAreaBean> allArea;

    public boolean isSuccess() {
        return success;
    }

    public List<AllAreaBean> getAllArea() {
        return allArea;
    }

    public static class AllAreaBean {
        private String id;
        private String zipcode;
        private String name;
        private String areacode;
        private String parentid;
        private String parentname;
        private String depth;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getZipcode() {
            return zipcode;
        }

        public void setZipcode(String zipcode) {
            this.zipcode = zipcode;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getAreacode() {
            return areacode;
        }

        public void setAreacode(String areacode) {
            this.areacode = areacode;
        }

        public String getParentid() {
            return parentid;
        }

        public void setParentid(String parentid) {
            this.parentid = parentid;
        }

        public String getParentname() {
            return parentname;
        }

        public void setParentname(String parentname) {
            this.parentname = parentname;
        }

        public String getDepth() {
            return depth;
        }

        public void setDepth(String depth) {
            this.depth = depth;
        }
    }
}
