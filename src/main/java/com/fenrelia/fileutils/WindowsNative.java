package com.fenrelia.fileutils;

/** 
 * This class demonstrates how to load your own dll and use the native method
 *
 */
public class WindowsNative
{
 	static
 	{
        System.loadLibrary("jadwin");
 	}

	public native void displayHelloWorld();  
	public native long checkDiskSpace( String drive );  

    public static void main(String[] args)
	{
		new WindowsNative().displayHelloWorld();
	}  

	/**
	 * True only when checkDiskSpace for the java.home path returns more than minimum; an equal
	 * value gives false.
	 */
	public static boolean isDiskSpace( long minimum )
	{
		String disk = System.getProperty("java.home");
		long l = new WindowsNative().checkDiskSpace( disk );
		System.out.println("WindowsNative.DiskSpace for "+disk+" = "+l);
		if(minimum<l)
		{
			return true;
		}
		return false;
	}
}
