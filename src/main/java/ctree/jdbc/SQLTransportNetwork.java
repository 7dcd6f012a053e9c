package ctree.jdbc;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * The network over a transport: each call sends a request
 * and reads the server's reply.
 */
public class SQLTransportNetwork implements SQLNetwork
{
	private static final AtomicInteger dsnCount = new AtomicInteger();

	private SQLTransport transport;
	/**
	 * Each network gets a distinct handle, counting up from 1, even across threads.
	 */
	private final int dsnHdl = dsnCount.incrementAndGet();
	// What the next request's header names.
	private SQLPacketHeader next = new SQLPacketHeader();

	public SQLTransportNetwork(SQLTransport transport)
	{
		this.transport = transport;
	}

	public void setProcedureNumber(int procedure_number)
	{
		next.setProcedureNumber(procedure_number);
	}

	public void setInterfaceName(String interface_name)
	{
		next.setInterfaceName(interface_name);
	}

	public void setInterfaceID(int id)
	{
		next.setInterfaceID(id);
	}

	public void rsvp(SQLPacket writepkt, SQLPacket readpkt) throws SQLNetworkException
	{
		// The setters only stage these values; they reach the request here, overwriting what its
		// header held.
		SQLPacketHeader h = writepkt.header;
		h.setInterfaceName(next.getInterfaceName());
		h.setInterfaceID(next.getInterfaceID());
		h.setProcedureNumber(next.getProcedureNumber());
		try
		{
			// The whole packet is built in memory first, so it goes out in a single send.
			ByteArrayOutputStream os = new ByteArrayOutputStream();
			writepkt.marshal(os);
			transport.send(os.toByteArray());
			// The reply is read from the transport's buffered stream, the same one the control
			// packet came through.
			readpkt.unmarshal(transport.getInputStream());
		}
		catch (IOException e)
		{
			// Failures while sending or reading become -30002.
			throw new SQLNetworkException(-30002, e);
		}
		// A reply that arrives with a nonzero status becomes -30003, with no cause.
		if (readpkt.header.getStatus() != 0)
			throw new SQLNetworkException(-30003, null);
	}

	// A TCP connection can't be cancelled.
	public void cancel() throws SQLNetworkException
	{
		throw new SQLNetworkException(26030, null);
	}

	public int getDsnHdl()
	{
		return dsnHdl;
	}

	public void close()
	{
		try
		{
			transport.close();
		}
		catch (IOException e)
		{
		}
	}

	// Replies are always read whole into the packet: there is no cache to switch.
	public void setInputCaching(boolean onOff)
	{
	}
}
