/*
 * A side panel that shows and edits the trial depth of the active solution of a seismic event,
 * using a vertical slider in meters with zoom buttons and a fix-depth toggle. Any change to the
 * solution, a reference-solution message, a zoom click or a resize calls recreatePanel, which
 * discards the children and builds a new label, DepthScale and slider from the current solution.
 * DepthScale works out the slider range and tick spacing, and it keeps the last range in
 * lastMinDepth and lastMaxDepth so that the next zoom starts from it. Releasing the slider writes
 * the new depth back to the solution as the trial depth in km. dispose must be called to drop the
 * message, solution and settings observers.
 */
package ca.syberia.atlas.mapping;

import ca.syberia.atlas.AppSettings;
import ca.syberia.atlas.ErrorDisplay;
import ca.syberia.atlas.Helper;
import ca.syberia.atlas.HypoSettings;
import ca.syberia.atlas.Origin;
import ca.syberia.atlas.ReactiveJButton;
import ca.syberia.atlas.ScaleTicInfo;
import ca.syberia.atlas.SeismicEvent;
import ca.syberia.atlas.Solution;
import ca.syberia.atlas.VerFlowLayout;
import ca.syberia.atlas.message.Message;
import ca.syberia.atlas.message.MessageBus;
import ca.syberia.atlas.message.MessageReceiverIF;
import ca.syberia.atlas.message.SetActiveMapSolutionMessage;
import ca.syberia.util.Format;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;
import java.awt.geom.AffineTransform;
import java.awt.geom.Point2D;
import java.util.Hashtable;
import java.util.Observable;
import java.util.Observer;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JSlider;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/** 
 * Container for panel which allows user to change the trial depth of
 * the currently active solution.
 */
public class DepthSliderPanel extends JPanel
  implements
  Observer {
  /**
   * Observed solution; every notification from it rebuilds the panel.
   */
  private Solution solution;
  private SeismicEvent event;
  /**
   * Scale of the newest DepthScalePanel; DepthScaleSlider and its painting read this shared field.
   */
  private DepthScale scale;
  /**
   * Slider of the current DepthScalePanel; ZOOM_IN reads the value of the old slider before the
   * new one replaces it.
   */
  private JSlider depthScaleSlider;
  private DepthScalePanel depthScalePanel;
  private static final int ZOOM_IN = 1;
  private static final int ZOOM_OUT = 2;
  private static final int NO_ZOOM = 0;
  /**
   * Range of the previous scale in meters, kept across rebuilds as the base for the next ZOOM_IN
   * or ZOOM_OUT.
   */
  private int lastMinDepth;
  private int lastMaxDepth;
  /**
   * Decides whether the slider draws the gray reference-depth line; changing it only repaints.
   */
  private boolean showReference = false;

  /**
   * Constructor.
   * @param anEvent
   * @param aSolution
   */
  public DepthSliderPanel(SeismicEvent anEvent, Solution aSolution) {
    setLayout(new VerFlowLayout(4));

    // The event and solution must be set before createDepthPanel, which reads the solution origin
    // and the event's reference solution.
    setActiveEvent(anEvent);
    setActiveSolution(aSolution);

    createDepthPanel(NO_ZOOM);
    listenToMessages();
    // A resize rebuilds the panel because tick spacing depends on the panel height.
    addComponentListener(new ResizeListener());
  }

  private void listenToMessages() {
    MessageBus bus = MessageBus.instance();
    SetReferenceSolutionAction action = new SetReferenceSolutionAction();
    // Registered with this panel as owner so that dispose can remove it with wipeOwner.
    bus.registerReceiver(action, ca.syberia.atlas.message.SetReferenceSolutionMessage.class, this);
  }

  private void createDepthPanel(int zoomType) {
    // Replaces the VerFlowLayout set in the constructor; every rebuild puts the depth label at
    // NORTH and the scale panel at CENTER.
    setLayout(new BorderLayout());
    Format format = new Format("%0.2f");
    String label = new StringBuffer("Depth: ").append(format.form(solution.getOrigin().getDepth()))
        .append(" km")
        .toString();
    JLabel jlabel = new JLabel(label, JLabel.CENTER);
    jlabel.setFont(Helper.resizeFont(jlabel.getFont(), 10));
    add(jlabel, BorderLayout.NORTH);

    // The setter disposes the previous scale panel so that it stops observing the location
    // settings.
    setDepthScalePanel(new DepthScalePanel(zoomType));
    add(getDepthScalePanel(), BorderLayout.CENTER);
  }

  public void setDepthScalePanel(DepthScalePanel panel) {
    // A null argument, as dispose passes, just disposes the old panel and clears the field.
    if ( depthScalePanel != null ) depthScalePanel.dispose();
    depthScalePanel = panel;
  }

  public DepthScalePanel getDepthScalePanel() {
    return depthScalePanel;
  }

  /**
   * recreate the display panel. This causes the slider and description to be updated.
   */
  public void recreatePanel() {
    recreatePanel(NO_ZOOM);
  }

  private void recreatePanel(int zoomType) {
    // Rebuilds from scratch with a new DepthScale and slider; revalidate and repaint make the new
    // children lay out and show.
    removeAll();

    createDepthPanel(zoomType);

    revalidate();
    repaint();
  }

  public void dispose() {
    // Removes message receivers, the settings observer of the scale panel and the solution
    // observer, in that order.
    MessageBus.instance().wipeOwner(this);
    this.setDepthScalePanel(null);
    this.setActiveSolution(null);
  }


  /**
   * Sets the solution used in the panel.
   * @param aSolution Solution
   * @see #getActiveSolution
   */
  public void setActiveSolution(Solution aSolution) {
    // Moves the observer registration from the old solution to the new one, so only the current
    // solution can trigger rebuilds; null is accepted on both sides.
    if ( getActiveSolution() != null ) getActiveSolution().deleteObserver(this);
    solution = aSolution;
    if ( getActiveSolution() != null ) getActiveSolution().addObserver(this);
  }


  /**
   * Returns the solution used for the display of depth.
   * @return Solution
   * @see #setActiveSolution
   */
  public Solution getActiveSolution() {
    return solution;
  }


  /**
   * Returns the reference solution for the event.
   * @return Solution
   */
  public Solution getReferenceSolution() {
    // Needs a non-null active event.
    return getActiveEvent().getReferenceSolution();
  }

  /**
   * Returns the active event.
   * @return SeismicEvent
   * @see #setActiveEvent
   */
  public SeismicEvent getActiveEvent() {
    return event;
  }


  /**
   * Sets the active event.
   * @param anEvent
   * @see #getActiveEvent
   */
  public void setActiveEvent(SeismicEvent anEvent) {
    event = anEvent;
  }


  public void update(Observable observable, Object obj) {
    // Any change to the observed solution, whatever the argument, rebuilds the whole panel.
    recreatePanel();
  }


  /**
   * change the active solution
   * @param aSolution
   */
  public void changeActiveSolutionTo(Solution aSolution) {
    setActiveSolution(aSolution);
    recreatePanel();
  }

  public void setShowReference(boolean show) {
    showReference = show;
    // Only a repaint is needed because DepthScaleSlider.paintComponent checks the flag on every
    // paint.
    repaint();
  }

  public boolean getShowReference() {
    return showReference;
  }


  /*
    ===========================================================
                            Classes
    ===========================================================
  */
  /**
   * Message receiver to handle when the active solution is changed.
   */
  private class SetActiveMapSolutionAction
      implements
      MessageReceiverIF {

    public void processMessage(Message message) {
      // Casts without a check, so the message must be a SetActiveMapSolutionMessage.
      SetActiveMapSolutionMessage mess = (SetActiveMapSolutionMessage) message;
      changeActiveSolutionTo(mess.getSolution());
    }
  }

  /**
   * Message receiver to handle when the reference solution is changed.
   */
  private class SetReferenceSolutionAction
      implements
      MessageReceiverIF {

    public void processMessage(Message message) {
      // Rebuilds so the new reference depth counts in the scale range.
      recreatePanel();
    }
  }


  /**
   * Class to determine the scale of the display
   */
  private class DepthScale {
    /**
     * All depths in this class are whole meters, got by multiplying km by 1000 and truncating.
     */
    int minDepth;
    int maxDepth;
    int largeDepthInterval;
    int smallDepthInterval;
    int sliderDepth;
    int solutionDepth;
    int referenceDepth;
    int errDepthMin;
    int errDepthMax;

    ScaleTicInfo tics;


    /**
     * Constructor.
     * @param solutionDepth
     * @param referenceDepth
     * @param sliderDepth
     * @param errDepthInterval
     * @param intVal
     * @param zoomType
     */
    public DepthScale(double solutionDepth,
                      double referenceDepth,
                      double sliderDepth,
                      double errDepthInterval,
                      int intVal,
                      int zoomType) {
      if ( solutionDepth < 0
          || referenceDepth < 0
          || sliderDepth < 0 ) {
        // Only warns; the values are still used and the scale is still built.
        ErrorDisplay.displayWarning(new Exception("All depths must be positive"));
      }
      resetValues(solutionDepth, referenceDepth, sliderDepth, errDepthInterval, intVal, zoomType);
    }


    /**
     * Reset the values used to calculate the scale.
     * @param aSolutionDepth
     * @param aReferenceDepth
     * @param aSliderDepth
     * @param errInterval
     * @param intVal
     * @param zoomType
     */
    public void resetValues(double aSolutionDepth,
                            double aReferenceDepth,
                            double aSliderDepth,
                            double errInterval,
                            int intVal,
                            int zoomType) {

      solutionDepth = (int) (aSolutionDepth * 1000);
      referenceDepth = (int) (aReferenceDepth * 1000);
      sliderDepth = (int) (aSliderDepth * 1000);
      // The error band is the solution depth plus or minus the error, clamped at 0 on the shallow
      // side; e.g. 12.3 km with an error of 2 km gives 10300 to 14300 m.
      errDepthMin = (int) ( (aSolutionDepth - errInterval) * 1000);
      if ( errDepthMin < 0 ) errDepthMin = 0;
      errDepthMax = (int) ( (aSolutionDepth + errInterval) * 1000);

      // determine min, max depths
      setMinMaxDepth(intVal, zoomType);

      // determine appropriate large and small intervals
      calculateDepthInterval();
    }


    private void setMinMaxDepth(int intVal, int zoomType) {
      // Rounds the deepest point up to a multiple of intVal; e.g. errDepthMax 14300 with intVal
      // 10000 gives 20000, and 0 falls back to 10000 m.
      maxDepth = (int) Math.ceil(errDepthMax / (double) intVal) * intVal;
      if ( maxDepth == 0 ) maxDepth = 10000;
      if ( sliderDepth > maxDepth ) {
        maxDepth = (int) Math.ceil(sliderDepth / (double) intVal) * intVal;
      }
      if ( referenceDepth > maxDepth ) {
        maxDepth = (int) Math.ceil(referenceDepth / (double) intVal) * intVal;
      }
      if ( solutionDepth > maxDepth ) {
        maxDepth = (int) Math.ceil(solutionDepth / (double) intVal) * intVal;
      }
      // Below 100 km the scale starts at the surface; deeper scales start at the error minimum
      // rounded down, e.g. 145000 becomes 140000 with intVal 10000.
      if ( maxDepth < 100000 ) {
        minDepth = 0;
      }
      else {
        minDepth = (int) Math.floor(errDepthMin / (double) intVal) * intVal;
      }
      if ( sliderDepth < minDepth ) {
        minDepth = (int) Math.floor(sliderDepth / (double) intVal) * intVal;
      }
      if ( referenceDepth < minDepth ) {
        minDepth = (int) Math.floor(referenceDepth / (double) intVal) * intVal;
      }
      if ( solutionDepth < minDepth ) {
        minDepth = (int) Math.floor(solutionDepth / (double) intVal) * intVal;
      }

      // Runs last so that a zoom overrides the default range, and it saves the result for the next
      // zoom.
      applyZoom(zoomType);
    }


    private void applyZoom(int zoomType) {
      // Based on the previous range, not the one just computed.
      int totalDepth = lastMaxDepth - lastMinDepth;
      int candidateMaxDepth;

      switch (zoomType) {
        case ZOOM_IN:
          // depthScaleSlider is still the old slider here because the new one is built after this
          // scale; e.g. a range of 0 to 20000 with the slider at 12000 gives 7000 to 17000.
          int sDepth = depthScaleSlider.getValue();
          int intVal = (int) (totalDepth / 4d);
          minDepth = sDepth - intVal;
          maxDepth = sDepth + intVal;
          // Keeps a span of at least 200 m by using 100 m on each side of the slider.
          if ( Math.abs(minDepth - maxDepth) < 200 ) {
            minDepth = sDepth - 100;
            maxDepth = sDepth + 100;
          }
          if ( minDepth < 0 ) minDepth = 0;
          break;

        case ZOOM_OUT:
          // Widens the previous range by half its span on each side, e.g. 7000 to 17000 becomes
          // 2000 to 22000, with 0 as the top and 1000000 m as the deepest bound.
          minDepth = lastMinDepth - (int) (totalDepth / 2d);
          if ( minDepth < 0 ) minDepth = 0;
          candidateMaxDepth = maxDepth;
          candidateMaxDepth = lastMaxDepth + (int) (totalDepth / 2d);
          if ( candidateMaxDepth > 1000000 ) {
            maxDepth = 1000000;
          }
          else {
            maxDepth = candidateMaxDepth;
          }
          break;

        case NO_ZOOM:
          break;

      }


      // NO_ZOOM also stores its range, so the reset button sets the default range as the new zoom
      // base.
      lastMinDepth = minDepth;
      lastMaxDepth = maxDepth;
    }

    private void calculateDepthInterval() {
      int totalDepth = maxDepth - minDepth;
      // getSize is the outer panel's size; its height is used as the pixel length of the scale,
      // and 100 px is used before the first layout.
      Dimension size = getSize();
      int pixelWidth = 100; // default value
      if ( size.height > 0 ) pixelWidth = size.height;
      tics = new ScaleTicInfo(totalDepth,
          pixelWidth);
    } // end calculateDepthInterval()


    public int getLargeDepthInterval() {
      // Side effect: moves minDepth down and maxDepth up, one meter at a time, to multiples of the
      // coarsest tick increment, so it must run before the range is read.
      int numLevels = tics.getMaxTicLevels();
      double val = tics.getTicInc(numLevels - 1);

      while (minDepth % val != 0) {
        minDepth = minDepth - 1;
      }
      while (maxDepth % val != 0) {
        maxDepth = maxDepth + 1;
      }

      int retVal = (int) Math.ceil(val);
      return retVal;
    }


    public int getSmallDepthInterval() {
      // don't use the smallest interval (TicInfo suggests drawing sub-tics)
      double retVal = tics.getTicInc(2);

      // if only one level, no sub tics
      if ( retVal == 0 ) retVal = tics.getTicInc(1);
      // means it's 1 or comes out to less than one pixel
      if ( retVal == 0 ) retVal = tics.getTicInc(0);
      return (int) Math.floor(retVal);
    }


    public int getMinDepth() {
      return minDepth;
    }


    public int getMaxDepth() {
      return maxDepth;
    }


    public int getSolutionDepth() {
      return solutionDepth;
    }


    public int getReferenceDepth() {
      return referenceDepth;
    }


    public int getSliderDepth() {
      return sliderDepth;
    }


    public int getErrDepthMin() {
      return errDepthMin;
    }


    public int getErrDepthMax() {
      return errDepthMax;
    }


    public double getSliderDepthKm() {
      return sliderDepth / 1000d;
    }


    public double getSolutionDepthKm() {
      return solutionDepth / 1000d;
    }


    /**
     * @param iDepth - depth in meters
     * @return
     */
    public double getPctOfDepthRange(double iDepth) {
      // Uses the slider's bounds, not this scale's fields; e.g. with bounds 0 to 20000 a depth of
      // 5000 gives 0.25.
      double dMin = depthScaleSlider.getMinimum();
      double dMax = depthScaleSlider.getMaximum();
      double depth = iDepth;
      return ( (depth - dMin) / (dMax - dMin));
    }


  }


  /**
   * Creates the panel of zoom buttons for the slider.
   *
   * @return JPanel
   */
  private JPanel createZoomButtons() {
    // Each button rebuilds the panel with its zoom type; reset uses NO_ZOOM.
    JPanel panel = new JPanel(new FlowLayout(FlowLayout.CENTER, 5, 0));

    JButton aButton = new ReactiveJButton(BorderFactory.createRaisedBevelBorder(),
        BorderFactory.createEmptyBorder());
    ImageIcon icon = Helper.getImage(this, "/images/zoomInLight.gif");
    aButton.setIcon(icon);
    aButton.setToolTipText("Zoom In Around Slider");
    aButton.addActionListener(new ZoomButtonAction(ZOOM_IN));
    panel.add(aButton);

    aButton = new ReactiveJButton(BorderFactory.createRaisedBevelBorder(),
        BorderFactory.createEmptyBorder());
    icon = Helper.getImage(this, "/images/zoomResetLight.gif");
    aButton.setIcon(icon);
    aButton.setToolTipText("Reset to default scale if possible.");
    aButton.addActionListener(new ZoomButtonAction(NO_ZOOM));
    panel.add(aButton);

    aButton = new ReactiveJButton(BorderFactory.createRaisedBevelBorder(),
        BorderFactory.createEmptyBorder());
    icon = Helper.getImage(this, "/images/zoomOutLight.gif");
    aButton.setIcon(icon);
    aButton.setToolTipText("Zoom Out Around Slider");
    aButton.addActionListener(new ZoomButtonAction(ZOOM_OUT));
    panel.add(aButton);

    return panel;
  }


  /**
   * Action handler for the zoom buttons.
   */
  private class ZoomButtonAction
      implements
      ActionListener {
    int zoomType;

    public ZoomButtonAction(int aZoomType) {
      zoomType = aZoomType;
    }


    public void actionPerformed(ActionEvent e) {
      recreatePanel(zoomType);
    }
  }


  /**
   * Class which contains the components of the panel
   */
  private class DepthScalePanel
      extends JPanel
      implements
      Observer {
    JPanel depthGraphic;
    JRadioButton fixDepthButton;

    public DepthScalePanel(int zoomType) {
      super(new VerFlowLayout(4));

      // This observer stays registered until dispose, which setDepthScalePanel calls when the
      // panel is replaced.
      AppSettings.instance().location.addObserver(this);

      Origin origin = getActiveSolution().getOrigin();
      // Needs the event to have a reference solution with an origin.
      double referenceSolutionDepth = getReferenceSolution().getOrigin().getDepth();

      // the interval value is just for finding a depth interval "nice" enough to show
      scale = new DepthScale(origin.getDepth(),
          referenceSolutionDepth,
          solution.getCurrentTrialLocation().getDepth(),
          origin.getErrDepth(),
          10000,
          zoomType);

      // Must follow the scale assignment above because the slider constructor reads the outer
      // scale field.
      depthScaleSlider = new DepthScaleSlider();
      depthScaleSlider.setPreferredSize(new Dimension(0, 0));
      add(depthScaleSlider);

      add(createZoomButtons());

      // add Fix Depth button
      fixDepthButton = new JRadioButton("Fix Depth");
      fixDepthButton.setAlignmentX(JRadioButton.CENTER_ALIGNMENT);
      fixDepthButton.addActionListener(new DepthButtonAction());
      fixDepthButton.setSelected(solution.fixDepth());
      add(fixDepthButton);

      setBorder(BorderFactory.createEtchedBorder());

      // Called last because it needs both the slider and the fix-depth button.
      updateEditability();
    } // end Constructor


    /**
     * Stops observing the location settings.
     * <p>
     * <div class="warningbox">
     * You must call this method before the component is abandoned.
     * </div>
     */
    public void dispose() {
      AppSettings.instance().location.deleteObserver(this);
    }


    public void update(Observable o, Object arg) {
      updateEditability();
    }


    private void updateEditability() {
      HypoSettings hSettings = AppSettings.instance().location.getHypoSettings();
      // With no settings stored, a default HypoSettings decides editability.
      if ( hSettings == null ) hSettings = new HypoSettings();
      // When default initial conditions are in use, the depth cannot be edited, so the slider and
      // the fix-depth button are disabled.
      if ( hSettings.useDefaultInitialConditions() ) {
        depthScaleSlider.setEnabled(false);
        fixDepthButton.setEnabled(false);
      }
      else {
        depthScaleSlider.setEnabled(true);
        fixDepthButton.setEnabled(true);
      }

      // Converts the trial depth from km to meters; JSlider keeps the value within its own bounds.
      depthScaleSlider.setValue( (int) (solution.getCurrentTrialLocation().getDepth() * 1000));

      fixDepthButton.setSelected(solution.fixDepth());
    } // end updateEditability


    private class DepthButtonAction
        implements
        ActionListener {

      public void actionPerformed(ActionEvent e) {
        // Sends the toggle straight to the solution.
        solution.setFixDepth(fixDepthButton.isSelected());
      }
    }


  } // end inner class DepthScalePanel


  /**
   * This class listens to resize events and resets the ticks.
   */
  private class ResizeListener
      implements
      ComponentListener {
    public void componentResized(ComponentEvent e) {
      recreatePanel();
    }


    public void componentMoved(ComponentEvent componentEvent) {
    }


    public void componentShown(ComponentEvent componentEvent) {
    }


    public void componentHidden(ComponentEvent componentEvent) {
    }
  }


  /**
   * A class to model the sliding scale.
   */
  private class DepthScaleSlider
      extends JSlider {

    LocatableJLabel topLabel;
    LocatableJLabel bottomLabel;

    public DepthScaleSlider() {
      // The super call uses the unrounded range; setMinimum and setMaximum after
      // getLargeDepthInterval apply the range rounded to the major ticks.
      super(JSlider.VERTICAL,
          scale.getMinDepth(),
          scale.getMaxDepth(),
          scale.getSliderDepth());

      setSnapToTicks(false);
      // Inverted so that depth increases downward.
      setInverted(true);
      setMajorTickSpacing(scale.getLargeDepthInterval());
      setMinimum(scale.getMinDepth());
      setMaximum(scale.getMaxDepth());
      setMinorTickSpacing(scale.getSmallDepthInterval());
      setPaintTicks(true);

      Hashtable table = createLabels();
      setLabelTable(table);
      setPaintLabels(true);
      setOpaque(false);

      addChangeListener(new SliderListener());
    } // end constructor


    private Hashtable createLabels() {
      Hashtable table = new Hashtable();

      int largeInt = scale.getLargeDepthInterval();
      scale.getSmallDepthInterval();
      Format format = new Format("%0.1f");
      // Intervals under 100 m need two decimals in km to tell the labels apart.
      if ( largeInt < 100 ) format = new Format("%0.2f");
      int iMin = scale.getMinDepth();
      int iMax = scale.getMaxDepth();
      LocatableJLabel jLabel = null;
      // One label every large interval from min to max inclusive, e.g. 0 to 20000 by 5000 gives
      // 0.0, 5.0, 10.0, 15.0 and 20.0.
      while (iMin <= iMax) {
        String label = format.form(iMin / 1000d);
        if ( jLabel == null ) {
          jLabel = new LocatableJLabel(label);
          topLabel = jLabel;
        }
        else {
          jLabel = new LocatableJLabel(label);
        }
        jLabel.setFont(Helper.resizeFont(jLabel.getFont(), 10));
        table.put(new Integer(iMin), jLabel);
        iMin += largeInt;
      }
      // The first and last labels are kept so that paintComponent can find the pixel span of the
      // scale.
      bottomLabel = jLabel;
      return table;
    } // end createLabels


    /**
     * A JLabel which knows the location it was painted.
     */
    class LocatableJLabel
        extends JLabel {
      /**
       * Stays at (0, 0) until the label has been painted once.
       */
      Point loc = new Point();

      public LocatableJLabel(String text) {
        super(text);
      }


      public void paintComponent(Graphics gc) {
        super.paintComponent(gc);

        if ( gc instanceof Graphics2D ) {
          Graphics2D gc2D = (Graphics2D) gc;
          AffineTransform trans = gc2D.getTransform();
          // Records the device-space point of the label's left edge at mid height, from the
          // transform in use while painting.
          Point2D scrPoint = trans.transform(new Point2D.Double(0, getHeight() / 2),
              null);
          loc = new Point( (int) scrPoint.getX(), (int) scrPoint.getY());
        }

      }


      public Point getPaintedLocation() {
        return loc;
      }

    } // end inner class LocatableJLabel


    /**
     * Action taken when slider changed.
     */
    class SliderListener
        implements
        ChangeListener {
      public void stateChanged(ChangeEvent e) {
        JSlider source = (JSlider) e.getSource();
        // Acts only when the user releases the knob, not while dragging.
        if ( !source.getValueIsAdjusting() ) {
          int fps = source.getValue();
          double depth = fps / 1000d;

          // Changes made while disabled are not sent to the solution.
          if ( depthScaleSlider.isEnabled() ) {
            solution.setTrialDepth(depth);
          }

        }
      }
    }


    /**
     * Paint the slider with the error range, reference depth and solution depth.
     * @param gc
     */
    public void paintComponent(Graphics gc) {
      super.paintComponent(gc);

      // get the location of the labels
      Point topPoint = topLabel.getPaintedLocation();
      Graphics2D g2d = (Graphics2D) gc;
      AffineTransform trans = g2d.getTransform();
      try {
        // The inverse maps the device points recorded by the labels back into this slider's
        // coordinates; the label points are changed in place.
        trans = trans.createInverse();
      }
      catch (Exception e) {
      }
      trans.transform(topPoint, topPoint);
      double topPixel = topPoint.getY();

      Point bottomPoint = bottomLabel.getPaintedLocation();
      trans.transform(bottomPoint, bottomPoint);
      double bottomPixel = bottomPoint.getY();

      Rectangle rect = getBounds();

      double minX = rect.getMinX();
      double width = rect.getWidth();

      double minErrDepth = scale.getErrDepthMin();
      double maxErrDepth = scale.getErrDepthMax();

      // only draw the errorbars if they are in range
      if ( !(maxErrDepth < getMinimum() || minErrDepth > getMaximum()) ) {

        if ( minErrDepth < getMinimum() ) minErrDepth = getMinimum();
        if ( maxErrDepth > getMaximum() ) maxErrDepth = getMaximum();

        double pct = scale.getPctOfDepthRange(minErrDepth);
        // Converts a fraction of the range into a pixel offset from the top label, e.g. top 10,
        // bottom 210 and 0.25 give 60.
        int topPixelDepth = (int) Math.round(Math.abs(topPixel - bottomPixel) * pct + topPixel);

        pct = scale.getPctOfDepthRange(maxErrDepth);
        int bottomPixelDepth = (int) Math.round(Math.abs(topPixel - bottomPixel) * pct + topPixel);

        int pixelHeight = Math.round(bottomPixelDepth - topPixelDepth);

        // get red for the error indication
        Color errColor = new Color(255, 0, 0, 50);
        gc.setColor(errColor);
        // A translucent red band on the right half of the slider covers the depth error.
        gc.fillRect( (int) (minX + width / 2), topPixelDepth, (int) (width / 2), pixelHeight);
      }

      // draw reference line
      if ( getShowReference() ) {
        double refDepth = getReferenceSolution().getOrigin().getDepth();
        // The reference depth is in km, so it is scaled to meters before the range check.
        if ( refDepth * 1000 >= getMinimum() && refDepth * 1000 <= getMaximum() ) {
          double pct = scale.getPctOfDepthRange(refDepth * 1000);
          double pixelDepth = Math.abs(topPixel - bottomPixel) * pct + topPixel;
          gc.setColor(Color.gray);
          gc.drawLine( (int) (minX + width / 2), (int) pixelDepth, (int) (minX + width),
              (int) pixelDepth);
        } // end if
      } // end if

      // draw solution depth
      double solnDepth = solution.getOrigin().getDepth();
      // The solution depth is drawn as a line on the right half, and only if it lies in the slider
      // range.
      if ( solnDepth * 1000 >= getMinimum() && solnDepth * 1000 <= getMaximum() ) {
        double pct = scale.getPctOfDepthRange(solnDepth * 1000);
        double pixelDepth = Math.abs(topPixel - bottomPixel) * pct + topPixel;
        gc.setColor(Color.red);
        Color clr = new Color(68, 68, 138);
        gc.setColor(clr);
        gc.drawLine( (int) (minX + width / 2), (int) pixelDepth, (int) (minX + width),
            (int) pixelDepth);
      } // end if

      super.paintComponent(gc);
    } //end paintComponet

  } // end DepthScaleSlider


}
