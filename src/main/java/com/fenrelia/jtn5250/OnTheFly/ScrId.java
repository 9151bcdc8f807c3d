package com.fenrelia.jtn5250.OnTheFly;

import com.fenrelia.jtn5250.jtnuigs.JDisplayData;

import java.awt.Dimension;
import java.net.URL;

public class ScrId
{
    /**
     * Shared by every ScrId instance and rebuilt by each constructor. Each entry depends only on
     * its index, so rebuilding always gives the same 256 values.
     */
    static char [] CRC; //Array to hold crc result values

    final char LobyteAnd = (char) 0xff00; //mask off low byte of 16-bit value
    final char HibyteAnd = (char) 0x00ff; //use to mask off high byte of 16-bit value

    static final byte ATTR_NORMAL=32;
    static final byte ATTR_LAST=63;

    String sExcludeFileName; //file for exclusions
    IdTable excludeTable; //serves for excluded screens



    //--------------------------------------------------------------------
    //Method: Constructor
    //--------------------------------------------------------------------
    public ScrId(String sExclude)
    {
        //Initialize the CRC array first.
        initCRC();

        //Create a hashtable
        excludeTable = new IdTable();

        //Initialize the name of the file of excluded screens
        sExcludeFileName = sExclude;             
    }


    //---------------------------------------------------------------------
    //Method: initCRC
    //---------------------------------------------------------------------
    private void initCRC()
    {
        CRC = new char [256];
        
        // Worked entry for i = 1: 1 ^ (1 << 4) = 0x11, then 0x1100 ^ 0x0088 ^ 0x0001 = 0x1189. The
        // char casts keep every value within 16 bits.
        for (char i=0;i<256;i++)
        {
             //Update Crc, a single-byte at a time
             char crc_value = (char)(i ^ (i << 4));
             crc_value = (char)((crc_value << 8) ^ (crc_value << 3) ^ (crc_value >> 4));
             CRC[i] = crc_value;
        }
    }

    //---------------------------------------------------------------------
    //Method: LOBYTE
    //---------------------------------------------------------------------
    byte LOBYTE(char c)
    {
        // byteValue keeps the low 8 bits as a signed byte, so 0x00C8 gives -56.
        Integer i = new Integer(c);
        return i.byteValue();
    }


    //---------------------------------------------------------------------
    //Method: HIBYTE
    //---------------------------------------------------------------------
    byte HIBYTE(char c)
    {
        // Keeps bits 8 to 15 and returns them as a signed byte.
        Integer i = new Integer((c >> 8) & 0xff);
        return i.byteValue();
    }

        
    //---------------------------------------------------------------------
    //Method: UNSIGNED
    //---------------------------------------------------------------------
    int UNSIGNED(int b) 
    { 
        // Keeps the low 8 bits, so the table index is 0..255 and is never negative, even when
        // the XOR of two signed bytes is.
        return b & 0xFF; 
    }

    //--------------------------------------------------------------------
    //Method: buildScreenCRC
    //Return: integer that is a computation of basic information regarding
    //        this screen.  Hashable value.
    //--------------------------------------------------------------------
    Integer buildScreenCRC(JDisplayData JData)
    {
        //Retrieve J5250 screen parameters 
        Dimension dScreen = JData.unsafeGetScreenSize();
        int ColCount = dScreen.width;
        int LineCount = dScreen.height;

        //Only the first 22 lines take part in the id
        if ( LineCount > 22 )
        {
        	// Lines below the 22nd never affect the id.
        	LineCount = 22; 
        }

        //Set up result values for returned response
        char tCrc = (char)0;

        {
        	int row, col;

        	for( row = 0 ; row < LineCount; row++)
			{
                for( col = 0 ; col < ColCount; col++) 
				{
                    char c = JData.unsafeGetChar(row, col);						
					
					// Only the positions of 0x1F attribute characters feed the CRC, never the text
					// itself. Two screens with the same attribute layout therefore get the same
					// id.
					if ( c == '\u001f' ) //if we find a field attribute...
					{
						//update the crc value...

						//offset the position into the screen...
						char DataPos = (char) (row * 1000 + col);
		                // Update crc value with the low byte,
		                // then with the high byte of the offset value
	                    try {
		                    // DataPos packs row * 1000 + col into a char. For example, row 5 and
		                    // col 10 give 5010. The low byte is folded in before the high byte,
		                    // and swapping the two steps changes every id.
		                    tCrc=(char)((tCrc>>8) ^ CRC[UNSIGNED(LOBYTE(DataPos) ^ LOBYTE(tCrc))]);
		                    tCrc=(char)((tCrc>>8) ^ CRC[UNSIGNED(HIBYTE(DataPos) ^ LOBYTE(tCrc))]);
	                    }
						catch (Exception e) {
							// A failed step is only logged. tCrc keeps the value it had before
							// that step, and the scan goes on.
							System.err.println("ScrId error: " + "CRC first index = " + 
											   (LOBYTE(DataPos) ^ LOBYTE(tCrc))
											   );
							System.err.println("ScrId error: " + "CRC second index = " + 
											   (HIBYTE(DataPos) ^ LOBYTE(tCrc))
											   );
						}
					}
				}
			}

        }
        
        // The result is 0..65535 and serves as the table key. A screen with no attribute
        // characters gets 0.
        return new Integer( tCrc ); //convert unique ID to int
    }


    //--------------------------------------------------------------------
    //Method: getData
    //--------------------------------------------------------------------
    public void getData (URL url)
    {
        //Read the screen exclusion data
        excludeTable.read(url);
    }
    


    //--------------------------------------------------------------------
    //Method: setExclude
    //--------------------------------------------------------------------
    public void setExclude(JDisplayData JData, Integer iExcludeMask)
    {
        Integer iScreenCRC = buildScreenCRC(JData);
        // Any old entry for this screen is dropped first. A mask of 0xFF leaves the screen with no
        // entry of its own.
        excludeTable.remove(iScreenCRC);
        if (iExcludeMask.intValue() != 0xFF) //If not, don't put an entry for this screen into the table
        {
            excludeTable.put(iScreenCRC, iExcludeMask);
        }
        // The table is saved after every change, including the 0xFF case.
        excludeTable.save();
    }

    //--------------------------------------------------------------------
    //Method: getExcludeMask
    //--------------------------------------------------------------------
    public Integer getExcludeMask(JDisplayData JData)
    {
        Integer iScreenCRC = buildScreenCRC(JData);
        // Returns whatever the table holds for this screen's CRC. Nothing is computed here for
        // screens without an entry.
        return (Integer) excludeTable.get(iScreenCRC);        
    }
    
    //--------------------------------------------------------------------
    //Method: setAsDefaultExclude
    //--------------------------------------------------------------------
    public void setAsDefaultExclude(Integer iDef)
    {
        excludeTable.iDefaultExcludeMask = iDef;       
    }
    
    //--------------------------------------------------------------------
    //Method: getDefaultExclude
    //--------------------------------------------------------------------
    
    public Integer getDefaultExclude()
    {
        return excludeTable.iDefaultExcludeMask;
    }
}
