/*
 * Base for SEED control headers: keeps the header's sequence number and an ordered list of
 * blockettes, reads them from a SeedInputStream and writes them back as fixed 4096-byte volumes.
 * Reading starts with readSequenceNumber, which consumes the 8-byte header, then
 * buildControlHeader parses blockettes one by one from prototypes in the subclass's getMap(). Each
 * one is added through addBlockette, so subclasses can intercept. Writing emits the 6-digit
 * sequence number and the 2-character control type and lets the subclass write its blockettes. The
 * result is then padded to 4096 bytes or split over several volumes, each with its own 8-byte
 * header and a consecutive sequence number. createSequenceNumber does a trial write to learn how
 * many sequence numbers a header will use.
 */
package ca.syberia.seed;

import ca.syberia.seed.blockettes.Blockette;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Base class for a control header that holds a list of blockettes
 */
public abstract class ControlHeader implements SeedConstants {
    /**
     * getBlocketteList returns this list itself, so the searches, the iterators handed out and any
     * caller's changes all work on the same list.
     */
    private List m_blocketteList;
    private int m_sequenceNumber;

    public ControlHeader() {
        m_blocketteList = new ArrayList();
        m_sequenceNumber = 0;
    }

    /**
     * Makes a ControlHeader with a sequence number created from the input stream
     * Normally the sequence number is the first SEED block in the ControlHeader
     */
    public ControlHeader(SeedInputStream in) {
        m_blocketteList = new ArrayList();
        m_sequenceNumber = 0;

        // readSequenceNumber resets the stream before reading, so the header is read from the
        // start, not from the current position.
        readSequenceNumber(in);
    }


    protected abstract Map getMap();

    protected abstract void buildHashMap();
    protected abstract String getControlType();
    protected abstract void writeBlockettes(SeedOutputStream stream);



    /**
     * Write this record into a SeedOutputStream
     */
    public void write(SeedOutputStream theStream) {
        // The trial write in createSequenceNumber calls writeToStream alone; only a real write is
        // padded or split.
        writeToStream(theStream);

        makeVolumesCorrectSize(theStream);
    }

    private void writeToStream(SeedOutputStream aStream) {
        // The 6-digit sequence number and 2-character control type make the 8-byte header that
        // breakupIntoVolumes later reads back as 6, 1 and 1 characters.
        aStream.writeInteger(getSequenceNumber(), 6);
        aStream.writeString(getControlType(), 2);
        writeBlockettes(aStream);
    }

    public int createSequenceNumber(int startingSequenceNumber) {

        // The sequence number is set first because writeToStream writes it.
        setSequenceNumber(startingSequenceNumber);
        SeedOutputStream stream = new SeedOutputStream();

        writeToStream(stream);

        // Returns the next free sequence number: starting at 10 with a header that needs two
        // volumes gives 12.
        return startingSequenceNumber + getNumberOfVolumes(stream);
    }

    /**
      * Write a list of blockettes into the stream
      *
      * @param list the list of blockettes that need to be writen.
      */
     protected void writeBlocketteList(List list, SeedOutputStream out) {
         for (Iterator i=list.iterator(); i.hasNext();) {
             Blockette blockette = (Blockette)i.next();
             blockette.write(out);
         }
     }

     /**
      * Write out an iterator in to the stream. Ensure that all blockettes are
      * of the same type and once a new type of blockette is encountered
      * then stop writing.
      */
      protected void writeBlocketteListOfType(Iterator blockettes, SeedOutputStream out, int type) {
          // A null iterator, as getBlocketteListAfter returns for the last blockette, writes
          // nothing.
          if (blockettes == null)
              return;

          while (blockettes.hasNext()) {
              Blockette blockette = (Blockette)blockettes.next();
              if (blockette.getType() == type) {
                  blockette.write(out);
              } else {
                  // The blockette of the other type has already been taken from the iterator, so a
                  // caller that goes on with the same iterator does not see it.
                  break;
              }
          }
      }

      /**
       * Ensure that the SeedOutputStream is either less
       * than 4096 bytes in which case the remainder of the
       * volume is padded to make up 4096 bytes. If the volume
       * is oversized break the ControlHeader up into
       * smaller components.
       */
     private void makeVolumesCorrectSize(SeedOutputStream theStream) {
         // A stream of exactly 4096 bytes takes the padding branch and stays a single volume.
         if (theStream.size() > 4096) breakupIntoVolumes(theStream);
         else theStream.padStreamTo(4096);
     }

     private int getNumberOfVolumes(SeedOutputStream theStream) {
         // don't forget a new sequence number must be added to the beginning of each new volume
         int numOfSequenceNum = (int)Math.ceil(theStream.size() / 4096.0);
         int sizeOfStreamAndNewSequenceNumbers = theStream.size() + ((numOfSequenceNum - 1) * 8);

         return (int)Math.ceil(sizeOfStreamAndNewSequenceNumbers / 4096.0);
     }

     /**
      * This method is called if the control header is too large and that
      * the ControlHeader stream needs to be broken in various volumes.
      */
     private void breakupIntoVolumes(SeedOutputStream aStream) {

         // The bytes already written are read back so they can be rewritten in volume form; this
         // happens before aStream.reset() below empties the output.
         SeedInputStream inputStream = new SeedInputStream(aStream.toByteArray());

         // this is the total number of volumes that this
         // control header needs to be broken down into
         int numOfVolumes = getNumberOfVolumes(aStream);

         // at the start of each volume there is a sequence number, a control code
         // and a continuation flag. This length needs to be deducted from each
         // new header volume.
         int maxBytesInVol = 4088;

         // reset the output stream because by now the current input stream could
         // contain data from the block level.
         aStream.reset();

         // The oversized record's header: sequence number, one type character, then the flag
         // character, which is skipped and written afresh for each volume.
         int seqNumber = inputStream.readInteger(6);
         String volumeType = inputStream.readString(1);
         inputStream.skip(1L); // skip the blank divider that is in the ControlHeader.

         // start breaking up the ControlHeader
         for (int i = 0; i < numOfVolumes; i++) {

             // each control header sequence is an incrementation of the first one
             aStream.writeInteger(seqNumber++, 6);
             // Every volume carries the same one-character type as the first.
             aStream.writeString(volumeType, 1);

             // the first volume has a blank, every continuing volume an asterisk.
             aStream.writeString((i == 0) ? " " : "*", 1);

             // At most 4088 payload bytes per volume, so the 8-byte header plus payload is 4096;
             // the last volume takes what remains and is padded below.
             int bytesToRead = Math.min(maxBytesInVol, inputStream.available());
             aStream.writeString(inputStream.readString(bytesToRead), bytesToRead);
         }

         // don't forget to padd the last volume as well
         aStream.padStreamTo(4096 * numOfVolumes);
     }


    /**
     * Get the next blocette from the stream. The stream is set just before
     * the blockette that is being reded.
     *
     * @param in the stream to read the current blockette from.
     * @param version double. The SEED document version (i.e. 2.3).
     */
    public void buildControlHeader(SeedInputStream in, double version) {

        // loop here until there is no data left to read. If the
        // blockette that I am reading has an anormoly, I will
        // throw an exception and inform the user where the error
        // is.
        while ( in.available() != 0 ) {

            // a variable for to store information about the current blockette
            // for the use in an error message if something happens to go wrong
            int typeOfCurrentBlockette = 0;

            // A NumberFormatException raised while reading this blockette becomes a
            // SeedReaderException in the catch below.
            try {
                // keep the position where this blocette starts
                // in case there is an error I can tell the
                // user what blockette and what byte number
                // the blockette was found.
                int startOfBlockette = in.getPosition();

                // read the blanks as well in order to keep track of all bytes
                startOfBlockette += in.readBlanks();

                // The type is stored before the length is read, so a failure before this point
                // reports type 0. A type of 0 ends this pass, and the loop goes back to checking
                // available().
                typeOfCurrentBlockette = in.readInteger(3);

                // I am reading past the end of the record
                if ( typeOfCurrentBlockette == 0 ) continue;

                // I am ready to read the blockette now
                // find the instance of this blockette
                // and add it to this blockette's list.
                int lengthOfCurrentBlockette = in.readInteger(4);

                // An unknown type number gives null from the subclass map and ends parsing with an
                // exception, since the next blockette's start cannot be found.
                Blockette blockette = getBlankInstanceOfBlockette(typeOfCurrentBlockette);

                // if the blockette is valid then make a instance of it
                // and store it's type number - later on I can deduce what
                // kind of blockette it is (ie 500,050 etc)
                if (blockette != null){

                    // build the next blockette from the input stream
                    Blockette newBlockette = blockette.clone(in, lengthOfCurrentBlockette, version);

                    // Just check confirm that the blockette being read preserved its length.
                    if ( in.getPosition() != (startOfBlockette + lengthOfCurrentBlockette) ) {
                        // The expected end is start plus the declared length, so the declared
                        // length covers the type and length fields too: a blockette starting at
                        // byte 100 with length 30 must leave the stream at 130. The bytes actually
                        // consumed are kept separately, and the message shows them as the actual
                        // length.
                        int actualLength = in.getPosition() - startOfBlockette;
                        // After the reset, readString(8) takes the record's 8-character header,
                        // the same bytes readSequenceNumber reads after its own reset, to name the
                        // volume in the message.
                        in.reset();
                        throw new SeedReaderException("Blockette: " + typeOfCurrentBlockette + " found in the volume "
                                                          + in.readString(8) +
                                                          "header at byteNum: " + startOfBlockette +
                                                          " is the wrong length.  It should be " +
                                                          lengthOfCurrentBlockette + " but is " + actualLength);
                    }

                    // add the blockette to the list
                    addBlockette(newBlockette);
                } else {

                    // the current blockette is not a legal blockette type
                    // so chances are that the whole volume can't be analysed
                    // to determine the next one.
                    startOfBlockette = in.getPosition() - 7;
                    // Same reset and 8-character header read as above, to name the volume in the
                    // message.
                    in.reset();
                    throw new SeedReaderException("Invalid blockette: " + typeOfCurrentBlockette + " found in the volume "
                                                      + in.readString(8) +
                                                      "header at byteNum: " + startOfBlockette);
                }

            } catch (NumberFormatException exception) {  // couldn't find the length of the current blockette, so bomb out.
                // The position is captured before the reset, so the message can say where parsing
                // stopped.
                int byteNum = in.getPosition();
                in.reset();
                throw new SeedReaderException("Number Format Exception in blockette: " + typeOfCurrentBlockette + " found in the volume "
                                                  + in.readString(8) +
                                                  "header just before byteNum: " + byteNum);
            }
        }
    }

    /**
     * I have a map with all the possible type of Blockettes. This returns
     * the shared blank instance for that blockette type, or null if the
     * type is unknown. Use its clone method to pass in the stream so that
     * a new, separate blockette is read up to step with the stream.
     */
    public Blockette getBlankInstanceOfBlockette(int blocketteTypeNumber) {
        // Returns the shared prototype, not a copy. Callers must clone it rather than fill it, or
        // they would change the prototype that later parses clone.
        return (Blockette)getMap().get(new Integer(blocketteTypeNumber));
    }

    /**
     * Add the blockette to the list of blockettes
     *
     * @param aBlockette the blockette that needs to be added to the list.
     */
    public void addBlockette(Blockette aBlockette) {
        // Subclasses override this to intercept additions, and buildControlHeader adds through it
        // as well.
        m_blocketteList.add(aBlockette);
    }

    /**
     * Add all the given blockettes to the list of blockettes.
     */
    public void addBlockettes(List newBlockettes) {
        // Appends straight to the list and bypasses addBlockette, so subclass overrides such as
        // merging do not apply here.
        m_blocketteList.addAll(newBlockettes);
    }

    /**
     * Read the sequence number in the header of a ControlHeader
     */
    protected void readSequenceNumber(SeedInputStream in) {
        // After the reset, the 6-digit sequence number is read and the 2-character control type is
        // skipped, which leaves the stream at the first blockette.
        in.reset();
        setSequenceNumber(in.readInteger(6));
        in.skip(2L);
    }

    /**
     * Search through the list of blockettes to find a blockette
     * that that has the same type as the parameter. Make sure that
     * the first instance of the blockette has been read into memory.
     * If an instance of this blockette is not found then nulll is
     * returned. 'null' is a valid return type.
     *
     * @param blocketteType int the SEED defined type of the required blockette
     */
    public Blockette getFirstInstanceOfBlockette(int blocketteType) {
        Blockette theBlockette = null;

        // A linear scan from the front, so the earliest blockette of the type is returned.
        for (int i=0;i < getBlocketteList().size();i++) {
            theBlockette = (Blockette)getBlocketteList().get(i);
            if (theBlockette.getType() == blocketteType)
                return theBlockette;
        }
        return null;
    }

    /**
     * Search through the list of blockettes to find all blockettes
     * that have the same type as the parameter. If no instance of
     * this blockette is found then an empty list is returned.
     *
     * @param blocketteType int the SEED defined type of the required blockettes
     */
    public List getAllInstancesOfBlockettes(int blocketteType) {
        List allBlockettes = new ArrayList();
        Blockette theBlockette = null;

        // Builds a new list on each call, in list order; changing it does not change the header.
        for (int i=0;i < getBlocketteList().size();i++) {
            theBlockette = (Blockette)getBlocketteList().get(i);
            if (theBlockette.getType() == blocketteType)
                allBlockettes.add(theBlockette);
        }
        return allBlockettes;
    }

    /**
     * Return the list of all blockettes following (if any) aBlockette. <br> If
     * there are no blockettes following aBlockette or aBlockette is not in the list
     * then null is returned.
     */
    public java.util.Iterator getBlocketteListAfter(Blockette aBlockette) {

        int index = indexOf(aBlockette);

        // Null for a blockette that is not found (matched by identity) or that is last; otherwise
        // a list iterator on the live list, positioned just after it.
        if (index+1 == getBlocketteList().size() || index == -1)
            return null;

        return getBlocketteList().listIterator(index+1);
    }

    /**
     * Returns the index of a blockette in the list.
     */
    private int indexOf(Blockette aBlockette) {

        // Uses == rather than equals, so only the very same object is found; a null argument finds
        // the first null entry.
        if (aBlockette == null) {
            for (int i=0;i < getBlocketteList().size();i++) {
                 if (getBlocketteList().get(i) == null)
                     return i;
            }
        } else {
            for (int i=0;i < getBlocketteList().size();i++) {
                 if ((aBlockette == getBlocketteList().get(i)))
                     return i;
            }
        }

        return -1;
    }

    /**
     * @return java.util.List
     */
    public java.util.List getBlocketteList() {
        return m_blocketteList;
    }

    /**
     * @return int
     */
    public int getSequenceNumber() {
        return m_sequenceNumber;
    }

    /**
     * Sets the sequenceNumber.
     * @param anInt The sequenceNumber to set
     */
    public void setSequenceNumber(int anInt) {
        m_sequenceNumber = anInt;
    }

    /**
     * Compare the lists which contain the blockettes, but exclude the sequence number.
     */
    public boolean equalsExceptSequenceNumber(Object o) {
        if (this == o)
            return true;

        if (!(o instanceof ControlHeader))
            return false;

        ControlHeader aControlHeader = (ControlHeader)o;

        // Relies on List.equals, which compares the sizes and then each pair of blockettes in
        // order with equals. A header of any ControlHeader subclass can match one of another
        // subclass that has the same list.
        return aControlHeader.getBlocketteList().equals(getBlocketteList());
    }

    /**
     * Determines if the sequence number is equal as well as
     * equalsExceptSequenceNumber.
     */
    public boolean equals(Object o) {
        if (this == o)
            return true;

        if (!(o instanceof ControlHeader))
            return false;

        ControlHeader aControlHeader = (ControlHeader) o;

        // Sequence numbers are checked first, then the lists.
        if (aControlHeader.getSequenceNumber() != getSequenceNumber())
            return false;

        return equalsExceptSequenceNumber(aControlHeader);
    }
}
