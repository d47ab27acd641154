/*
 * Edits an angle in decimal degrees as whole degrees, whole minutes and decimal seconds, splitting
 * the value in setValue and recombining it in getValue.
 */
package ca.syberia.atlas.mapping;

import ca.syberia.atlas.DoubleJTextField;
import ca.syberia.atlas.NumberJTextField;
import ca.syberia.atlas.PrefGridLayout;

import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * get a lon/lat value in decimal degrees. User must enter 
 * value in degree, minutes, and seconds.
 */
public class LongLatPanel extends JPanel
{
  // GUI components 
  private NumberJTextField degrees;
  private NumberJTextField minutes;
  private DoubleJTextField seconds;

  /**
   * creates a lon/lat panel with nothing in it. Note, setValue() needs
   * to be called to set value shown in panel.
   */
  public LongLatPanel()
  {
    // create default components
    degrees = new NumberJTextField(4);
    minutes = new NumberJTextField(4);
    seconds = new DoubleJTextField(4);

    initDialog();
  }

 /**
   * creates a Lon lat panel
   */
  public LongLatPanel(double value)
  {
    this();
    setValue(value);
  }

  /**
   * creates all the components for the panel
   */
  private void initDialog()
  {
    setLayout( new PrefGridLayout( 0,6,1,5) ) ;

    // add degrees, minutes and seconds fields with their labels
    add( degrees);
    add( new JLabel( "deg "));
    
    add( minutes);
    add( new JLabel( "\' "));
    
    add( seconds);
    add( new JLabel( "\'\'"));
  }

  /**
   * get the value of the lon/lan in decimal degrees.
   */
  public double getValue()
  {
    double value;
    // Recombines as degrees + minutes/60 + seconds/3600; for example, 45, 30 and 36.0 give 45.51.
    value = degrees.getNumber() + (double) minutes.getNumber()/60.0 + seconds.getDouble() / 3600.0;
    return value;
  }
    
  /**
   * set the lon/lan in this panel
   * @param value the lon/lan value in decimal degrees.
   */
  public void setValue( double value)
  {
    double temp;

    // lop degrees 
    degrees.setNumber((int)value);

    temp = (value - (double)degrees.getNumber()) * 60.0;

    // lop minutes
    minutes.setNumber((int)temp);
    temp = (temp - (double)minutes.getNumber()) * 60.0;

    // rest go to seconds
    seconds.setDouble(temp);
  }
}
