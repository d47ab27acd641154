/*
 * Keeps the pick annotations drawn for one trace in step with a working solution and an optional
 * reference solution. The setters for solution, reference, channel and zoom view all end in
 * updatePicks, which clears every annotation and rebuilds it from the solutions' pick lists,
 * filtered to the current channel. localUpdate receives change notices from the observed solutions
 * and channel and rebuilds when a Solution or one of its pick lists changed. The create methods
 * add picks to the working solution's lists and call notifyHierarchy; they create no annotations
 * directly.
 */
package ca.syberia.atlas;

import java.util.Observable;

public class SolutionAnnotationList
    extends AnnotationList
    implements Cloneable,
               PickWeight {

    private Solution solution = null;
    private Solution referenceSolution = null;
    private ChannelInfo channel;

    private TraceView zoomView = null;
    private TracePanel tracePanel;

    private boolean showReferenceSolution = true;

    public SolutionAnnotationList(TracePanel tracePanel) {

        super();


        this.tracePanel = tracePanel;


        // Marks the new list unchanged, so construction alone does not report a change.
        clearChanged();
    }


    public void addSolutionPicks(
            Solution aSolution,
            ChannelInfo channel,
            boolean   active) {

        // A null solution, such as an unset reference, adds nothing.
        if( aSolution == null ) return;

        int curPick;

        /* --------------- Simple Pick List ------------------ */

        PickList picks = aSolution.getPickList();

        for( curPick = 0; curPick < picks.getPickCount(); ++curPick ) {
            Pick pick = picks.getPick(curPick);

            // if no channel is specified for the pick list then use all picks
            // else only use the channelInfo specified picks
            if( !(channel == null) && !pick.getChannelInfo().equals(channel)) {
                continue;
            }

            // An existing annotation for the pick is reused, with only its draggable flag
            // refreshed and its observers notified, so repeated calls do not add a second
            // annotation for the same simple pick.
            PickAnnotation annot = getPickAnnotation(pick);

            if( annot == null ) {
                //create a new pick annot
                createPickAnnot(pick, picks, active, this);
            }
            else {
                annot.setDraggable(active);
                annot.notifyThisObjectsObservers();
            }
        }


        /* --------------- Coda Dur Pick List ------------------ */
        CodaDurPickList cDPicks = aSolution.getCodaDurPickList();

        for( int curDur = 0; curDur < cDPicks.getPickCount(); curDur++ ) {
            CodaDurPick cDPick = cDPicks.getPick( curDur );
            
            if( channel != null && !(cDPick.getChannelInfo().equals(channel))) continue;

            CodaDurAnnotation cDAnnot = getCodaDurAnnotation( cDPick );
            
            if( cDAnnot == null ) {
                createCodaDurPickAnnot( cDPick, aSolution, this, active );
            } else {
                cDAnnot.setDraggable( active );
                cDAnnot.notifyThisObjectsObservers();
            }
        }

        /* --------------- Peak Amp Pick List ------------------ */
        PeakAmpPickList peakPicks = aSolution.getPeakAmpPickList();

        for( int pAmp = 0; pAmp < peakPicks.getPickCount(); pAmp++ ) {
            PeakAmpPick pAPick = peakPicks.getPick( pAmp );

            // Unlike the two lists above, a null channel skips every peak-amplitude pick, so these
            // appear only once a channel is set. No existing annotation is looked up here.
            if( channel == null || !(pAPick.getChannelInfo().equals(channel))) continue;

            createAmpPickAnnotation( pAPick, aSolution, this, tracePanel, active );
        }


    }


    public void setSolution(Solution aSolution) {

        // The old solution is unobserved before the field changes, so its notices stop reaching
        // localUpdate.
        unobserveHierarchalObservable(solution);

        solution = aSolution;

        observeHierarchalObservable(solution);

        setChanged();

        updatePicks();
    }


    public void setTracePanel(TracePanel aTracePanel) {

        tracePanel = aTracePanel;

        setChanged();
    }


    public Solution getSolution() {
        return(solution);
    }


    public TracePanel getTracePanel() {

        return tracePanel;
    }


    public void setReferenceSolution(Solution aSolution) {

        unobserveHierarchalObservable(referenceSolution);

        referenceSolution = aSolution;

        observeHierarchalObservable(referenceSolution);

        setChanged();

        updatePicks();
    }


    public Solution getReferenceSolution() {

        return(referenceSolution);
    }


    public void setShowReferenceSolution(boolean showReference) {

        // Turning this off makes the rebuild leave out the reference solution's picks.
        showReferenceSolution = showReference;

        setChanged();

        updatePicks();
    }


    public boolean getShowReferenceSolution() {

        return(showReferenceSolution);
    }


    private boolean inUpdatePicks = false;
    private boolean updatePicksCalled = false;

    /**
     * Rebuilds from scratch and guards against re-entry. A call made while a rebuild is running
     * only clears the annotations and sets updatePicksCalled, and the running loop then makes
     * another full pass. For example, if creating an annotation leads to a nested updatePicks, the
     * outer do-while sees the flag and repeats, so the final set reflects the latest state.
     */
    public void updatePicks() {

        // Clearing happens before the re-entry check, so even a nested call empties the list; the
        // repeat pass then refills it.
        clear();

        if (inUpdatePicks) {

            updatePicksCalled = true;

            return;
        }

        inUpdatePicks = true;

        do {
            updatePicksCalled = false;

            Solution sol = getSolution();
            Solution ref = getReferenceSolution();

            // The working solution's picks are added as draggable and the reference solution's as
            // fixed.
            addSolutionPicks(sol, channel, true);

            if (getShowReferenceSolution()) {
                addSolutionPicks(ref, channel, false);
            }

            /* ------------------ Waveform pick view area annotation --------- */

            if (zoomView != null) {

                // The zoom-view annotation is created once while a zoom view is set and removed
                // when the view is set to null.
                if (getAnnotationType(TYPE_VIEW, true) == null) {
                    createViewAnnot(zoomView);
                }
            }
            else {
                Annotation annot = getAnnotationType(TYPE_VIEW, true);

                if (annot != null) {
                    deleteAnnotation(annot);
                }
            }
        } while (updatePicksCalled);

        // The flag is reset only after a pass finishes with no nested request pending.
        inUpdatePicks = false;
    }


    public void setChannel(ChannelInfo aChannelInfo) {

        unobserveHierarchalObservable(channel);

        channel = aChannelInfo;

        observeHierarchalObservable(channel);

        setChanged();

        clear();

        updatePicks();
    }


    public ChannelInfo getChannel() {
        return(channel);
    }


    static Class solutionClass;
    static Class pickListClass;
    static Class codaDurPickListClass;
    static Class peakAmpPickListClass;

    public void localUpdate(
            Observable   o,
            Object       arg) {

        // The argument must be a HierarchalObservableChanged; any other type throws
        // ClassCastException.
        HierarchalObservableChanged aChanged = (HierarchalObservableChanged)arg;

        // Each Class object is resolved by name on first use and cached in a static field, and a
        // missing class becomes NoClassDefFoundError. The checks run in a fixed order and the
        // first match triggers a single rebuild, so a notice touching several classes still
        // rebuilds once; notices about other classes change nothing.
        Class solutionClassRef = solutionClass;
        if (solutionClassRef == null) {
            try {
                solutionClassRef = Class.forName("ca.syberia.atlas.Solution");
            }
            catch (ClassNotFoundException e) {
                throw(new NoClassDefFoundError(e.getMessage()));
            }
            solutionClass = solutionClassRef;
        }
        if (aChanged.hasClassChanged(solutionClassRef)) {
            //Whenever the solution changes update all the picks
            updatePicks();

            return;
        }

        Class pickListClassRef = pickListClass;
        if (pickListClassRef == null) {
            try {
                pickListClassRef = Class.forName("ca.syberia.atlas.PickList");
            }
            catch (ClassNotFoundException e) {
                throw(new NoClassDefFoundError(e.getMessage()));
            }
            pickListClass = pickListClassRef;
        }
        if (aChanged.hasClassChanged(pickListClassRef)) {
            updatePicks();

            return;
        }

        Class codaDurPickListClassRef = codaDurPickListClass;
        if (codaDurPickListClassRef == null) {
            try {
                codaDurPickListClassRef = Class.forName("ca.syberia.atlas.CodaDurPickList");
            }
            catch (ClassNotFoundException e) {
                throw(new NoClassDefFoundError(e.getMessage()));
            }
            codaDurPickListClass = codaDurPickListClassRef;
        }
        if (aChanged.hasClassChanged(codaDurPickListClassRef)) {
            updatePicks();

            return;
        }

        Class peakAmpPickListClassRef = peakAmpPickListClass;
        if (peakAmpPickListClassRef == null) {
            try {
                peakAmpPickListClassRef = Class.forName("ca.syberia.atlas.PeakAmpPickList");
            }
            catch (ClassNotFoundException e) {
                throw(new NoClassDefFoundError(e.getMessage()));
            }
            peakAmpPickListClass = peakAmpPickListClassRef;
        }
        if (aChanged.hasClassChanged(peakAmpPickListClassRef)) {
            updatePicks();

            return;
        }
    }

    public void createPPick(double time) {
        createPick( time, "P" );
    }

    public void createSPick(double time) {
        createPick( time, "S" );
    }

    public void createAmpPick( double time, FilteredTrace trace ) {
        // A working solution must be set, since getSolution() is dereferenced directly here and in
        // createPick and createCodaDurPick.
        PeakAmpPickList list = getSolution().getPeakAmpPickList();

        // If there is already an pick on this channel, use it.
        PeakAmpPick pick = list.getPick(channel);

        // The click time is snapped to the nearest peak of the filtered trace, and the amplitude
        // is read at that peak. Either helper returns 0 after showing an error if the trace cannot
        // be read.
        double nearTime = getNearestPeakTime( time, trace );
        double nearAmp  = getAmplitudeOfTime( nearTime, trace );

        if(pick != null) {
            // An existing pick on the channel has whichever of its two amplitude points is closer
            // in time to the new peak moved. For example, with points at 10.0 and 12.0 and a peak
            // at 11.5, dist1 is 1.5 and dist2 is 0.5, so point 2 moves; a tie also moves point 2.
            double dist1 = Math.abs( nearTime - pick.getTimeAmplitude1() );
            double dist2 = Math.abs( nearTime - pick.getTimeAmplitude2() );
            if(dist1 < dist2) {
                pick.setTimeAmplitude1( nearTime );
                pick.setAmplitude1(     nearAmp );

                pick.notifyHierarchy();
            } else {
                pick.setTimeAmplitude2( nearTime );
                pick.setAmplitude2(     nearAmp );

                pick.notifyHierarchy();
            }

        } else {
            Trace t = null;
            double meanAmp = 0;

            // If the filtered trace cannot be read, the mean amplitude stays 0 and the pick is
            // still created.
            try {
                t = trace.getFilteredTrace();
                meanAmp = t.getAverageHeight();
            }
            catch (Exception e) {}

            // A new pick starts with both amplitude points at the same peak, so a second click
            // spreads them apart through the branch above.
            pick = new PeakAmpPick(
                    nearAmp,  nearTime,
                    nearAmp, nearTime,
                    meanAmp,
                    channel, 0 );
            list.addPick(pick);

            list.notifyHierarchy();
        }
    }

    private double getNearestPeakTime(double time, FilteredTrace trace) {
        Trace t;
        try {
            t = trace.getFilteredTrace();
        } catch( Exception e ) {
            ErrorDisplay.display( e );
            return 0;
        }

        // getTimeOfNearestPeak returns null when no peak is found; that case is shown to the user
        // and 0 is returned.
        Double nullTest = t.getTimeOfNearestPeak( time );
        if(nullTest == null) {
            ErrorDisplay.display(
                    new Exception( "Could Not Find Time Of Nearest Peak." ) );
            return 0;
        }
        return nullTest.doubleValue();
    }

    private double getAmplitudeOfTime( double time, FilteredTrace trace ) {
        Trace t;
        try {
            t = trace.getFilteredTrace();
        } catch( Exception e ) {
            ErrorDisplay.display( e );
            return 0;
        }

        Double nullTest = t.getAmpAtTime( time );
        if(nullTest == null) {
            ErrorDisplay.display(
                    new Exception( "Could Not Find Amplitude Of Nearest Time." ) );
            return 0;
        }
        return nullTest.doubleValue();
    }

    private void createPick(
            double time,
            String name) {
        PickList list = getSolution().getPickList();

        try {
            // A second pick of the same type on the station is rejected with
            // DuplicatePickOnStationException. The message is shown and notifyHierarchy is
            // skipped, so nothing changes.
            list.addPick(new Pick(time, name, channel, false, 0));
        } catch( DuplicatePickOnStationException e ) {
            ErrorDisplay.display( "There is already a pick of the same type on one of this station's channels",
                    "Error adding Pick" );
            return;
        }

        list.notifyHierarchy();
    }


    public void createCodaDurPick( double time )
    {
        CodaDurPickList cDList = getSolution().getCodaDurPickList();
        // Every call adds a new coda-duration pick at the given time on the current channel, then
        // notifies the hierarchy.
        CodaDurPick cDPick = new CodaDurPick(
                time, 0, channel );
        cDList.addPick( cDPick );

        cDList.notifyHierarchy();
    }

    /*--------------- Waveform Pick View Area ---------------------------*/

    public void setZoomView(TraceView view) {

        zoomView = view;

        updatePicks();
    }


    public TraceView getZoomView() {
        return(zoomView);
    }


    public Object clone() {

        // The copy shares this list's solutions, channel, zoom view and trace panel but builds its
        // own annotations, because each setter below triggers a rebuild.
        SolutionAnnotationList list = new SolutionAnnotationList(tracePanel);

        list.setShowReferenceSolution(getShowReferenceSolution());
        list.setSolution(getSolution());
        list.setReferenceSolution(getReferenceSolution());
        list.setChannel(getChannel());
        list.setZoomView(zoomView);
        list.setTracePanel( tracePanel );

        // The setters marked the copy as changed; clearing that makes a fresh clone report no
        // change.
        list.clearChanged();

        return(list);
    }

}
