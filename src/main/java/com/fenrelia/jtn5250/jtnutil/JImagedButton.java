package com.fenrelia.jtn5250.jtnutil;

import java.awt.Image;
import java.awt.Toolkit;
import java.io.InputStream;

/**
 * Build a button from an image resource.
 */

public class JImagedButton
{
    public static final int BUTTON = 1001;

    public static int defaultWidth = 16;
    public static int defaultHeight = 16;

/*
{block getImageFile}
    Method Name:    getImageFile
    Scope:          public
    Inputs:         String		:	the name of the image file
    Return:         Image		:	the image

Reads the image from a resource relative to this class.
{endblock}
*/
    public Image getImageFile (String f)
        throws Exception
    {
        String  imageFileName = f;

        // The name is resolved relative to this class's package unless it starts with "/"; a
        // missing resource gives null, the read then fails inside the try, and null is returned.
        InputStream jpgStream = getClass().getResourceAsStream(imageFileName);
        Toolkit tk = Toolkit.getDefaultToolkit();
        Image   img = null;

        try
        {
            // The whole resource is read, whatever its size.
            img = tk.createImage(jpgStream.readAllBytes());

        }
        catch (Exception ex)
        {
            System.out.println(ex);
        }
        finally
        {
            if (jpgStream != null)
            {
                try { jpgStream.close(); } catch (Exception ex) { }
            }
        }

        return img;
    }

/*
{block build}
    Method Name:    build
    Scope:          public
    Inputs:         String			:	Image file (icon)
    Return:         ImageButton	:	an image button


Create a button from an image file and return the
button object.
{endblock}
*/
    public ImageButton build (String f, String label)
    {
        Image i = null;
		try {
          i = getImageFile(f);
        } catch (Exception e) {
          return null;
        }
        ImageButton ib = new ImageButton(i, label);
        // The same image serves all states, so pressing or hovering changes nothing visually.
        ib.setArmedImage(i);
        ib.setOverImage(i);

        return ib;
    }

    public ImageButton build (String f, String label, String tt)
    {
        Image i = null;
		try {
          i = getImageFile(f);
        } catch (Exception e) {
          return null;
        }
        ImageButton ib = new ImageButton(i, label, tt);
        ib.setArmedImage(i);
        ib.setOverImage(i);

        return ib;
    }


/*
{block setNewImage}
    Method Name:    setNewImage
    Scope:          public
    Inputs:         ImageButton	:	button to be modified
                    String			:	Image file (icon)
    Return:         void				:	none

Set a new image to a button after the button has
been created
{endblock}
*/
    public void setNewImage(ImageButton ib, String f)
    {

        // On failure i stays null, and null is still set as all three images.
        Image i = null;
		try {
          i = getImageFile(f);
        } catch (Exception e) {
        }

        ib.setUnarmedImage(i);
        ib.setArmedImage(i);
        ib.setOverImage(i);
    }
}
