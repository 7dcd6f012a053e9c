package ctree.jdbc;

import java.io.PrintStream;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.DriverPropertyInfo;
import java.sql.SQLException;
import java.sql.SQLFeatureNotSupportedException;
import java.util.Properties;
import java.util.StringTokenizer;
import java.util.logging.Logger;

/**
 * JDBC driver entry point; an instance registers itself
 * with DriverManager when the class is loaded.
 */
public class Driver
	extends CtreeJDBCObject
	implements java.sql.Driver, CtreeError
{
	protected static final PrintStream		o = System.out;
	protected static boolean debugFlag = true;
	private static String URL;

	/**
	 * Loading the class creates an instance, and its constructor registers it. A failure is only
	 * printed, which leaves the driver unregistered.
	 */
	static
	{
		try
		{
			new Driver();
		}
		catch (Exception e)
		{
			o.println("Driver " + e);
		}
	}

	/**
	 * Constructs a driver and registers it with DriverManager.
	 */
	public Driver() throws SQLException {

		if (traceOn())
			trace("@Driver(). Created a new Instance. ");

		// Register the driver with the driver manager.
		DriverManager.registerDriver(this);
	}

	/**
	 * Returns a Connection object that represents a connection to the
	 * given URL.
	 *
	 * @param url The character string identifying the connection.
	 * @param info The connection properties specified.
	 * @return Connection The Connection object.
	 * @exception SQLException
	 */
	public Connection connect(String url, Properties info) throws SQLException
	{

		if (traceOn())
			trace("@Driver.connect (URL=" + url + ", info= " + (info == null ? null : info.stringPropertyNames()) + ")");

		// Returning null for a URL with another scheme is what DriverManager expects, so it can
		// try other drivers.
		if (!acceptsURL(url))
			return null;

		try
		{
			// This field is static, so it holds the last URL passed to connect on any instance.
			URL = url;
			String user = info.getProperty("user");
			String pwd = info.getProperty("password");
			String sock_timeout = info.getProperty("sock_timeout");

			StringTokenizer strok = new StringTokenizer(url, ":");

			int counttok = strok.countTokens() ;	
			int ct = 0;

			String optok = null;

			// the fifth ":"-separated token holds the database options
			while(ct < counttok)
			{
				String tok = strok.nextToken();
				// For "jdbc:ctree:6597@host:db:opts" the tokens are jdbc, ctree, 6597@host, db and
				// opts, so the options are "opts". With fewer than five tokens the options stay
				// empty.
				if(ct == 4)
					optok = tok; 
             	ct++;   
			}

			String dbopts = "";

			if (optok != null)
				dbopts = optok;
	
			// A missing user or password is sent as a single space rather than null.
			if (user == null)
				user = " ";

			if (pwd == null)
				pwd = " " ;

			CtreeConnection conn;
			if(sock_timeout != null) {
				// A non-numeric sock_timeout throws NumberFormatException, which is not turned
				// into an SQLException.
				int timeout = Integer.parseInt(sock_timeout);
				conn = new CtreeConnection(url, user, pwd, dbopts, timeout); 
			} else {
				conn = new CtreeConnection(url, user, pwd, dbopts );
			}
			return conn;
		}
		catch (SQLException e)
		{
			throw (e);
		}
	} // end Connect

    public boolean acceptsURL(String url)
	{
		if (traceOn())
			trace("@Driver.acceptsURL (URL=" + url + ")");

		boolean				accept = false;
		String				connectString = null;
		final String		jdbcScheme = "jdbc";
		final String		subprotocolName = "ctree";
		final String		dataSourceSpecificationDelimiter = ":";

		// The prefix is matched case-insensitively, but the connect string is cut from the
		// original url, so it keeps its case.
		String urlPrepared = url.toUpperCase().trim();
		if (urlPrepared.startsWith(jdbcScheme.toUpperCase()))
		{
			urlPrepared = urlPrepared.substring(jdbcScheme.length());
			if (urlPrepared.startsWith(dataSourceSpecificationDelimiter))
			{
				urlPrepared = urlPrepared.substring(dataSourceSpecificationDelimiter.length());
				if (urlPrepared.startsWith(subprotocolName.toUpperCase()))
				{
					urlPrepared = urlPrepared.substring(subprotocolName.length());
					if (urlPrepared.startsWith(dataSourceSpecificationDelimiter))
					{
						accept = true;
						// Skips the 11 characters of "jdbc:ctree:".
						connectString = url.substring(jdbcScheme.length() + dataSourceSpecificationDelimiter.length() + subprotocolName.length() + dataSourceSpecificationDelimiter.length());
					}
					else
					{
						accept = false;
						connectString = "";
					}
				}
			}
		}

		if (traceOn())
			trace("@Driver.acceptsURL(connectString=" + connectString + ")");
			
		if (accept)
		{
			accept =  checkURL(connectString);
		}

		return accept;
	}

	public String getdbOptions(String s)
	{
		return null;
	}


	public DriverPropertyInfo[] getPropertyInfo(
		String url,
		Properties info) throws SQLException {

		if (!acceptsURL(url))
		{
			throw new CtreeSQLException(26004);	
		}

		DriverPropertyInfo[] fixedInfo = new DriverPropertyInfo[2];

		fixedInfo[0] = new DriverPropertyInfo("user", null);
		fixedInfo[0].description = "user";
		fixedInfo[0].required = true;
		fixedInfo[0].choices = new String[1];
		fixedInfo[0].choices[0] = "No choices are available";

		fixedInfo[1] = new DriverPropertyInfo("password", null);
		fixedInfo[1].description = "password";
		fixedInfo[1].required = true;
		fixedInfo[1].choices = new String[1];
		fixedInfo[1].choices[0] = "No choices are available";

		return fixedInfo;
	}

	/**
	 * Returns the driver's major version number.
	 * @return int
	 */

	public int getMajorVersion() 
	{
		return 1031; 
	}

	/**
	 * Returns the driver's minor version number.
	 * @return int
	 */
	public int getMinorVersion() 
	{
		return 42030;
	}

	/**
	 * Returns true if this class is JDBC Compliant.
	 * @return boolean
	 */
	public boolean jdbcCompliant() 
	{
		return true;
	}

	// Checks the part of the URL that follows "jdbc:ctree:".
	private boolean checkURL(String urlstr)
	{		
		// Bracketed IPv6 addresses contain colons, so they are replaced with a placeholder host
		// before the ":" pieces are counted. The placeholder is only used for this check.
		CtreeURL urlsub = new CtreeURL(urlstr, "dummyhost");
		String urlstrto = urlsub.getSubstitutedUrl();

		if (urlstrto == null)
		{
			urlstrto = urlstr;
		}
	
		StringTokenizer mark = new StringTokenizer(urlstrto, "/");
		if(mark.countTokens() < 2)
		{
			mark = new StringTokenizer(urlstrto, ":");
			// Accepts "6597@host:db" or "6597@host:db:extra". A string with no database name, such
			// as "6597", fails.
			if (mark.countTokens() != 2 && mark.countTokens() != 3)
				return false;
			return true;
		}

		String ctree_uri = null;
		String dbname = null;

		// tokenize this string with "/".
		int i=0;
		// For "//6597@host/db" the empty pieces are skipped, leaving "6597@host" and "db". Any
		// extra pieces are ignored.
		while(mark.hasMoreTokens() )
		{
			switch(i)
			{
			case 0:
				//  ctree_uri is "port@host"
				ctree_uri = mark.nextToken();
				break;
			case 1:
				// database name
				dbname = mark.nextToken();
				break;
			default:
				break;

			}
			i++;
		}

		// neither part may contain ":"
		StringTokenizer colstr = new StringTokenizer(ctree_uri, ":");
		StringTokenizer dbstr = new StringTokenizer(dbname, ":");

		if (colstr.countTokens() != 1 || dbstr.countTokens() != 1 )
			return false;

		return true;

	} 

	/**
	 * Returns the parent Logger for this driver.
	 *
	 */
	public Logger getParentLogger()
	throws SQLFeatureNotSupportedException
	{
	throw new SQLFeatureNotSupportedException(CtreeSQLException.getErrorMessage(26030),
						CtreeSQLException.getSQLState(26030), 26030);
	}

} // Driver
