/*
 * Holds one chart entry as a label, an integer value, an ARGB color and two float fractions, with
 * plain getters and setters; HistogramChart reads only the label, value and color when it draws.
 */
package com.evvirel.iplaymtg.view.Chart;

public class ChartEntryBean {
    private String label; //说明
    private int value;  //值
    private int color = 0x00000000; //颜色
    private float percent; //百分比
    private float scale = 0.0f; //百分比（真实尺寸）

    /**
     * Leaves percent at 0 and scale at 0.0f; the four- and five-argument overloads below also set
     * those two fields.
     */
    public ChartEntryBean(String label, int value, int color) {
        this.label = label;
        this.value = value;
        this.color = color;
    }

    public float getScale() {
        return scale;
    }

    public void setScale(float scale) {
        this.scale = scale;
    }

    public int getColor() {
        return color;
    }

    public void setColor(int color) {
        this.color = color;
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public float getPercent() {
        return percent;
    }

    public void setPercent(float percent) {
        this.percent = percent;
    }

    public int getValue() {
        return value;
    }

    public void setValue(int value) {
        this.value = value;
    }

    public ChartEntryBean(String label, int value, int color, float percent) {
        this.label = label;
        this.value = value;
        this.color = color;
        this.percent = percent;
    }

    /**
     * Sets all five fields; the other constructors differ only in which trailing fields they leave
     * at their defaults.
     */
    public ChartEntryBean(String label, int value, int color, float percent, float scale) {
        this.label = label;
        this.value = value;
        this.color = color;
        this.percent = percent;
        this.scale = scale;
    }


}
