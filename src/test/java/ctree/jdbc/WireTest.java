/*
 * Checks that values written to the wire read back unchanged. A CtreeUUid goes through a full
 * SQLPacket round trip, CtreeUnicodeInputStream widens bytes, and an SQLPacketHeader round-trips
 * on its own. Everything runs in memory with no socket.
 */
package ctree.jdbc;

import static org.junit.Assert.assertEquals;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;

import org.junit.Test;

public class WireTest
{
	@Test
	public void uuidCrossesThePacket() throws Exception
	{
		CtreeUUid sent = new CtreeUUid();
		sent.genUUid();
		sent.setTimeOut(7);
		sent.setFamily((byte) 2);
		sent.setHost1((byte) 10);
		// A negative byte checks that the sign survives the round trip.
		sent.setHost2((byte) -1);
		sent.setHost3((byte) 3);
		SQLPacket out = new SQLPacket(1, false, null);
		out.header.setInterfaceName("netfns");
		// The UUID is written into the packet's body. Then marshal writes the header, with a
		// length of 64 plus the body size, followed by the body.
		sent.marshal(out);
		ByteArrayOutputStream wire = new ByteArrayOutputStream();
		out.marshal(wire);

		SQLPacket in = new SQLPacket(1, false, null);
		// unmarshal reads the 64-byte header, then exactly the message length minus 64 bytes of
		// body.
		in.unmarshal(new ByteArrayInputStream(wire.toByteArray()));
		CtreeUUid got = new CtreeUUid();
		got.unmarshal(in.getInputStream());
		assertEquals(sent.getTimeHigh(), got.getTimeHigh());
		assertEquals(sent.getTimeLow(), got.getTimeLow());
		assertEquals(7, got.getTimeOut());
		assertEquals(2, got.getFamily());
		assertEquals(10, got.getHost1());
		assertEquals(-1, got.getHost2());
		assertEquals(3, got.getHost3());
	}

	@Test
	public void unicodeStreamWidensEachByte() throws Exception
	{
		// Each input byte becomes two: a zero byte, then the byte itself. So 2 bytes in gives 4
		// available.
		InputStream in = new CtreeUnicodeInputStream(new ByteArrayInputStream(new byte[] { 65, (byte) 0xE9 }));
		assertEquals(4, in.available());
		assertEquals(0, in.read());
		assertEquals(65, in.read());
		assertEquals(0, in.read());
		// 0xE9 reads back as 233, not as a negative value.
		assertEquals(0xE9, in.read());
		assertEquals(-1, in.read());
	}

	@Test
	public void headerReadsBackAsWritten() throws Exception
	{
		SQLPacketHeader sent = new SQLPacketHeader();
		sent.setInterfaceName("NetInit");
		sent.setProcedureNumber(2);
		sent.setRequestIdentifier(5);
		// The header writes the message length as set; only SQLPacket.marshal computes it.
		sent.setMessageLength(80);
		sent.setStatus(3);
		ByteArrayOutputStream wire = new ByteArrayOutputStream();
		sent.marshal(wire);

		SQLPacketHeader got = new SQLPacketHeader();
		got.unmarshal(new ByteArrayInputStream(wire.toByteArray()));
		assertEquals("NetInit", got.getInterfaceName());
		assertEquals(2, got.getProcedureNumber());
		assertEquals(5, got.getRequestIdentifier());
		assertEquals(80, got.getMessageLength());
		assertEquals(3, got.getStatus());
		// The header must be exactly HEADER_LENGTH bytes, because SQLPacket derives the body size
		// from it.
		assertEquals(SQLPacket.HEADER_LENGTH, wire.size());
	}
}
