/*
 * Mode codes index CMDS; the chosen command follows the file name, each line ended by COMMAND_STR.
 */
package com.fenrelia.Servers;

public class JTNfileCons 
{
  public static final byte MODE_NORMAL=0;
  public static final byte MODE_DELETE=1;
  public static final byte MODE_RENAME=2;
	public static final String COMMAND_STR="\n";
	public static final byte COMMAND_BYTE=(byte)'\n';
  public static final String[] CMDS=new String[]{"+NORMAL","+DELETE","+RENAME"};
}
