package ctree.jdbc;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;

/**
 * One request or reply: an SQLPacketHeader and a body.
 */
public class SQLPacket
{
	// The bytes that SQLPacketHeader.marshal writes.
	static final int HEADER_LENGTH = 64;

	SQLPacketHeader header = new SQLPacketHeader();
	private boolean marshalStatus;
	/**
	 * Body writes collect here until marshal, which sizes the header from them.
	 */
	private ByteArrayOutputStream body = new ByteArrayOutputStream();
	private DataOutputStream out = new DataOutputStream(body);

	/**
	 * @param requestId the header's request identifier.
	 * @param marshalStatus whether a failure to marshal is recorded
	 *            in the header's status, for the receiver to see.
	 * @param data a received body, or null.
	 */
	public SQLPacket(int requestId, boolean marshalStatus, byte[] data) throws IOException
	{
		header.setRequestIdentifier(requestId);
		header.setData(data);
		this.marshalStatus = marshalStatus;
	}

	// Writes the body of a request.
	public DataOutputStream getOutputStream()
	{
		return out;
	}

	// Writes the string's byte count, then its UTF-8 bytes.
	public void marshalString(String s) throws IOException
	{
		// The length prefix counts UTF-8 bytes, not chars: "é" is written as 2 followed by two
		// bytes.
		byte[] b = s.getBytes(StandardCharsets.UTF_8);
		try
		{
			out.writeInt(b.length);
			out.write(b);
		}
		catch (IOException e)
		{
			// The status is recorded only when asked for; the exception is rethrown either way.
			if (marshalStatus)
				header.setStatus(-30099);
			throw e;
		}
	}

	// Reads the received body.
	public InputStream getInputStream()
	{
		return new ByteArrayInputStream(header.getData());
	}

	// Writes the header, with the packet's total length, then the body.
	void marshal(OutputStream os) throws IOException
	{
		// The length includes the 64 header bytes, so a 10-byte body gives 74.
		header.setMessageLength(HEADER_LENGTH + body.size());
		header.marshal(os);
		body.writeTo(os);
	}

	// Reads a header, then the body that its length announces.
	void unmarshal(InputStream is) throws IOException
	{
		header.unmarshal(is);
		// A received length below HEADER_LENGTH gives a negative size, and the allocation throws.
		byte[] b = new byte[header.getMessageLength() - HEADER_LENGTH];
		// Blocks until the whole body has arrived, or throws EOFException if the stream ends
		// first.
		new DataInputStream(is).readFully(b);
		header.setData(b);
	}
}
