/*
 * Holds three strings, a post type, a template version and the template's HTML, with plain
 * accessors and no parsing; each is null until its setter runs.
 */
package com.evvirel.iplaymtg.common.bean;

public class TemplateJson {
    private String post_type;
    private String template_version;
    private String template_html;

    public String getPost_type() {
        return post_type;
    }

    public void setPost_type(String post_type) {
        this.post_type = post_type;
    }

    public String getTemplate_version() {
        return template_version;
    }

    public void setTemplate_version(String template_version) {
        this.template_version = template_version;
    }

    public String getTemplate_html() {
        return template_html;
    }

    public void setTemplate_html(String template_html) {
        this.template_html = template_html;
    }
}
