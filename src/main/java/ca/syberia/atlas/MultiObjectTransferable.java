/*
 * Holds a drag-and-drop payload of several objects, each paired with a DataFlavor built from its
 * class. The data and flavor lists are parallel: addObject appends to both and removeObject
 * removes the same index from both. Lookups scan the flavors in insertion order and return the
 * data stored at the first matching index, so when two objects share a class, only the first one
 * added can be retrieved.
 */
package ca.syberia.atlas;

import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.io.IOException;
import java.util.ArrayList;

/**
 * This class handles drag and drop of multiple different type of objects,
 * each object being stored together with its own data flavor.
 */
public class MultiObjectTransferable implements Transferable {

	private ArrayList data = new ArrayList();
	private ArrayList flavors = new ArrayList();

 	public void addObject(Object data, Class flavor) {
 		this.data.add(data);
 		this.flavors.add(new DataFlavor(flavor, flavor.getName()));
 	}
 	
 	public void removeObject(Object dataObj) {
 		// indexOf matches with equals and finds only the first occurrence, so a duplicate object
 		// needs one call per copy.
 		int index = data.indexOf(dataObj);
 		if (index >= 0) {
 			data.remove(index);
 			flavors.remove(index);
 		}
 	}
 	
 	public DataFlavor[] getTransferDataFlavors() {
 		DataFlavor[] newList = new DataFlavor[flavors.size()];
 		for (int index = 0; index < newList.length; index++) {
 			newList[index] = (DataFlavor) flavors.get(index);
 		}
 		
 		return newList;
 	}
   
 	public boolean isDataFlavorSupported(DataFlavor flavor) {
 		for (int index = 0; index < flavors.size(); index++) {
 			if (((DataFlavor) flavors.get(index)).equals(flavor))
 				return true;
 		}
 		
 		return false;
 	}
 	
	public Object getTransferData(DataFlavor flavor) throws UnsupportedFlavorException, IOException { 
		for (int index = 0; index < flavors.size(); index++) {
			if (((DataFlavor) flavors.get(index)).equals(flavor))
				return data.get(index);
		}
		
		throw new UnsupportedFlavorException(flavor); 
	}

}
