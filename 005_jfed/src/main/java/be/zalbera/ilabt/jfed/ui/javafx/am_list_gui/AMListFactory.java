/*
 * Offers a public no-argument constructor and a showAMList method with an empty body.
 */
package be.zalbera.ilabt.jfed.ui.javafx.am_list_gui;

public class AMListFactory {
	
	public AMListFactory() {}
	
	public void showAMList() {
	}
}
