/*
 * Verifies a hardware protection box by sending random byte sequences through the WkJavaApi crypt
 * call and back. The constructor checks the driver version and fills a pool of WkProtection slots.
 * On each call, checkBox reopens the box handles if the feature code has changed. It then keeps
 * picking a random slot and advancing that slot's state (init, encrypt, decrypt, compare, back to
 * init) while holding the slot's lock. Two native handles are kept: hwkbsys from accessBox, and
 * hwkbe from openBox, which needs the first; closeBox releases them in reverse order.
 */
package ca.syberia.wibuKey;

import com.wibu.WkJavaApi;
import com.wibu.WkJavaApi$WKBACCESS;
import com.wibu.WkJavaApi$pInt;

import java.io.IOException;
import java.security.GeneralSecurityException;
import java.util.Random;

/**
 * This is an example class that shows how to perform routine Wibu Box checks
 * and still call the same functions from multiple threads.
 */

public class CheckWibuBox {

// constants
	private static final long FIRM_CODE    = 2416L;
	/**
	 * Exclusive upper bound for getRandomNumber, so a plaintext is 10 to 19 bytes long.
	 */
	private static final int MAX_SEQLEN    = 20;
	/**
	 * The minimum accepted version is 2.52, compared as the combined value 2*256+52=564.
	 */
	private static final int DRV_VERSION   = 2;
	private static final int DRV_SUBVERSION= 52;
        
// static members
	private static long firmCode    = FIRM_CODE; 

// members
	private long		 userCode   = 0;
	/**
	 * Zero means no handle is held; every open, close and release step tests for zero.
	 */
	private long             hwkbsys    = 0;
    private long             hwkbe      = 0;
    private WkProtection []  wkprot;
    private Random           random     = new Random();
        
    public CheckWibuBox(int maxElements) throws IOException, GeneralSecurityException {

		// The version is checked first, so no slots are built when the driver is too old.
		checkVersion();
		   
        // maxElements must be positive, because checkBox takes a random index modulo the pool
        // length.
        wkprot = new WkProtection[maxElements];
		for ( int i = 0; i < maxElements; i++) {
			wkprot[i] = new WkProtection();
		    // A new slot starts in STATUS_INIT, so this fills in its plaintext and moves it
		    // straight to the encrypt state.
		    initSequence(wkprot[i]);
		}
    }
        
// access routines for static fields
    private static long getFirmCode() {
		return CheckWibuBox.firmCode;
    }
	
    /**
     * Checks the version of the Wibu Box drivers and throws an
     * IOException if version is not supported.
     */
    private void checkVersion() throws IOException {
	
		// the version is encoded as major * 256 + minor
		int wkbChk  = WkJavaApi.WkbGetVersion3(1);
		// Example: a return of 565 splits into major 2 and minor 53.
		int wkbVer  = wkbChk / 256;
		int wkbSub  = wkbChk % 256;
		int actDrvSubVersion = DRV_VERSION * 256 + DRV_SUBVERSION;
		String drvSubVersion =
		    new String(String.valueOf(wkbVer) +
					   "." +
					   ((wkbSub < 10) ? "0" : "") +
					   String.valueOf(wkbSub));
		if (wkbChk < actDrvSubVersion) {
		    throw new IOException(new String(
			   "Program needs WIBU-KEY API Version " +
			   DRV_VERSION               + "." +
			   ((DRV_SUBVERSION < 10) ? "0" : "") +
			   DRV_SUBVERSION + " or higher!"));
		}
    }

    /**
     * Checks the Wibu Box with the given feature code.
     * An IOException is thrown if checkBox fails for any reason 
     * (including inability to verify the box, for which a separate 
     * exception is thrown).
     * Will loop indefinitely until success or failure.
     * 
     * Runs fine in multiple threads and multiple units of
     * CheckWibuBox (one object per thread).
     *
     * @param feature the custom code associated with the application.
     */
    public boolean checkBox(long feature) throws IOException, GeneralSecurityException {

	boolean  doLoop      = true;
	boolean  valid       = true;
	String   action      = "none";

	do { // keep checking indefinitely until success or failure
	    
	    // userCode starts at 0, so the first call with a non-zero feature always opens the box.
	    // Any change of feature closes both handles, reopens them with the new code and resets
	    // every slot.
	    if(getUserCode() != feature) {
			setUserCode(feature);
			closeBox(); // will close any open connections 
			openBox();  // and open a new handle with the new user code
			changeAllSequenceToInit();
	    }
	    
	    // Math.abs of the remainder gives an index from 0 to length-1.
	    int value = Math.abs(random.nextInt() % wkprot.length);
	    WkProtection pwkprot = wkprot[value];
	    
	    // check sequence state, do related state transition, and break
	    // out of loop if necessary.  Repeat while the state is not definite.
        
	    synchronized(pwkprot) { // synch per wkprot object
                
		// The loop ends only after an encrypt or decrypt step succeeds. Init and compare steps
		// loop again, so every call makes at least one crypt call to the box.
		switch ( pwkprot.getStatus()) {
		case WkProtection.STATUS_INIT:
		    valid       = initSequence(pwkprot);
		    doLoop      = true;
		    action      = "initialization";
		    break;
		case WkProtection.STATUS_ENCRYPT:
		    valid       = encryptSequence(pwkprot);
		    doLoop      = false;
		    action      = "encryption";
		    break;
		case WkProtection.STATUS_DECRYPT:
		    valid       = decryptSequence(pwkprot);
		    doLoop      = false;
		    action      = "decryption";
		    break;
		case WkProtection.STATUS_COMPARE:
		    valid       = compareSequence(pwkprot);
		    doLoop      = true;		
		    action      = "comparision";
		    break;
		default:
		    doLoop      = true;  // loop again.
		}
		
	    }
	    // A step that returns false is reported with the slot index and phase. IOExceptions thrown
	    // inside the crypt steps propagate unchanged.
	    if (!valid) {
		    throw new IOException(new String("Sequence " + value + " " + action + " failed."));
	    }
	    
	} while(doLoop);
        
	return true;
    }

    /**
     * returns feature code
     */
    private long getUserCode( ) {
		return this.userCode;
    }

    /**
     * sets feature code
     */
    private void setUserCode(long newUserCode) {
		this.userCode = newUserCode;
    } 

    private long getHwkbe( ) {
		return this.hwkbe;
    }

    private void setHwkbe(long hwkbe) {
		this.hwkbe = hwkbe;
    } 

    /**
     * gets wkbsys
     */
    private long getHwkbsys() {
		return this.hwkbsys;
    }

    /**
     * sets wkbsys
     */
    private void setHwkbsys(long wkbsys) {
		this.hwkbsys = wkbsys;
    }

   /**
   * Set state of all wkprot objects to initialization state
   */
    private void changeAllSequenceToInit() {
		for (int i = 0; i < wkprot.length; i++) {
			wkprot[i].setStatusInit();
		}
    }

   /**
    * Generates a random plain text sequence
    */
    private boolean initSequence(WkProtection pwkprot) {
		
	int         length        = 0;
		
	// A slot in the wrong state returns false, which checkBox turns into an IOException.
	if ( !pwkprot.isStatusInit() ) {
	    return false;
	}
        
	// generate plain text
	length = getRandomNumber ( 10, MAX_SEQLEN );
	pwkprot.setPlainText( generateRandomSequence ( length ));
	// The crypt buffer starts as a separate copy of the plaintext. The clock-based selection code
	// changes from round to round.
	pwkprot.copyPlainTextToCryptText(   );
	pwkprot.setSelectionCodeUsingTime(   );
	// new state
	pwkprot.setStatusEncrypt(   );
	return true;
    }

    /**
     * Accesses the Wibu Box. 
     * Throws exception if no box is installed or available
     */
    private void accessBox() throws GeneralSecurityException {
		
	long flCtrl = 258L;
		
	// An existing system handle is reused, so repeated openBox calls do not reopen access.
	if ( getHwkbsys() != 0 ) {
	        return;
	}
	
	// Open global handle
	WkJavaApi$WKBACCESS pvCtrl = new WkJavaApi$WKBACCESS();
	pvCtrl.lFirmCode = getFirmCode(   );
	pvCtrl.lUserCode = getUserCode(   );
	pvCtrl.idNetUser = 65535;
                
	setHwkbsys(WkJavaApi.WkbAccess2 ( flCtrl, pvCtrl ));
	// WkbAccess2 signals failure by returning zero.
	if ( getHwkbsys() == 0 ) {
		throw new GeneralSecurityException (generateAcessErrorMessage(   ));
	}
    }

	/**
	 * Return a message for WkbAccess failure
	 */
	private String generateAcessErrorMessage ( ) {
		
		return getWkError("Access") +
		 "Either the:\n(1) WIBU-BOX is not accessible.  Please check that the WIBU-BOX is "+
		 "attached and that the WIBU-SERVER is running."+
		 "\nOR\n(2) The maximum number of users has been reached.";
	}
	
	/**
	 * Open WIBU-BOX
	 */
	private void openBox() throws IOException, GeneralSecurityException {
	
	long lflCtrl = 257L;
	
	accessBox(); // throws error if cannot get access
	
	// An already open box handle is kept. accessBox is still called first each time, but it
	// returns early once a handle exists.
	if ( getHwkbe() == 0 ) {
	    setHwkbe(WkJavaApi.WkbOpen2(
				getHwkbsys(),
				lflCtrl,
				null,
				getFirmCode(), 
				getUserCode(),
				null
				));
	    if ( getHwkbe() == 0 ) {
			throw new IOException(getWkError("WkbOpen2")); 
	    }
	}
    }

	/**
	 * Encrypt a plain text and put the result to cryptText
	 */
	private boolean encryptSequence( WkProtection pwkprot ) throws IOException, GeneralSecurityException {
	
	WkJavaApi$pInt cbCrypt  = new WkJavaApi$pInt();
	int            error    = 0;
	
	if ( !pwkprot.isStatusEncrypt() ) {
	    return false;
	}
	openBox();
	
	// The crypt text and the slot's area, which carries the selection code, are passed to
	// WkbCrypt2. A zero return is treated as failure.
	error = WkJavaApi.WkbCrypt2 (
				  getHwkbe(),
				  256L,
				  pwkprot.getCryptText(),
				  pwkprot.getArea(),
				  cbCrypt
				  );
	if ( error == 0 ) {
	    throw new IOException(getWkError("WkbCrypt2")); 
	}
	// crypt text must be different from plain text
	if ( pwkprot.isStatusEncrypt() && pwkprot.arePlainAndCryptTextsEqual()) {
	    return false;
	}
	// new state
	pwkprot.setStatusDecrypt(   );	
	return true;
    }

    /**
      * Decrypt a cipher text and put the result to cryptText
      */        
    private boolean decryptSequence ( WkProtection pwkprot) throws IOException, GeneralSecurityException {
	
	WkJavaApi$pInt cbCrypt = new WkJavaApi$pInt();
	int            error   = 0;
	
	if ( !pwkprot.isStatusDecrypt() ) {
	    return false;
	}
	openBox();
	
        // The same area and selection code are used again here. compareSequence then requires the
        // crypt text to equal the original plaintext.
        error = WkJavaApi.WkbCrypt2(
				 hwkbe,
				 256L,
				 pwkprot.getCryptText(),
				 pwkprot.getArea(),
				 cbCrypt
				 );
		if ( error == 0 ) {
	    throw new IOException(getWkError("WkbCrypt2")); 
	}
	// new state
	pwkprot.setStatusCompare(   );		
	return true;
    }
        
    private boolean compareSequence( WkProtection pwkprot) {
        
	if ( !pwkprot.isStatusCompare() ) {
            return false;
	}
            
	// plain and cipher text must be equal
	if ( !pwkprot.arePlainAndCryptTextsEqual( ) ) {
	    return false;
	}
	// new state
	pwkprot.setStatusInit();		
        
	return true;
    }

    /**
     * Generates code for encryption
     */
    private byte[] generateRandomSequence( int length ) {
        
	byte[] pbSequence = new byte[ length ];
	for ( int i=0; i<length; i++ ) {
            // Values run 0 to 254 because max is exclusive; the byte cast wraps 128 to 254 into
            // negative bytes.
            pbSequence[i] = (byte) getRandomNumber( 0, 255 );
	}
	return pbSequence;
    }
        
    private int getRandomNumber( int min, int max ) {
	// The result lies in [min, max): (10, 20) yields 10 to 19.
	int value = Math.abs(random.nextInt() % (max - min));
	value += min;
	return value;
    }

	/**
	 * Return the error number for the most recent failed WkbXXX() operation
	 */
    	private String getWkError(String failedFunction) {
    	
	return failedFunction + ": error #" + WkJavaApi.WkbGetLastError();
    	
    }
    
    
    public boolean closeBox() throws IOException{
    
    	// The box handle is closed before the system handle is released. If WkbClose2 fails, the
    	// throw comes before the field is zeroed, so the handle is kept.
    	if (getHwkbe() != 0) {

    		if(!WkJavaApi.WkbClose2(this.getHwkbe()))
    			throw new IOException(getWkError("WkbClose2")); 
    	}
    	this.setHwkbe(0);
    	
    	return releaseBox();
    }
    
    
    /**
     * Release a handle which was opened by the function WkbAccess2
     */

    private boolean releaseBox() throws IOException {
    	
    	
    	// When the handle is already zero, no native call is made and the method just returns
    	// true.
    	if (getHwkbsys() != 0) {
    		if (!WkJavaApi.WkbRelease2(this.getHwkbsys())) {
    			throw new IOException(getWkError("WkbRelease2"));
    		}
    	}
    	this.setHwkbsys(0);
    	return true;
    }
}
