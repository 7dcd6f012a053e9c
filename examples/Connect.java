// Connects through the driver, prints the catalog and closes.
// Run: java -cp target/classes examples/Connect.java URL USER PASSWORD

import java.sql.Connection;
import java.sql.DriverManager;

public class Connect
{
	public static void main(String[] args) throws Exception
	{
		// Loading the class registers the driver, so DriverManager can resolve the jdbc:ctree URL.
		Class.forName("ctree.jdbc.Driver");
		try (Connection c = DriverManager.getConnection(args[0], args[1], args[2]))
		{
			System.out.println(c.getCatalog());
		}
	}
}
