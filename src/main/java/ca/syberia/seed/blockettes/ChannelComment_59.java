/*
 * Reads blockette 59, a channel comment. It holds the comment's begin and end times, the key of
 * the comment it refers to, and a level. Values come from the stream in field order; the setters
 * allow them to be built in code.
 */
package ca.syberia.seed.blockettes;

import ca.syberia.seed.SeedInputStream;

/**
 * 59 A Channel Comment
 *  
 * <P>
 */
public class ChannelComment_59 extends Blockette {
    private double beginTime;
    private double endTime;
    private int commentKey;
    private int commentLevel;

    public ChannelComment_59() {
        super();
    }

    public ChannelComment_59(SeedInputStream stream, int length, double version) {
        // Field order is begin time, end time, a 4-digit comment key, then a 6-digit level.
        super(59, length, version);
        setBeginTime(stream.readTime());
        setEndTime(stream.readTime());
        setCommentKey(stream.readInteger(4));
        setCommentLevel(stream.readInteger(6));
    }

    public Blockette clone(SeedInputStream stream, int length, double version) {
        return new ChannelComment_59(stream, length, version);
    }

    public double getBeginTime() {
        return beginTime;
    }

    /**
     * @param time
     */
    public void setBeginTime(double time) {
        beginTime = time;
    }

    public double getEndTime() {
        return endTime;
    }

    /**
     * @param time
     */
    public void setEndTime(double time) {
        endTime = time;
    }

    public int getCommentKey() {
        return commentKey;
    }

    /**
     * @param key
     */
    public void setCommentKey(int key) {
        commentKey = key;
    }

    public int getCommentLevel() {
        return commentLevel;
    }

    /**
     * @param level
     */
    public void setCommentLevel(int level) {
        commentLevel = level;
    }

}
