package ctree.jdbc;

import java.io.IOException;
import java.io.InputStream;

/**
 * This is the abstract class for a socket.
 * 
 * It is used as the socket in the IPC with the server.
 * It should be able to send data to the server
 * and retrieve data from the server 
 * through .send() and .receive() 
 * 
 */

public abstract class SQLTransport {
    /**
     * Must be set before IsUnicodeServer, ServerCharSize or UnicodeCompatibility is called, since
     * each of them dereferences it.
     */
    protected SQLControlPacket ControlPacket;
  
  /** This method send a byte aligned buffer to the server
   * above
   */
  public abstract void send(byte[] b)throws java.io.IOException,SQLNetworkException;
  /** This method receives a byte aligned buffer
   * from the server above.
   */
  public abstract byte[] receive( int size )
			throws SQLNetworkException,java.io.IOException;
  
  public boolean IsUnicodeServer()
  {
	// Only the value 1 counts as Unicode; any other value means not.
	return (ControlPacket.getUnicodeCompatibility() == 1);
  }
  /** Request-id for current connection
  */
  int RequestID;
  public abstract void unmarshal(InputStream si) throws java.io.IOException;
  
  public int ServerCharSize() {
    // The character size comes from the control packet the server sent, not from this class.
    return ControlPacket.CHAR_SZ;
  }
  
  public boolean UnicodeCompatibility()
	{
		return ControlPacket.getUnicodeCompatibility() == 1 ;
	}

  abstract boolean isSHM();
  /** Close the stream 
   */
  public abstract void close() throws java.io.IOException;

  /**
   * This method streamify and return the Input stream
   */
  public abstract InputStream getInputStream() 
		throws java.io.IOException,SQLNetworkException;
 }
