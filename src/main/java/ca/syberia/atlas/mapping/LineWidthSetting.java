/*
 * Adds a line width, starting at 0, to the interpolated colour settings, so one serializable
 * object carries both.
 */
package ca.syberia.atlas.mapping;

import java.io.Serializable;

/**
 * a data holder for interpolated color settings together with a line width
 */
public class LineWidthSetting extends InterpolatedColor implements Serializable {
  
	private float lWidth = 0;

	public LineWidthSetting() {
		super();
	}
	public void setLineWidth(float new_width){
		lWidth = new_width;
	}
	public float getLineWidth(){
		return lWidth;
	}
}
