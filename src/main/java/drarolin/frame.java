/*
 * Top-level window titled drarolin; closing it exits the JVM.
 */
package drarolin;

import javax.swing.JFrame;

public class frame extends JFrame {
	
	public frame(){
		super("drarolin");
		setDefaultCloseOperation(EXIT_ON_CLOSE);
	}
}
