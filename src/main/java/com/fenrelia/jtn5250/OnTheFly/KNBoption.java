/*
 * Holds a delimiter and separator character pair and has no behaviour.
 */
package com.fenrelia.jtn5250.OnTheFly;

class KNBoption
{
	char _delimiter;
	char _separator;
};
