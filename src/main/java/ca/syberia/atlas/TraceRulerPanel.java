/*
 * Keeps the ruler's start and width in seconds in step with an observed TraceView, so it tracks
 * the same view as the trace panel. setView swaps the observed view and redraws, and with no view
 * the ruler is disabled.
 */
package ca.syberia.atlas;

import java.util.Observable;
import java.util.Observer;

/**
 * Draws a ruler along the top of a TracePlotPanel, both listend to
 * the same TraceView
 *
**/
public class TraceRulerPanel extends RulerPanel implements Observer {
	/** the current view */
	private TraceView curView = null;	

	/**
	 * Set a new view
	**/
	public void setView(TraceView newView) {
		/* remove previous listeners */
		if (curView != null) {
			curView.deleteObserver(this);
		}

		curView = newView;

		/* add new listener */
		if (curView != null) {
			curView.addObserver(this);
		}

		/* draw the new view */
		redraw();
	}

	/**
	 * Draw the current view
	**/
	public void redraw() {
		if (curView == null) {
			// With no view there is nothing to measure, so the ruler is disabled.
			disable();	
		}
		else {
			setStartSeconds(curView.getStartTime());
			setWidthSeconds(curView.getTimeWidth());
			setInverted(false);
			enable();
			repaint();
		}
	}

	/**
	 * Redraw when the view changes
	**/
	public void update(Observable o, Object arg) {
		if (o == curView) {
			redraw();
		}
	}

	/**
	 * Remove any current view
	**/	
	public void dispose() {
		if (curView != null) {
			curView.deleteObserver(this);
			// The view is cleared but the ruler is neither redrawn nor disabled.
			curView = null;
		}
	}
}
