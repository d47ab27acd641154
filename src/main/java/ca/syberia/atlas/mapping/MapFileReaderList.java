/*
 * Holds the readers that can open map files, in order, and picks the first whose file-name check
 * passes. The default constructor installs four readers, so their order decides which one wins
 * when several accept a name.
 */
package ca.syberia.atlas.mapping;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class MapFileReaderList {

	private List readers = new ArrayList();
	
	public MapFileReaderList() {
		this(new GisReader[]{
        new GisArcInfoReader(),
        new GisEsriShapeReader(),
        new GisImageReader(),
        new GisDTEDReader()});
	}

	public MapFileReaderList(GisReader[] readerArr) {
		for(int i=0;i<readerArr.length;i++)
			addReader(readerArr[i]);
	}
	
	public GisReader findReaderForFile(String aFileName) {
		Iterator iter = readers.iterator();
		while (iter.hasNext()) {
		  GisReader gisReader = (GisReader) iter.next();
		  if (gisReader.isFileNameCompatible(aFileName))
		    return gisReader;
		}
		return null;
	}
	
	public void addReader(GisReader reader) {
		readers.add(reader);
	}
	
	/* Use the concrete parsers to determine what file types are supported */
	public String getSupportedFileExtensions() {
		String fileTypes = "";
		
		Iterator iter = readers.iterator();
		while (iter.hasNext()) {
		  GisReader gisReader = (GisReader) iter.next();
		  // Each reader's extension text is appended with nothing in between.
		  fileTypes += gisReader.getSupportedFileExtensions();
		}
		return fileTypes;
	}
	
	/**
	 * Each reader is disposed before the list is emptied, so the old readers must not be reused
	 * afterwards.
	 */
	public void clear() {
		Iterator iter = readers.iterator();
		while (iter.hasNext()) {
      GisReader reader = (GisReader) iter.next();
      reader.dispose();
    }
		readers.clear();
	}
	
	public void dispose() {
		clear();
	}

}
