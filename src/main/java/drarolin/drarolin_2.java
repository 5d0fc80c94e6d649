/*
 * Lists hosts found through the net object's request and response loop, showing each host's IPv4
 * address with a name and group parsed from the reply bytes, and opens the chosen address in a web
 * browser. The constructor builds the window and runs one search round, and Search Next repeats
 * it. ipbox, namebox and groupbox are filled together, so one index selects the matching address,
 * name and group. Connect starts a browser in a way that depends on the operating system.
 */
package drarolin;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.Label;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.lang.reflect.Method;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JPanel;
import javax.swing.JTextField;

public class drarolin_2 extends frame implements ActionListener {
	
	private JButton jbtSearch=new JButton("Search Next");
	private JButton jbtConnect=new JButton("Connect");
	/**
	 * namebox and groupbox are never added to a panel; they only hold names and groups at the same
	 * index as their address in ipbox.
	 */
	private JComboBox ipbox,namebox,groupbox;
	private JTextField name,group;
	private JPanel 
		p1=new JPanel(),
		p2=new JPanel();
	private network net=new network();
	private byte[] buf;
     
	public drarolin_2(){
		this.getContentPane().setLayout(new BorderLayout());
		this.getContentPane().add(p1, BorderLayout.CENTER);
		this.getContentPane().add(p2,BorderLayout.SOUTH);
	    
		ipbox=new JComboBox();
		// Placeholder shown before any reply arrives; the first reply removes it.
		ipbox.addItem("0.0.0.0");
		namebox=new JComboBox();
		groupbox=new JComboBox();
		name=new JTextField("Unknown",12);
		group=new JTextField("Unknown",12);
		ipbox.setMaximumRowCount(6);
		p1.setLayout(new FlowLayout());
		p1.add(new Label("IP:"));
		p1.add(ipbox);
		p1.add(new Label("| Name:"));
		p1.add(name);
		p1.add(new Label("| Group Name:"));
		p1.add(group);
		
		name.setEditable(false);
		group.setEditable(false);
		p2.setLayout(new FlowLayout());
		p2.add(jbtSearch);
		p2.add(jbtConnect);
		jbtConnect.setEnabled(false);
		
		jbtConnect.addActionListener(this);
		jbtSearch.addActionListener(this);
		ipbox.addActionListener(this);
		
		// i counts replies, so only the first reply clears the old lists.
		int i=0;
		// If the request fails, the window still opens with the placeholder and Unknown.
		if(!net.request())return;
		while(net.getresponse()){
			if(i==0){
				ipbox.removeAllItems();
				namebox.removeAllItems();
				groupbox.removeAllItems();
				jbtConnect.setEnabled(true);
			}
			setInfo();
			// After each reply the text fields show the first entry, not the newest.
			if(namebox.getItemCount()>0){
				name.setText(namebox.getItemAt(0).toString());
				group.setText(groupbox.getItemAt(0).toString());
			}
			i++;
		}
	}

	public static void main(String[] args) 
	{
		drarolin_2 drarolin=new drarolin_2();
		drarolin.pack();
		drarolin.setVisible(true);
	}
	
	public void actionPerformed(ActionEvent e) 
	{
		if(e.getSource()==jbtSearch){
			int i=0;
			if(!net.request())return;
			while(net.getresponse()){
				if(i==0){
					ipbox.removeAllItems();
					namebox.removeAllItems();
					groupbox.removeAllItems();
					jbtConnect.setEnabled(true);
				}
				setInfo();
				if(namebox.getItemCount()>0){
					name.setText(namebox.getItemAt(0).toString());
					group.setText(groupbox.getItemAt(0).toString());
				}
				i++;
			}
			// With no replies the old list stays, but both fields read Not Found!.
			if(i==0){
				name.setText("Not Found!");
				group.setText("Not Found!");
			}
		}else if(e.getSource()==ipbox){
			int i=ipbox.getSelectedIndex();
			// Skips index -1 from an emptied box. It also skips the event fired when addItem
			// selects the first address before namebox has its entry.
			if(i>=0&&namebox.getItemCount()>=i+1){
				name.setText(namebox.getItemAt(i).toString());
				group.setText(groupbox.getItemAt(i).toString());
			}
		}else if(e.getSource()==jbtConnect){
			try{ 
                String osName = System.getProperty("os.name"); 
                if(osName.startsWith("Mac OS")){ 
                    // Loaded by reflection, so this class does not need that Mac-only class at
                    // build time.
                    Class fileMgr = Class.forName("com.apple.eio.FileManager"); 
                    Method  openURL = fileMgr.getDeclaredMethod("openURL", 
                              new Class[] {String.class}); 
                    openURL.invoke(null, new Object[] {"http://"+ipbox.getSelectedItem()+"/"}); 
                  }else if (osName.startsWith("Windows")) 
                      Runtime.getRuntime().exec("rundll32 url.dll,FileProtocolHandler " + "http://"+ipbox.getSelectedItem()+"/"); 
                  else { //assume Unix or Linux 
                     String[] browsers = { 
                        "firefox", "opera", "konqueror", "epiphany", "mozilla", "netscape" }; 
                      String browser = null; 
                      // Stops at the first browser name for which which exits with status 0.
                      for (int count = 0; count < browsers.length && browser == null; count++) 
                          if (Runtime.getRuntime().exec( 
                                      new String[] {"which", browsers[count]}).waitFor() == 0) 
                              browser = browsers[count]; 
                      if (browser == null) 
                          throw new Exception("Could not find web browser"); 
                      else 
                          Runtime.getRuntime().exec(new String[] {browser, "http://"+ipbox.getSelectedItem()+"/"}); 
                  } 
            }catch(Exception ex){ 
            	// Any failure, including no browser found, is only printed.
            	System.out.println(ex);
            } 
		}
		return;
	}
	
	public void setInfo(){
		buf=net.getBuf();
		// The reply counts only when bytes 0 and 2 are both 1.
		if(buf[0]==1&&buf[2]==1){
			// bytes 4..7 hold the IPv4 address as unsigned octets
			short a=buf[4]; if(a<0)a+=256;
			short b=buf[5]; if(b<0)b+=256;
			short c=buf[6]; if(c<0)c+=256;
			short d=buf[7]; if(d<0)d+=256;
			// A byte of -64 becomes 192 after adding 256, so octets -64, -88, 1, 10 give
			// 192.168.1.10.
			String ip_s=Short.toString(a)+"."+Short.toString(b)+"."+Short.toString(c)+"."+Short.toString(d);
			int count=ipbox.getItemCount();
			// An address already listed returns early, so replies for the same address add no
			// entries and the three boxes stay aligned.
			for(short i=0;i<count;i++){
				String item=ipbox.getItemAt(i).toString();
				if(item.equals(ip_s))return;
			}
			ipbox.addItem(ip_s);
			// Bytes 8 to 23 hold the name and bytes 24 to 39 the group, decoded with the platform
			// default charset and trimmed.
			namebox.addItem(new String(buf,8,16).trim());
			groupbox.addItem(new String(buf,24,16).trim());
		}else{
			name.setText("Not Found!");
		}
	}
	

}
