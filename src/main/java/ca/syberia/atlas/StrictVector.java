/*
 * The Vector that a SolutionList keeps its solutions in.
 */
package ca.syberia.atlas;

import java.util.Vector;

public class StrictVector extends Vector {
}
