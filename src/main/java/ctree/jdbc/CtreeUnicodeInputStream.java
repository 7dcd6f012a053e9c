package ctree.jdbc;

import java.io.IOException;
import java.io.InputStream;

// Define a new Inputstream Implementation for Unicode Clients
public class CtreeUnicodeInputStream extends InputStream{
	
	private InputStream in; 
	boolean zerobyte; 
	byte low; 
	
	public CtreeUnicodeInputStream(InputStream i){
		zerobyte = true; 
		in = i; 
	}
	
	public int available() throws IOException{
		// Each underlying byte is delivered as two, so the count doubles.
		return 2 * (in.available());
	}
	
	// Widens each byte of the underlying stream to two bytes:
	// a zero high byte first, then the byte itself.
	public int read() throws IOException{
		if(zerobyte)
		{
			int next = in.read(); 
			if(next == -1){
				return -1; 
			}
			low = (byte)next; 
			zerobyte = false; 
			return 0;
		}
		else 
		{
			zerobyte = true; 
			// Masking returns 0 to 255 instead of a negative byte; 0xFF would otherwise come back
			// as -1 and look like end of stream.
			return low & 0xFF; 
		} 
	}
}
