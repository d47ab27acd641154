/*
 * Edits an InterpolatedColor with two colour buttons, one for the 0% end and one for the 100% end.
 * getSettings writes the button colours back into the object it is holding and returns it.
 */
package ca.syberia.atlas.mapping;

import ca.syberia.atlas.GUIHelper;

import java.awt.Color;
import java.awt.FlowLayout;

/**
 Settings panel for use with settings objects defined by an InterpolatedColor object.
 Straight-forward colour selection is provided, where the
 first colour and the second colour are requested.
 */
public class InterpolatedColorSettingsPanel extends SettingsPanel {
    private final String MIN_TOOL_TIP = "Choose color for minimum value";
    private final String MAX_TOOL_TIP = "Choose color for maximum value";
    private ColorButton minButton;
    private ColorButton maxButton;
    private InterpolatedColor interColor;

    public InterpolatedColorSettingsPanel() {
        super();
        // A default object is created so getSettings works even if setInterpolatedColor is never
        // called.
        interColor = new InterpolatedColor();
        initGUI();
    }

    public InterpolatedColorSettingsPanel(InterpolatedColor color) {
        // this() runs first so the buttons exist before setInterpolatedColor sets their colours.
        this();
        setInterpolatedColor(color);
    }

    // methods for initalising the GUI
    private void initGUI() {
        setLayout(new FlowLayout(FlowLayout.LEFT));

        // The buttons start white and black, which differ from the blue and green defaults of a
        // new InterpolatedColor until a colour is set.
        minButton = new ColorButton(Color.white, MIN_TOOL_TIP, true);
        GUIHelper.createChoice("0%:", minButton
                , MIN_TOOL_TIP, this);

        maxButton = new ColorButton(Color.black, MAX_TOOL_TIP, true);
        GUIHelper.createChoice("--> 100%:", maxButton
                , MAX_TOOL_TIP, this);
    }

    private void resetGUI(InterpolatedColor interColor) {

    }

    public void setInterpolatedColor(InterpolatedColor color) {
        this.interColor = color;
        minButton.setColor(color.getColor1());
        maxButton.setColor(color.getColor2());

    }

    // method that returns the new interpolated color.
    public Object getSettings() {
        // This modifies the very object given to setInterpolatedColor, so the caller's
        // InterpolatedColor sees the new colours too.
        interColor.setColor1(minButton.getColor());
        interColor.setColor2(maxButton.getColor());
        return interColor;
    }


}
