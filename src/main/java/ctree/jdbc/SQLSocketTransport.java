package ctree.jdbc;

import java.io.BufferedInputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.net.Socket;

/**
 * The transport over a TCP socket. It reads the server's control
 * packet as soon as it connects.
 */
public class SQLSocketTransport extends SQLTransport
{
	private Socket socket = new Socket();
	/**
	 * Every read must go through this one buffered stream, because it may already hold bytes read
	 * past the control packet.
	 */
	private InputStream in;

	/**
	 * @param timeout milliseconds to wait for the connection and
	 *            for each read; 0 waits for ever.
	 */
	public SQLSocketTransport(String host, int port, int timeout) throws SQLNetworkException
	{
		try
		{
			socket.connect(new InetSocketAddress(host, port), timeout);
			// The same timeout then bounds each read, so a silent server raises
			// SocketTimeoutException.
			socket.setSoTimeout(timeout);
			in = new BufferedInputStream(socket.getInputStream());
			// The constructor blocks until the server has sent its control packet.
			unmarshal(in);
		}
		catch (IOException e)
		{
			try
			{
				// A failure to close is dropped so that the original cause is kept.
				socket.close();
			}
			catch (IOException c)
			{
			}
			// Any failure here, including reading the control packet, becomes -30001.
			throw new SQLNetworkException(-30001, e);
		}
	}

	public void send(byte[] b) throws IOException
	{
		socket.getOutputStream().write(b);
	}

	public byte[] receive(int size) throws IOException
	{
		byte[] b = new byte[size];
		new DataInputStream(in).readFully(b);
		return b;
	}

	// Reads the control packet: the character size, then the unicode compatibility.
	public void unmarshal(InputStream si) throws IOException
	{
		DataInputStream dis = new DataInputStream(si);
		ControlPacket = new SQLControlPacket(dis.readInt(), dis.readInt());
	}

	boolean isSHM()
	{
		return false;
	}

	public void close() throws IOException
	{
		socket.close();
	}

	public InputStream getInputStream()
	{
		return in;
	}
}
