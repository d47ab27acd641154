/*
 * Wraps one object for drag and drop or the clipboard by advertising one DataFlavor per supported
 * interface class. The flavor list is built once in setSupportedInterfaces and handed out only as
 * copies. It decides whether getTransferData returns the wrapped object or throws. Every supported
 * flavor yields the same object.
 */
package ca.syberia.atlas;

import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.io.IOException;
import java.util.List;

/**
 *  Allows objects to be converted into a Transferable thus allowing them to be
 * dropped.  This simple transferable takes an object and then places it into a clipboard.  The
 * object can support many different interfaces but it is best to set the only the interface which
 * we are interested in.
 *
 */
public class JavaObjectTransferable implements Transferable
{
	/** The object we're carrying around with us */
	private Object data;
	/** Flavors that are supported. */
	private DataFlavor[] flavors;
	
	/**
	 * Creates a new JavaObjectTransferable for the specified Object, supporting the interfaces
	 * of its class.
	 * 
	 * @param   data	The data that we will be transfering.
	 */
	public JavaObjectTransferable(Object data) {
		// Flavors default to the classes Helper.getInterfaceList returns for the data's runtime
		// class. A null data value throws NullPointerException here.
		this(data, Helper.getInterfaceList(data.getClass()));
	}
	
	/**
	 * Creates a new JavaObjectTransferable for the specified Object and of the class specified.  The object
	 * must be of the type of flavor specified.
	 * 
	 * @param   data	The data that we will be transfering
	 * @param   interfaces	The actual Java interfaces class objects that we would like to be know as supported
	 */
	public JavaObjectTransferable(Object data, List interfaces) {
		this.data = data;
		
		setSupportedInterfaces(interfaces);
	}
	
	/**
	 * Sets which interfaces we will support.  This determines what DataFlavors the objects supports.
	 * 
	 * @param   interfaces	Class objects of the interfaces that we will support
	 */
	public void setSupportedInterfaces(List interfaces) {
		// Replaces any earlier flavors. Each element must be a Class, or the cast below throws
		// ClassCastException. An empty list leaves no flavors, so every request fails.
		flavors = new DataFlavor[interfaces.size()];
		for (int index = 0; index < interfaces.size(); index++) {
			Class curClass = (Class)interfaces.get(index);
			// Each flavor uses the class as its representation class and the class name as its
			// human-readable name.
			flavors[index] = new DataFlavor(curClass, curClass.getName());
		}
	}
	
	/**
	 * Returns a list of the flavors that are supported.
	 *
	 * 
	 * @return returns array of DataFlavor objects indicating the flavors the data can be provided in.
	 */
	public DataFlavor[] getTransferDataFlavors() {
		DataFlavor[] newList = new DataFlavor[flavors.length];
		
		// Returns a copy, so callers cannot change the flavors stored here.
		System.arraycopy(flavors, 0, newList, 0, flavors.length);
		return newList;
		
	}
	
	/**
	 * Returns whether or not the specified data flavor is supported for this object.
	 * 
	 * @param flavor	the requested flavor for the data 
	 * 
	 * @return 	boolean indicating whether or not the data flavor is supported.
	 */
	public boolean isDataFlavorSupported(DataFlavor flavor) {
		for (int index = 0; index < flavors.length; index++) {
			// Linear search using DataFlavor.equals.
			if (flavors[index].equals(flavor))
				return true;
		}
		
		return false;
	}
	
	/**
	 * Returns an object which represents the data to be transferred. The class of the object returned is defined by the
	 * representation class of the flavor. 
	 * 
	 * @param flavor	the requested flavor for the data 
	 * 
	 * @return 	an object which represents the data to be transferred
	 * 
	 * @throws UnsupportedFlavorException 	if the requested data flavor is not supported.
	 * @throws IOException 	if the data is no longer available in the requested flavor.
	 */
	public Object getTransferData(DataFlavor flavor) throws UnsupportedFlavorException, IOException {
		if (isDataFlavorSupported(flavor))
			return data;
		else
			throw new UnsupportedFlavorException(flavor);
	}
}
