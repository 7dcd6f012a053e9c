/*
 * Tests CtreeURL parsing of both URL forms: "port@host:db" and "//port@host/db". Each test builds
 * a CtreeURL with the default host, then validates it the way the connection does. The tests check
 * the port, host, database, query user and password, charset, and the error codes for rejected
 * URLs.
 */
package ctree.jdbc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import java.nio.charset.StandardCharsets;

import org.junit.Test;

public class CtreeURLTest
{
	// As CtreeConnection parses a URL.
	private static CtreeURL parse(String url) throws CtreeSQLException
	{
		// "localhost" is the host used when the URL names none, as the second case in
		// bothFormsReadHostDatabaseAndQuery shows.
		CtreeURL u = new CtreeURL(url, "localhost");
		// A substituted URL, when present, is what gets validated; otherwise the URL as given is
		// validated.
		u.validate(u.getSubstitutedUrl() != null ? u.getSubstitutedUrl() : url);
		return u;
	}

	@Test
	public void bothFormsReadHostDatabaseAndQuery() throws Exception
	{
		CtreeURL u = parse("jdbc:ctree:6597@server:db?user=u&password=p&characterEncoding=ISO-8859-1");
		assertEquals("6597", u.getPortStr());
		assertEquals("server", u.getHost());
		assertEquals("db", u.getDbName());
		assertEquals("u", u.getUser());
		assertEquals("p", u.getPassword());
		assertEquals(StandardCharsets.ISO_8859_1, u.getCharset());

		// This URL has no "@host", so the default host is used, and the trailing ":extra" stays
		// out of the database name.
		u = parse("jdbc:ctree:6597:db:extra");
		assertEquals("localhost", u.getHost());
		assertEquals("db", u.getDbName());
		// Without a characterEncoding parameter the charset falls back to UTF-8 in both forms.
		assertEquals(StandardCharsets.UTF_8, u.getCharset());

		assertEquals(StandardCharsets.UTF_8, parse("jdbc:ctree:6597@server:db?user=u").getCharset());

		u = parse("jdbc:ctree://6597@server/db?user=u&characterEncoding=ISO-8859-1");
		assertEquals("u", u.getUser());
		assertEquals(StandardCharsets.ISO_8859_1, u.getCharset());
		assertEquals(StandardCharsets.UTF_8, parse("jdbc:ctree://6597@server/db").getCharset());
	}

	@Test
	public void bracketedIPv6HostInBothForms() throws Exception
	{
		for (String url : new String[] { "jdbc:ctree:6597@[::1]:db", "jdbc:ctree://6597@[::1]/db" })
		{
			CtreeURL u = parse(url);
			assertEquals("6597", u.getPortStr());
			// The brackets are stripped, so the host holds only the IPv6 address.
			assertEquals("::1", u.getHost());
			assertEquals("db", u.getDbName());
		}
		assertEquals("server", parse("jdbc:ctree://6597@server/db").getHost());
	}

	@Test
	public void badURLsFail()
	{
		String[] urls = { "jdbc:ctree:6597", "jdbc:ctree://6597/db", "jdbc:odbc:6597@server:db", "jdbc:odbc://6597@server/db" };
		// Codes pair with the URLs by index: a URL lacking a database or host gives 26004, and a
		// non-ctree subprotocol gives 26012.
		int[] codes = { 26004, 26004, 26012, 26012 };
		for (int i = 0; i < urls.length; i++)
		{
			try
			{
				parse(urls[i]);
				fail(urls[i]);
			}
			catch (CtreeSQLException e)
			{
				assertEquals(urls[i], codes[i], e.getErrorCode());
			}
		}
	}
}
