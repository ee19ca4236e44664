/*
 * Plain holder that pairs a dialog title with its message text.
 */
package com.ralrazo.math4;

public class DialogMessage1 {
	public String title;
	public String msg;
}
