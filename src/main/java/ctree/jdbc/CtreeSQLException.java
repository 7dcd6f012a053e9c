/*
 * Builds SQLExceptions from the driver's integer error codes. Each code's message and SQLSTATE
 * come from the static errors table, which find searches in order. The constructor and both static
 * getters go through find, so a code missing from the table still yields an exception.
 */
package ctree.jdbc;

import java.sql.SQLException;

/**
 * An SQLException that carries one of the driver's error codes,
 * with that code's message and SQLSTATE.
 */
public class CtreeSQLException extends SQLException
{
	// code, message, SQLSTATE
	private static final Object[][] errors =
	{
		{ 26004, "Malformed URL", "08001" },
		{ 26012, "Not a jdbc:ctree URL", "08001" },
		{ 26030, "Feature not supported", "0A000" },
		{ -30001, "Cannot reach the server", "08001" },
		{ -30002, "Communication with the server failed", "08S01" },
		{ -30003, "The server refused the request", "08S01" },
		{ -30011, "Cannot make a network packet", "HY000" },
		{ -30099, "Cannot marshal the packet", "HY000" },
	};

	/**
	 * For example, code 26004 gives the message "Malformed URL" and SQLSTATE "08001", and
	 * getErrorCode returns 26004.
	 */
	public CtreeSQLException(int code)
	{
		super(getErrorMessage(code), getSQLState(code), code);
	}

	/**
	 * Does a linear scan with the first match winning. A new array is built on each miss, so
	 * callers never change the table.
	 */
	private static Object[] find(int code)
	{
		for (Object[] e : errors)
		{
			if ((Integer) e[0] == code)
				return e;
		}
		// An unknown code, such as 5, yields "Error 5" with the general SQLSTATE "HY000" rather
		// than null.
		return new Object[] { code, "Error " + code, "HY000" };
	}

	public static String getErrorMessage(int code)
	{
		return (String) find(code)[1];
	}

	public static String getSQLState(int code)
	{
		return (String) find(code)[2];
	}
}
