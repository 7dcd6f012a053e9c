/*
 * Starts the StandInServer source file in a child JVM on a free port and drives real connections,
 * transports and networks against it. The server prints one line per request: the interface name,
 * the procedure number and each length-prefixed string in the body. The tests read those lines
 * through the shared reader, so each test must consume exactly the lines its requests produce, or
 * later tests read stale output.
 */
package ctree.jdbc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.ServerSocket;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;
import java.util.Properties;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

// Runs the driver against the stand-in server in stubs/; each test reads the lines it makes the server print.
public class StandInTest
{
	private static Process server;
	private static BufferedReader lines;
	private static int port;

	/**
	 * Binds port 0 so the system picks a free port, then closes the socket and returns that port
	 * number.
	 */
	private static int freePort() throws IOException
	{
		try (ServerSocket s = new ServerSocket(0))
		{
			return s.getLocalPort();
		}
	}

	@BeforeClass
	public static void start() throws Exception
	{
		port = freePort();
		// Uses the same java binary that runs the tests. Merging stderr into stdout puts the
		// server's own exception lines into the same reader.
		server = new ProcessBuilder(System.getProperty("java.home") + "/bin/java", "stubs/StandInServer.java", "" + port)
			.redirectErrorStream(true).start();
		lines = new BufferedReader(new InputStreamReader(server.getInputStream()));
		// Blocks until the server has bound its port, so no test connects too early.
		assertEquals("listening at " + port, lines.readLine());
		Class.forName("ctree.jdbc.Driver");
	}

	@AfterClass
	public static void stop()
	{
		server.destroy();
	}

	@Test
	public void connectionFindsServerAndDatabase() throws Exception
	{
		Connection c = DriverManager.getConnection("jdbc:ctree:" + port + "@localhost:ctreeSQL", "admin", "secret");
		// Connecting makes two requests: "NetInit" procedure 1 carrying "port@host", then
		// "netinit" procedure 2 carrying the database and the user.
		assertEquals("NetInit 1 \"" + port + "@localhost\"", lines.readLine());
		assertEquals("netinit 2 \"ctreeSQL\" \"admin\"", lines.readLine());
		assertEquals("ctreeSQL", c.getCatalog());
		c.close();
		assertTrue(c.isClosed());
	}

	@Test
	public void userInTheQueryStandsBeforeTheProperty() throws Exception
	{
		Properties info = new Properties();
		info.setProperty("user", "admin");
		info.setProperty("sock_timeout", "5000");
		DriverManager.getConnection("jdbc:ctree:" + port + "@localhost:db?user=bob", info).close();
		// Discards the NetInit 1 line so that the next read gets the procedure 2 line.
		lines.readLine();
		// The user given in the URL query wins over the "user" property: the server sees "bob",
		// not "admin".
		assertEquals("netinit 2 \"db\" \"bob\"", lines.readLine());
	}

	@Test
	public void unusedPortFailsWithNetworkError() throws Exception
	{
		try
		{
			DriverManager.getConnection("jdbc:ctree:" + freePort() + "@localhost:db", "admin", "secret");
			fail();
		}
		catch (SQLException e)
		{
			// The failure comes from the SQLSocketTransport constructor, which closes the socket
			// and wraps the IOException.
			assertEquals(-30001, e.getErrorCode());
		}
	}

	@Test
	public void transportReadsTheControlPacket() throws Exception
	{
		// A timeout of 0 waits forever, both for the connection and for each read.
		SQLSocketTransport t = new SQLSocketTransport("localhost", port, 0);
		// The server's control packet is (1, 0): a character size of 1 and no unicode
		// compatibility.
		assertEquals(1, t.ServerCharSize());
		assertFalse(t.IsUnicodeServer());
		assertFalse(t.UnicodeCompatibility());
		t.close();
	}

	@Test
	public void refusedRequestRaisesNetworkException() throws Exception
	{
		SQLNetwork n = new SQLTransportNetwork(new SQLSocketTransport("localhost", port, 0));
		n.setInterfaceName("netfns");
		n.setProcedureNumber(3);
		try
		{
			// rsvp takes the interface name and procedure set above. The server answers "netfns 3"
			// with status 1, so rsvp reads the whole reply and then throws -30003.
			n.rsvp(new SQLPacket(1, false, null), new SQLPacket(1, false, null));
			fail();
		}
		catch (SQLNetworkException e)
		{
			assertEquals(-30003, e.getErrorCode());
		}
		// The request body is empty, so the printed line holds no strings.
		assertEquals("netfns 3", lines.readLine());
		n.close();
	}
}
