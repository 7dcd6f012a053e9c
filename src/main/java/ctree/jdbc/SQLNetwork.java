package ctree.jdbc;

/**
 * Interfaces for sending/receiving packets between clients and a networking
 * facility.
 * This interface contains methods common to each networking object.
 *
 * @see NetInitCS
 */
public interface SQLNetwork {
  /**
   * used to state the procedure number and the interface name
   * in a package that will do a simple RPC
   */
  void setProcedureNumber( int procedure_number );

  /**
   * Together with setProcedureNumber, this selects the routine that the next rsvp calls.
   */
  void setInterfaceName(  String interface_name );

  /**
   * used to make a remote procedure call
   */
  void rsvp( SQLPacket writepkt, SQLPacket readpkt) throws SQLNetworkException;

  /**
   * used to set interfaceID for shared socket usage 
   */
  void setInterfaceID( int id );

  /**
   * cancel this connection; will cause a SQLNetworkException
   * if network connection does not support cancelling
   */
     void cancel() throws SQLNetworkException;
  
  /**
   * get the unique identifier of the Data Source to which we are conected 
   */
  int getDsnHdl();

  void close();

  void setInputCaching( boolean onOff );
}
