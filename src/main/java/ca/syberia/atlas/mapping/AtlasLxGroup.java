/*
 * Invisible, transparent rectangle that anchors a set of child components and lays them out
 * relative to itself. Each child is stored with a location given as a fraction of the group's
 * width and height measured from its center, and its true size is scaled the same way. Moving the
 * group or changing its zoom re-places every child. addToGraph and removeFromGraph register the
 * group and its children with a graph together, and add and remove keep that graph in step once
 * the group is attached.
 */
package ca.syberia.atlas.mapping;

import com.gardaria.jloox.LxAbstractGraph;
import com.gardaria.jloox.LxComponent;

import java.awt.Color;
import java.awt.geom.Dimension2D;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.util.ArrayList;
import java.util.Iterator;

public class AtlasLxGroup extends AtlasLxRectangle {
	
	/**
	 * Pairs a child with its relative location; the position in compList is the child's index.
	 */
	private class ComponentEntry {
		public Point2D loc;
		public LxComponent comp;
		
		public ComponentEntry(LxComponent comp, Point2D loc) {
			this.loc	= loc;
			this.comp	= comp;
		}
	}
	
	private ArrayList compList;
	private LxAbstractGraph graph;
	/**
	 * Last zoom factor given to resizeWithinConstraints; every update passes it to each child, and
	 * it starts at 1.0.
	 */
	private double zoomFactor = 1.0;
	
	public AtlasLxGroup() {
		super();
		compList	= new ArrayList();
		graph		= null;
		
		// the bounding box should be the same as the group so all mouse events within the box
		// are received by the group
		setBounds(0,0, 1, 1);
		setTrueSize(1.0);
		// Paint and line are fully transparent and the rectangle is hidden, so only its bounds and
		// center matter.
		setPaint(new Color(0,0,0,0));
		setLineThickness(0.0f);
		setLineColor(new Color(0,0,0,0));
		setOpaque(false);
		setVisible(false);
	}
	
	/**
	 * Children must implement LxCompExtensionsIF, because updateComponent casts to it; a child
	 * added while the group is attached joins the graph at once.
	 */
	public void add(LxComponent comp, int index, Point2D location) {
		ComponentEntry entry = new ComponentEntry(comp, location);
		compList.add(index, entry);
		if (graph != null)
			graph.add(comp);
		updateComponent(entry);
	}
	
	public void add(LxComponent comp, Point2D location) {
		add(comp, compList.size(), location);
	}
	
	public void add(LxComponent comp) {
		add(comp, new Point2D.Double());
	}
	
	public void add(LxComponent comp, int index) {
		add(comp, index, new Point2D.Double());		
	}
	
	private ComponentEntry findEntry(LxComponent comp) {
		Iterator iter = compList.iterator();
		while (iter.hasNext()) {
			ComponentEntry entry = (ComponentEntry)iter.next();
			if (entry.comp == comp)
				return entry;
		}
		return null;
	}
	
	public void setCompLocation(LxComponent comp, Point2D location) {
		ComponentEntry entry = findEntry(comp);
		if (entry == null)
			return;
		entry.loc = location;
		updateComponent(entry);
	}
	
	public void remove(LxComponent comp) {
		if (comp == null)
			return;
		// A component that is not in the group makes findEntry return null and leaves the list
		// unchanged, though graph.remove is still called when the group is attached.
		compList.remove(findEntry(comp));
		if (graph != null) 
			graph.remove(comp);
	}
	
	public void remove(int index) {
		remove(((ComponentEntry)compList.get(index)).comp);
	}
	
	public void addToGraph(LxAbstractGraph graph) {
		// Detaching from any earlier graph first keeps the group in at most one graph; the group
		// is added before its children.
		removeFromGraph();
		graph.add(this);
		Iterator iter = compList.iterator();
		while (iter.hasNext()) 
			graph.add(((ComponentEntry)iter.next()).comp);
		this.graph = graph;
	}
	
	public void removeFromGraph() {
		if (graph != null) {
			graph.remove(this);
			Iterator iter = compList.iterator();
			while (iter.hasNext()) 
				graph.remove(((ComponentEntry)iter.next()).comp);
			graph = null;
		}
	}
	
	private void updateComponent(ComponentEntry entry) {
		LxCompExtensionsIF compExt = (LxCompExtensionsIF)entry.comp;
		Dimension2D size = compExt.getTrueSize();
		// Example: a group 200 by 100 centred at (500, 300), with a child of true size (0.1, 0.2)
		// at location (0.25, -0.5), gives the child a size of 20 by 20 centred at (550, 250).
		entry.comp.setSize(size.getWidth() * getWidth(), size.getHeight() * getHeight());
		entry.comp.setCenter(entry.loc.getX() * getWidth() + getCenterX(),
							entry.loc.getY() * getHeight() + getCenterY());
		compExt.zoomFactorNotify(zoomFactor);
	}
	
	private void updateAllComponents() {
		Iterator iter = compList.iterator();
		while (iter.hasNext()) {
			ComponentEntry entry = (ComponentEntry)iter.next();
			updateComponent(entry);
		}
	}
	
	public void clear() {
		// Removes the first child until none are left, which also detaches each one from the
		// graph.
		while (size() > 0) 
			remove(0);			
	}
	
	public int size() {
		return compList.size();
	}
	
	public void setCenter(double x, double y) {
		super.setCenter(x, y);
		updateAllComponents();
	}
	
	public void setCenter(Point2D point) {
		super.setCenter(point);
		updateAllComponents();
	}	
	
	public void resizeWithinConstraints(double zoomFactor) {
		super.resizeWithinConstraints(zoomFactor);
		// Stored before the update so the children receive the new factor.
		this.zoomFactor = zoomFactor;
		updateAllComponents();
	}
	
	public Rectangle2D getGroupBoundingBox() {
		Iterator iter = compList.iterator();
		// The accumulator starts as the zero rectangle at the origin, so the result, in
		// group-relative units, always includes the group's center at (0, 0).
		Rectangle2D.Double bounds = new Rectangle2D.Double();
		while (iter.hasNext()) {
			ComponentEntry entry = (ComponentEntry)iter.next();
			LxCompExtensionsIF compExt = (LxCompExtensionsIF)entry.comp;
			Dimension2D size = compExt.getTrueSize();
			Rectangle2D.Double newBounds = new Rectangle2D.Double(
					entry.loc.getX() - size.getWidth() / 2.0, 
					entry.loc.getY() - size.getHeight() / 2.0,
					size.getWidth(), size.getHeight()
					);
					
			Rectangle2D.union(bounds, newBounds, bounds);
		}
		return bounds;
	}
	
	public void showComponents(boolean visible) {
		Iterator iter = compList.iterator();
		while (iter.hasNext()) {
			ComponentEntry entry = (ComponentEntry)iter.next();
			// Only the children's visibility changes; the group rectangle itself stays hidden.
			entry.comp.setVisible(visible);
		}
	}
	
}
