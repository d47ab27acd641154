/*
 * Holds the state of one check round: a random plaintext, a working crypt buffer, a status code,
 * and the WKBAREA passed to the crypt call, which carries the selection code. CheckWibuBox moves
 * the status through INIT, ENCRYPT, DECRYPT and COMPARE and back to INIT, locking the object
 * around each step. The class itself has no synchronization. The hex helpers render the buffers
 * for display.
 */
package ca.syberia.wibuKey;

import com.wibu.WkJavaApi$WKBAREA;
import com.wibu.WkJavaApi$WKBSELECT;

import java.util.Arrays;

/**
 * A class to store a sequence and methods to perform actions.
 * 
 * ThreadSafe: should be synchronized before used.
 */
public class WkProtection {

	private static final String NAME = "WkProtection";

	// used as object members: (access is synchronized per object)
	public static final int STATUS_INIT = 0;
    public static final int STATUS_ENCRYPT =1;
    public static final int STATUS_DECRYPT = 2;
    public static final int STATUS_COMPARE = 3;

    /**
     * Both arrays stay null until setPlainText and copyPlainTextToCryptText run. The length, copy,
     * hex and toString methods dereference them, so these must not be called before then.
     */
    private byte[] plainText = null;
    private byte[] cryptText = null;
    private int status = STATUS_INIT;
    /**
     * Each instance owns its own area; the constructor attaches a fresh WKBSELECT to its pvCtrl.
     */
    private WkJavaApi$WKBAREA wkbarea = new WkJavaApi$WKBAREA();

    public WkProtection() {
        getArea().pvCtrl = new WkJavaApi$WKBSELECT();
    }

    /**
     * Gets the encryption status of an instance.
     */
    public int getStatus() {
        return this.status;
    }
    
    /**
     *  Set the encryption status of an instance.
     */
    private void setStatus(int newStatus) {
        this.status = newStatus;
    }
    
    public void setStatusInit() {
        setStatus(STATUS_INIT);
    }

    public void setStatusEncrypt() {
        setStatus(STATUS_ENCRYPT);
    }

    public void setStatusDecrypt() {
        setStatus(STATUS_DECRYPT);
    }

    public void setStatusCompare() {
        setStatus(STATUS_COMPARE);
    }

    public boolean isStatusInit() {
        if (getStatus() == STATUS_INIT) 
            return true;
        else
        	return false;
    }

    public boolean isStatusEncrypt() {
        if (getStatus() == STATUS_ENCRYPT) 
            return true;
        else
            return false;
    }

    public boolean isStatusDecrypt() {
        if (getStatus() == STATUS_DECRYPT) 
            return true;
        else 
        	return false;
    }

    public boolean isStatusCompare() {
        if (getStatus() == STATUS_COMPARE) 
            return true;
        else
            return false;
    }

    /**
     * Returns the stored array itself, so changes made by the caller change the plaintext.
     */
    public byte[] getPlainText() {
        return this.plainText;
    }

    private int getPlainTextLength() {
        return getPlainText().length;
    }

    public void setPlainText(byte[] bytes){
    	this.plainText = bytes;
    }

    /**
     * Gets cypher text.
     *
     * @return the cypherText, not sure if this should be public
     */
    public byte[] getCryptText() {
        // Returns the stored array, not a copy; this is the buffer CheckWibuBox hands to
        // WkbCrypt2.
        return cryptText;
    }
    
	/** Returns Cypher text as a String
	 *  @return the value of cryptText as a String (not sure if this should be public)
	 */
    public String getCryptTextAsString() {
    	return new String(byteArrayToString(getCryptText()));
    }

    /** Returns Plain text as a String
     * @return the value of plainText as a String (not sure if this should be public)
     */
    public String getPlainTextAsString() {
    	return new String(byteArrayToString(getPlainText()));
    }
    
    public void setCryptText(byte[] bytes){ 
    	this.cryptText = bytes;
    }

    public void copyPlainTextToCryptText() {
    	int    length   = this.getPlainTextLength();
    	// A new array keeps the crypt buffer apart from the plaintext, so later changes to it
    	// leave the plaintext intact for the comparison.
    	byte[] to       = new byte[length];
    	System.arraycopy (this.getPlainText(), 0, to, 0, length);
    	this.setCryptText(to);
    }
    
    public boolean arePlainAndCryptTextsEqual() {
    	// Arrays.equals compares length and content, and two null arrays compare equal.
    	return Arrays.equals(this.getPlainText(), this.getCryptText());
    } 

    public WkJavaApi$WKBAREA getArea() {
    	return this.wkbarea;
    }

    public void setSelectionCode(long code){
    	this.getArea().ulSelectCode = code;
    } 

    public void setSelectionCodeUsingTime(){
    	// Keeps the low 28 bits of the clock, so the code is never negative and stays below
    	// 0x10000000.
    	this.setSelectionCode((System.currentTimeMillis() & 0x0FFFFFFFL));
    }
 
    public long getSelectionCode() {
    	return this.getArea().ulSelectCode;
    }

    public String toString() {
    	StringBuffer output = new StringBuffer();

    	output.append("plain: " + byteArrayToString(getPlainText()) + "\n");
    	output.append("crypt: " + byteArrayToString(getCryptText()) + "\n");
    	output.append(" code: " + getSelectionCode() + "\n");

    	return output.toString();
    }   
 
	// Convert each byte of the array into a two-digit unsigned hex value,
	// separated by spaces.
	private StringBuffer byteArrayToString(byte[] source) {
	
		StringBuffer output = new StringBuffer();
		
		for (int i = 0; i < source.length ; i++) {
			int value = source[i];
			// Example: byte -1 becomes 255 and prints "ff "; byte 10 prints "0a ". Every value,
			// including the last, is followed by a space.
			if(value < 0 )
				value = 256 + value;   // Makes value from 0 to 255 
			output.append(((value < 16) ? "0" : "") + Integer.toHexString(value) + " ");
		}
	
		return output;
	}
}
