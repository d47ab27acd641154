/*
 * Keeps an ordered list of solutions, the one chosen as preferred, and a record of those removed.
 * Each added solution is observed through HierarchalObservable, and every add, removal or change
 * of preference calls setChanged. The first solution added becomes preferred; the preferred one
 * can't be removed and can only be replaced by one already in the list, so a non-empty list always
 * has a preferred solution. Removing a solution or setting the preferred one by reference throws
 * ArrayIndexOutOfBoundsException when the solution is not in the list.
 */
package ca.syberia.atlas;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

public class SolutionList extends HierarchalObservable
{
    /**
     * Solutions in insertion order; the indexes taken by getSolution, removeSolution and
     * setPrefSolution refer to this order.
     */
    private List solutions = new StrictVector();
    /**
     * Null only until the first solution is added.
     */
    private Solution prefSolution;
    /**
     * Every solution taken out by removeSolution, in removal order; nothing here ever removes
     * entries from it.
     */
    private ArrayList deletedSolns = new ArrayList();

    public SolutionList()
    {
        prefSolution = null;
        // Starts unchanged, so an empty new list isn't reported as modified.
        clearChanged();
    }

    /**
     * Adds a solution to the end of the current list of solutions. Observes the solution.
     * Notifies its observers that the list has changed.
     * @param solution The reference for the solution that is to be added.
     */
    public void addSolution(Solution solution)
    {
        // A solution without a name gets "Unnamed" plus a counter. The scan bumps the counter each
        // time a stored name equals the current candidate and then starts over, so with Unnamed0 then
        // Unnamed1 stored, the counter reaches 2 and the name is "Unnamed2". Every stored name
        // must be non-null.
        if(solution.getName()==null)
        {
            int count = 0;
            String base = "Unnamed";
            for(int i=0; i<solutions.size(); i++)
            {
                Solution currSoln = (Solution)solutions.get(i);
                currSoln.getName();
                if(currSoln.getName().equals(base+count))
                {
                    count++;
                    i = -1;
                }
            }
            String name = base+count;

            solution.setName(name);
        }
        solutions.add(solution);
        // The first solution added to an empty list becomes preferred automatically.
        if(getSolutionCount() ==1) prefSolution = solution;
        // Registered with observeHierarchalObservable; removeSolution undoes this with
        // unobserveHierarchalObservable.
        observeHierarchalObservable(solution);
        setChanged();
    }

    /**
     * Finds the earliest time of any of the solutions contained in the solution list
     * @return A double indicating the time in seconds of the earliest object.
     */
    public double getMinTime()
    {
        // Double.MAX_VALUE marks that no solution was seen, so an empty list returns 0.0 rather
        // than that value.
        double minTime=Double.MAX_VALUE;
        for(int i=0; i<getSolutionCount(); i++)
        {
            minTime=Math.min(minTime,getSolution(i).getMinTime());
        }
        if(minTime!=Double.MAX_VALUE) return minTime;
        return 0.0;
    }

    /**
     * Finds the latest time of any of the solutions contained in the solution list
     * @return A double indicating the time in seconds of the latest object.
     */
    public double getMaxTime()
    {
        // Starting at 0.0, an empty list returns 0.0, and the result is never below 0.0 even if
        // every solution's maximum is negative.
        double maxTime=0.0;
        for(int i=0; i<getSolutionCount(); i++)
        {
            maxTime=Math.max(maxTime,getSolution(i).getMaxTime());
        }
        return maxTime;
    }

    /**
     * Looks up a solution at the given index in the solution list and returns
     * a reference for it. This reference is the actual reference to the object
     * so if altered, the original object will be altered too.
     * Returns null if the index is beyond the end of the list.
     * @param index The index in the array list of the solution to be returned.
     * @return The reference for the solution.
     */
    public Solution getSolution(int index)
    {
        // Only the upper bound is checked: an index at or past the end gives null.
        if(index < getSolutionCount())
        {
            return (Solution)solutions.get(index);
        }
        else
        {
            return null;
        }
    }

    /**
     * Removes a solution at a specific index in the solution list. If the solution being
     * removed is also the preferred solution, a PreferredSolutionCannotBeRemovedException
     * is thrown. Unobserves the solution; notifies its observers that the list has changed.
     * @param index The index of the solution that is to be removed.
     */
    public void removeSolution(int index) throws PreferredSolutionCannotBeRemovedException
    {
        // An index of -1, which removeSolution(Solution) passes for a solution not in the list,
        // fails this check and ends in ArrayIndexOutOfBoundsException.
        if(index>=0 && index < getSolutionCount())
        {
            Solution solution = (Solution)solutions.get(index);
            // The preferred solution must be replaced through setPrefSolution before it can be
            // removed, which keeps prefSolution pointing at a member.
            if(isPrefSolution(solution))
            {
                throw new PreferredSolutionCannotBeRemovedException();
            }
            else
            {
                // The solution is unobserved, taken out and recorded in deletedSolns, where
                // getDeletedSolutions reports it.
                unobserveHierarchalObservable(solution);
                solutions.remove(index);
                deletedSolns.add(solution);
                setChanged();
            }
        }
        else
        {
            throw new ArrayIndexOutOfBoundsException();
        }
    }

    /**
     * Removes the given solution from the solution list. If the solution being
     * removed is also the preferred solution, a PreferredSolutionCannotBeRemovedException
     * is thrown. Unobserves the solution; notifies its observers that the list has changed.
     * @param solution The reference of the solution that is to be removed.
     */
    public void removeSolution(Solution solution) throws PreferredSolutionCannotBeRemovedException
    {
        // indexOf finds the first entry that is equal by equals; if there is none, -1 goes on to
        // the index form, which throws.
        int index = solutions.indexOf(solution);
        removeSolution(index);
    }

    /**
     * Returns the number of solutions contained in the solution list.
     * @return The number of solutions contained in the solution list.
     */
    public int getSolutionCount()
    {
        return solutions.size();
    }

    /**
     * Returns the reference of the current preferred solution.
     * @return The reference of the current preferred solution.
     */
    public Solution getPrefSolution()
    {
        return prefSolution;
    }

    /**
     * Checks to see if the given solution is the preferred soluition
     * @param solution The reference of a solution.
     * @return true if the given solution is the preferred one; false otherwise.
     */
    public boolean isPrefSolution(Solution solution)
    {
        // Compares by identity, so only the very object held as preferred matches; with no
        // preferred set, only null matches.
        if(getPrefSolution() == null)
        {
            if(solution == null) return true;
            else return false;
        }
        else if(solution == getPrefSolution()) return true;
        else return false;
    }

    /**
     * Sets the current preferred solution to be the given index from the perspective
     * of the solution list. Notifies its observers that the list has changed.
     * @param index The index of the solution to be set as preferred.
     */
    public void setPrefSolution(int index)
    {
        // Range-checked here, then passed to the reference form, which records the change.
        if(index>=0 && index<getSolutionCount())
        {
            setPrefSolution(getSolution(index));
        }
        else
        {
            throw new ArrayIndexOutOfBoundsException();
        }
    }

    /**
     * Sets the current preferred solution to the given reference. Notifies its observers
     * that the list has changed.
     * @param solution The reference of the solution to be set as preferred.
     */
    public void setPrefSolution(Solution solution)
    {
        // contains uses equals; a solution not in the list throws ArrayIndexOutOfBoundsException
        // and leaves the preferred one unchanged.
        if(containsSolution(solution))
        {
            prefSolution = solution;
            setChanged();
        }
        else
        {
            throw new ArrayIndexOutOfBoundsException();
        }
    }

    /**
     * Returns a copy of the given solution (if the reference given is null
     * then null is returned).
     * @param solution The solution whose copy you want returned.
     * @return The copy of the requested solution.
     */
    public Solution getReferenceSolution(Solution solution)
    {
        // Does not consult the list; the result is whatever clone returns, or null for null.
        if(solution == null) return null;
        else return (Solution)solution.clone();
    }

    /**
     * Checks to see if the given solution is contained in the solution list.
     * @param solution The reference of the solution to be checked.
     * @return true if the given solution in the solution list, otherwise
     * false.
     */
    public boolean containsSolution(Solution solution)
    {
        return solutions.contains(solution);
    }

    /**
     * Returns a ArrayList containing the references of all the solutions that
     * were removed from the solution list.
     * @return The ArrayList containing the references of all the removed solutions.
     */
    public ArrayList getDeletedSolutions()
    {
        // The live list itself is returned, so a caller's changes to it alter this list's record.
        return deletedSolns;
    }

    /**
     * Sets the ArrayList that stores the references of deleted solutions to the one given.
     * @param solns The ArrayList that contains the references of solutions that are to be
     * said to have been deleted from the list.
     */
    public void setDeletedSolutions(ArrayList solns)
    {
        // Stores the given list itself, not a copy; later removals append to it.
        deletedSolns = solns;
    }

    public void deleteChannel(ChannelInfo channel)
    {
        // Forwards the channel to every solution; this method does not call setChanged.
        Iterator iter = solutions.iterator();
        while(iter.hasNext())
        {
            Solution sol = (Solution)iter.next();
            sol.deleteChannel(channel);
        }
    }


    /**
    * Checks whether the given collection holds the same solutions as this list. The sizes
    * must match and every item of the given collection must be in this solution list.
    *
    * @param aCollection Another collection implementation.
    * @return <b>true</b> if both have the same number of items and this list contains
    * every item of the one given;
    * <br><b>false</b> otherwise.
    */
    public boolean containsAllSolutions(Collection aCollection)
    {
        // Sizes must match first; then containsAll checks that every given item equals some
        // solution here. Counts per item aren't compared: this list [A, B] and a collection [A, A]
        // pass, while [A, A] against [A, B] fails because B is missing.
        if(solutions.size() != aCollection.size()) return false;
        ArrayList thisSolutions = new ArrayList(solutions.size());
        ArrayList otherSolutions = new ArrayList(solutions.size());
        thisSolutions.addAll(solutions);
        otherSolutions.addAll(aCollection);
        return thisSolutions.containsAll(otherSolutions);
    }


    /**
    * Checks whether the SolutionList given is identical to this one.
    * @param anObject The object to compare to.
    * @return <b>true</b> if they are identical; <b>false</b> otherwise.
    */
    public boolean equals(Object anObject)
    {
        if(this == anObject) return true;

        if( !(anObject instanceof SolutionList)  ) return false;

        SolutionList aSolutionList = (SolutionList)anObject;

        // Three tests: equal counts, preferred solutions matched through equalsCheckingNull, and
        // the other list holding every solution of this one through containsAllSolutions.
        if(     aSolutionList.getSolutionCount() == getSolutionCount()
            &&  equalsCheckingNull(aSolutionList.getPrefSolution(),getPrefSolution())
            &&  aSolutionList.containsAllSolutions(solutions) ) return true;

        return false;
    }


    /** This method takes a ChannelInfoList and adds to it the references
    * of every channel used in the solution list.
    * @param list ChannelInfoList that is incremented to include references to all used channels.
    */
    public void getChannelList(ChannelInfoList list)
    {
        // The same ChannelInfoList is handed to each solution in index order, so each call adds to
        // what earlier calls put there.
        for(int index=0; index<getSolutionCount(); index++)
        {
            getSolution(index).getChannelList(list);
        }
    }
}
