/*
 * Holds a response stage made of a symmetry code and an ordered list of DBPoleZeroe entries, on
 * top of the stage fields handled by DBChanRespStage. Copying goes through set, and functional
 * equality ignores the order of the entries.
 */
package ca.syberia.dbaccess;

import java.util.Iterator;
import java.util.List;
import java.util.Vector;

public class DBPolesZeroesStage extends DBChanRespStage {
  private char cSymmetry;
  private List poleszeroes = new Vector();
	
	public DBPolesZeroesStage() {	}
	
	public DBPolesZeroesStage(DBPolesZeroesStage original) {
		set(original);
	}

  public DBPolesZeroesStage(char cSymmetry) {
    setSymmetry(cSymmetry);
  }

	/**
	 * Upper-cases the code and keeps only 0, 'N' or 'C', storing 0 as 'N'; so 'c' becomes 'C',
	 * while 'x' is ignored and the previous value stays.
	 */
	public void setSymmetry(char symmetry) {
		symmetry = Character.toUpperCase(symmetry);
		
		if ((symmetry != 0) && (symmetry != 'N') && (symmetry != 'C')) {
			return;
		}
		if (symmetry == 0) {
			symmetry = 'N';
		}
		cSymmetry = symmetry;
	}

	public char getSymmetry() {
		return cSymmetry;
	}
	
  public void addPoleZeroe(DBPoleZeroe pz) {
    poleszeroes.add(pz);
  }
  
  public DBPoleZeroe getPoleZeroe(int index) {
    return (DBPoleZeroe) poleszeroes.get(index);
  }
  
  public void deletePoleZeroe(int index) {
    poleszeroes.remove(index);
  }
  
  public int getNumPolesZeroes() {
    return poleszeroes.size();
  }
	
	public void set(DBPolesZeroesStage original) {
		super.set(original);
		
		setSymmetry(original.getSymmetry());
		
		// The copy holds the same DBPoleZeroe objects as the original, not new ones.
		poleszeroes.clear();
		for (int index=0 ; index < original.getNumPolesZeroes() ; ++index) {
			addPoleZeroe(original.getPoleZeroe(index));
		}
	}
	
	public boolean isEqualInFunction(DBChanRespStage copy) {
		if ( !(copy instanceof DBPolesZeroesStage)) {
			return false;
		}
		if (!super.isEqualInFunction(copy)) {
			return false;
		}
		if (getSymmetry() != ((DBPolesZeroesStage) copy).getSymmetry()) {
			return false;
		}
    // Works on a copy of the other list and removes each match as it is found, so entries are
    // compared as a multiset: [a, a, b] against [a, b, b] fails when the second a finds no
    // partner.
    List copyList = new Vector(((DBPolesZeroesStage) copy).poleszeroes);
    DBPoleZeroe pz;
    Iterator iter;
    boolean found;
		for (int index=0 ; index < getNumPolesZeroes() ; ++index) {
			pz = getPoleZeroe(index);
      iter = copyList.iterator();
      found = false;
      while(iter.hasNext()) {
        if (pz.isEqual((DBPoleZeroe)iter.next())) {
          found = true;
          iter.remove();
          break;
        }
      }
      if (!found) {
        return false;
      }
		}
    // Leftover entries mean the other stage has more poles or zeroes than this one.
    if (copyList.size() != 0) {
      return false;
    }
		return true;
	}
}
