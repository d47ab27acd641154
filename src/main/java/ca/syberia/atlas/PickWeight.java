package ca.syberia.atlas;

/**
 * Weight codes for picks.
 */
public interface PickWeight
{
  /**
   * Weight 0 means fully used, and 6 means the pick is left out.
   */
  int PICK_WEIGHT_100_PERCENT = 0;
  int PICK_WEIGHT_0_PERCENT   = 6;
}
