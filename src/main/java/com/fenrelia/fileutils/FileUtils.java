/*
 * Static file-system helpers for recursive and single-file copying, file and directory removal,
 * directory creation and an in-place string sort. Failure is reported through a boolean return
 * rather than an exception, and the remove helpers also append a message to a StringBuffer the
 * caller supplies. RemoveDirectory empties the tree through RemoveFiles first and deletes the
 * directory last, because File.delete fails on a non-empty directory.
 */
package com.fenrelia.fileutils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

public class FileUtils
{
	public final static String MSG_ERROR_RMV_FILE = "Unable to delete file '";
	public final static String MSG_ERROR_RMV_DIR = "Unable to delete directory '";
	
	/**
	 * Recursively copies the contents of sSourceDir into sDestDir, which must already exist.
	 * Subdirectories are created as needed and files with the same name are overwritten.
	 * Returns false when a directory cannot be listed or a file cannot be copied.
	 */
	public static boolean CopyFiles(String sSourceDir, String sDestDir)
	{
		// Despite its name, a true bError means success. Any failed subdirectory or file turns it
		// false, but the loop still copies the remaining entries.
		boolean bError = true;
		File fSource = new File(sSourceDir);
		
		// list() returns null when the source is not a directory or cannot be read.
		String[] asFileNames = fSource.list();
		if(asFileNames == null)
			return false;

		for(int i=0; i<asFileNames.length; ++i)
		{
			FileInputStream fis = null;
			FileOutputStream fos = null;

			File fIn = new File(sSourceDir+File.separator+asFileNames[i]);
			
			if(fIn.isDirectory())
			{
				File fDestDir = new File(sDestDir+File.separator+asFileNames[i]);
				// A missing destination subdirectory is created before the recursive call, which
				// expects its destination to exist.
				if(!fDestDir.exists())
					fDestDir.mkdir();
					
				if(!CopyFiles(fIn.getPath(), fDestDir.getPath()))
					bError = false;
			}
			else
			{
				// An I/O error can leave a partial copy and makes the result false. Closing is still
				// tried, and its catch also absorbs a null stream when opening failed.
				try
				{
					fis = new FileInputStream(fIn);
					fos = new FileOutputStream(sDestDir+File.separator+asFileNames[i]);
					
					// Copies in 2048-byte chunks and writes only the nWasRead bytes of each read.
					// For example, a 5000-byte file is written as 2048 + 2048 + 904.
					byte[] abBuf = new byte[2048];
					int    nWasRead= 0;
					while((nWasRead=fis.read(abBuf)) != -1)   
					   fos.write(abBuf, 0, nWasRead);
				}
				catch(IOException ioErr)
				{
					bError = false;
				}
				
				try { fis.close(); } catch(Exception e) {}
				try { fos.close(); } catch(Exception e) {}
			}
		}
		
		return bError;
	}

	/**
	 * Returns false when the file cannot be copied.
	 */
	public static boolean CopyFile(String sSrcFile, String sDstFile)
	{
			// Uses the same chunked copy as CopyFiles, and true means success. FileOutputStream
			// creates or truncates the destination.
			boolean bError = true;
			FileInputStream fis  = null;
			FileOutputStream fos = null;

			try
			{
				fis = new FileInputStream(sSrcFile);
				fos = new FileOutputStream(sDstFile);
				
				byte[] abBuf = new byte[2048];
				int    nWasRead= 0;
				while((nWasRead=fis.read(abBuf)) != -1)   
					fos.write(abBuf, 0, nWasRead);
			}
			catch(IOException ioErr)
			{
				bError = false;
			}
			
			// The close attempts run even after an error. A stream left null by a failed open
			// throws here, and that exception is swallowed.
			try { fis.close(); } catch(Exception e) {}
			try { fos.close(); } catch(Exception e) {}
			
			return bError;
	}
	
	/**
	 * Returns true when sDirName is not a directory, including when it does not exist. Otherwise
	 * it deletes the whole tree and then the directory, and on the first failure it returns false
	 * with a message in sbErrMsg.
	 */
	public static boolean RemoveDirectory(String sDirName, StringBuffer sbErrMsg)
	{
		boolean bError = true;
		
		File fTmp = new File(sDirName);
		
		if(!fTmp.isDirectory())
			return bError;
			
		bError = RemoveFiles(sDirName, true, sbErrMsg);
		if(bError)
		{
			if(!fTmp.delete())
			{
				bError = false;
				sbErrMsg.append(MSG_ERROR_RMV_DIR+sDirName+"'.");
			}
		}
		
		return bError;
	}
	
	/**
	 * Deletes the entries of sDirName and stops at the first deletion failure, appending one
	 * message. With bRmvDir, each subdirectory is emptied recursively and then deleted; without
	 * it, subdirectories are skipped along with their contents. A missing or unreadable directory
	 * counts as success.
	 */
	public static boolean RemoveFiles(String sDirName, boolean bRmvDir, StringBuffer sbErrMsg)
	{
		boolean bError = true;
		
		File fDir = new File(sDirName);
		
		String[] asNames = fDir.list();
		if(asNames == null)
			return bError;
		
		for(int i=0; i<asNames.length; ++i)
		{
			String sFileName = sDirName+File.separator+asNames[i];
			File fTmp = new File(sFileName);
			
			if(fTmp.isDirectory())
			{
				if(bRmvDir)
				{
					// A nested failure returns at once, since the nested call has already appended
					// its message.
					if(!RemoveFiles(sFileName, bRmvDir, sbErrMsg))
					{
						return false;
					}
				}
				else
					continue;
			}

			if(!fTmp.delete())
			{
				bError = false;
				sbErrMsg.append(MSG_ERROR_RMV_FILE+sFileName+"'.");
				break;
			}
		}
		
		return bError;
	}
	
	/**
	 * Deletes one file if it is present; an absent file counts as success. With bRmvDir it also
	 * deletes the parent directory if that is left empty, and the result reflects only the file
	 * deletion.
	 */
	public static boolean DeleteFile(String sDirName, String sFileName, boolean bRmvDir)
	{
		boolean bError = true;

		String sName = sDirName+File.separator+sFileName;
		File fTmp = new File(sName);
		
		if(fTmp.exists())
			bError = fTmp.delete();
	
		if(bError && bRmvDir)
		{
			File fDir = new File(sDirName);
			
			String[] asNames = fDir.list();
	
			if(asNames != null)
			{
				if(asNames.length == 0)
					fDir.delete();
			}
		}
		
		return bError;
	}
	
	/**
	 * Ensures sDirName is a directory. An existing plain file of that name is deleted and
	 * replaced, and an existing directory gives true. mkdir creates no missing parent directories.
	 */
	public static boolean CreateDirectory(String sDirName)
	{
		File fDir = new File(sDirName);
		boolean bError = true;
		if(fDir.exists())
		{
			if(!fDir.isDirectory())
			{
				fDir.delete();
				bError = fDir.mkdir();
			}
			
		}
		else
			bError = fDir.mkdir();

		return bError;
	}
	
	/**
	 * Sorts in place in String.compareTo order, which is case-sensitive. Null arrays and arrays of
	 * length 0 or 1 are left untouched.
	 */
	public static void QuickSort(String[] asUnsort)
	{
	   if(asUnsort == null || asUnsort.length <= 1)
			return;
		sortQ(asUnsort, 0, asUnsort.length-1);
	}
	    
	/* --- Private methods --- */
	
	private static void sortQ(String[] asUnsort, int l, int r)
	{
		int i = l;
		int j = r;
	
		String sW;
		// Partitions around the middle element: i and j move toward each other and swap
		// out-of-place pairs until they cross. For example, with {"c","a","b"} the pivot is "a", i
		// stops at 0 and j at 1, and the swap gives {"a","c","b"} with i=1 and j=0; then only
		// [1..2] is sorted.
		String sX = asUnsort[(l+r) / 2];
		
		do
		{
	      while(asUnsort[i].compareTo(sX) < 0)
				i = i +1;
	
	  	while(sX.compareTo(asUnsort[j]) < 0)
				j = j - 1;
	
	    if(i <= j)
	      {
				sW = asUnsort[i];
				asUnsort[i] = asUnsort[j];
				asUnsort[j] = sW;
	
				i = i + 1;
				j = j - 1;
	      }
		}
		while(i <= j);
	
		// Recurses on [l..j] and [i..r]; any elements between j and i equal the pivot and are
		// already in place.
		if(l < j)
			sortQ(asUnsort, l, j);
		if(i < r)
			sortQ(asUnsort,i,r);
	}
}
