/*
 * Serializable holder for one shape map: setShape keeps the caller's map itself, and getShape
 * hands back that same live map.
 */
package ca.syberia.atlas.mapping;

import java.io.Serializable;
import java.util.HashMap;

public class ShapeSettings implements Serializable {

    private HashMap map = new HashMap();

    public void setShape (HashMap shapeMap) {
        map = shapeMap;
    }

    public HashMap getShape () {
        return map;
    }

}  // end class ShapeSettings
