package ctree.jdbc;

/**
 * What the server says of itself when a transport connects to it.
 */
public class SQLControlPacket
{
	// The server's character size in bytes.
	public int CHAR_SZ;
	private int UnicodeCompatibility;

	/**
	 * SQLSocketTransport.unmarshal passes the two ints in the order they are read: character size
	 * first.
	 */
	public SQLControlPacket(int charSize, int unicodeCompatibility)
	{
		CHAR_SZ = charSize;
		UnicodeCompatibility = unicodeCompatibility;
	}

	public int getUnicodeCompatibility()
	{
		return UnicodeCompatibility;
	}
}
