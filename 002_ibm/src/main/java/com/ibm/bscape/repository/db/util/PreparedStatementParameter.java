/*
 * Holds one value to bind along with its type tag. Each constructor sets the tag and the field for
 * its value kind, while the other fields keep null or zero. The numeric constructors also fill the
 * wider numeric fields, so a value can be read back through a wider getter.
 */
package com.ibm.bscape.repository.db.util;

import java.sql.Timestamp;

/**
 * One value to bind to a PreparedStatement placeholder, with the name of its type ("String",
 * "int", "long", "short" or "Timestamp") that BScapeJDBCHelper.setParameters binds it by.
 */
public class PreparedStatementParameter
{
	private String type;
	private String stringValue;
	private int intValue;
	private long longValue;
	private short shortValue;
	private Timestamp timestampValue;

	public PreparedStatementParameter(String type, String value)
	{
		this.type = type;
		this.stringValue = value;
	}

	public PreparedStatementParameter(String type, Timestamp value)
	{
		this.type = type;
		this.timestampValue = value;
	}

	public PreparedStatementParameter(String type, int value)
	{
		this.type = type;
		this.intValue = value;
		// The int is also kept as a long, so getLongValue returns the same number.
		this.longValue = value;
	}

	public PreparedStatementParameter(String type, long value)
	{
		this.type = type;
		this.longValue = value;
		// The narrowing cast keeps only the low 32 bits, so 4294967297L reads back from
		// getIntValue as 1.
		this.intValue = (int) value;
	}

	public PreparedStatementParameter(String type, short value)
	{
		this.type = type;
		this.shortValue = value;
		// A short widens without loss, so 7 reads back as 7 from all three numeric getters.
		this.intValue = value;
		this.longValue = value;
	}

	public String getType()
	{
		return type;
	}

	public String getStringValue()
	{
		return stringValue;
	}

	public int getIntValue()
	{
		return intValue;
	}

	public long getLongValue()
	{
		return longValue;
	}

	public short getShortValue()
	{
		return shortValue;
	}

	public Timestamp getTimestampValue()
	{
		return timestampValue;
	}
}
