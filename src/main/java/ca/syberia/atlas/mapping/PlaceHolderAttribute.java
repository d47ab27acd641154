/*
 * Attribute that carries only fixed names and the Other category; every description method returns
 * the empty string, whatever component is passed.
 */
package ca.syberia.atlas.mapping;

public class PlaceHolderAttribute extends AbstractAttribute {

  public PlaceHolderAttribute(){
    this(false);
  }

  public PlaceHolderAttribute(boolean useReferenceSolution){
    super("PlaceHolderAttribute",
          "Place",
          useReferenceSolution);
  }

  public String getTreeNodeLabelCategory (){
    return "Other";
  }

  public String getShortDesc(MapComponent aMapComponent){
    return "";
  }

  public String getDescriptionValue(MapComponent aMapComponent){
    return "";
  }

  public String getShortShortDesc (MapComponent aMapComponent) {
      return "";
  }

}  // end of PlaceHolderAttribute
