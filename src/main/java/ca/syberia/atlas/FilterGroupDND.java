/*
 * Lets an AWT component accept drags that carry a FilterGroup or a Filter and applies them to a
 * held FilterGroup. A dropped group replaces the target's contents, optionally keeping the
 * target's name, while a dropped filter is copied and appended; both paths then notify the group's
 * hierarchy. Drags are accepted, as copies only, while a group is set and the transfer offers one
 * of the two flavours. The DropTarget starts with no component, so drops arrive only once one is
 * given through the three-argument constructor or setComponent, and dispose detaches it.
 */
package ca.syberia.atlas;

import java.awt.Component;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.awt.dnd.DnDConstants;
import java.awt.dnd.DropTarget;
import java.awt.dnd.DropTargetDragEvent;
import java.awt.dnd.DropTargetDropEvent;
import java.awt.dnd.DropTargetEvent;
import java.awt.dnd.DropTargetListener;
import java.io.IOException;

/**
 * drag and drop target for FilterGroups. Accepts a dropped FilterGroup or Filter into the target FilterGroup
 */
public class FilterGroupDND implements DropTargetListener
{
	private FilterGroup filterGroup = null;
	/**
	 * Created with this object as listener and no component; setComponent attaches it to the
	 * widget that receives drops.
	 */
	private DropTarget dropTarget = new DropTarget(null, DnDConstants.ACTION_COPY, this);
	/**
	 * Group flavour first, then filter; drop takes the first supported one, so a transfer offering
	 * both is handled as a group.
	 */
	private DataFlavor[] dataFlavors;
	private boolean dontChangeName;
	
	///////////////////////////////////////////////////////////////////
	
	static Class filterGroupClass = null;
	/**
	 * Class objects looked up once and shared by every instance; drop compares flavour
	 * representation classes against them by identity.
	 */
	static Class filterClass = null;
	
	public FilterGroupDND()
	{
		super();
		DataFlavor[] atmp = new DataFlavor[2];
		Class c = filterGroupClass;
		// Lookup by name happens only on first use; a missing class becomes a
		// NoClassDefFoundError.
		if( c == null )
		{
			try
			{
				c = Class.forName("ca.syberia.atlas.FilterGroup");
			}
			catch(ClassNotFoundException e)
			{
				throw new NoClassDefFoundError(e.getMessage());
			}
			filterGroupClass = c;
		}
		atmp[0] = new DataFlavor(c,"Filter Group");
		c = filterClass;
		if( c == null )
		{
			try
			{
				c = Class.forName("ca.syberia.atlas.Filter");
			}
			catch(ClassNotFoundException e)
			{
				throw new NoClassDefFoundError(e.getMessage());
			}
			filterClass = c;
		}
		atmp[1] = new DataFlavor(c,"Filter");
		dataFlavors = atmp;
	}
	
	///////////////////////////////////////////////////////////////////
	
	public FilterGroupDND(FilterGroup fg, boolean dontChangeFGtoFilterDragNames)
	{
		// Builds the same flavours as the no-argument constructor, then sets the group and the
		// name flag; no component is attached yet.
		super();
		DataFlavor[] atmp = new DataFlavor[2];
		Class c = filterGroupClass;
		if( c == null )
		{
			try
			{
				c = Class.forName("ca.syberia.atlas.FilterGroup");
			}
			catch(ClassNotFoundException e)
			{
				throw new NoClassDefFoundError(e.getMessage());
			}
			filterGroupClass = c;
		}
		atmp[0] = new DataFlavor(c,"Filter Group");
		c = filterClass;
		if( c == null )
		{
			try
			{
				c = Class.forName("ca.syberia.atlas.Filter");
			}
			catch(ClassNotFoundException e)
			{
				throw new NoClassDefFoundError(e.getMessage());
			}
			filterClass = c;
		}
		atmp[1] = new DataFlavor(c,"Filter");
		dataFlavors = atmp;
		
		setFilterGroup(fg);
		setChangeNameFlag(dontChangeFGtoFilterDragNames);
	}
	
	///////////////////////////////////////////////////////////////////
	
	public FilterGroupDND(FilterGroup fg, Component drop, boolean dontChangeFGtoFilterDragNames)
	{
		// Same as the two-argument constructor, but also attaches the drop component right away.
		super();
		DataFlavor[] atmp = new DataFlavor[2];
		Class c = filterGroupClass;
		if( c == null )
		{
			try
			{
				c = Class.forName("ca.syberia.atlas.FilterGroup");
			}
			catch(ClassNotFoundException e)
			{
				throw new NoClassDefFoundError(e.getMessage());
			}
			filterGroupClass = c;
		}
		atmp[0] = new DataFlavor(c,"Filter Group");
		c = filterClass;
		if( c == null )
		{
			try
			{
				c = Class.forName("ca.syberia.atlas.Filter");
			}
			catch(ClassNotFoundException e)
			{
				throw new NoClassDefFoundError(e.getMessage());
			}
			filterClass = c;
		}
		atmp[1] = new DataFlavor(c,"Filter");
		dataFlavors = atmp;

		setFilterGroup(fg);
		setComponent(drop);
		setChangeNameFlag(dontChangeFGtoFilterDragNames);
	}

	//////////////////////////////////////////////////////////////////

	/**
	 * returns true if the target group's name should be kept when a FilterGroup is dropped on it
	 */
	public boolean getChangeNameFlag()
	{
		return dontChangeName;
	}

	//////////////////////////////////////////////////////////////////
	/**
	 * sets flag indicating if the target group's name should be kept when a FilterGroup is dropped on it
	 */
	public void setChangeNameFlag(boolean dontChangeFGtoFilterDragNames)
	{
		dontChangeName = dontChangeFGtoFilterDragNames;
	}
	
	
	///////////////////////////////////////////////////////////////////////////
	
	public void setComponent(Component drop)
	{
		dropTarget.setComponent(drop);
	}

	///////////////////////////////////////////////////////////////////////////
	
	public void setFilterGroup(FilterGroup fg)
	{
		filterGroup = fg;
	}

	/////////////////////////////////////////////////////////////////////////////
	
	public void dragEnter(DropTargetDragEvent e)
	{
		acceptRejectDragEvent(e);
	}

	/////////////////////////////////////////////////////////////////////////////
	
	private void acceptRejectDragEvent(DropTargetDragEvent e)
	{
		// Without a group there is nowhere to apply a drop, so every drag is rejected.
		if (filterGroup==null)
		{
			e.rejectDrag();
			return;
		}

		// check the supported flavours
		for (int i=0; i<dataFlavors.length; i++)
		{
			// Accepts as a copy as soon as the drag offers either flavour; drags offering neither
			// are rejected.
			if (e.isDataFlavorSupported(dataFlavors[i]))
			{
				e.acceptDrag(DnDConstants.ACTION_COPY);
				return;
			}
		}
		e.rejectDrag();
	}
	
	/////////////////////////////////////////////////////////////////////////////
	
	public void dragExit(DropTargetEvent e)
	{
	}

	/////////////////////////////////////////////////////////////////////////////
	
	public void dragOver(DropTargetDragEvent e)
	{
		acceptRejectDragEvent(e);
	}

	/////////////////////////////////////////////////////////////////////////////
	
	public void drop(DropTargetDropEvent dtde)
	{
		if (filterGroup==null)
		{
			dtde.rejectDrop();
			return;
		}

		try
		{
			Transferable tr = dtde.getTransferable();
			
			for (int i=0; i< dataFlavors.length; i++)
			{
				if (tr.isDataFlavorSupported(dataFlavors[i]))
				{
					// Identity comparison against the cached classes chooses between replacing the
					// whole group and adding one filter.
					if (dataFlavors[i].getRepresentationClass()==filterGroupClass)
					{
						// The current name is read before set takes the dropped group's state, so
						// it can be put back when dontChangeName is true.
						String name = filterGroup.getName();
						dtde.acceptDrop(DnDConstants.ACTION_COPY);
						filterGroup.set(( FilterGroup ) tr.getTransferData(dataFlavors[i]));
						if (dontChangeName) filterGroup.setName(name);
					}
					else if (dataFlavors[i].getRepresentationClass()==filterClass)
					{
						dtde.acceptDrop(DnDConstants.ACTION_COPY);
						// The dropped filter is copied so the group does not share the instance
						// with the drag source.
						filterGroup.addFilter((( Filter ) tr.getTransferData(dataFlavors[i])).copy());
					}
					else
					{
						dtde.rejectDrop();
						return;
					}
					// Runs after either accepted branch, then reports a completed drop to the drag
					// source.
					filterGroup.notifyHierarchy();
					dtde.getDropTargetContext().dropComplete(true);
					return;
				} // if (tr.isDataFlavorSupported(dataFlavors[i]))
			}
		} // try
		catch (IOException io)
		{
			// A read failure is shown to the user and the drop is reported as failed.
			ErrorDisplay.display(io);
			dtde.getDropTargetContext().dropComplete(false);
			return;
		}
		catch (UnsupportedFlavorException ufException)
		{
			dtde.getDropTargetContext().dropComplete(false);
			return;
		}
		// Reached only when the transfer supports neither flavour.
		dtde.rejectDrop();
	}

	/////////////////////////////////////////////////////////////////////////////
	
	public void dropActionChanged(DropTargetDragEvent e)
	{
		acceptRejectDragEvent(e);
	}
	
	/////////////////////////////////////////////////////////////////////////////
	
	public void dispose()
	{
		// Detaches from the component, unregisters this listener and releases the group reference.
		dropTarget.setComponent(null);
		dropTarget.removeDropTargetListener(this);
		dropTarget = null;
		setFilterGroup( null );
	}
}
