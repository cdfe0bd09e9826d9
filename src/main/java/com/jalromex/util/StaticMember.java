/*
 * Shared int constants; the picture codes 10, 11 and 12 are distinct so that callers can tell them
 * apart.
 */
package com.jalromex.util;

public class StaticMember {
	public static final int DEFAULT_SIZE = 20;
	public static final int SELECT_CITY = 1;
	
	public static final int GET_PIC_FROM_CAMERA = 10;
	public static final int GET_PIC_FROM_ALBUM = 11;
	public static final int GET_PIC_FROM_CUT = 12;	
}
