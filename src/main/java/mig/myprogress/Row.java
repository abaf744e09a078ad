package mig.myprogress;

/**
 * One row read from DBHandler1 or DBHandler2. Data holds the "key=value;" record; Date holds the
 * third column of the table: a date, a ContactId, or for the hidden media tables the save type
 * ("normal" or "encryption").
 */
public class Row {
	/**
	 * Plain public fields with only Java's defaults: 0 and null.
	 */
	public long _Id;
	public String Data;
	public String Date;
}
