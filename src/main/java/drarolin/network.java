/*
 * Broadcasts a fixed search datagram on UDP port 9876 and reads each reply into one reused 64-byte
 * buffer. request must run first, because it creates the socket that getresponse reads from.
 */
package drarolin;

import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;

public class network {
	
	public static final int PORT=9876;
	// the search datagram; a device answers with byte 0 = 1 and byte 2 = 1
	private static final byte[] SEARCH={0,0,1,0};
	private DatagramSocket socket;
	private byte[] buf=new byte[64];
	
	public boolean request(){
		try{
			if(socket==null){
				socket=new DatagramSocket();
				socket.setBroadcast(true);
				// Receives time out after one second, so getresponse then returns false.
				socket.setSoTimeout(1000);
			}
			// The drarolin.broadcast property can replace the broadcast address as target.
			InetAddress to=InetAddress.getByName(System.getProperty("drarolin.broadcast","255.255.255.255"));
			socket.send(new DatagramPacket(SEARCH,SEARCH.length,to,PORT));
			return true;
		}catch(Exception ex){
			System.out.println(ex);
			return false;
		}
	}
	
	public boolean getresponse(){
		try{
			socket.receive(new DatagramPacket(buf,buf.length));
			return true;
		}catch(Exception ex){
			return false;
		}
	}
	
	public byte[] getBuf(){
		return buf;
	}
}
