package com.fenrelia.jtn5250.jtndds;

/**
 * This class represent the DDS data stroke
 */
 class Stroke 
 {

	/**
	 * Package-private fields without accessors, reachable only from this package.
	 */
	short code;
	short type;
	short form;
	short heb;


}
