package ctree.jdbc;

import java.sql.DriverManager;

/**
 * Base of the driver's objects: traces their calls to the
 * log writer of DriverManager.
 */
public class CtreeJDBCObject
{
	// True while DriverManager has a log writer.
	protected static boolean traceOn()
	{
		return DriverManager.getLogWriter() != null;
	}

	protected static void trace(String s)
	{
		// DriverManager.println writes nothing while no log writer is set.
		DriverManager.println(s);
	}
}
