// Stand-in for the network devices that drarolin searches for: bound to 127.0.0.1 on the search port,
// it answers each search datagram once for each device given as IP NAME GROUP.
// Run: java stubs/Device.java IP NAME GROUP [IP NAME GROUP ...]
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;

public class Device {
	
	public static void main(String[] args) throws Exception {
		DatagramSocket socket=new DatagramSocket(9876,InetAddress.getByName("127.0.0.1"));
		System.out.println("devices listening on 127.0.0.1:9876");
		byte[] in=new byte[64];
		while(true){
			DatagramPacket p=new DatagramPacket(in,in.length);
			socket.receive(p);
			if(p.getLength()!=4||in[0]!=0||in[1]!=0||in[2]!=1||in[3]!=0)continue;
			for(int i=0;i+2<args.length;i+=3){
				byte[] out=new byte[40];
				out[0]=1;
				out[2]=1;
				System.arraycopy(InetAddress.getByName(args[i]).getAddress(),0,out,4,4);
				put(out,8,args[i+1]);
				put(out,24,args[i+2]);
				socket.send(new DatagramPacket(out,out.length,p.getSocketAddress()));
			}
		}
	}
	
	private static void put(byte[] out,int at,String s){
		byte[] b=s.getBytes();
		System.arraycopy(b,0,out,at,Math.min(16,b.length));
	}
}
