package com.fenrelia.jtn5250.OnTheFly;

/**
 * Base class for string elements holding a value.
 */
class BaseString {

	// original field value
	String _value;

};
