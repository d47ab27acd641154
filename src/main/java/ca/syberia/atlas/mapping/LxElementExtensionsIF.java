package ca.syberia.atlas.mapping;

/**
 * interface to provide extensions to LxElement objects
 */
public interface LxElementExtensionsIF extends LxCompExtensionsIF
{
    /**
    * get the thickness of this object when the zoom factor is 1 (i.e. not
    * zoomed).
    */
  public float getTrueThickness() ;
    /**
    * set the thickness of this object when the zoom factor is 1 (i.e. not
    * zoomed).
    */
  public void setTrueThickness(float lineThickness);
}
