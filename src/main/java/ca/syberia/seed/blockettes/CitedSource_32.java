/*
 * Describes a cited source by a numeric key plus author, publication date and publisher text, read
 * from and written to a SEED stream. The stream constructor reads a two-digit key and then three
 * variable-length strings. writeBlockette emits them in the same order, so the field order must
 * stay matched between the two.
 */
package ca.syberia.seed.blockettes;

import ca.syberia.seed.SeedInputStream;
import ca.syberia.seed.SeedOutputStream;

public class CitedSource_32 extends Blockette
{
	private int sourceKey;
	private String author;
	private String datePublished;
	private String publisher;

	public CitedSource_32()
	{
		super(32);
		author = null;
		datePublished = null;
		publisher = null;
	}
	/**
	 * Sets only the key; the three text fields stay null until they are set.
	 */
	public CitedSource_32(int sourceId)
	{
		this();
		setSourceKey(sourceId);
	}
	public CitedSource_32(SeedInputStream stream, int length, double version)
	{
		super(32,length,version);
		setSourceKey( stream.readInteger(2) );
		setAuthor( stream.readString() );
		setDatePublished( stream.readString() );
		setPublisher( stream.readString() );
	}
	public void writeBlockette(SeedOutputStream stream)
	{
		stream.writeInteger(getSourceKey(),2);
		// The widths passed here cap the author and the date at 70 characters and the publisher at
		// 50.
		stream.writeVariableStringLengthAtleastOneCharacterLongWithMaxLength(
				getAuthor(),70);
		stream.writeVariableStringLengthAtleastOneCharacterLongWithMaxLength(
				getDatePublished(),70);
		stream.writeVariableStringLengthAtleastOneCharacterLongWithMaxLength(
				getPublisher(),50);
	}
	public Blockette clone(SeedInputStream stream, int len, double version)
	{
		return new CitedSource_32(stream,len,version);
	}
	public int getSourceKey() {
		return sourceKey;
	}
	public void setSourceKey(int sourceKey) {
		this.sourceKey = sourceKey;
	}
	public String getAuthor() {
		return author;
	}
	public void setAuthor(String author) {
		this.author = author;
	}
	public String getDatePublished() {
		return datePublished;
	}
	public void setDatePublished(String datePublished) {
		this.datePublished = datePublished;
	}
	public String getPublisher() {
		return publisher;
	}
	public void setPublisher(String publisher) {
		this.publisher = publisher;
	}
}
