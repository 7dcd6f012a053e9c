package ctree.jdbc;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * This class implements a network package header.
 * It can be moved around using the marshal and unmarshal methods.
 * It has access methods for its primitive data items.
 * 
 * A SQLPacketHeader will always be marshaled first, telling the receiver
 * which interface and subprogram the packet is intended for.
 *
 */

public final class SQLPacketHeader 
	implements CtreeError,ctreeOEM,ctreeOEMX { 
  /**
   * Sent as is unless changed through setInterfaceVersion. unmarshal replaces it with the received
   * value.
   */
  private int InterfaceVersion = 10;
  // What version of the clients interface shall we use?
  
  private String InterfaceName = null;
  //  The interface is referred to by name.
    
  private int MessageLength = 0; 
  //  Total length of the packet.
  
  private int NetworkVersion = 956302312;
  //  The network version sent to the other party.
  
  private int ServerVersion ;
  //  The version reported by the server in a received header.
  
  byte[] buf;
  //  The contents item. 
    
  private int RequestIdentifier = 0;
  //  a unique id for packets, for accounting purposes.
  
  private int ProcedureNumber = 0;
  //  Each interface, specified above, have a set of
  //  routines, identified by this procedurenumber.
  
  private int InterfaceID;
  //  The unique numerical identifier for this interface.
	
  private int	MarshalStatus = 0;
	// 	If something went wrong during marshaling, this 
	// 	status code indicates _that_ and _what_ happened.
	
  public byte[] getData(){
    return buf;
  }
  
  public void setData(byte[] buf){
    this.buf=buf;
  }
	
	
  /**
   * This method, along with unmarshal, defines the layout
   * of the package header. It is used to send an instance
   * of this class, a header, across the wire to a server.
   */
   
  public void marshal(OutputStream os) throws java.io.IOException{
    // Fixed 68-byte layout of big-endian ints: a zero word, message length, network version,
    // request id and name length, then a 32-byte name, then interface version, procedure number
    // and marshal status.
    DataOutputStream dos = new DataOutputStream( os );

    // Reserved leading word, which unmarshal reads and discards.
    dos.writeInt(0); 
	
    dos.writeInt(MessageLength);
	
    dos.writeInt(NetworkVersion);
    
    dos.writeInt(RequestIdentifier); 
	
    // interface name in a fixed 32 byte field, preceded by its length
    byte[] name = new byte[32];
    
    // The name must be set and at most 32 characters long; a longer name makes the arraycopy
    // throw. Unused bytes of the 32-byte field stay zero.
    dos.writeInt( InterfaceName.length() );
	
    System.arraycopy( InterfaceName.getBytes(),0,name,0,InterfaceName.length() );
    dos.write(name,0,name.length);
	
    dos.writeInt(InterfaceVersion);  
    
    dos.writeInt(ProcedureNumber);
	
    dos.writeInt(MarshalStatus);
  } 
   
  /** 
   * This method has to match the layout written by marshal.
   * It is used to receive an instance of this class, from a server,
   * through an InputStream
   */
  public void unmarshal(InputStream is) throws java.io.IOException{
    // Reads the 68-byte layout in the same order marshal writes it. The value in the
    // network-version position is kept as ServerVersion, and NetworkVersion is left untouched.
    DataInputStream dis = new DataInputStream( is );
	
    dis.readInt();
    
    MessageLength = dis.readInt();
    
    ServerVersion = dis.readInt();
    
    RequestIdentifier = dis.readInt();
    
    int length = dis.readInt();
    
    //  as the interface name is a simple string, we may skip
    //  any conversion.
    
    byte[] b = new byte[32];
    
    dis.readFully( b,0,32 );
    
    // Only the first length bytes form the name. A length above 32 throws.
    InterfaceName = new String( b,0,length );
    
    
    InterfaceVersion = dis.readInt();
    
    ProcedureNumber = dis.readInt();
	
    MarshalStatus = dis.readInt();
	
	}
  public void setInterfaceVersion( int newver ) {
    InterfaceVersion = newver;
  }

  /**
   * Specifies the procedure number to call within the interface
   * specified by the interface name.
   */
   
	public void setProcedureNumber( int proc_nbr ){
		ProcedureNumber = proc_nbr;
	}
	  public int getProcedureNumber() {
	    return ProcedureNumber;
	  }
	// returns the current subprogram-number.
  
  public int getInterfaceVersion() {
    return InterfaceVersion;
  }
  
        
        /**
         * Specifies the name of the procedural interface to be
         * used for a subsequent remote call, setProcedureNumber()
         * must also be called to complete the remote routine call.
         *
         * @param InterfaceName
         *            the interface_name of the remote procedural interface.
         */
	public void setInterfaceName( String InterfaceName ){
		this.InterfaceName = InterfaceName;
		// Keeps the numeric id in step with the name.
		setInterfaceID( InterfaceName );
	}

	public void setInterfaceID( int InterfaceID ){
		this.InterfaceID = InterfaceID;
	}
	
    /**
         * set the marshal status code of this header, this status code
         * may be used to communicate with the 
         * receiver, for instance in a situation when marshaling in a class 
         * throws an exception, then this code should be set to a value so the
         * receiver may know something was going on. Whatever value is set, it must
         * be understood by the receiver.
         */
        public void setStatus( int status ){
           this.MarshalStatus = status;
        }
        /**
         * get the status-code of this instance of a marshalable class.
         */
        public int  getStatus(){
           return MarshalStatus;
        }
	
    /** 
     * A request identifier is unique for a request-send-receive-
     * sequence of operations. It may be used in for accounting-
     * purposes, or to distinguish between different
     * clients that has requested the same procedure.
     */	
	public void setRequestIdentifier(int reqId)
	{
		RequestIdentifier = reqId;
	}
	public int getRequestIdentifier()
	{
		return RequestIdentifier;
	}
	
	/** Get the version of the server, as read from a received header.
         */
	public int getServerVersion()
	{
		return ServerVersion;
	}

	/** Set the length of this packet, after marshaling
	 * the header and data, the length of the packaet in
	 * bytes should be set by calling this method.
	 */
	public void setMessageLength(int msgLen){
		// Not computed here. marshal writes whatever value was last set.
		MessageLength = msgLen;
	}
	
	public int getMessageLength()
	{
		return MessageLength;
	}
		
	public String getInterfaceName(){
		return InterfaceName;
	} 
	
	public int getInterfaceID(){
		return InterfaceID;
	} 
	
	
	public void setInterfaceID(String InterfaceName){
	
  		// The comparison is case-sensitive, so any name other than these three exact spellings
  		// gives -1.
  		if ( InterfaceName.equals("netInit") ){
   
   			InterfaceID = 0;
   		}else if( InterfaceName.equals("netfns") ){
	  
	    	InterfaceID = 1;
	 	}else if( InterfaceName.equals("cntliface") ){
	 		
	 		InterfaceID = 2;
	 	}else
			InterfaceID = -1;
	}
}
