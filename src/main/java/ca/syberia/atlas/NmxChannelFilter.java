/*
 * Decides which channels appear in a channel catalog and stores its criteria on a Settings page
 * named NmxChannelFilter. A channel conforms when its key is a trace channel and the part of its
 * name after the last dot matches the criteria characters. Its model and unit serial must also
 * match, unless the stored value is -1. Setters call setChanged, and the constructor calls
 * clearChanged after using them, so a newly built filter starts out unchanged.
 */
package ca.syberia.atlas;

import ca.syberia.packet.ChannelKey;
import ca.syberia.packet.Instrument;

/**
 * Class to filter the channel catalog.
 *  
 *
 */
public class NmxChannelFilter extends NmxFilter {

	/**
	 * Three wildcards match every channel name.
	 */
	private String nameCriteria = "***";

	private int modelType;

	private int serialNumber;

	public String getNameCriteria() {
		return nameCriteria;
	}

	public void setNameCriteria(String criteria) {
		if (criteria == null || criteria.length() <= 0) {
			nameCriteria = "***";
		} 
		else {
			// Only the first three characters are kept, for example "BHZX" becomes "BHZ"; null or
			// empty resets to "***".
			if (criteria.length() > 3) {
				nameCriteria = criteria.substring(0, 3);
			} 
			else {
				nameCriteria = criteria;
			}
		}
		setChanged();
	}

    
    public int getModelType() {
        return modelType;
    }
    
    public void setModelType(int modelType) {
        this.modelType = modelType;
        setChanged();
    }
    
    public int getSerialID() {
        return serialNumber;
    }
    
    public void setSerialID(int serialID) {
        this.serialNumber = serialID;
        setChanged();
    }

	public NmxChannelFilter(String name, String nameCriteria,
		int modelType, int serialID) {

		super(name);

		setNameCriteria(nameCriteria);
        setModelType(modelType);
        setSerialID(serialID);

		clearChanged();

	}

 
    public static boolean isTraceChannel(int key) {
				
		if (ChannelKey.getTypeOf(key) != ChannelKey.TIME_SERIES) {
			return false;
		}
		
		return true;
	}
   

	private boolean channelNameConforms(String channel) {
		if (nameCriteria == null) {
			return true;
		}

		String upChan = channel.toUpperCase();
		String upCriteria = nameCriteria.toUpperCase();

		// Matching is case-insensitive. For example, "B*Z" accepts "bhz" because index 1 is a
		// wildcard, but rejects "BH" because the name runs out at index 2. A one-character
		// criterion such as "B" checks only the first character.
		for (int index = 0; index < 3; index++) {
			if (index >= upCriteria.length()) {
				break;
			}

			if (upChan.length() <= index) {
				return false;
			}

			if (upCriteria.charAt(index) != '*' &&
				upCriteria.charAt(index) != upChan.charAt(index)) {

				return false;
			}
		}

		return true;
	}

	public boolean doesConform(String name, int channelKey) {

		/* Is a trace channel? */
		if (!isTraceChannel(channelKey)) {
			return false;
		}

		/* Name conform? */
		if (!channelNameConforms(name.substring(name.lastIndexOf('.') + 1))) {
			return false;
		}

		/* Other filter parameters */
		ChannelKey key = new ChannelKey(channelKey);

        // -1 turns the model check off; otherwise the model decoded from the key must be equal.
        if ((modelType != -1) && (key.getModel() != modelType)) {
            return false;
        }
        
		if (serialNumber != -1) {
            int ID = key.getID();
			// The serial compared is the unit number that Instrument derives from the key's ID.
			int serNo = Instrument.getUnitOf(ID);
			if (serNo != serialNumber) {
				return false;
			}
		}

		return true;
	}

 

	public static NmxFilter loadFilter(Settings properties) {

		if (properties.openPage("NmxChannelFilter", false) == false) {
			return null;
		}

		String name;
	 	String nameCriteria;
        int modelType;
		int serialNumber;

		// Protect against NumberFormatExceptions
		try {
			name = properties.getProperty("name");
			nameCriteria = properties.getProperty("nameCriteria");
			modelType = Integer.parseInt(properties.getProperty("modelType"));
			serialNumber = Integer.parseInt(properties.getProperty("serialNumber"));
		}
		catch (NumberFormatException e) {
			properties.closePage();
			return null;
		}

		properties.closePage();

		return new NmxChannelFilter(name, nameCriteria, modelType, serialNumber);

	}

	public void saveSettings(Settings properties) {

		if (properties.openPage("NmxChannelFilter", true) == false) {
			return;
		}

		// Uses the same keys that loadFilter reads, so a saved filter can be loaded back.
		properties.setProperty("name", getName());
		properties.setProperty("nameCriteria", nameCriteria);
        properties.setProperty("modelType", String.valueOf(modelType));
		properties.setProperty("serialNumber", String.valueOf(serialNumber));

		properties.closePage();
	}

}
