/*
 * Holds an identifier of three ints and eight bytes and moves part of it through packet streams.
 * marshal writes 16 bytes and unmarshal reads that layout back. genUUid fills only the two time
 * fields with random values.
 */
package ctree.jdbc;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Random;

public class CtreeUUid {

	int TimeHigh = 0;
	int TimeLow  = 0;
	int TimeOut  = 0;
	
	byte Family = 0;
	byte Host1  = 0;
	byte Host2  = 0;
	byte Host3  = 0;
	byte Host4  = 0;
	byte Host5  = 0;
	byte Host6  = 0;
	byte Host7  = 0;
	
	public void setTimeHigh(int th){
		TimeHigh = th;
	}
	public void setTimeLow(int tl){
		TimeLow = tl;
	}
	public void setTimeOut(int to){
		TimeOut = to;
	}
	public void setFamily(byte fam){
		Family = fam;
	}
	public void setHost1(byte h){
		Host1 = h;
	}
	public void setHost2(byte h){
		Host2 = h;
	}
	public void setHost3(byte h){
		Host3 = h;
	}
	public void setHost4(byte h){
		Host4 = h;
	}
	public void setHost5(byte h){
		Host5 = h;
	}
	public void setHost6(byte h){
		Host6 = h;
	}
	public void setHost7(byte h){
		Host7 = h;
	}
		
	public int getTimeHigh(){
		return TimeHigh;
	}
	public int getTimeLow(){
		return TimeLow;
	}
	public int getTimeOut(){
		return TimeOut;
	}
	public byte getHost1(){
		return Host1;
	}
	public byte getHost2(){
		return Host2;
	}
	public byte getHost3(){
		return Host3;
	}
	public byte getHost4(){
		return Host4;
	}
	public byte getHost5(){
		return Host5;
	}
	public byte getHost6(){
		return Host6;
	}
	public byte getHost7(){
		return Host7;
	}
	public byte getFamily(){
		return Family;
	}
	/**
	 * Each int is written as four big-endian bytes, followed by Family and Host1 to Host3 as raw
	 * bytes; Host4 to Host7 are not sent.
	 */
	public void marshal(SQLPacket p) throws IOException{
		DataOutputStream out = p.getOutputStream();
		out.writeInt(TimeHigh);
		out.writeInt(TimeLow);
		out.writeInt(TimeOut);
		byte addr[] = new byte[4];
		addr[0] = Family;
		addr[1] = Host1;
		addr[2] = Host2;
		addr[3] = Host3;
		out.write(addr);
	}
	public void unmarshal(InputStream i) throws IOException{
		DataInputStream in = new DataInputStream(i);
		TimeHigh = in.readInt();
		TimeLow = in.readInt();
		TimeOut = in.readInt();
		byte addr[] = new byte[4];
		in.readFully(addr, 0, 4);
		Family = addr[0];
		Host1 = addr[1];
		Host2 = addr[2];
		Host3 = addr[3];
		// Host4 to Host7 are not on the wire, so they are reset to zero instead of keeping earlier
		// values.
		Host4 = 0;
		Host5 = 0;
		Host6 = 0;
		Host7 = 0;
	}
	public void genUUid(){
		Random r = new Random();
		byte b[] = new byte[2];
		int b1;
		int b2;
		r.nextBytes(b);
		// Takes the absolute value of each random byte after widening it to int, giving 0 to 128:
		// -5 becomes 5 and -128 becomes 128. TimeOut and the address bytes are left as they were.
		if(b[0] > 0)
			b1 = b[0];
		else
			b1 = -b[0];
		if(b[1] > 0)
			b2 = b[1];
		else
			b2 = -b[1];
		TimeHigh = b1;
		TimeLow = b2;
	} 
}
