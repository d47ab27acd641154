/*
 * Centered label showing the equation picture for a coefficient or poles-and-zeroes filter in the
 * S or Z plane. The picture is one of four images loaded when the label is created, and changing
 * the type or plane swaps the icon at once.
 */
package ca.syberia.atlas;

import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.SwingConstants;

public class FilterPictureLabel extends JLabel {
  private ImageIcon
    sCFImage = Helper.getImage( this, "/images/sCFEQ.gif"),
    zCFImage = Helper.getImage( this, "/images/zCFEQ.gif"),

    sPZImage = Helper.getImage( this, "/images/sPZEQ.gif"),
    zPZImage = Helper.getImage( this, "/images/zPZEQ.gif");

  private boolean sPlane = true;
  private Class filterType;

  public FilterPictureLabel() {
    super("", SwingConstants.CENTER);
    // Defaults to a coefficient filter; the icon stays empty until a setter runs.
    filterType = CoefFilter.class;
  }
  public FilterPictureLabel( Class type, boolean sPlane) {
    super("", SwingConstants.CENTER);
    filterType = CoefFilter.class;

    setFilterType(type);
    setSPlane(sPlane);
    }
  public void setSPlane(boolean sP) {
    sPlane = sP;
    updatePicture();
    }
  public void setFilterType(Class type) {
    filterType = type;
    updatePicture();
    }
  private void updatePicture() {

    // Types other than these two leave the current icon in place.
    if( filterType == CoefFilter.class) {
      if(sPlane) setIcon(sCFImage);
      else setIcon(zCFImage);
    }
    if( filterType == PolesZeroesFilter.class) {
      if(sPlane) setIcon(sPZImage);
      else setIcon(zPZImage);
    }

    revalidate();
    repaint();
    }
}
