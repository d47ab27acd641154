/*
 * Groups a channel's response stages with an on time, off time and id, and keeps the stages
 * ordered by stage id on every add. isEqualInFunction compares two responses stage by stage in
 * that order.
 */
package ca.syberia.dbaccess;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Vector;

public class DBChanResp extends DBObject
{

  private double tOn, tOff;
  private long id;
  /**
   * Always ordered by DBChanRespStage id, because addStage re-sorts after each insert; the indexes
   * used by getStage and deleteStage follow that order.
   */
  List stages = new Vector();

  public DBChanResp(DBChanResp original)
  {
    setTOn(original.getTOn());
    setTOff(original.getTOff());
    setID(original.getID());

    // Each stage is copied through the DBChanRespStage copy constructor, so the new response holds
    // separate stage objects.
    for (int i=0; i<original.getNumStages(); i++)
      addStage(new DBChanRespStage(original.getStage(i)));
  }

  public DBChanResp(double tOn, double tOff, long id)
  {
    setTOn(tOn);
    setTOff(tOff);
    setID(id);
  }

  public DBChanResp()
  { }

  public long getID()
  { return id; }
  public void setID(long id)
  { this.id = id; }


  public int getNumStages()
  { return stages.size(); }

  public void addStage(DBChanRespStage stage)
  {
    stages.add(stage);
    // keep the stages sorted by their ids
    Collections.sort(stages, new Comparator()
    {
      public int compare(Object lhs, Object rhs)
      {
        return (int)(((DBChanRespStage)lhs).getID() - ((DBChanRespStage)rhs).getID());
      }

      public boolean equals(Object object)
      {
        if (object == this)
          return true;

        return false;
      }

    });
  }
  public DBChanRespStage getStage(int index)
  { return (DBChanRespStage)stages.get(index); }
  public void deleteStage(int index)
  { stages.remove(index); }

  public void setTOn(double tOn)
  { this.tOn = tOn; }
  public double getTOn()
  { return tOn; }

  public void setTOff(double tOff)
  { this.tOff = tOff; }
  public double getTOff()
  { return tOff; }

  /**
   * Ignores tOn, tOff and id; only the stage count and the pairwise stage comparison in id order
   * decide the result.
   */
  public boolean isEqualInFunction(DBChanResp copy)
  {
    if (copy.getNumStages() != getNumStages())
      return false;

    for (int i=0; i<getNumStages(); i++) {
      if (!getStage(i).isEqualInFunction(copy.getStage(i)))
        return false;
    }

    return true;
  }

}
