/*
 * Exercises the Driver class through DriverManager. It covers registration on class loading, which
 * URLs the driver accepts, property info, version and compliance, the parent logger and tracing. A
 * single driver instance, found once for URL, is shared by every test.
 */
package ctree.jdbc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.sql.DriverManager;
import java.sql.DriverPropertyInfo;
import java.sql.SQLException;
import java.sql.SQLFeatureNotSupportedException;
import java.util.Properties;

import org.junit.BeforeClass;
import org.junit.Test;

public class DriverTest
{
	private static final String URL = "jdbc:ctree:6597@localhost:db";
	private static java.sql.Driver driver;

	@BeforeClass
	public static void load() throws Exception
	{
		// Loading the class must register the driver, otherwise getDriver below finds nothing for
		// URL.
		Class.forName("ctree.jdbc.Driver");
		driver = DriverManager.getDriver(URL);
	}

	@Test
	public void loadingRegistersTheDriver()
	{
		assertTrue(driver instanceof Driver);
	}

	@Test
	public void acceptsOnlyWellFormedCtreeURLs() throws Exception
	{
		assertTrue(driver.acceptsURL(URL));
		assertTrue(driver.acceptsURL("jdbc:ctree://6597@localhost/db"));
		assertTrue(driver.acceptsURL("jdbc:ctree:6597@[::1]:db"));
		// Text after the database, such as ":opts", is still accepted.
		assertTrue(driver.acceptsURL("jdbc:ctree:6597@localhost:db:opts"));
		assertFalse(driver.acceptsURL("jdbc:odbc:x"));
		assertFalse(driver.acceptsURL("jdbc:ctree:6597"));
		// A foreign URL makes connect return null rather than throw, so that DriverManager can try
		// other drivers.
		assertNull(driver.connect("jdbc:odbc:x", new Properties()));
	}

	@Test
	public void propertyInfoAsksForUserAndPassword() throws Exception
	{
		DriverPropertyInfo[] info = driver.getPropertyInfo(URL, new Properties());
		assertEquals("user", info[0].name);
		assertTrue(info[0].required);
		assertEquals("password", info[1].name);
		assertTrue(info[1].required);
		try
		{
			driver.getPropertyInfo("jdbc:odbc:x", new Properties());
			fail();
		}
		catch (SQLException e)
		{
			// Unlike connect, getPropertyInfo throws on a foreign URL, and the code is 26004, not
			// 26012.
			assertEquals(26004, e.getErrorCode());
		}
	}

	@Test
	public void reportsVersionAndCompliance()
	{
		assertEquals(1031, driver.getMajorVersion());
		assertEquals(42030, driver.getMinorVersion());
		assertTrue(driver.jdbcCompliant());
	}

	@Test
	public void refusesParentLogger()
	{
		try
		{
			driver.getParentLogger();
			fail();
		}
		catch (SQLFeatureNotSupportedException e)
		{
			// The exception is an SQLFeatureNotSupportedException that carries code 26030, with
			// its message and SQLSTATE taken from the CtreeSQLException table.
			assertEquals(26030, e.getErrorCode());
			assertEquals("0A000", e.getSQLState());
			assertEquals(CtreeSQLException.getErrorMessage(26030), e.getMessage());
		}
	}

	@Test
	public void tracesOnlyToTheLogWriter() throws Exception
	{
		StringWriter log = new StringWriter();
		// The log writer is global to DriverManager, so it is reset to null before any assertion
		// can fail and leave it set for other tests.
		DriverManager.setLogWriter(new PrintWriter(log));
		driver.acceptsURL(URL);
		DriverManager.setLogWriter(null);
		// With no log writer, tracing is off, so this call must leave nothing in the log; the
		// check for "7000" proves it.
		driver.acceptsURL("jdbc:ctree:7000@localhost:db");
		assertTrue(log.toString().contains("@Driver.acceptsURL (URL=" + URL + ")"));
		assertFalse(log.toString().contains("7000"));
	}
}
