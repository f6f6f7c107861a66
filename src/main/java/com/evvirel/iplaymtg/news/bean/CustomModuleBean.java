package com.evvirel.iplaymtg.news.bean;

/**
 * One custom web module of a tag page (SeedTabBean.custom_module_json): the tab name and the page
 * it opens.
 */
public class CustomModuleBean {
    private String moduleName;
    private String link;

    public String getModuleName() {
        return moduleName;
    }

    public String getLink() {
        return link;
    }
}
