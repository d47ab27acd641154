/*
 * Stand-in for the JClass chart axis title. Rotation 3 turns the text by 270 degrees (reads
 * upwards); the placement is kept but the title always sits beside its own axis.
 */
package com.klg.jclass.chart;

public class JCAxisTitle {
    String text;
    int placement;
    int rotation;

    public JCAxisTitle(String text) {
        this.text = text;
    }

    public void setPlacement(int placement) {
        this.placement = placement;
    }

    public void setRotation(int rotation) {
        this.rotation = rotation;
    }
}
