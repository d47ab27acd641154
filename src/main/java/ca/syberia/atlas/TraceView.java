/*
 * Holds one plot's visible window onto a trace and the screen rectangle it is drawn into. The time
 * span is given by a center and a width, and the amplitude span by a middle and a height. The
 * ToView and ToScreen methods map between pixels and these units with linear formulas that are
 * inverses of each other. Once useBounds is on, optional bounds clamp every setter, and a set of
 * default values lets the view be reset. Every mutating setter calls setChanged so observers can
 * redraw, and the constructors end with clearChanged so a new view starts out unchanged.
 */
package ca.syberia.atlas;

import java.awt.Rectangle;

// A view of a trace.  This tells what portion of the trace is currently being displayed.	

public class TraceView extends HierarchalObservable
{
	private double centerTime;  // the view's center time
	private double timeWidth;  // the view's time width	
	private double plotHeight; // the view's height
	/**
	 * Amplitude at the vertical middle of the screen rectangle; unlike the time and height values,
	 * the bounds never clamp it.
	 */
	private double yMiddle;   // the middle of the amplitudes for this view.
	
	// the coordinates on the screen of the plot (assuming it starts on
	// the left side of the screen)
	private Rectangle screenCoords;
	
	/**
	 * The setters clamp to these min/max limits only while useBounds is true, but the ToViewBounds
	 * conversions apply them whether or not it is set. All of them start at zero.
	 */
	private double minTime = 0;
	private double maxTime = 0;
	private double minWidth = 0;
	private double maxWidth = 0;
	private double minHeight = 0;
	private double maxHeight = 0;
	
	private boolean useBounds = false;  // true if bounds checking is used
	
	// default view settings, returned to when reseting
	private double defaultCenterTime = 0;
	private double defaultWidth = 0;
	private double defaultHeight = 0;
	private double defaultYMiddle = 0;
	
	/**
	 * setWidthBounds puts this floor under minWidth, so a bounded width never reaches zero and the
	 * conversions that divide by timeWidth stay finite.
	 */
	private final double MINIMUM_TIME_WIDTH = 1.0E-30;
	
	// constructors
	public TraceView(double centerTime_, double timeWidth_, double plotHeight_, double yMiddle_, 
			int screenStartX_, int screenStartY_, int screenWidth_, int screenHeight_)
	{
		setViewCoords(centerTime_, timeWidth_, plotHeight_, yMiddle_);
		setScreenCoords(new Rectangle(screenStartX_, screenStartY_,
						screenWidth_, screenHeight_));
		// Each setter called above marks a change; clearing it here means a freshly built view
		// does not report one.
		clearChanged();
	}
	
	// constructs a copy of the given view
	public TraceView(TraceView view_)
	{
		// useBounds is still false at this point, so these values are copied as they are. They are
		// clamped only when setUseBounds below turns bounds on and resubmits them.
		setViewCoords(view_.centerTime, view_.timeWidth, 
							view_.plotHeight, view_.yMiddle);
		// The rectangle is cloned so the two views do not share one mutable Rectangle.
		setScreenCoords((Rectangle)view_.screenCoords.clone());
		setViewBounds(view_.minTime, view_.maxTime, view_.minWidth, 
			view_.maxWidth, view_.minHeight, view_.maxHeight);
		setViewDefaults(view_.defaultCenterTime, view_.defaultWidth, 
			view_.defaultHeight, view_.defaultYMiddle);
		setYMiddle(view_.getYMiddle());
		setUseBounds(view_.getUseBounds());
		clearChanged();
	}
	
	/**
	 * Leaves every number at zero and screenCoords null, so setScreenCoords and the view
	 * coordinates must be set before any conversion is called.
	 */
	public TraceView()
	{
		clearChanged();
	}
	
	// gets the view's center time
	public double getCenterTime()
	{
		return centerTime;
	}
	
	// sets the center time of this view
	public void setCenterTime(double centerTime_)
	{
		// Only the center is clamped to [minTime, maxTime], so the edges of the view may still lie
		// outside that range. If minTime exceeds maxTime, the value ends at maxTime because that
		// test runs last.
		if(useBounds)
		{
			if(centerTime_ < minTime) centerTime_ = minTime;
			if(centerTime_ > maxTime) centerTime_ = maxTime;
		}
		centerTime = centerTime_;
		setChanged();
	}
	
	// sets the start time of this view
	public void setStartTime(double startTime_)
	{
		// Converts the start to a center by adding half the current width, so the width must be
		// set first. For example, width 10 and start 100 give center 105. Any clamping then
		// applies to the center, not to the start.
		startTime_ += timeWidth/2.0;
		setCenterTime(startTime_);
	}
	
	// gets the start time of this view
	public double getStartTime()
	{
		return centerTime - timeWidth/2.0;
	}
	
	/**
	 * Returns the width in seconds of the center view.
	 */
	public double getTimeWidth()
	{
		return timeWidth;
	}
	
	/**
	 * Time width of the center view.
	 */
	public void setTimeWidth(double timeWidth_) 
	{ 
		if(useBounds)
		{
			// With bounds on, minWidth is never below MINIMUM_TIME_WIDTH, because
			// setUseBounds(true) always passes through setWidthBounds.
			if(timeWidth_ < minWidth) timeWidth_ = minWidth;
			if(timeWidth_ > maxWidth) timeWidth_ = maxWidth;
		}
		timeWidth = timeWidth_;
		setChanged();
	}
	
	/**
	 * Gets the center view plot height.
	 */
	public double getPlotHeight()
	{
		return plotHeight;
	}
	
	/**
	 * Sets the height of the center view in units of voltage.
	 */
	public void setPlotHeight(double plotHeight_) 
	{ 
		if(useBounds)
		{
			if(plotHeight_ < minHeight) plotHeight_ = minHeight;
			if(plotHeight_ > maxHeight) plotHeight_ = maxHeight;
		}
		plotHeight = plotHeight_;
		setChanged();
	}
	
	/**
	 * Gets the bottom of the plotting area in units of voltage.
	 */
	public double getPlotStartHeight() { return getYMiddle() - getPlotHeight()/2; }
	
	/**
	 * Gets the y location that is in the middle of the view coordinates
	 */
	public double getYMiddle() { return yMiddle; }
	
	/**
	 *  Sets the y location that is in the middle of the view.
	 */
	public void setYMiddle(double center_) 
	{ 
		// Never clamped, even with bounds on, so moveYMiddle can scroll the amplitude without
		// limit.
		yMiddle = center_; 
		setChanged();
	}
	
	/**
	 * Returns the coordinates on the screen of the plot.
	 */
	public Rectangle getScreenCoords()
	{
		return screenCoords;
	}
	
	/**
	 * Sets the screen coordinates of this view.
	 */
	public void setScreenCoords(Rectangle screenCoords_) 
	{
		// The rectangle is kept by reference, so later changes the caller makes to it also move
		// the plot, but without a setChanged call.
		screenCoords = screenCoords_;
		setChanged();
	}
	
	/**
	 * Sets all of the view coordinates.
	 */
	public void setViewCoords(double centerTime_, double timeWidth_, double plotHeight_, double yMiddle_)
	{
		// Each setter clamps on its own and none reads another's value, so the result is the same
		// as calling them one by one.
		setPlotHeight(plotHeight_);
		setYMiddle(yMiddle_);
		setTimeWidth(timeWidth_);
		setCenterTime(centerTime_);
	}
	
	// converts an x location on the screen to a spot on the view
	public double xToView(double x)
	{
		// Measures x from the pixel at the middle of the rectangle and scales by seconds per
		// pixel. The int division screenCoords.width/2 rounds down, so with width 201 the middle
		// is x+100. Example: with rectangle x 0, width 200, center 50 s and width 20 s, pixel 100
		// gives 50 and pixel 0 gives 50 + 20*(-100)/200 = 40.
		return centerTime + timeWidth*(x - (screenCoords.x +screenCoords.width/2))/
				screenCoords.width;
	}
	
	// converts an x location on the screen to a spot on the view
	// and limits the value to the bounds
	public double xToViewBounds(double x)
	{
		double newX = xToView(x);
		// Clamps to the time bounds even when useBounds is false.
		if(newX < minTime) newX = minTime;
		if(newX > maxTime) newX = maxTime;
		return newX;
	}
	
	// converts a y location on the screen to the view
	public double yToView(double y)
	{
		// Screen y grows downward, so the top edge maps to yMiddle + plotHeight/2 and the bottom
		// edge to yMiddle - plotHeight/2. Example: with y 0, height 100, yMiddle 0 and plotHeight
		// 2, pixel 0 gives 1, pixel 50 gives 0 and pixel 100 gives -1.
		return (yMiddle + plotHeight/2.0) - plotHeight*(y-screenCoords.y)/screenCoords.height;
	}
	
	// converts y location on the screen to the view and limits
	// to the bounds
	public double yToViewBounds(double y)
	{
		double newY = yToView(y);
		// The height bounds limit a span, so the amplitude is clamped to the largest span
		// around yMiddle, whether or not useBounds is set.
		if(newY < yMiddle - maxHeight/2.0) newY = yMiddle - maxHeight/2.0;
		if(newY > yMiddle + maxHeight/2.0) newY = yMiddle + maxHeight/2.0;
		return newY;
	}
	
	// a time width on the screen converted into a time width for the
	// view
	public double widthToView(double width)
	{
		// A pure scale with no offset, meant for lengths such as a drag distance rather than
		// positions.
		return timeWidth * width/screenCoords.width;
	}
	
	// a time width on the screen converted into a time width for the
	// view, and limited to the bounds
	public double widthToViewBounds(double width)
	{
		double newWidth = timeWidth * width/screenCoords.width;
		if(newWidth < minWidth) newWidth = minWidth;
		if(newWidth > maxWidth) newWidth = maxWidth;
		return newWidth;
	}
	
	// a height on the screen converted into a height for the view
	public double heightToView(double height)
	{
		return plotHeight * height/screenCoords.height;
	}
	
	// a height on the screen converted into a height for the view
	// and limited to the bounds
	public double heightToViewBounds(double height)
	{
		double newHeight = plotHeight * height/screenCoords.height;
		if(newHeight < minHeight) newHeight = minHeight;
		if(newHeight > maxHeight) newHeight = maxHeight;
		return newHeight;
	}
	
	// an x value in the view converted into the screen
	public double xToScreen(double time)
	{
		// Inverse of xToView: the start time maps to screenCoords.x and start plus width maps to
		// the right edge. In the example above, 40 s gives pixel 0 and 60 s gives pixel 200.
		// timeWidth must be nonzero.
		return screenCoords.x + screenCoords.width*(time - (centerTime - timeWidth/2.0))/timeWidth;
	}
	
	// a y value in the view converted into the screen
	public double yToScreen(double y)
	{
		// Inverse of yToView; plotHeight must be nonzero here and in heightToScreen.
		return screenCoords.y + screenCoords.height*(yMiddle - y+plotHeight/2.0)/plotHeight;
	}
	
	// a width in the view converted into one on the screen
	public double widthToScreen(double width)
	{
		return screenCoords.width*width/timeWidth;
	}
	
	// a height in the view converted into a height on the screen
	public double heightToScreen(double height)
	{
		return screenCoords.height*height/plotHeight;
	}
	
	/**
	 * Set all bounds at once.
	 */
	public void setViewBounds(double minTime_, double maxTime_, double minWidth_, 
				double maxWidth_, double minHeight_, double maxHeight_)
	{
		// Each of these re-runs the matching setters on the current values, so with useBounds on a
		// tighter bound also pulls the current view inside it. Time bounds come last, and
		// setTimeBounds re-clamps width and center once more.
		setHeightBounds(minHeight_, maxHeight_);
		setWidthBounds(minWidth_, maxWidth_);
		setTimeBounds(minTime_, maxTime_);
	}
	
	public void setTimeBounds(double minTime_, double maxTime_)
	{
		minTime = minTime_;
		maxTime = maxTime_;
		setChanged();
		// Re-applying the current values makes them obey the new limits; with useBounds false
		// these calls only mark a change.
		setTimeWidth(timeWidth); // so as to limit it
		setCenterTime(centerTime); // so as to limit center
	}
	
	public void setWidthBounds(double minWidth_, double maxWidth_)
	{
		// Example: (0, -5) becomes (1e-30, 1e-30), because the minimum is floored first and the
		// maximum is then raised to meet it.
		if(minWidth_ < MINIMUM_TIME_WIDTH) minWidth_ = MINIMUM_TIME_WIDTH;
		if(maxWidth_ < minWidth_) maxWidth_ = minWidth_;
		minWidth = minWidth_;
		maxWidth = maxWidth_;
		setChanged();
		setTimeWidth(timeWidth); // so as to limit it
		setCenterTime(centerTime);
	}
	
	public void setHeightBounds(double minHeight_, double maxHeight_)
	{
		// A maximum below the minimum is raised to it, so the range is never inverted. Unlike
		// width, height has no floor, so a zero or negative height bound is accepted.
		if(maxHeight_ < minHeight_) maxHeight_ = minHeight_;
		minHeight = minHeight_;
		maxHeight = maxHeight_;
		setChanged();
		setPlotHeight(plotHeight); // so as to limit it
	}
	
	
	// sets whether view bounds are used to limit changes to this view
	public void setUseBounds(boolean useBounds_)
	{
		// Assigned before the bounds are resubmitted, so the setters called from setViewBounds
		// actually clamp the current view.
		useBounds = useBounds_;
		if(useBounds_)
		{
			setViewBounds(minTime, maxTime, minWidth, maxWidth, minHeight, maxHeight);
		}
		setChanged();
	}
	
	// gets whether bounds are being used
	public boolean getUseBounds()
	{
		return useBounds;
	}
	
	/**
	 * Gets the minimum legal start time of this view.
	 */
	public double getMinTime() { return minTime; }
	
	/**
	 * Gets the maximum end time.
	 */
	public double getMaxTime() { return maxTime; }
	
	/**
	 * Gets the minimum view width (in seconds) that can be shown.
	 */
	public double getMinWidth() { return minWidth; }
	
	/**
	 * Gets the maximum width (in seconds) that can be shown.
	 */
	public double getMaxWidth() { return maxWidth; }
	
	/**
	 * Gets the minimum view height (in volts) that can be shown.
	 */
	public double getMinHeight() { return minHeight; }
	
	/**
	 * Gets the maximum view height in volts.
	 */
	public double getMaxHeight() { return maxHeight; }
	
	/**
	 * Expands time by a certain factor.  Number greater than
	 * 1 zooms out.
	 */
	public void expandTime(double factor_) { setTimeWidth(timeWidth*factor_); }
	
	/**
	 * Expands time by a certain factor, keeping a certain center
	 * time in the same relative spot.
	 * Number greater than 1 zooms out.
	 * @param factor_ Expansion amount
	 * @param center_ The center of the expansion (will stay at same
	 *		relative location).
	 */
	public void expandTime(double factor_, double center_) 
	{ 
		// Records how far center_ sits from the center as a fraction of the width, then restores
		// that fraction using the new width, which is read after clamping. Example: center 50,
		// width 20, center_ 55 gives fraction 0.25. Factor 2 gives width 40 and center 55 -
		// 0.25*40 = 45, so 55 still sits three quarters across the view 25..65.
		double oldDif = (center_ - centerTime)/timeWidth;
		setTimeWidth(timeWidth*factor_); 
		setCenterTime(center_ - oldDif*timeWidth);
	}
	
	/**
	 * Expands height by a certain factor.  Number greater than
	 * 1 zooms out.
	 */
	public void expandHeight(double factor_) { setPlotHeight(plotHeight*factor_); }
	
	// scrolls back and forth
	public void moveCenterTime(double timeOffset)
	{
		setCenterTime(centerTime+timeOffset);
	}
	
	// moves the y middle by an offset
	public void moveYMiddle(double offset_)
	{
		setYMiddle(yMiddle + offset_);
	}
	
	/**
	 * Immediately sets the view to display all possible data.
	 */
	public void resetToBounds() {
		// Fills the whole time span at the largest height and leaves yMiddle alone. With bounds
		// on, the midpoint always passes the center clamp.
		setCenterTime((minTime + maxTime)/2);
		setTimeWidth(maxTime - minTime);
		setPlotHeight(maxHeight);
	}

	public void resetToDefaultCenterTime() {
		setCenterTime(defaultCenterTime);
	}
	
	public void resetToDefaultHeight() {
		setPlotHeight(defaultHeight);
	}
	
	public void resetToDefaultWidth() {
		setTimeWidth(defaultWidth);
	}
	
	public void resetToDefaultYMiddle() {
		setYMiddle(defaultYMiddle);
	}
	
	/**
	 * Immediately sets the view settings to the default values.
	 */
	public void resetToDefaults() {
		// Defaults go through the ordinary setters, so with bounds on they are clamped like any
		// other value. The default setters below do not call setChanged, so changing a default
		// alone does not notify observers.
		resetToDefaultWidth();
		resetToDefaultCenterTime();
		resetToDefaultHeight();
		resetToDefaultYMiddle();
	}
	
	/**
	 * Sets the reset view.
	 */
	public void setViewDefaults(double centerTime_, double width_, double height_, double yMiddle_) {
		setDefaultCenterTime(centerTime_);
		setDefaultWidth(width_);
		setDefaultHeight(height_);
		setDefaultYMiddle(yMiddle_);
	}
	
	/**
	 * Sets the default center time used when reseting views.
	 */
	public void setDefaultCenterTime(double defaultCenterTime_) {
		defaultCenterTime = defaultCenterTime_;
	}
	
	/**
	 * Gets the default center time used when resetting views.
	 */	
	public double getDefaultCenterTime() { return defaultCenterTime; }
	
	/**
	 * Sets the default view time width.
	 */
	public void setDefaultWidth(double width_) {
		defaultWidth = width_;
	}
	
	/**
	 * Gets the default view time width.
	 */	
	public double getDefaultWidth() { return defaultWidth; }
	
	/**
	 * Sets the default view height.
	 */
	public void setDefaultHeight(double height_) {
		defaultHeight = height_;
	}
	
	/**
	 * Gets the default view height.
	 */	
	public double getDefaultHeight() { return defaultHeight; }
	
	/**
	 * Sets the default center in volts that is used when resetting views.
	 */
	public void setDefaultYMiddle(double defaultYMiddle_) {
		defaultYMiddle = defaultYMiddle_;
	}
	
	/**
	 * Gets the default center in volts that is used when resetting the view.
	 */	
	public double getDefaultYMiddle() { return defaultYMiddle; }
	
	/**
	 * True if the view given is the same view.  ie, nothing
	 * has changed about the view.
	 */
	public boolean isSameView(TraceView view_)
	{
		// A null view never matches.
		if(view_ == null) return false;
		// Compares only the four view coordinates, with exact double equality; the screen
		// rectangle, bounds, defaults and useBounds are ignored.
		if(centerTime == view_.centerTime && timeWidth == view_.timeWidth && 
			plotHeight == view_.plotHeight && yMiddle == view_.yMiddle)
		{
			return true;
		}
		else
		{
			return false;
		}
	}
}
