/*
 * Holds a report: the id and type of its source, a report type code and free text, with plain
 * accessors and a readable toString.
 */
package com.evvirel.iplaymtg.user.bean;

public class ReportBean {

    private int source_id;
    private int source_type;
    private int report_type;
    private String report_content;

    public String getReport_content() {
        return report_content;
    }

    public int getReport_type() {
        return report_type;
    }

    public int getSource_id() {
        return source_id;
    }

    public int getSource_type() {
        return source_type;
    }

    public void setReport_content(String report_content) {
        this.report_content = report_content;
    }

    public void setReport_type(int report_type) {
        this.report_type = report_type;
    }

    public void setSource_id(int source_id) {
        this.source_id = source_id;
    }

    public void setSource_type(int source_type) {
        this.source_type = source_type;
    }

    @Override
    public String toString() {
        // report_content is appended without quotes, so null prints as null and an empty value
        // leaves nothing after the equals sign, as in ReportBean{source_id=5, source_type=1,
        // report_type=2, report_content=}.
        return "ReportBean{" +
                "source_id=" + source_id +
                ", source_type=" + source_type +
                ", report_type=" + report_type +
                ", report_content=" + report_content +
                '}';
    }
}
