/*
 * Builds SEED output in memory as a growable byte buffer, turning strings, integers, doubles and
 * times into fixed-width or tilde-terminated text fields. Each typed write method first formats
 * its value with the public format helpers. It then passes the text to the private
 * writeString(String, String), which converts it to bytes and calls the overridden write. Any
 * failure therefore surfaces as a SeedWriterException that names the field. Fields are appended in
 * call order, so callers must write them in the layout order they need; padStreamTo and skip then
 * move the byte count toward a record size.
 */
package ca.syberia.seed;

import ca.syberia.atlas.AtlasDateTimeFormat;
import ca.syberia.util.Format;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.Arrays;

public class SeedOutputStream extends ByteArrayOutputStream implements SeedConstants {

  public SeedOutputStream() {
    // Starts with a 4096-byte buffer; the buffer still grows past that as bytes are written, so
    // the size only affects how soon it reallocates.
    super(4096);
  }

  public SeedOutputStream(int initialSize) {
    super(initialSize);
  }

  /**
   * This function will <B>not</B> check the string to make sure it is alphnumeric it will just convert the
   * underscores to dots
   *
   * @param aString the input string returns a "" is the input string is null
   * @return the modified input string
   */
  public String removeUnderscores(String aString) {
    if (aString == null) {
      return "";
    } else {
      // Every underscore becomes a dot and nothing else changes, e.g. "BH_Z" gives "BH.Z".
      return aString.replace('_', '.');
    }
  }

  /**
   * This will change lower case to upper case and will change every character that is not
   * a letter (including digits) to an underscore.
   *
   * @param aString the input string, a null string gives ""
   * @returns the  modified string (The string is not null)
   */
  public String makeUpperCaseAndReplaceNonLettersWithUnderScore(String aString) {
    if (aString == null) {
      return "";
    }
    // Upper-casing first lets lower-case letters survive the A to Z test below, so "bhz-1" becomes
    // "BHZ__"; letters outside A to Z after upper-casing also become underscores.
    aString = aString.toUpperCase();
    //replace all non letters with a underscore
    String tempString = "";
    for (int i = 0; i < aString.length(); i++) {
      char tempCharacter = aString.charAt(i);
      char characterToUse = 'A';
      if (tempCharacter >= 'A' && tempCharacter <= 'Z') {
        characterToUse = tempCharacter;
      } else {
        characterToUse = '_';  // replace the non letter with an underscore
      }

      tempString = tempString + characterToUse;
    }

    return tempString;
  }


	/**
	 * Only the first "aMaxLength" characters of the string are used
	 * and the output is written with a ~ to mark the end.
	 * This uses format 3 seed spec for variable length character.
	 *
	 * @param aString
	 * @param aMaxLength
	 */
	public void writeVariableStringMaxLength(String aString, int aMaxLength) {
		if (aString == null) {
			aString = "";
		}
		// aMaxLength must not be negative, or substring throws. Example: "ABCDEFG" with max 5
		// writes "ABCDE~", six bytes, because the tilde is added after truncation.
		String tempString = aString.substring(0, Math.min(aMaxLength, aString.length()));
		writeString(tempString);
	}


	public void writeVariableStringLengthAtleastOneCharacterLongWithMaxLength(String aString, int aMaxLength) {
		if (aString == null) {
			aString = "";
		}
		// at least one character
		if (aString.length() == 0) {
			// The "Z" keeps the field from being only the terminator: null or "" is written as
			// "Z~" when aMaxLength is at least 1.
			aString = "Z";
		}
		writeVariableStringMaxLength(aString, aMaxLength);
	}

	/**
	 * This method will automatically add the "~" to the end of a string to mark
	 * the end when writing out
	 * This uses format 3 seed spec for variable length character.
	 *
	 * @param aString
	 */
	public void writeString(String aString) {
      if (aString == null) {
        aString = "";
      }
		// The terminator is appended here, so callers pass bare text and the tilde is never
		// counted against a max length.
		aString = aString + "~";
		writeString(aString, "int");
	}

	/**
	 * This method will take in a string and write it to the output stream. The string
	 * is padded with spaces on the right to the given length; a string longer than
	 * length causes a SeedWriterException. A null string is written as an empty one.
	 * @param aString String to be written
	 * @param length
	 */
	public void writeString(String aString, int length) {
      if (aString == null) {
        aString = "";
      }
	  // formatString throws before anything reaches the buffer, so a too-long value leaves the
	  // stream unchanged.
	  String outputString = formatString(aString, length);
	  writeString(outputString, "int");
	}

	/**
	 * This method will write a integer to the an output stream.
	 *
	 * @param aInt    Integer to be written
	 * @param length  length of the integer
	 */
	public void writeInteger(int aInt, int length) {
	  // For length 4 the pattern is "%04d"; a wider result, such as 12345, makes formatInteger
	  // throw and nothing is written.
	  String outputString = formatInteger(aInt,length);
	  writeString(outputString, "int");
	}

	/**
	 * This method will write a double to the output stream
	 * as a zero padded fixed point number.
	 *
	 * @param aDouble  Double to be written
	 * @param length total length of the field
	 * @param lengthAfterDecimal
	 */
	public void writeDouble(double aDouble, int length, int lengthAfterDecimal) {
	  String outputString = formatDouble(aDouble, length, lengthAfterDecimal);
	  writeString(outputString, "double");
	}

	/**
	 * This sub writes the double as an exponent example 8.3E-02
	 * @param aDouble
	 * @param length
	 * @param lengthAfterDecimal
	 */
	public void writeExponentDouble(double aDouble, int length, int lengthAfterDecimal){
	  String s = formatExponentDouble(aDouble, length, lengthAfterDecimal, false);
	  writeString(s,"exponent double");
	}

	/**
	 * This sub writes the double as an exponent example 8.3E-02 also will put a + sign if force plus is true
	 * @param aDouble
	 * @param length
	 * @param lengthAfterDecimal
	 * @param forcePlus true means put the plus
	 */
	public void writeExponentDouble(double aDouble, int length, int lengthAfterDecimal, boolean forcePlus) {
	  String s = formatExponentDouble(aDouble, length, lengthAfterDecimal, forcePlus);
	  writeString(s,"exponent double");
	}

	public void writeTime(double aTime) {
		AtlasDateTimeFormat dateConverter = AtlasDateTimeFormat.getSeedDateFormat();
		AtlasDateTimeFormat timeConverter = AtlasDateTimeFormat.getTimeFormat();
		// Date and time share one variable-length field, separated by a comma and ended by the
		// tilde that writeString(String) adds.
		writeString(dateConverter.format(aTime) + "," + timeConverter.format(aTime));
	}

	/**
	 * This utility routine will take another output stream and write it to this
	 * out put stream, an exception is thrown if there is a error
	 * @param anotherStream
	 */
	public void writeStream(SeedOutputStream anotherStream) {
	  try {
		 // Appends the other stream's current bytes to the end of this one.
		 anotherStream.writeTo(this);
	  } catch(IOException ex) {
		throw new SeedWriterException("Got a exception: " + ex + " while writing a seed output stream"
									   + " exception had message: " + ex.getMessage());
	  }
	}

	/**
	 * Used if a SeedOutputStream is chained into another SeedOutputStream than the outer
	 * one should flush the inner one.
	 *
	 * The IOException is rethrown as a SeedWriterException.
	 */
	public void flush() {
	  try {
		super.flush();
	  } catch(IOException ex) {
		throw new SeedWriterException("Got a exception: " + ex + " while flushing a seed output stream"
									   + " exception had message: " + ex.getMessage());
	  }
	}

	/**
	* This method is designed to allow for the writing of
	* raw data to the seed file in a manner that our writer
	* knows about.
	*
	* @param aDataArray gives the data array to write out
	*/
	public void write(byte[] aDataArray) {
		// Null and empty arrays are ignored, so they never raise an exception.
		if(aDataArray == null || aDataArray.length == 0) return;
		try {
			super.write(aDataArray);
		} catch(IOException ex) {
			throw new SeedWriterException("Got a exception: " + ex + " while writing out the data bytes"
										   + " exception had message: " + ex.getMessage());
		}
	}

	/**
	 * This method is used when the item in the control record
	 * will not fill up the logical record length block and
	 * thus the size has to be padded to the record size
	 * with spaces.
	 *
	 * @param aSize gives the size of the output data
	 */
	public void padStreamTo(int aSize) {
		// Only pads, never truncates: with size 100 and aSize 256 it appends 156 spaces through
		// formatString("", 156); at or above aSize nothing is written.
		if (size() < aSize) {
			writeString("", aSize - size());
		}
	}

	/**
	 * Advances the byte count without writing anything.
	 * @param bytesToSkip
	 */
	public void skip(int bytesToSkip) {
	  // Only count changes, so size(), toByteArray() and later writes all include the skipped
	  // region.
	  if (count + bytesToSkip > buf.length) {
	    buf = Arrays.copyOf(buf, count + bytesToSkip);
	  }
	  count += bytesToSkip;
	}

	private void writeString(String aOutputString, String aNameOfField) {
	  try {
		// getBytes() uses the platform default charset; a failure from write is rethrown with the
		// field name and its text added to the message.
		write(aOutputString.getBytes());
	  } catch(SeedWriterException ex) {
		throw new SeedWriterException("Got a exception: " + ex + " while writing " + aNameOfField + " : " + aOutputString
										+ " exception had message: " + ex.getMessage());
	  }
	}

	/**
	 * This method will pad the string with spaces on the right to the given length.
	 * A string longer than length causes a SeedWriterException.
	 * This expects a aString not to be null.
	 * @param aString String to be formatted
	 * @param length
	 */
	public String formatString(String aString, int length) {
	  // A null aString throws NullPointerException here, since the length is read before any
	  // check.
	  if(aString.length() > length) {
		throw new SeedWriterException("String: " + aString + " is longer than: " + length);
	  }
	  // Left-justified pattern, e.g. "ABC" with length 5 uses "%-5s".
	  Format aFormat = new Format("%-" + length + "s");
	  return aFormat.form(aString);
	}

	/**
	 * This method will format a integer zero padded to the given length.
	 *
	 * @param aInt    Integer to be formatted
	 * @param length  length of the integer
	 */
	public String formatInteger(int aInt, int length) {
	  Format aFormat = new Format("%0" + length + "d");
	  String returnString = aFormat.form(aInt);
	  if(returnString.length() > length) {
		throw new SeedWriterException("Integer: " + aInt + " is longer than: " + length);
	  }
	  return returnString;
	}

	public String formatDouble(double aDouble, int length, int lengthAfterDecimal) {
	  // Zero-padded fixed point, e.g. length 8 with 3 decimals gives the pattern "%08.3f".
	  Format aFormat = new Format("%0" + length + "." + lengthAfterDecimal + "f");
	  String aString = aFormat.form(aDouble);
	  // The whole formatted text is checked, including sign, point and decimals.
	  if(aString.length() > length) {
		throw new SeedWriterException("Double: " + aDouble + " is longer than: " + length);
	  }
	  return aString;
	}

	/**
		 * This method will format a double as an exponent, with a leading
		 * + sign if forcePlus is true.
		 *
		 * @param aDouble  Double to be formatted
		 * @param length length of the field
		 * @param lengthAfterDecimal
		 * @param forcePlus true means put the plus
		 */
		public String formatExponentDouble(double aDouble, int length, int lengthAfterDecimal, boolean forcePlus){
			String aPlusSign = "" ;
			if(forcePlus) aPlusSign = "+";
			// Length 10 with 4 decimals gives "%10.4E", or "%+10.4E" when forcePlus is set; no
			// width check is made here.
			Format aFormat = new Format("%" + aPlusSign+length + "." + lengthAfterDecimal + "E");
		  return aFormat.form(aDouble);
		}
}
