/*
 * Extends the component extensions with a line thickness at zoom 1 for LxElement objects. On zoom
 * notification, it scales the element's drawn thickness by how far the element's width has been
 * resized from the true width.
 */
package ca.syberia.atlas.mapping;

import com.gardaria.jloox.LxElement;

/**
 * extensions class for LxElement class. Subclasses can override resizeWithinConstraints()
 * if necessary
 */
public class LxElementExtensions extends LxComponentExtensions 
{
  private float trueThickness = 1.0f;  // the line thickness of element when zoom factor is 1


  public LxElementExtensions(LxElement element)
  {
    super( element);
  }
  /**
   * Copy constructor
   */
  public LxElementExtensions(LxElementExtensions copy)
  {
    set(copy);
  }

  public void setElement(LxElement component)
  {
    setComponent( component);
  }

  public LxElement getElement()
  {
    return (LxElement)getComponent();
  }

  public void set(LxElementExtensions copy)
  {
    super.set(copy);
    // The copy constructor reaches this overload, so trueThickness is copied along with the
    // inherited state.
    trueThickness = copy.trueThickness;
  }

  /**
   * resize the object so that it's within the provides scale limits.  Just
   * calls super()
   */
  public void resizeWithinConstraints(double zoom)
  {
    super.resizeWithinConstraints(zoom);
  }

  /**
   * get the thickness of this object when the zoom factor is 1 (i.e. not
   * zoomed).
   */
  public float getTrueThickness() { return trueThickness; }

  /**
   * set the thickness of this object when the zoom factor is 1 (i.e. not
   * zoomed).
   */
  public void setTrueThickness(float thickness)
  { 
    // Takes effect at the next zoomFactorNotify, which sets the drawn thickness to this value
    // times the current width over the true width: 1.0 with a width of 5 against a true width of
    // 10 draws 0.5.
    trueThickness = thickness;
  }

  /**
   * this is called whenever a zoom operation has occured.  Things like
   * line thickness should be readjusted here.
   */
  public void zoomFactorNotify(double zoomFactor)
  {
    // scale line thickness by the ratio of current width to true width
    getElement().setLineThickness( (float)(getTrueThickness() * getElement().getWidth()/this.getSize().getWidth()));
  }
}
