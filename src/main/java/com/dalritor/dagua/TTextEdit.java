/*
 * Whether the shown chart was loaded from a record (1) or cast afresh (0).
 */
package com.dalritor.dagua;

public class TTextEdit {
	public int isText;
}
