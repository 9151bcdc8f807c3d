package com.fenrelia.blog;

import java.util.Observer;

/**
*<b>S</b>imple <b>b</b>ug/debug/message logger<br>
*To use the logger you should follow these steps:
*1. Declare an object for working with logger.
*<pre>
*   BLog b=new BLog(true);
*</pre>
*2. Create the special handler class that has to implement the interface java.util.Observer.
*<pre>
*   public class InfoHandler implements Observer
*   {
*      int line=0;
*
*      public InfoHandler()
*      {
*      }
*      public void update(Observable obs,Object arg)
*      {
*	   MessageInfo info=(MessageInfo)arg;
*	   System.out.println(line+++": "+info.getText());
*      }
*   }
*</pre>
3. Create an object for the handler class so that it can receive the logs/messages.<br>
Connects it to the logging model (the object of the <b>BLog</b> class).
<pre>
InfoHandler info=new InfoHandler();
b.connectObserver(info);
</pre>
4. Call the method for adding new message into the information model.
<pre>
b.messageB("StorageElement","getText","Test message.",1,5);
</pre><br>
*To disconnect from the logger you can use the method: <br>
*b.disconnectObserver(info);<br>
*/
public class BLog
{
  protected LogObservable loModel;
  protected boolean blFullInfo;

  /**
  *Constructor with a boolean parameter.<br>
  *@param fi	the flag for the detail info that should present in the message's text;
  *		if <b>true</b> the logger will add the tag with the information about name of the file and
  *		the method from which it was called;
  */
  public BLog(boolean fi) {
    blFullInfo = fi;
    // Each BLog owns its own model, so its observers see only this logger's messages.
    loModel = new LogObservable();
  }
  /**
  *Method that adds the new message to the information model.
  *@param text	the text of the message;
  *@param file	the name of the file from which the logger was called;
  *@param method	the name of the method from which the logger was called;
  *@param type	the type of the message (error/info);
  */
  protected void add(String text, String file, String method, int type) {
    // With full info on, the text becomes e.g. "Test <StorageElement, getText>". Any exception,
    // including one thrown by an observer, is printed and swallowed, so logging never throws to
    // the caller.
    try {
      MessageInfo info;
      if(blFullInfo){
        info = new MessageInfo(text+" <"+file+", "+method+">", type);
      }else{
        info = new MessageInfo(text, type);
      }
      // Observers are called synchronously on the caller's thread.
      loModel.notifyChanges(info);
    }catch(Exception e){
      System.out.println(e);
    }
  }
  /**
  *Debug message without parameters.
  */
  public void messageB(String file, String method, String text) {
    // A null text is dropped without notice. Every messageB overload logs with type ERROR.
    if (text != null) {
      add(text, file, method, MessageInfo.ERROR);
    }
  }
  /**
  *Debug message with two integer parameters.
  *@param text	derived text of the message that should contain the format substitution tags(%d).
  *@param par1	would be placed in the position of the first tag in the formated string.
  *@param par2	would be placed in the position of the second tag in the formated string.
  *@see <b>formatB</b> method for more information about the message format.
  */
  public void messageB(String file, String method, String text, int par1, int par2) {
    if (text != null) {
      add(formatB(text, par1, par2), file, method, MessageInfo.ERROR);
    }
  }
  /**
  *Debug message with string and integer parameters.
  *@param text	derived text of the message that should contain the format substitution tags(%s, %d).
  *@param par1	would be placed in the position of the string tag in the formated string.
  *@param par2	would be placed in the position of the integer tag in the formated string.
  *@see <b>formatB</b> method for more information about the message format.
  */
  public void messageB(String file, String method, String text, String par1, int par2) {
    if (text != null) {
      add(formatB(text, par1, par2), file, method, MessageInfo.ERROR);
    }
  }
  /**
  *Debug message with one integer parameter.
  *@param text	derived text of the message that should contain the format substitution tags(%d).
  *@param par1	would be placed in the position of the first tag in the formated string.
  *@see <b>formatB</b> method for more information about the message format.
  */
  public void messageB(String file, String method, String text, int par1) {
    if (text != null) {
      add(formatB(text, par1), file, method, MessageInfo.ERROR);
    }
  }
  /**
  *Debug message with one string parameter.
  *@param text	derived text of the message that should contain the format substitution tags(%s).
  *@param par1	would be placed in the position of the first tag in the formated string.
  *@see <b>formatB</b> method for more information about the message format.
  */
  public void messageB(String file, String method, String text, String par1) {
    if (text != null) {
      add(formatB(text, par1), file, method, MessageInfo.ERROR);
    }
  }
  /**
  *Debug message with two integer and one string parameters.
  *@param text	derived text of the message that should contain the format substitution tags(%s, %d, %d).
  *@param par1	would be placed in the position of the first tag in the formated string.
  *@param par2	would be placed in the position of the second tag in the formated string.
  *@param par3	would be placed in the position of the third tag in the formated string.
  *@see <b>formatB</b> method for more information about the message format.
  */
  public void messageB(String file, String method, String text, String par1, int par2, int par3) {
    if (text != null) {
      add(formatB(text, par1, par2, par3), file, method, MessageInfo.ERROR);
    }
  }
  /**
  *This method makes the connection between logger and information model. After the
  *connection the information model will send messages to the observer object.
  */
  public void connectObserver(java.util.Observer Obs) {
    // Adding the same observer twice has no effect; a null observer throws NullPointerException.
    loModel.addObserver(Obs);
  }
  /**
  *This method disconnects logger from the information model.
  */
  public void disconnectObserver(java.util.Observer Obs) {
    // Removing an observer that was never added has no effect.
    loModel.deleteObserver(Obs);
  }
  /**
  *Derivate parameterized string(the message) with two integer parameters.
  *For every parameter in the incoming text should be clear place. Each place is marked with
  *the format substitution tag(%d) for the one integer value.
  *@param text	the source message; it could contain tags %s (for string type) and %d integer type;
  *@param par1	value for the first tag;
  *@param par2	value for the second tag;
  */
  public String formatB(String text,int par1, int par2)
  {
    // Tags are taken left to right, each search starting after the previous tag. For example,
    // "x=%d y=%d" with 3 and 4 gives ind1 2, ind2 7 and "x=3 y=4". Tags past the second stay as
    // written. A null text throws NullPointerException, which is not caught.
    String tmp=new String();
    int ind1=0;
    int ind2=0;
    try{
    ind1=text.indexOf("%d",ind1);
      // A missing tag makes indexOf return -1. substring then throws, and the result is the empty
      // string.
      tmp+=text.substring(0,ind1);
      tmp+=par1;
    ind2 = text.indexOf("%d", ind1 + 2);
      tmp+=text.substring( ind1+2,ind2);
    tmp+=par2;
    tmp+= text.substring(ind2 + 2);
    }catch(StringIndexOutOfBoundsException e){
      System.out.println(e);
      tmp="";
    }
    return tmp;
  }
  /**
  *Derivate parameterized string(the message) with string and integer parameter.
  *For every parameter in the incoming text should be clear place. Each place is marked with
  *the format substitution tag - the first with substitution tag for the string(%s) and the
  *second with the integer tag (%d).
  *@param text	the source message; it could contain tags %s (for string type) and %d integer type;
  *@param par1	value for the first tag;
  *@param par2	value for the second tag;
  */
  public String formatB(String text,String par1, int par2)
  {
    // %s must come before %d, since the %d search starts after it; otherwise the result is empty.
    // A null par1 is written as "null".
    String tmp=new String();
    int ind1=0;
    int ind2=0;

    try{
      ind1=text.indexOf("%s",ind1);
      tmp+=text.substring(0, ind1);
      tmp+=par1;
      ind2 = text.indexOf("%d", ind1 + 2);
      tmp+=text.substring( ind1+2, ind2);
      tmp+=par2;
      tmp+= text.substring(ind2 + 2);
    }catch(StringIndexOutOfBoundsException e){
      System.out.println(e);
      tmp="";
    }
    return tmp;
  }
  /**
  *Derivate parameterized string(the message) with one integer parameter.
  *For every parameter in the incoming text should be clear place. Each place is marked with
  *the format substitution tag(%d) for the one integer value.
  *@param text	the source message; it could contain tags %s (for string type) and %d integer type;
  *@param par1	value for the first tag;
  */
  public String formatB(String text, int par1) {
    // Replaces only the first %d; "n=%d" with 7 gives "n=7". With no tag, the result is the empty
    // string.
    String tmp = new String();
    int ind1=0;
    try {
      ind1=text.indexOf("%d",ind1);
      tmp+=text.substring(0,ind1);
      tmp+=par1;
      tmp+= text.substring( ind1+2);
    }catch(StringIndexOutOfBoundsException e){
      System.out.println(e);
      tmp="";
    }
    return tmp;
  }
  /**
  *Derivate parameterized string(the message) with one string parameter.
  *For every parameter in the incoming text should be clear place. Each place is marked with
  *the format substitution tag(%s) for the one string value.
  *@param text	the source message; it could contain tags %s (for string type) and %d integer type;
  *@param par1	value for the first tag;
  */
  public String formatB(String text, String par1) {
    // Replaces only the first %s; a null par1 becomes "null". With no tag, the result is the empty
    // string.
    String tmp = new String();
    int ind1=0;
    try {
      ind1=text.indexOf("%s",ind1);
      tmp+=text.substring( 0, ind1 );
      tmp+=par1;
      tmp+= text.substring( ind1+2 );
    }catch(StringIndexOutOfBoundsException e){
      System.out.println(e);
      tmp="";
    }
    return tmp;
  }
  /**
  *Derivate parameterized string(the message) with one string and two integer parameters.
  *For every parameter in the incoming text should be clear place. Each place is marked with
  *the format substitution tag: the first with tag for string type (%s) and for two integer value(%d).
  *@param text	the source message; it could contain tags %s (for string type) and %d integer type;
  *@param par1	value for the first tag;<br>
  *@param par2	value for the second tag;<br>
  *@param par3	value for the third tag;<br>
  */
  public String formatB(String text, String par1, int par2, int par3)
  {
    // The order must be %s, %d, %d. For example, "%s at %d,%d" with "a", 1 and 2 gives "a at 1,2".
    String tmp=new String();
    int ind1=0;
    int ind2=0;
    int ind3=0;
    try{
      ind1=text.indexOf("%s",ind1);
      tmp+=text.substring(0, ind1);
      tmp+=par1;
      ind2 = text.indexOf("%d", ind1 + 2);
      tmp+=text.substring( ind1+2, ind2);
      tmp+=par2;
      ind3 = text.indexOf("%d", ind2 + 2);
      tmp+=text.substring( ind2+2, ind3);
      tmp+=par3;
      tmp+=text.substring(ind3+2);
    }catch(StringIndexOutOfBoundsException e){
      System.out.println(e);
      tmp="";
    }
    return tmp;
  }
}
