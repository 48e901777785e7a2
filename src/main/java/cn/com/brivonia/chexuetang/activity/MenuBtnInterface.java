/*
 * Declares a single openMenu callback for implementers to open their menu.
 */
package cn.com.brivonia.chexuetang.activity;

public interface MenuBtnInterface {

	void openMenu();
	
}
