// A plain stand-in for the database server that the driver talks to; it is not that server.
// Run: java stubs/StandInServer.java PORT
// For each connection it sends its control packet (character size 1, no unicode
// compatibility), then for each request reads the header and body that the driver's
// SQLPacket writes, prints the interface name, the procedure number and the strings
// of the body, and answers a header alone: status 0 to the NetInit calls
// (procedures 1 and 2), status 1 to anything else.

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.EOFException;
import java.io.IOException;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;

public class StandInServer
{
	public static void main(String[] args) throws IOException
	{
		ServerSocket server = new ServerSocket(Integer.parseInt(args[0]));
		System.out.println("listening at " + args[0]);
		while (true)
		{
			Socket s = server.accept();
			new Thread(() -> serve(s)).start();
		}
	}

	static void serve(Socket s)
	{
		try (s)
		{
			DataInputStream in = new DataInputStream(s.getInputStream());
			DataOutputStream out = new DataOutputStream(s.getOutputStream());
			out.writeInt(1);
			out.writeInt(0);
			out.flush();
			while (true)
			{
				in.readInt();
				int length = in.readInt();
				int version = in.readInt();
				int request = in.readInt();
				int nameLength = in.readInt();
				byte[] name = new byte[32];
				in.readFully(name);
				String iface = new String(name, 0, nameLength, StandardCharsets.UTF_8);
				in.readInt();
				int procedure = in.readInt();
				in.readInt();
				byte[] body = new byte[length - 64];
				in.readFully(body);

				StringBuilder line = new StringBuilder(iface + " " + procedure);
				DataInputStream b = new DataInputStream(new ByteArrayInputStream(body));
				while (b.available() >= 4)
				{
					int n = b.readInt();
					if (n < 0 || n > b.available())
						break;
					byte[] str = new byte[n];
					b.readFully(str);
					line.append(" \"").append(new String(str, StandardCharsets.UTF_8)).append('"');
				}
				System.out.println(line);

				boolean netInit = (iface.equals("NetInit") || iface.equals("netinit"))
					&& (procedure == 1 || procedure == 2);
				out.writeInt(0);
				out.writeInt(64);
				out.writeInt(version);
				out.writeInt(request);
				out.writeInt(nameLength);
				out.write(name);
				out.writeInt(10);
				out.writeInt(procedure);
				out.writeInt(netInit ? 0 : 1);
				out.flush();
			}
		}
		catch (EOFException e)
		{
		}
		catch (IOException e)
		{
			System.out.println(e);
		}
	}
}
