/*
 * Extends the duplicate-free channel list with a map from each channel to a Vector of comment
 * strings. A comment list is created on first use, grows across calls and is removed together with
 * its channel. Copying a list copies both the channels and their comments.
 */
package ca.syberia.atlas;

import java.util.Collection;
import java.util.HashMap;
import java.util.Vector;

public class ChangedChannelList extends ChannelInfoList {

    /**
     * Keys are ChannelInfo objects; values are Vectors of comments, absent until a comment is
     * first added.
     */
    private HashMap map = new HashMap();
    
    public ChangedChannelList() {
        super();
    }

    public ChangedChannelList(ChangedChannelList oldList) {
        add(oldList);
    }


    public void addComment(ChannelInfo info, String comment) {
        Vector commentList = getOrAddCommentList(info);
        commentList.add(comment);
    }

    private Vector getOrAddCommentList(ChannelInfo info) {
        // Returns the existing list so that repeated calls append rather than replace; two
        // addComment calls for one channel leave a two-element Vector.
        Vector commentList = (Vector)map.get(info);
        if (commentList == null) {
            commentList = new Vector();
            map.put(info, commentList);
        }
        return commentList;
    }

    public void addComments(ChannelInfo info, Collection comments) {
        Vector commentList = getOrAddCommentList(info);

        commentList.addAll(comments);
    }

    public Vector getComments(ChannelInfo info) {
        return (Vector)map.get(info);
    }

    public Vector getComments(int index) {
        return getComments(get(index));
    }

    public void removeComments(ChannelInfo info) {
        map.remove(info);
    }

    public void removeComments(int index)
    {
        removeComments(get(index));
    }
    
    /*
     * (non-Javadoc)
     * 
     * @see ca.syberia.atlas.ChannelInfoList#removeChannel(int)
     */
    public void removeChannel(int index)
    {
        // Comments must be removed first, because removeComments(index) finds the channel by
        // index, and that index no longer points to it after the super call.
        removeComments(index);
        super.removeChannel(index);
    }

    public void add(ChangedChannelList copy) {
        super.add(copy);

        for (int index = 0; index < copy.size(); index++)
        {
            if (copy.getComments(index) == null)
                continue;
            addComments(copy.get(index), copy.getComments(index));    
        }
    }

    public void add(ChannelInfo station, String comment) {
        add(station);
        addComment(station, comment);
    }

    public void add(ChannelInfo station, Collection comments) {
        add(station);
        addComments(station, comments);
    }
}
