package com.fenrelia.blog;

/**
*<b>M</b>essage object that keeps certain data for selected message.<br>
*Is used by the <b>BLog</b> logger.
*/
public class MessageInfo
{
  public static final int ERROR = 1;
  public static final int INFO = 2;
  protected String sText;
  protected int iType;

  /**
   *MessageInfo class constructor.
   * @param text - text of the message
   * @param type - type of the message: MessageInfo.ERROR or MessageInfo.INFO
   */
  public MessageInfo(String text, int type)
  {
    // Null text becomes "", so getText never returns null.
    if (text != null)
      sText = text;
    else
      sText = "";
    // Any type other than INFO or ERROR is stored as ERROR.
    if ( (type == ERROR) || (type == INFO))
      iType = type;
    else
      iType = ERROR;
  }
  /**
  *Method that returns the text of the current message.
  */
  public String getText()
  {
    return sText;
  }
  /**
  *Method that returns the type of the current message.
  */
  public int getType()
  {
    return iType;
  }
}
