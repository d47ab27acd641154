/*
 * Listens to one JLoox view and, on every property change it reports, reapplies the current zoom
 * factor. First each registered object is resized within its constraints; then each leash entry
 * moves its object beside its reference object at a gap scaled by the zoom. setView attaches the
 * view and moves this listener between views, and dispose detaches it and empties both lists.
 * Registrations are kept in two Vectors in insertion order, and the pass runs on whatever thread
 * the view fires its events on.
 */
package ca.syberia.atlas.mapping;

import com.gardaria.jloox.LxAbstractView;
import com.gardaria.jloox.LxComponent;

import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.Iterator;
import java.util.Vector;

/**
 * Resizes registered objects and keeps leashed objects positioned relative to their
 * reference objects whenever a property of the view changes.<br>
 * Objects must be registered with the view manager to be resized and located when the
 * current zoom factor changes.
 *
 */
public class AtlasLxViewManager implements PropertyChangeListener {
    /** The list of objects to be resized with a change in the zoom factor */
    private Vector objZoomList = new Vector();
    /** The resize view */
    private LxAbstractView view = null;
    /** The list of leashed objects */
    private Vector leashEntries = new Vector();

    public AtlasLxViewManager() {
    }

    public AtlasLxViewManager(LxAbstractView view) {
        setView(view);
    }

    public void setView(LxAbstractView view) {
        // The old view is unregistered first so that its events stop triggering this manager;
        // passing null only detaches.
        if (this.view != null) {
            this.view.removePropertyChangeListener(this);
        }
        this.view = view;
        if (view != null) {
            view.addPropertyChangeListener(this);
        }
    }

    public void dispose() {
        // Detaching first stops further passes, and clearing then drops every resize and leash
        // registration. The manager does nothing until setView and new registrations are made.
        setView(null);
        clear();
    }

    public LxAbstractView getView() {
        return view;
    }

    public void propertyChange(PropertyChangeEvent evt) {
        // Any property change triggers the full pass, not only zoom changes. view is read without
        // a null check because events arrive only from the view registered by setView.
        double zoom = view.getZoomFactor();
        Iterator iter = objZoomList.iterator();
        while (iter.hasNext()) {
            LxCompExtensionsIF obj = (LxCompExtensionsIF) iter.next();
            obj.resizeWithinConstraints(zoom);
        }

        // Leashes run after all resizes, so when an object is in both lists, doLeash reads its
        // bounds after this pass's resize.
        iter = leashEntries.iterator();
        while (iter.hasNext()) {
            LeashEntry entry = (LeashEntry) iter.next();
            entry.doLeash(zoom);
        }
    }


    /**
     * Add an object to the list of items to be resized during a zoom
     * @param obj object to be resized during a zoom
     */
    public void resizeDuringZoom(LxCompExtensionsIF obj) {
        // The Vector accepts duplicates, so an object added twice is resized twice per event.
        objZoomList.add(obj);
    }

    /**
     * Remove an object to stop it from resizing during a zoom
     * @param obj object to remove
     */
    public void stopResize(LxCompExtensionsIF obj) {
        // Vector.remove drops only the first matching entry, so a duplicate stays registered.
        objZoomList.remove(obj);
    }

    /**
     * Stop all objects for resizing during a zoom
     */
    public void stopAllResizes() {
        objZoomList.clear();
    }

    public void clear() {
        stopAllResizes();
        unleashAll();
    }

    public void unleashAll(){
        leashEntries.clear();
        return;
    }

    public void leashObject(LxComponent moveComp, LxComponent refComp,
                                        int orientation, double minDistance ){
        // Entries are not merged. If the same object is leashed twice, both entries are kept, and
        // the later one moves it last in each pass, so its position wins.
        leashEntries.add(new LeashEntry(moveComp, refComp, orientation, minDistance));
        return;
    }

    public void unleashObject(LxComponent moveComp){
        // Every entry whose moved object is this exact instance (compared with ==) is removed
        // through the iterator, so the Vector is not changed behind the iteration.
        Iterator iter = leashEntries.iterator();
        while( iter.hasNext() ){
            LeashEntry entry = (LeashEntry)iter.next();
            if( entry.getMoveObj() == moveComp )
                iter.remove();
        }
        return;
    }

    private class LeashEntry {
        private LxComponent moveObj;
        private LxComponent referenceObj;
        /**
         * orientation holds one of the compass codes handled in doLeash.
         */
        private int orientation;
        private double minDistance;

        public LeashEntry( LxComponent moveObj, LxComponent referenceObj, int orientation,
                          double  minDistance ){
            this.moveObj = moveObj;
            this.referenceObj = referenceObj;
            this.orientation = orientation;
            this.minDistance = minDistance;
        }

        /**
         * Example for orientation 3 (east): a reference at x 100 with width 50, minDistance 10 and
         * zoom 2 gives x = 100 + 50 + 10/2 = 155, and y centres the moved object on the
         * reference's centre line. A higher zoom shrinks the gap in view coordinates.
         */
        public void doLeash( double zoomFactor ){
            // do the leash arrangement
            Rectangle2D moveBounds = moveObj.getBounds2D();
            Rectangle2D refBounds = referenceObj.getBounds2D();
            Point2D refCenter = referenceObj.getCenter();
            double x, y;

            // Codes 2 to 8 run clockwise from north-east to north-west; every other value,
            // including 0 and 1, falls through to the north case.
            switch( orientation ){
                case 2: // north-east
                    x = refBounds.getX() + refBounds.getWidth() + minDistance / zoomFactor;
                    y = refBounds.getY() - moveBounds.getHeight() - minDistance / zoomFactor;
                    break;

                case 3: // east
                    x = refBounds.getX() + refBounds.getWidth() + minDistance / zoomFactor;
                    y = refCenter.getY() - moveBounds.getHeight() / 2.0;
                    break;

                case 4: // south-east
                    x = refBounds.getX() + refBounds.getWidth() + minDistance / zoomFactor;
                    y = refBounds.getY() + refBounds.getHeight() + minDistance / zoomFactor;
                    break;

                case 5: // south
                    x = refCenter.getX() - moveBounds.getWidth() / 2.0;
                    y = refBounds.getY() + refBounds.getHeight() + minDistance / zoomFactor;
                    break;

                case 6: // south-west
                    x = refBounds.getX() - moveBounds.getWidth() - minDistance / zoomFactor;
                    y = refBounds.getY() + refBounds.getHeight() + minDistance / zoomFactor;
                    break;

                case 7: // west
                    x = refBounds.getX() - moveBounds.getWidth() - minDistance / zoomFactor;
                    y = refCenter.getY() - moveBounds.getHeight() / 2.0;
                    break;

                case 8: // north-west
                    x = refBounds.getX() - moveBounds.getWidth() - minDistance / zoomFactor;
                    y = refBounds.getY() - moveBounds.getHeight() - minDistance / zoomFactor;
                    break;

                // Centred horizontally on the reference, with the moved object's height plus the
                // gap placed above the reference's top edge.
                default: // north
                    x = refCenter.getX() - moveBounds.getWidth() / 2.0;
                    y = refBounds.getY() - moveBounds.getHeight() - minDistance / zoomFactor;
            }

            // move the leashed object
            moveObj.setLocation( x, y );
            return;
        }

        public LxComponent getMoveObj(){ return moveObj; }
    }
}
