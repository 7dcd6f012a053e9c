package ctree.jdbc;

import java.io.IOException;
import java.sql.SQLException;

/**
 * @ A network object per connection, which allows communication with the
 *      'Server' by means of basic client-server transport protocols.
 */
public final class NetInitCS implements CtreeError
{

  SQLNetwork NetworkHandle = null;

  /**
   * Both calls share this handle, and each call overwrites its procedure number and interface
   * name.
   */
  public NetInitCS(SQLNetwork NetworkHandle)
  {
    this.NetworkHandle = NetworkHandle;
  } // NetInitCS

  // @FindSvr
  // Find an ctree server at the Host_net_address.
  // As we only communicate using SQLPackets, we need a
  // description which we can use to determine message type,
  // routing (srv/clnt), and so on.


  public void FindSvr(String Host_net_address)
			throws SQLNetworkException, SQLException
  {

    SQLPacket Inpacket;

    SQLPacket Outpacket;

    // A failure to create either packet is reported as -30011. A failure while marshalling
    // parameters is reported as -30099.
    try
    {
			// No Marshaling Status for Initial packet
			Inpacket = new SQLPacket(1,false,null);
			Outpacket = new SQLPacket(1,false,null);
    
	}catch ( IOException n){
		System.out.println(n);
		n.printStackTrace();
			throw (new SQLNetworkException(-30011, n));
    }

    int ProcedureNumber = 1;

    /*
     * package up the call
     */
	 
	String InterfaceName = "NetInit";

    // These must be set before rsvp, since together they select the remote routine.
    NetworkHandle.setProcedureNumber(ProcedureNumber);
	NetworkHandle.setInterfaceName(InterfaceName);


    /*
     * marshal the packet
     */

    Outpacket.getOutputStream();

    /*
     * parameters
     */
    try{
			// marshal Host_net_address (as a string)
			Outpacket.marshalString( Host_net_address );
    }catch(IOException n){
			System.out.println(n);
			n.printStackTrace();
			throw (new SQLNetworkException(-30099, n));
    }
    /*
     * Now execute procedure
     *
     * The response to this call is received in the Inpacket
     */

    try
    {
      // Sends Outpacket and fills Inpacket with the reply. Network errors are passed on unchanged.
      NetworkHandle.rsvp(Outpacket, Inpacket);
    }
    catch (SQLNetworkException e)
    {
      throw e;
    }

    Inpacket.getInputStream();
  } // FindSvr

  /**
   * Calls procedure 2. The database name is marshalled before the user, and that order is part of
   * the request layout.
   */
  public void FindSvr1(String dbname, String user)
			throws SQLNetworkException, SQLException
  {

    SQLPacket Inpacket;

    SQLPacket Outpacket;

    try
    {
	// No Marshaling Status for Initial packet
	Inpacket = new SQLPacket(1,false,null);
	Outpacket = new SQLPacket(1,false,null);

	} catch (IOException n){
		System.out.println(n);
		n.printStackTrace();
		throw (new SQLNetworkException(-30011, n));
	}

    int ProcedureNumber = 2;

    String InterfaceName = "netinit";

    NetworkHandle.setProcedureNumber(ProcedureNumber);
    NetworkHandle.setInterfaceName(InterfaceName);

    // marshal the packet

    Outpacket.getOutputStream();

    // parameters

    try{

    Outpacket.marshalString(dbname);

    Outpacket.marshalString(user);

    }catch(IOException n){
			System.out.println(n);
			n.printStackTrace();
			throw ( new SQLNetworkException(-30099, n));
    }
    // Now execute procedure
    // The response to this call is received in the Inpacket

    try
    {
      NetworkHandle.rsvp(Outpacket, Inpacket);
    }
    catch (SQLNetworkException e)
    {
      throw e;
    }

    Inpacket.getInputStream();

  } // FindSvr1

} // NetInitCS
