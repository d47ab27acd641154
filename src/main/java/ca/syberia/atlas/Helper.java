/*
 * Static utilities with no shared state: classpath icon loading, Java serialization to files and
 * to strings, line splitting and fixed-width padding of text, whole-file reading, double parsing,
 * a filled triangle marker and font resizing.
 */
package ca.syberia.atlas;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Polygon;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.OptionalDataException;
import java.io.StringReader;
import java.io.StringWriter;
import java.net.URL;
import java.util.List;
import java.util.Vector;

import javax.swing.ImageIcon;

public class Helper {

	/**
	 * Resolves file against the runtime class of source, so a relative name is looked up in that
	 * class's package and a leading slash starts at the classpath root; a missing resource gives
	 * null, not an exception.
	 */
	public final static ImageIcon getImage(Object source, String file)
	{
	    ImageIcon icon = null;
	    
		URL url = source.getClass().getResource(file);
	    if (url != null)
	        icon = new ImageIcon(url);
	    	
		return icon;
	}
	public final static ImageIcon getImage(Class source, String file)
	{
	    ImageIcon icon = null;
	    
	    URL url = source.getResource(file);
	    if (url != null)
	        icon = new ImageIcon(url);
	    	
	    return icon;
	}
	public static Object loadObject(String fileName) throws OptionalDataException, ClassNotFoundException, IOException {
		FileInputStream inStream = null;
		ObjectInputStream objectStream = null;
		
		try {
			inStream = new FileInputStream(fileName);
			objectStream = new ObjectInputStream(inStream);
		
			Object obj = objectStream.readObject();
		
			// A stored null is reported as an IOException naming the file, so this method never
			// returns null.
			if (obj == null) {
				throw new IOException(fileName + " is invalid");

			}
		
			return obj;
		} finally {
			if (objectStream != null)
				objectStream.close();
			if (inStream != null)
				inStream.close();					
		}
		
	}
	public static void saveObject(Object obj, String fileName) throws IOException {
		
		FileOutputStream outStream = null;
		ObjectOutputStream objectStream = null;
		

		try {
			outStream = new FileOutputStream(fileName);
			objectStream = new ObjectOutputStream(outStream);
			objectStream.writeObject(obj);
		} finally {
			if (objectStream != null) objectStream.close();
			if (outStream != null) outStream.close();			
		}
		
	}
	/**
	 * The right angle sits at (startX, startY): the vertices are the bottom-left, top-left and
	 * top-right corners of the width by height box, and gc keeps color afterwards.
	 */
	public static void drawTriangleSymbol(Graphics gc, int startX, int startY, int width, int height, Color color) {
		gc.setColor(color);
		
		Polygon triangle = new Polygon();
		triangle.addPoint(startX, startY + height);
		triangle.addPoint(startX, startY);
		triangle.addPoint(startX + width, startY);
		
		gc.fillPolygon(triangle);
		
		
	}
	public static double stringToDouble(String value) throws NumberFormatException {
		double returnValue = 0;
		// Null fails with NumberFormatException just as bad text does; text that neither parses
		// nor equals an infinity's string form gets a new exception without the parser's message.
		if ( value == null ) throw new NumberFormatException();
			
		try {
			returnValue = Double.parseDouble(value);
		} catch (NumberFormatException e) {
		// maybe it was this...
			if ( value.equals(String.valueOf(Double.POSITIVE_INFINITY)) ) {
				returnValue = Double.POSITIVE_INFINITY;
		// or that
			} else if ( value.equals(String.valueOf(Double.NEGATIVE_INFINITY)) ) {		
				returnValue = Double.NEGATIVE_INFINITY;
			// no good :(
			} else throw new NumberFormatException();
		}
		
		return returnValue;
		
	}
	public static Object deserializeFromString( String text ) {
		if ( text == null ) return null;

		StringReader reader = new StringReader( text );
		try {
			// The first pass counts chars, and reset returns to the start so the second pass can
			// copy each char into one byte, undoing serializeToString's encoding: byte -1 was
			// written as char 0xFFFF, which casts back to -1.
			int i = 0;
			while (reader.read() != -1 ) i++;
			reader.reset();
			byte[] buffer = new byte[i];
			for (i = 0; i < buffer.length; i++) buffer[i] = (byte )reader.read();


			// read in the user object
			ObjectInputStream objectStream =
					new ObjectInputStream(new ByteArrayInputStream(buffer));
			Object retObject = objectStream.readObject();
			objectStream.close();
			return retObject;
		} catch (Exception e) {
			return null;
		}
	}
	
	public static String serializeToString( Object object  ) {

		try {
			ByteArrayOutputStream byteStream =
					new ByteArrayOutputStream();

			ObjectOutputStream outputStream =
					new ObjectOutputStream(byteStream);
			outputStream.writeObject(object);
			outputStream.flush();

			StringWriter writer = new StringWriter();
			byte[] bytes = byteStream.toByteArray();
			// Each byte becomes one char holding its low 16 bits, so the result is binary data in
			// char form rather than readable text.
			for (int i = 0; i < bytes.length; i++) {
				writer.write( bytes[i] );
			}

			byteStream.close();
			return writer.toString();

		} catch (Exception e) {
			// Failures such as a non-serializable object give an empty string.
			return "";
		}
	}	
	public static String getTheRestOfString(String input) {
		// this will return null if last line
		if ( input == null || input.equals("")) return null;

		String restOfString;

		restOfString = "";

		int carId;
		carId = input.indexOf("\n");
		// There is no next line without a newline or when the newline is the last char: "a\nb"
		// gives "b" while "a\n" gives null.
		if ( carId < 0 || carId >= input.length() - 1 ){
			return null; // no next line
		} 

		restOfString = input.substring(carId + 1); // rest of string
		if ( restOfString.equals("")) return null;
		return restOfString;

	}
	public static String getFirstLine(String input) {
		if ( input == null || input.equals("")) return null;
		String retStr;
		retStr = null;

		int carId;
		carId = input.indexOf("\n");
		// Empty when the input starts with a newline; the whole input when it has no newline.
		if ( carId >= 0 ) retStr = input.substring(0, carId);
		else retStr = input;	
		return retStr;

	}
	public static List getInterfaceList( Class aClass ) {
		List classList;
		classList = new Vector();
		Class curClass;
		curClass = aClass;

		// Each class is followed by its directly declared interfaces, going up the superclass
		// chain until getSuperclass returns null; super-interfaces are not expanded, and an
		// interface declared at several levels is repeated.
		do {
			classList.add(curClass);
			Class[] interfaces;
			interfaces = curClass.getInterfaces();
			if ( interfaces != null && interfaces.length > 0 ) {
				int i;
				for (i = 0; i < interfaces.length; i++ )
					classList.add(interfaces[i]);
			}
			curClass = curClass.getSuperclass();
		} while ( curClass != null);

		return classList;
	}
	public static String getSpaces( int numSpaces ) {
		String spaces;
		int i;
		spaces = "";
		for ( i = 0; i < numSpaces; i++)
			spaces += " ";
		return spaces;
	}
	public static String fitString( int numSpaces, String aString, String side) {
		// Strings that are too long are cut to numSpaces; "left" in any case pads before the text
		// and other values pad after it, so fitString(5, "ab", "left") gives three spaces then
		// "ab".
		if ( aString.length() > numSpaces ) return aString.substring(0, numSpaces);
		if ( side.equalsIgnoreCase("left")) aString = getSpaces( numSpaces - aString.length() ) + aString;
		else aString =  aString + getSpaces( numSpaces - aString.length() );
		return aString;
	}
	public static String getFileString(String fileName) throws IOException {
		String retVal = "";
		FileInputStream inputStream = new FileInputStream(fileName);
		byte[] bytes = new byte[500];
		int howMuch = 0;
		// Each chunk of up to 500 bytes is decoded with the platform default charset.
		while ((howMuch = inputStream.read(bytes)) > 0) {
			retVal += new String(bytes, 0, howMuch);
		}
		inputStream.close();					

		return retVal;
	}
	public static Font resizeFont(Font original, int newSize) {
		return new Font(original.getName(), original.getStyle(), newSize);
		
	}
}
