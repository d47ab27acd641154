/*
 * Modal dialog that edits a MotionFilter's source and target motion types through two combo boxes.
 * The constructor builds the layout, loads the filter's current values, centres the dialog and
 * shows it. Showing a modal dialog blocks until it closes, so a caller can read the result
 * straight after construction. On dispose(true) the selections are written back to the filter and
 * the hierarchy is notified; otherwise the filter is left untouched.
 */
package ca.syberia.atlas;

import java.awt.Container;
import java.awt.Dimension;
import java.awt.FlowLayout;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;

public class MotionFilterPropertiesWindow extends LocJDialog {

  private MotionFilter filter;

  String[] motionNames = {"displacement", "velocity", "acceleration" };
  /**
   * The source list has an extra first entry for lookup from the trace, so its indices are the
   * motion constants plus one, while target indices equal the constants.
   */
  String[] sourceNames = { "Obtain from Trace", "displacement", "velocity", "acceleration" };

  private JComboBox sourceType = new JComboBox( sourceNames );
  private JComboBox targetType = new JComboBox( motionNames );

  public MotionFilterPropertiesWindow(MotionFilter filter) {

    setModal( true );
    setTitle( "Motion Filter" );
    this.filter = filter;

    initWindow();
    initValues();

    centerDialog();
    setVisible(true);
  }

  private void initValues() {

    // getSourceMotion may already resolve the type from the trace; the dialog then shows that type
    // rather than "Obtain from Trace".
    switch( filter.getSourceMotion() ) {
    case MotionFilter.DISPLACEMENT_MOTION: sourceType.setSelectedIndex(1); break;
    case MotionFilter.VELOCITY_MOTION: sourceType.setSelectedIndex(2); break;
    case MotionFilter.ACCELLERATION_MOTION: sourceType.setSelectedIndex(3); break;
    default: sourceType.setSelectedIndex(0); break; // unknown motion
    }

    switch( filter.getTargetMotion() ) {
    case MotionFilter.DISPLACEMENT_MOTION: targetType.setSelectedIndex(0); break;
    case MotionFilter.VELOCITY_MOTION: targetType.setSelectedIndex(1); break;
    case MotionFilter.ACCELLERATION_MOTION: targetType.setSelectedIndex(2); break;
    // Anything unexpected falls back to displacement, the filter's initial target.
    default: targetType.setSelectedIndex(0); break;
    }


  }

  private void initWindow() {

    Container content = getContentPane();

    content.setLayout(new MultiBorderLayout());
    setEnabled(true);

    // Label and combo pairs go in here in the order createChoice adds them, input first.
    JPanel p = new JPanel(new PrefGridLayout(0, 2, 5, 5, 2));

    this.createChoice( "Input Motion: ",
      sourceType, "Type of motion to convert from", p );

    this.createChoice( "Output Motion: ",
      targetType, "Type of motion to convert to", p );

    content.add(p);

    p = new JPanel(new FlowLayout(FlowLayout.CENTER, 10, 5));

    JButton button;

    button = createButton( "Ok", "Click to change filter settings", true );
    button.addActionListener( new OkButtonAction() );
    p.add(button);
    // As the default button, Ok lets Enter confirm the dialog.
    this.getRootPane().setDefaultButton(button);

    button = createButton( "Cancel", "Click to cancel",true);
    button.addActionListener( new CancelButtonAction() );
    p.add(button);

     // Fixes the preferred height of the button row at 40 pixels.
     p.setPreferredSize( new Dimension(0,40) );

    content.add(p,"South");

    // Packs after every component is added so the size fits them; centring in the constructor
    // depends on this size.
    pack();

  }
  private void createChoice( String heading, JComponent component,
    String toolTip, JPanel p ) { 

    JLabel label;

    label = new JLabel(heading);
    component.setToolTipText(toolTip);
    label.setToolTipText(toolTip);
    p.add( label );
    p.add( component );
  }

  public void dispose(boolean result) {

    if( result ) {
      // Index 0 maps back to UNKNOWN_MOTION, so the filter will look the source type up from the
      // trace again.
      switch( sourceType.getSelectedIndex() ) {
      case 1: filter.setSourceMotion( MotionFilter.DISPLACEMENT_MOTION ); break;
      case 2: filter.setSourceMotion( MotionFilter.VELOCITY_MOTION ); break;
      case 3: filter.setSourceMotion( MotionFilter.ACCELLERATION_MOTION ); break;
      default: filter.setSourceMotion( MotionFilter.UNKNOWN_MOTION ); break;
      }

      switch( targetType.getSelectedIndex() ) {
      case 0: filter.setTargetMotion( MotionFilter.DISPLACEMENT_MOTION ); break;
      case 1: filter.setTargetMotion( MotionFilter.VELOCITY_MOTION ); break;
      case 2: filter.setTargetMotion( MotionFilter.ACCELLERATION_MOTION ); break;
      default: filter.setTargetMotion( MotionFilter.DISPLACEMENT_MOTION ); break;
      }

      // Notified once, after both setters, so listeners see both types already changed.
      filter.notifyHierarchy();

    }

    // The base class receives the result only after the filter has been updated.
    super.dispose(result);

  }

}
