package ctree.jdbc;

import java.sql.SQLException;

/**
 * A failure of the network layer: the code's message and SQLSTATE,
 * and the exception that caused it, if any.
 */
public class SQLNetworkException extends SQLException
{
	public SQLNetworkException(int code, Exception cause)
	{
		// Message and SQLSTATE come from CtreeSQLException's table; cause may be null.
		super(CtreeSQLException.getErrorMessage(code), CtreeSQLException.getSQLState(code), code, cause);
	}
}
