/*
 * Exercises the readers of SeedInputStream, each of which consumes bytes from a shared position in
 * a byte array. Fixed-width reads take a byte count, readString() and readTime() read up to a
 * tilde, and readBlanks skips spaces. Each test builds its own stream over a hand-made array and
 * makes successive calls, so every expected value depends on where the previous call left the
 * position. The static readTime(String) turns a year, a day of year and an optional time of day
 * into seconds since 1970.
 */
package ca.syberia.seed.test;

import ca.syberia.seed.SeedInputStream;

import junit.framework.Test;
import junit.framework.TestCase;
import junit.framework.TestSuite;

public class SeedInputStreamTest extends TestCase
   {
   private SeedInputStream aSeedInputStream;
    
   //--------------------------------------------------------------------------

   public SeedInputStreamTest (String name)
      {
      super(name);    
      }

   public static Test Suite() 
     {  return new TestSuite(SeedInputStreamTest.class); }
     
   //--------------------------------------------------------------------------

   public void setUp()
     {
     // The one-byte stream is only a default; every test that reads replaces it with its own data.
     aSeedInputStream = new SeedInputStream(new byte[1]);
     }
     
   //--------------------------------------------------------------------------
   
   public void testReadInteger()
     {
     byte[] bytes = new byte[]{(byte)' ',
                               (byte)' ',
                               (byte)' ',
                               (byte)' ',
                               (byte)' ',
                               (byte)' ',
                               (byte)'0', (byte)'1', (byte)'0', (byte)'2',
                               (byte)'3', (byte)'4', (byte)'5', (byte)'6',
                               (byte)'7', (byte)'8',};
                               
     aSeedInputStream = new SeedInputStream(bytes);
     // Blank fields read as 0, and leading blanks or zeros are ignored: after two blank fields,
     // bytes 5-7 are " 01", giving 1, and bytes 8-12 are "02345", giving 2345.
     assertEquals("First two bytes", 0, aSeedInputStream.readInteger(2));
     assertEquals("Bytes 2-4", 0, aSeedInputStream.readInteger(3));
     assertEquals("Bytes 5-7", 1, aSeedInputStream.readInteger(3));       
     assertEquals("Bytes 8-12", 2345, aSeedInputStream.readInteger(5));      
     }
     
   //--------------------------------------------------------------------------
   
   public void testReadDouble()
     {
     byte[] bytes = 
        new byte[]{(byte)' ', (byte)' ',
                   (byte)'+', (byte)'5', (byte)'6', (byte)'.', (byte)'4', 
                   (byte)'3', (byte)' ', (byte)'-', (byte)'3',
                   (byte)'4', (byte)'.', (byte)'6', (byte)'7', (byte)'E',
                   (byte)'+', (byte)'0', (byte)'6', (byte)'4', (byte)'.',
                   (byte)'6', (byte)'7', (byte)'E'
                    };
                               
     aSeedInputStream = new SeedInputStream(bytes);
     // Bytes 0-1 "  " read as 0.0, bytes 2-7 "+56.43" give 56.43, and bytes 8-18 " -34.67E+06",
     // with a leading blank and an exponent, give -3.467e7; the rest of the array is never read.
     assertEquals("First two bytes", 0.0, aSeedInputStream.readDouble(2), 0.1);
     assertEquals("Bytes 2-7", 56.43, aSeedInputStream.readDouble(6), 0.001);
     assertEquals("Bytes 8-18", -3.467e7, aSeedInputStream.readDouble(11), 0.1);
     }
     
   //--------------------------------------------------------------------------

   public void testReadStringWithLength()
     {
     byte[] bytes = new byte[]{' ', 
                               ' ', 'h', 'i',
                               ' ', 'h','o','w',
                               ' ', 'a','r','e',
                               ' ', 'y','o','u',
                   };
     aSeedInputStream = new SeedInputStream(bytes);
     // Fixed-length reads keep every byte, blanks included, so the first read returns "  hi " with
     // its trailing space.
     assertEquals("Bytes 0-4", "  hi ", aSeedInputStream.readString(5));
     assertEquals("Bytes 5-8", "how ", aSeedInputStream.readString(4));
     assertEquals("Bytes 9-15", "are you", aSeedInputStream.readString(7));  
     // reset moves the position back to 0, so the 16-byte read covers the whole array again.
     aSeedInputStream.reset();
     assertEquals("Bytes 0-15", "  hi how are you", 
                   aSeedInputStream.readString(16));
     }
     
   //--------------------------------------------------------------------------

   public void testReadString()
     {
     byte[] bytes = new byte[]{' ', 
                               ' ', 'h', 'i',
                               '~','h','o','w',
                               '~','a','r','e',
                               ' ', 'y','o','u',
                               '~','~','r','e',
                               '~','y','o','u'
                   };
     aSeedInputStream = new SeedInputStream(bytes);
     // readString() reads up to the next tilde and consumes that tilde without returning it. Two
     // tildes in a row give the empty string, and the final "you" has no tilde after it and is
     // never read.
     assertEquals("Bytes 0-4", "  hi", aSeedInputStream.readString());
     assertEquals("Bytes 5-8", "how", aSeedInputStream.readString());
     assertEquals("Bytes 9-16", "are you", aSeedInputStream.readString());  
     assertEquals("Bytes 17", "", aSeedInputStream.readString());
     assertEquals("Bytes 18-19", "re", aSeedInputStream.readString());  
     }
    
   //--------------------------------------------------------------------------
  
   public void testReadTimeFromString()
     {
     // Day 001 is offset zero, so 2001,195 is 194 days into 2001. From 1970 to 2001 there are 31
     // years, 8 of them leap, which is 11323 days; adding 194 gives 11517 days, and 11517 times
     // 86400 is 995068800.
     assertEquals("1970,001", 0, SeedInputStream.readTime("1970,001"), 0.1);
     assertEquals("2001,195", 995068800, SeedInputStream.readTime("2001,195"), 0.1);  // 14/Jul/2001 @ 00:00:00Z
     assertEquals("2001,261", 1000771200, SeedInputStream.readTime("2001,261"), 0.1);  // 18/Sep/2001 @ 0:00:00Z

     assertEquals("1970,001,00:00:00.0000", 0, SeedInputStream.readTime("1970,001,00:00:00.0000"), 0.1);
     // The time part adds hours, minutes, seconds and fraction: 3600 + 60 + 1 + 0.0001 =
     // 3661.0001.
     assertEquals("1970,001,01:01:01.0001", 3661.0001, SeedInputStream.readTime("1970,001,01:01:01.0001"), 0.00001);
     assertEquals("2001,195,01:00:00", 995072400, SeedInputStream.readTime("2001,195,01:00:00"), 0.00001);
     assertEquals("2001,261,18:00:00.5", 1.0008360005e9, SeedInputStream.readTime("2001,261,18:00:00.5"), 0.00001);
     }
     
  //------------------------------------------------------------------------
 
   public void testReadTimeBefore1970FromString()
     {
     // Dates before 1970 give negative values counted back from 0. 1969,365 is the last day of
     // 1969, one day back. 1968,366 is the last day of leap year 1968, which is 366 days back, or
     // -31622400 seconds.
     assertEquals("1969,365", -(24 * 3600), SeedInputStream.readTime("1969,365"), 0.1);
     assertEquals("1968,366", -31622400, SeedInputStream.readTime("1968,366"), 0.1);
     assertEquals("1969,365,23:58:20.0000", -100.0, SeedInputStream.readTime("1969,365,23:58:20.0000"), 0.1);
     // The fraction is added forward from the whole second, not subtracted: 23:58:19 is 101
     // seconds before 1970, and adding 0.8766 gives -100.1234.
     assertEquals("1969,365,23:58:19.8766", -100.1234, SeedInputStream.readTime("1969,365,23:58:19.8766"), 0.00001);
     assertEquals("1969,365,23:58:19.8770", -100.123, SeedInputStream.readTime("1969,365,23:58:19.8770"), 0.00001);
     assertEquals("1969,364,23:58:19.8766", -86500.1234, SeedInputStream.readTime("1969,364,23:58:19.8766"), 0.00001);
     }
     
   //--------------------------------------------------------------------------

   public void testReadTime()
     {
     byte[] bytes = new byte[]{'~', '2', '0', '0', '1', ',', '1', '9', '5',
                               '~', '2', '0', '0', '1', ',', '1', '9', '5',
                               ',','0','1',':','0','0',':','0','0','.','0',
                               '1','~'
                   };
     aSeedInputStream = new SeedInputStream(bytes);
     // The array starts with a tilde, so the first field is empty and reads as time 0.0; the next
     // call reads "2001,195", and the third reads a date with a time of day.
     assertEquals("EmptyString", 0.0, aSeedInputStream.readTime(), 0.1);
     assertEquals("2001,195", 995068800, aSeedInputStream.readTime(), 0.1);  // 14/Jul/2001 @ 00:00:00Z
     assertEquals("2001,195,01:00:00", 995072400.01, aSeedInputStream.readTime(), 0.00001);
     }

   //--------------------------------------------------------------------------

   public void testReadBlanks()
     {
     byte[] bytes = new byte[]{' ', 
                               ' ', '2',
                               ' ', '3',
                               ' ', 
                               ' ', 
                               ' ', 
                               ' ', '4'
                   };
     aSeedInputStream = new SeedInputStream(bytes);
     // readBlanks consumes only spaces from the current position and returns how many it consumed.
     // It stops on a non-blank without moving, so the two leading spaces give 2 and position 2,
     // and then the '2' gives 0 and the position stays at 2.
     assertEquals(2, aSeedInputStream.readBlanks());
     assertEquals(2, aSeedInputStream.getPosition());
     assertEquals(0, aSeedInputStream.readBlanks());
     assertEquals(2, aSeedInputStream.getPosition());
     aSeedInputStream.read();
     assertEquals(3, aSeedInputStream.getPosition());
     assertEquals(1, aSeedInputStream.readBlanks());
     assertEquals(4, aSeedInputStream.getPosition());
     aSeedInputStream.read();
     // After read() consumes the '3' at index 4, the spaces at 5-8 give 4 and leave the position
     // at 9, on the '4'.
     assertEquals(4, aSeedInputStream.readBlanks());
     assertEquals(9, aSeedInputStream.getPosition());
     assertEquals(0, aSeedInputStream.readBlanks());
     assertEquals(0, aSeedInputStream.readBlanks());
     aSeedInputStream.read();
     // Position 10 is past the last byte; readBlanks there returns 0 and leaves the position
     // unchanged.
     assertEquals(0, aSeedInputStream.readBlanks());
     assertEquals(10, aSeedInputStream.getPosition());
     }
}
