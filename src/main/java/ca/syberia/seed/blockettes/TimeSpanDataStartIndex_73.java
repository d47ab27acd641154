/*
 * Parses a type 73 blockette: a four-digit count followed by that many data pieces. Each piece
 * pairs a ComponentId with a DataSequence. The class only reads and offers no writeBlockette, so
 * pieces are collected through addDataPiece during construction and exposed through getDataPieces.
 */
package ca.syberia.seed.blockettes;

import ca.syberia.seed.SeedInputStream;

import java.util.ArrayList;
import java.util.List;

/**
 * Read-only blockette listing the data pieces of a time span.
 */
public class TimeSpanDataStartIndex_73 extends Blockette {
  /**
   * Count taken from the stream. The loop in the constructor relies on it, while the list itself
   * is the authority for how many pieces were actually read.
   */
  private int numberDataPieces;
  private List dataPieces = new ArrayList();

  public TimeSpanDataStartIndex_73() {
  }

  public TimeSpanDataStartIndex_73(SeedInputStream stream, int length,
                              double version) {
    super(73, length, version);
    setNumberDataPieces(
       stream.readInteger(4)
      );


      // Each iteration consumes one piece from the stream in sequence, so the count must match the
      // bytes that follow or later fields are misread.
      for (int i = 0; i < getNumberDataPieces(); i++) {
        addDataPiece(new DataPiece(stream));
      }
  }

  /**
   * Make a copy of the blockette by parsing the same bytes again.
   * @return Blockette
   */
  public Blockette clone(SeedInputStream stream, int length, double version) {
    return new TimeSpanDataStartIndex_73(stream,length,version);
  }


  public int getNumberDataPieces() {
    return numberDataPieces;
  }

  public void setNumberDataPieces(int number) {
    numberDataPieces = number;
  }

  public List getDataPieces() {
    return dataPieces;
  }

  public void addDataPiece(DataPiece aDataPiece) {
    getDataPieces().add(aDataPiece);
  }


  /**
   * An inner class, so every piece belongs to an enclosing blockette instance. The constructor
   * loop supplies that instance implicitly.
   */
  public class DataPiece {
    private ComponentId componentId;
    private DataSequence dataSequence;

    public DataPiece(SeedInputStream stream) {
      // The component id comes before the data sequence, with the same flags Blockette 74 uses for
      // its component id.
      setComponentId(new ComponentId(stream,true,false));
      setDataSequence(new DataSequence(stream));
       
    }


    public void setDataSequence(DataSequence aDataSequence) {
      dataSequence = aDataSequence;
    }

    public DataSequence getDataSequence() {
      return dataSequence;
    }

    public void setComponentId(ComponentId aComponentId) {
      componentId = aComponentId;
    }

    public ComponentId getComponentId() {
      return componentId;
    }

  }
}
