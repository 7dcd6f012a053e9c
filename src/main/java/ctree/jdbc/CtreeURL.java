/*
 * Replaces a bracketed IPv6 literal in a connection URL with a placeholder host, then splits a URL
 * into port, host, database name and query parameters. The constructor does the substitution and
 * keeps the literal. Whenever the constructor found a literal, validate makes it the host,
 * whatever host its own URL names. Both the colon form and the slash form pass any text after "?"
 * to parseQuery, which sets user, password and charset.
 */
package ctree.jdbc;

import java.nio.charset.Charset;
import java.util.StringTokenizer;

//Class to allow substitution of an IPv6 address in a URL so the rest can be parsed easily.
//It must be a complete IPv6 address in the form [XXXX::XXXXX] where they're allowed in URL strings
class CtreeURL implements CtreeError
{
	protected static final int DH_MAX_DBNAME_LEN = 64;
	String	urlStr;
	String	ipv6Addr;
	String	substitutedUrlStr;
	protected String	portStr;
	protected String	dbName;
	protected String	host;
	protected String	user;
	protected String	password;

	/**
	 * Copies each character to strbuf except a "[...]" group, which becomes replacementHost while
	 * its inner text goes to ipv6Buf; the "]" itself is skipped by the i++ at the loop end. For
	 * example, "6597@[::1]:db" with "dummyhost" gives "6597@dummyhost:db" and the address "::1".
	 */
	CtreeURL(String url, String replacementHost)
	{
		urlStr = url;
		
		StringBuffer strbuf = new StringBuffer("");
		StringBuffer ipv6Buf = new StringBuffer("");
		boolean ipv6_bracket_found = false;
		boolean ipv6_end_bracket_found = false;
		boolean done = false;
		int i = 0;
		int len = urlStr.length();
		
		while(!done && i < len)
		{
			char c = urlStr.charAt(i);
			if(c == '[')
			{
				ipv6_bracket_found = true;
				strbuf.append(replacementHost);
				
				i++;
				if(i >= len)
				{
					done = true;
					continue;
				}
				c = urlStr.charAt(i);
				
				while(c != ']')
				{
					ipv6Buf.append(c);
					i++;
					if(i >= len)
					{
						done = true;
						break;
					}
					c = urlStr.charAt(i);
				}
				if( c == ']')
				{
					ipv6_end_bracket_found = true;
				}
			}
			else
			{
				strbuf.append(c);
			}
			i++;
		}
			
		// A "[" with no later "]", including one as the last character, leaves the end flag false,
		// so both results are null and callers can tell that no substitution happened.
		if(ipv6_bracket_found && ipv6_end_bracket_found)
		{
			substitutedUrlStr = strbuf.toString();
			ipv6Addr = ipv6Buf.toString();
		}
		else
		{
			substitutedUrlStr = null;
			ipv6Addr = null;
		}
	}
	
	public String getIPv6Address()
	{
		return ipv6Addr;
	}
	
	public String getSubstitutedUrl()
	{
		return substitutedUrlStr;
	}
	
	public String getPortStr()
	{
		return portStr;
	}
	
	public String getDbName()
	{
		return dbName;
	}

	public String getHost()
	{
		return host;
	}
	
// Validates an URL that has been provided by the user 
// for a jdbc-driver. So we have to manually parse it. 
// Accepted forms:
// 
// jdbc:ctree:port[@host]:dbname[:extra][?param=value&...]
// jdbc:ctree://port@host/dbname
// 
public void validate(String url_in) throws CtreeSQLException
{
	String ctree_uri   = null; 
	String dbname      = null; 
	String queryuri = null;
	int i = 0; 

	String wrk = url_in;
	// StringTokenizer skips empty tokens, so a trailing "?" with nothing after it leaves queryuri
	// null.
	StringTokenizer tok = new StringTokenizer(url_in, "?");
	if(tok.countTokens() > 1)
	{
		wrk = tok.nextToken();
		queryuri = tok.nextToken();
		if(tok.hasMoreTokens())
		{
			// bad URI with 3 pieces
			throw new CtreeSQLException(26004);
		}
	}

	// tokenize at "/" marks to separate application level from all else
	StringTokenizer mark = new StringTokenizer(wrk, "/");
	// Fewer than three "/" pieces means the colon form: "jdbc:ctree:6597@host:db" splits into
	// jdbc, ctree, 6597@host and db, and a fifth piece is read and ignored.
	if(mark.countTokens() < 3)
	{
		mark = new StringTokenizer(wrk, ":");
		if (mark.countTokens() < 4)
			throw new CtreeSQLException(26004);

		// take off jdbc
		// take off ctree
		// get host and port
		// get db name
		// skip the trailing token
		i=0;
		while(mark.hasMoreTokens())
		{
			switch(i)
			{
				case 0:
				{
					String s = mark.nextToken();
					if (s.equals("jdbc") == false) {
						throw new CtreeSQLException(26012);
					}
					break;
				}
				case 1:
				{
					String s = mark.nextToken();
					if (s.equals("ctree") == false) {
						throw new CtreeSQLException(26012);
					}
					break;
				}

				case 2:
				{
					String s = mark.nextToken();
					StringTokenizer at = new StringTokenizer(s, "@");
					// Only a token with text on both sides of a single "@" is split. Otherwise the
					// whole token is the port and the host is localhost, so "6597" gives port 6597
					// on localhost.
					if(at.countTokens() == 2) {
						portStr = at.nextToken();
						host    = at.nextToken();
					} else {
						portStr = s;
						host    = "localhost";
					}
					if (ipv6Addr != null)
					{
						host = ipv6Addr;
					}
					break;
				}

				case 3:
				{
					dbName = mark.nextToken();
					break;
				}
				case 4:
				{
					mark.nextToken();
					break;
				}
				default:
				{
					System.out.println("failed in def");
					return;
				}

			}
			i++;
		}

		if (portStr == null)
		{
			portStr = "1990";
		}

		if (queryuri != null)
		{
			parseQuery(queryuri);
		}
		return;
	}

	String addr = null;

	// tokenize this string with "/".
	i=0;
	while(mark.hasMoreTokens() )
	{
		switch(i)
		{
			case 0: 
			{
				//  ctree_uri is "jdbc:ctree"
				ctree_uri = mark.nextToken();
				break; 
			}
			case 1:
			{
				// "port@host"
				addr = mark.nextToken();
				break; 
			}

			case 2:
			{
				// database name
				dbname = mark.nextToken();
				break; 
			}

			default:
			{
				break;
			}
		}
		i++; 
	} 

	// "jdbc:ctree"
	StringTokenizer colstr = new StringTokenizer(ctree_uri, ":");
	// "port@host"
	StringTokenizer atstr = new StringTokenizer(addr, "@");

	StringTokenizer dbstr = new StringTokenizer(dbname, ":");

	// With at least three pieces none of these strings is null. The checks require exactly jdbc
	// and ctree, one port@host pair and a database name without ":".
	if (colstr.countTokens() != 2 || 
			atstr.countTokens()  != 2 ||
			dbstr.countTokens() != 1 )
		throw new CtreeSQLException(26004);
			

	// "jdbc:ctree"
	i=0;
	while(colstr.hasMoreTokens())
	{
		switch(i)
		{
			case 0:
			{
				String s = colstr.nextToken();
				if (s.equals("jdbc") == false) {
					throw new CtreeSQLException(26012);
				}
				break;
			}
			case 1:
			{
				String s = colstr.nextToken();
				if (s.equals("ctree") == false) {
					throw new CtreeSQLException(26012);
				}
				break;
			}

			default:
			{
				throw new CtreeSQLException(26012);
			}
		}
		i++;
	}

	// "port@host"
	i=0;
	while(atstr.hasMoreTokens())
	{

		switch (i)
		{
			case 0:
			{
				portStr = atstr.nextToken().trim(); 
				break; 
			}
			case 1:
			{
				host = atstr.nextToken().trim(); 
				if (ipv6Addr != null)
				{
					host = ipv6Addr.trim();
				}
				break; 
			}
		default: 
		{
			throw new CtreeSQLException(26012);
		}

		}
		i++; 
	} 

	// database name
	i=0;
	while(dbstr.hasMoreTokens())
	{
		switch(i)
		{
			case 0: 
			{
				dbName = dbstr.nextToken();  
				i++; 
				break; 
			}
		default: 
		{
			throw new CtreeSQLException(26012);
		}
		}

	} 

	if (queryuri != null)
	{
		parseQuery(queryuri);
	}
	return; 
}	// end validate

// parse the parameters
private void parseQuery(String queryuri)
{
	// Parameters are matched by prefix and take everything after the first "=". Unknown names are
	// ignored, and a repeated name keeps its last value, so "user=a&user=b" sets user to b.
	StringTokenizer mark = new StringTokenizer(queryuri, "&");
	while(mark.hasMoreTokens())
	{
		String s = mark.nextToken();
		if (s.startsWith("characterEncoding=") == true)
		{
			String cs = s.substring(s.indexOf("=") + 1);
			// Charset.forName throws an unchecked exception for an unknown or malformed name, and
			// it propagates out of validate.
			charset = Charset.forName(cs);
		}
		if (s.startsWith("password=") == true)
		{
			password = s.substring(s.indexOf("=") + 1);
		}
		if (s.startsWith("user=") == true)
		{
			user = s.substring(s.indexOf("=") + 1);
		}
	}
}


	/**
	 * The static defaultCharset is set when the class is initialised, before any instance
	 * initializer runs, so this starts as UTF-8.
	 */
	private Charset charset = defaultCharset;
	public static Charset defaultCharset = Charset.forName("UTF-8");

	public Charset getCharset()
	{
		return charset;
	}
	
	public String getUser()
	{
		return user;
	}
	
	public String getPassword()
	{
		return password;
	}

} //endofclass
