/*
 * Holds one SQL clause and maps it to and from numbered properties sKey1, sKey2 and so on, each
 * value wrapped in "@" marks. read joins the wrapped pieces until it meets the first missing or
 * empty key. save splits the clause back into 70-character pieces.
 */
package com.fenrelia.JDTF.profile;

import com.fenrelia.JDTF.log.Log;

import java.util.Properties;

public class SqlClause
{
  protected String             sKey;
  protected String             sClauseName;
  protected String             sClause = new String("");

  public SqlClause( String sKey, String sClauseName)
  {
    this.sKey        = sKey;
    this.sClauseName = sClauseName;
  }

  public boolean read( Properties prop, boolean blIsErrorFatal, Log log )
  {
    boolean                      bRC=true;
    boolean                      bEndOfClause=false;
    String                       sValue;
    int                          nCurrLine;
    int                          nStartName;
    int                          nEndName;

    sClause = new String( "");
    // Keys are tried from sKey1 upward; the loop stops at the first missing or empty value, or at
    // the first malformed one.
    for ( nCurrLine = 1; (bRC) && (!bEndOfClause); nCurrLine++ )
    {
      sValue = prop.getProperty( sKey+nCurrLine);

      if ( (sValue != null) && (sValue.length( ) > 0) )
      {
        sValue = sValue.trim( );

        // After trimming, a line must start and end with "@"; only the text between them is kept,
        // so spaces inside the marks survive: "@A = 1 @" adds "A = 1 ".
        if ( sValue.substring( 0, 1).equals( "@") )
        {
          nStartName = 1;
          if ( sValue.endsWith( "@") )
          {
            nEndName = sValue.length( ) - 1;
            // A lone "@" or "@@" adds nothing but is still valid.
            if ( nEndName > nStartName )
            {
              sClause += sValue.substring( nStartName, nEndName);
            }
          }
          else
          {
            bRC = false;
          }
        }
        else
        {
          bRC = false;
        }
      }
      else
      {
        bEndOfClause = true;
      }
    }

    if ( !bRC )
    {
      // When the error is fatal, false is returned and the partially built clause is kept;
      // otherwise the clause is reset to empty and reading counts as successful.
      if ( blIsErrorFatal )
      {
        log.message( "SqlClause", "read", "IDS_PROFILE_INVALID_PARAMETER", sClauseName);
      }
      else
      {
        log.message( "SqlClause", "read", "IDS_PROFILE_PARAMETER_DEFAULT", sClauseName);
        sClause = "";
        bRC = true;
      }
    }

    return bRC;
  }

  public boolean save( Properties prop)
  {
    boolean                      bRC = true;
    String                       sValue = new String( sClause);
    // Full 70-character rows come first and the remainder goes last: 150 characters give key1 and
    // key2 of 70 each, then key3 of 10; exactly 140 gives only two keys.
    int                          iRows = sValue.length( ) / 70;
    String                       sTmp;
    int                          iIndex;

    for ( iIndex = 0; iIndex < iRows; iIndex++)
    {
      sTmp = new String( "@"+sValue.substring( 0, 70)+"@");
      prop.put( sKey+(iIndex+1), sTmp);
      sValue = sValue.substring( 70);
    }

    if ( sValue.length( ) > 0)
    {
      sTmp = new String( "@"+sValue+"@");
      prop.put( sKey+(iIndex+1), sTmp);
    }

    return bRC;
  }

  public boolean remove( )
  {
    sClause = new String( "");
    return true;
  }

  public String get( )
  {
    return sClause;
  }

  public void set( String sClause)
  {
    this.sClause = sClause;
  }
}
