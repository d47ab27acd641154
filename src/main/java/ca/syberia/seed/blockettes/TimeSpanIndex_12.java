/*
 * Summarises time spans as a type 12 blockette. The stream holds a four-digit count followed by
 * that many TimeSpan entries, each parsed by TimeSpan. writeBlockette emits the list size and then
 * each span, which mirrors the layout the constructor reads.
 */
package ca.syberia.seed.blockettes;

import ca.syberia.seed.SeedInputStream;
import ca.syberia.seed.SeedOutputStream;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 *
 * <p>Title: TimeSpanIndex_12</p>
 *
 * <p>Description: Time span data summary.</p>
 *
 */

public class TimeSpanIndex_12 extends Blockette {
    /**
     * Count as read from the stream. Spans added later through addSpan do not update it.
     */
    private int numberSpans;
    private List spans = new ArrayList();


  public TimeSpanIndex_12() {
    super(12);
  }

  public TimeSpanIndex_12(SeedInputStream stream,
                          int length,
                          double version) {
    super(12,length,version);


    setNumberSpans(stream.readInteger(4));

    // A zero count leaves spans empty and consumes nothing further from the stream.
    for (int i = 0; i < getNumberSpans(); i++) {
      addSpan(new TimeSpan(stream));
    }
  }

  /**
   * Make a copy of the blockette by parsing the same bytes again.
   * @return Blockette
   */
  public Blockette clone(SeedInputStream stream, int length, double version) {
    return new TimeSpanIndex_12(stream,length,version);
  }

  public void writeBlockette(SeedOutputStream stream) {
    // Written from the list size rather than numberSpans, so the count always matches the spans
    // written after it. It must fit in four digits.
    stream.writeInteger(getSpans().size(), 4);
    for (Iterator i = getSpans().iterator(); i.hasNext(); )
    {
      TimeSpan span = (TimeSpan)i.next();
      span.write( stream);
    }
  }

  public int getNumberSpans() {
    return numberSpans;
  }

  public void setNumberSpans(int number) {
    this.numberSpans = number;
  }

  public List getSpans() {
    return spans;
  }

  public void addSpan(TimeSpan aSpan) {
    getSpans().add(aSpan);
  }


}
