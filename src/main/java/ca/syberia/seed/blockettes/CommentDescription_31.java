/*
 * Describes one comment entry, made of a numeric key, a one-character code, free comment text and
 * a numeric unit code, all parsed from a SEED stream.
 */
package ca.syberia.seed.blockettes;

import ca.syberia.seed.SeedInputStream;

public class CommentDescription_31 extends Blockette
{
	private int commentKey;
	private String commentCode;
	private String comment;
	private int unitCode;
	/**
	 * Leaves the code and the comment null and both numbers at zero.
	 */
	public CommentDescription_31()
	{
		commentCode = null;
		comment = null;
	}
	/**
	 * Fields are read in a fixed order: a four-digit key, one character of code, a variable-length
	 * comment and then a three-digit unit code. Reordering these calls would misparse the rest of
	 * the blockette.
	 */
	public CommentDescription_31(SeedInputStream stream, int length, double version)
	{
		super(31,length,version);
		setCommentKey( stream.readInteger(4));
		setCommentCode( stream.readString(1) );
		setComment( stream.readString() );
		setUnitCode(stream.readInteger(3));
	}
	public Blockette clone(SeedInputStream stream, int len, double version)
	{
		return new CommentDescription_31(stream,len,version);
	}
	public int getCommentKey() {
		return commentKey;
	}
	public void setCommentKey(int commentKey) {
		this.commentKey = commentKey;
	}
	public String getCommentCode() {
		return commentCode;
	}
	public void setCommentCode(String commentCode) {
		this.commentCode = commentCode;
	}
	public String getComment() {
		return comment;
	}
	public void setComment(String comment) {
		this.comment = comment;
	}
	public int getUnitCode() {
		return unitCode;
	}
	public void setUnitCode(int unitCode) {
		this.unitCode = unitCode;
	}
}
