/*
 * Adds a coefficient symmetry code and a list of DBCoefficient entries to a response stage.
 * Coefficients keep insertion order until sortCoefs orders them by index. isEqualInFunction runs
 * the base stage checks first, then compares coefficients position by position.
 */
package ca.syberia.dbaccess;

import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

public class DBCoefStage extends DBChanRespStage
{

  private char cCoefSymmetry = 'N';
  private List coefficients = new Vector();

  public DBCoefStage()
  { }

  public DBCoefStage(DBCoefStage original)
  {
    set(original);
  }

  public List getCoefList(char type)
  {
    // Works on a copy, so removing non-matching entries never changes the stage itself; the type
    // match ignores case.
    List list = new Vector(coefficients);

    type = Character.toUpperCase(type);
    Iterator    iter = list.iterator();
    while (iter.hasNext()) {
      DBCoefficient     coef = (DBCoefficient)iter.next();
      if (Character.toUpperCase(coef.getType()) != type)
        iter.remove();
    }

    return list;
  }
  public void setCoefSymmetry(char symmetry)
  { symmetry = Character.toUpperCase(symmetry);
    // Accepts 0, 'N', 'O' or 'E' in either case, and stores 0 as 'N'; any other character leaves
    // the symmetry unchanged.
    if (symmetry == 0 || symmetry == 'N' || symmetry == 'O' || symmetry == 'E')
      cCoefSymmetry = (symmetry == 0) ? 'N' : symmetry;
  }
  public char getCoefSymmetry()
  { return cCoefSymmetry; }

  public void addCoef(DBCoefficient coef)
  { coefficients.add(coef); }

  public DBCoefficient getCoef(int index)
  { return (DBCoefficient)coefficients.get(index); }

  public void deleteCoef(int index)
  { coefficients.remove(index); }

  public int getNumCoefs()
  { return coefficients.size(); }

  /**
   * Replaces this list with the original's coefficient objects without copying them, so both
   * stages then share those DBCoefficient instances.
   */
  public void set(DBCoefStage original)
  {
    super.set(original);
    setCoefSymmetry(original.getCoefSymmetry());
    coefficients.clear();
    for (int i=0; i<original.getNumCoefs(); i++) {
      addCoef(original.getCoef(i));
    }
  }

  public void sortCoefs()
  {
    Collections.sort(coefficients, new Comparator()
    {
      public int compare(Object lhs, Object rhs)
      {
        return (int)(((DBCoefficient)lhs).getIndex() - ((DBCoefficient)rhs).getIndex());
      }

      public boolean equals(Object object)
      {
        if (object == this)
          return true;

        return false;
      }

    });
  }

  public boolean isEqualInFunction(DBChanRespStage copy)
  {
    if (!(copy instanceof DBCoefStage))
      return false;

    // first do base class checks
    if (!super.isEqualInFunction(copy))
      return false;

    if (getCoefSymmetry() != ((DBCoefStage)copy).getCoefSymmetry())
      return false;

    if (getNumCoefs() != ((DBCoefStage)copy).getNumCoefs())
      return false;

    // Order matters here: the same coefficients in a different order fail the check unless both
    // stages were sorted first.
    for (int i = 0; i < getNumCoefs(); i++) {
      if (!getCoef(i).isEqual(((DBCoefStage)copy).getCoef(i)))
        return false;
    }

    return true;
  }

}
