/*
 * Drives the drarolin_2 window end to end against loopback UDP devices in three cases: the stub
 * process answering for two devices, no device at all, and an in-test socket whose 40-byte replies
 * are all zero. Components are found by their position in the content pane's two panels, so layout
 * changes break these tests.
 */
package drarolin;

import static org.junit.Assert.assertEquals;

import java.awt.Container;
import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.JComboBox;
import javax.swing.JTextField;

import org.junit.After;
import org.junit.Test;

public class drarolin_2Test {
	
	private Process devices;
	private drarolin_2 window;
	private JComboBox ip;
	private JTextField name,group;
	private AbstractButton search,connect;
	
	// starts the device stand-in answering for the given IP NAME GROUP triples, then the window as main does
	private void start(String... args) throws Exception{
		// Sends the search to loopback, where the stub and the test socket listen.
		System.setProperty("drarolin.broadcast","127.0.0.1");
		if(args.length>0){
			List<String> cmd=new ArrayList<String>(Arrays.asList(System.getProperty("java.home")+"/bin/java","stubs/Device.java"));
			cmd.addAll(Arrays.asList(args));
			devices=new ProcessBuilder(cmd).redirectErrorStream(true).start();
			// Waiting for the stub's first output line means its socket is bound before the window
			// is built.
			new BufferedReader(new InputStreamReader(devices.getInputStream())).readLine();
		}
		window=new drarolin_2();
		window.pack();
		window.setVisible(true);
		Container p1=(Container)window.getContentPane().getComponent(0),p2=(Container)window.getContentPane().getComponent(1);
		ip=(JComboBox)p1.getComponent(1);
		name=(JTextField)p1.getComponent(3);
		group=(JTextField)p1.getComponent(5);
		search=(AbstractButton)p2.getComponent(0);
		connect=(AbstractButton)p2.getComponent(1);
	}
	
	@After
	public void stop() throws Exception{
		// Killing the stub frees port 9876 for the next test.
		if(devices!=null)devices.destroyForcibly().waitFor();
		window.dispose();
	}
	
	@Test
	public void listsDevicesShowsChosenOneAndConnectsToIt() throws Exception{
		start("127.0.0.2","alpha","lab","127.0.0.200","beta","office");
		assertEquals(Arrays.asList("127.0.0.2","127.0.0.200"),Arrays.asList(ip.getItemAt(0),ip.getItemAt(1)));
		assertEquals(2,ip.getItemCount());
		assertEquals("alpha lab",name.getText()+" "+group.getText());
		ip.setSelectedIndex(1);
		assertEquals("beta office",name.getText()+" "+group.getText());
		File log=new File("browser.log");
		log.delete();
		connect.doClick();
		// Polls up to 50 times at 100 ms, about five seconds, until the browser log has content.
		for(int i=0;i<50&&log.length()==0;i++)Thread.sleep(100);
		assertEquals("http://127.0.0.200/\n",new String(Files.readAllBytes(log.toPath())));
		// A repeated search must rebuild the list, not append to it: still two entries, with the
		// first device shown.
		search.doClick();
		assertEquals(2,ip.getItemCount());
		assertEquals("alpha lab",name.getText()+" "+group.getText());
	}
	
	@Test
	public void searchWithNoDeviceShowsNotFound() throws Exception{
		start();
		search.doClick();
		assertEquals("Not Found! Not Found!",name.getText()+" "+group.getText());
	}
	
	@Test
	public void replyFailingHeaderCheckShowsNotFound() throws Exception{
		// Binds the search port itself, so no stub process runs in this test.
		final DatagramSocket device=new DatagramSocket(network.PORT,InetAddress.getByName("127.0.0.1"));
		new Thread(){public void run(){
			try{
				DatagramPacket p=new DatagramPacket(new byte[64],64);
				// The 40-byte reply is all zero, so byte 0 is not 1 and the header check fails.
				while(true){device.receive(p);device.send(new DatagramPacket(new byte[40],40,p.getSocketAddress()));}
			}catch(Exception ex){}
		}}.start();
		try{
			start();
			search.doClick();
			assertEquals("Not Found!",name.getText());
		}finally{device.close();}
	}
}
