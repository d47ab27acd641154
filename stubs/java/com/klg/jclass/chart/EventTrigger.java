/*
 * Stand-in for the JClass chart mouse trigger: a mouse button mask (InputEvent.BUTTON1_MASK,
 * META_MASK, ...) bound to an action. JCChart reads action 2 as zoom (drag a box) and 1 as pan.
 */
package com.klg.jclass.chart;

public class EventTrigger {
    int modifiers;
    int action;

    public EventTrigger(int modifiers, int action) {
        this.modifiers = modifiers;
        this.action = action;
    }
}
