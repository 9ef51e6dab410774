package com.drademex.view.slideview.app;

import android.view.View;
import android.view.ViewGroup;

import com.drademex.view.slideview.SlidingMenu;

/**
 * Implemented by activities that host a SlidingMenu. The activity's own setContentView already
 * fills the above view, so the menu's content must go through setBehindContentView instead. It can
 * be given as a layout resource, a view, or a view with layout parameters. The remaining methods
 * open, close or toggle the menu, or open the right-hand one.
 */
public interface SlidingActivityBase {

	/**
	 * Sets the Behind view Content View. This is a good place to set the content view with
	 * this function as {@link Activity#setContentView(android.view.View)} is already used
	 * to set the above view.
	 * 
	 * @param id
	 *            the Resource ID of a view to set
	 */
	public abstract void setBehindContentView(int id);

	/**
	 * Sets the Behind view Content View. This is a good place to set the content view with
	 * this function as {@link Activity#setContentView(android.view.View)} is already used
	 * to set the above view.
	 * 
	 * @param view
	 *            the view to set as the content view
	 * 
	 */
	public abstract void setBehindContentView(View view);

	/**
	 * Set the Behind View Content View. This is a good place to set the content view with
	 * this function as {@link Activity#setContentView(android.view.View)} is already used
	 * to set the above view.
	 * 
	 * @param view
	 *            The desired content to display.
	 * @param layoutParams
	 *            Layout parameters for the view.
	 */
	public abstract void setBehindContentView(View view, ViewGroup.LayoutParams layoutParams);

	/**
	 * Gets the sliding menu.
	 * 
	 * @return the sliding menu
	 */
	public abstract SlidingMenu getSlidingMenu();

	/**
	 * Toggle the SlidingMenu. If it is open, it will be closed, and vice versa.
	 */
	public abstract void toggle();

	/**
	 * Close the sliding menu.
	 */
	public abstract void showContent();

	/**
	 * Open the sliding menu.
	 */
	public abstract void showMenu();

	/**
	 * Open the secondary (right) menu.
	 */
	public abstract void showSecondaryMenu();

	/**
	 * Control whether the ActionBar slides along with the menu or not.
	 * 
	 * @param slidingActionBarEnabled
	 *            true to allow the ActionBar to slide
	 */
	public abstract void setSlidingActionBarEnabled(boolean slidingActionBarEnabled);
}
