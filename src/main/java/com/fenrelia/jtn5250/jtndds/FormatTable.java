/*
 * Keeps the input fields of one screen format: ftf holds InField entries, bs answers per-position
 * queries, and cmdmask, reseq and the saved field carry related state. reseq_ord and home_ord map
 * an ordinal 0 to Size()-1 onto an ftf index. Navigation methods walk ordinals through them, wrap
 * at the ends and skip fields with FFWBYP set. Both arrays start all zero, mapping every ordinal
 * to field 0, until they are filled.
 */
package com.fenrelia.jtn5250.jtndds;

import java.util.BitSet;
import java.util.Vector;

public class FormatTable
{
	public final static int CONS_CMD_MASK_LEN = 3;

	BitSet bs;
	short ca;
	public Vector ftf;
	byte status;
	short[] cmdmask;
	byte formatid;
	byte reseq;
	byte flen_save;
	short[] reseq_ord;
	short[] home_ord;	
	InField f_save;
	String sHostCodePage;

	public FormatTable(String sHostCodePage)
	{
		ftf = new Vector();
		bs = new BitSet();
		cmdmask = new short[ CONS_CMD_MASK_LEN ];
		f_save = new InField();
		reseq_ord= new short[Cons.MAXIF];
		home_ord= new short[Cons.MAXIF];
		this.sHostCodePage = sHostCodePage;
	};

	/**
	 * Vector.clone is shallow, so both tables then share the same InField objects. The arrays and
	 * f_save are copied into this table's own storage.
	 */
	public void updateFormatTable( FormatTable srcFormatTable )
	{
		ca=srcFormatTable.ca;
		status=srcFormatTable.status;
		formatid=srcFormatTable.formatid;
		reseq=srcFormatTable.reseq;
		flen_save=srcFormatTable.flen_save;
		ftf = null;
		ftf=(Vector)srcFormatTable.ftf.clone();
		bs = null;
		bs=(BitSet)srcFormatTable.bs.clone();
		System.arraycopy(srcFormatTable.cmdmask, 0, 
			cmdmask, 0, CONS_CMD_MASK_LEN); //3 length
		System.arraycopy(srcFormatTable.reseq_ord, 0, 
			reseq_ord, 0, Cons.MAXIF);
		System.arraycopy(srcFormatTable.home_ord, 0, 
			home_ord, 0, Cons.MAXIF);
		sHostCodePage = srcFormatTable.sHostCodePage;
		f_save.updateFromInField( srcFormatTable.f_save);
	};

	public void dispose()
	{
		f_save =null; 
		bs =null; 
		cmdmask =null; 
		reseq_ord =null;
		home_ord =null;
		sHostCodePage =null;
		if(ftf!=null)
		{
			ftf.removeAllElements(); 
			ftf = null;
		}
	 }

	public int GetOrd(int i)
	{
		if(i==Cons.FFFF)
			return (i);
		return (reseq_ord[i]);
	}

	public int GetHomeOrd(int i)
	{
		if(i==Cons.FFFF) 
			return (i);
		return (home_ord[i]);
	}

	public boolean RTL_FIELD(int i)
    {    
		if( (GetIF(i).ffw&0x0700)==Cons.FFWHEB) 
			return true; 
		return false;
    }
	
	public int Size() 
	{ 
		return ftf.size();
	}

	int Valid_if_rcu(int cp)
	{
		for(int i=0; i<Size(); i++)
		{
			InField inf = GetIF(GetOrd(i));
			if( (inf.ffw & Cons.FFWBYP) >0 ) continue; 
			if( inf.sif <=cp && inf.eif>=cp) return i;
		}
		return -1;
	}

	public boolean ValidIf(int cp)
	{
		return bs.get(cp);
	}
	
	/**
	 * An index at or past Size() falls back to field 0, so an empty ftf throws
	 * ArrayIndexOutOfBoundsException, as does any negative index other than -1.
	 */
	public InField GetIF(int index)
	{ 
		if(index==Cons.FFFF)
			return null;
		if( (index) >= ftf.size() ) index = 0; 
		return (InField)ftf.elementAt(index);
	}

	/**
	 * Looks for a field whose sif equals cp + 1. On a miss it appends a placeholder with sif -1
	 * and returns its index, so each miss grows ftf by one.
	 */
	public  int  FindInputField(int cp)
	{
		int size = ftf.size();
		InField inf;
		for( int i=0; i<size ; i++)
		{	
			inf = (InField)(ftf.elementAt(i));
			if( inf.sif==cp+1) return i;	
		}
		inf=new InField();
		inf.sif=-1; 
		inf.ffw=0; 
		inf.fcw=0; 
		ftf.addElement(inf);
		return ftf.size()-1;
	}

	public void AddIF(InField inf)
	{
		ftf.addElement(inf);
	}

	public void RemoveIF(int inf)
	{
		ftf.removeElementAt(inf);
	}

	public void Clear()
	{
		ftf.removeAllElements();
		// XOR of a set with itself clears every bit.
		bs.xor(bs); 
		cmdmask[2]=cmdmask[1]=cmdmask[0]=0; 
		reseq=0; 
	}

	boolean Non_bypass()
	{
		if(GetHomeAddr()!=Cons.FFFF)
			return true;
		return false;
	}

	/**
	 * Returns the home ordinal of the first non-bypass field, not an ftf index or a buffer
	 * address.
	 */
	public int GetHomeAddr()
	{
		for( int i=0; i<Size(); i++)
		{
			if((GetIF(GetHomeOrd(i)).ffw & Cons.FFWBYP)==0 )	
				return i;
		}
		return Cons.FFFF;
	}

	int NEXTIF(int x) 
	{ 
		return ( (x)==(Size()-1) ? 0 : (x)+1 ); 
	}

	int PREVIF(int x)
	{ 
		return ( (x)==0 ? Size()-1 : (x)-1);
	}

	/**
	 * Tries at most Size() steps, so cif itself is returned if it is the only non-bypass field;
	 * returns -1 when none qualifies or ftf is empty.
	 */
	int Next_if(int cif) 
	{       
		for(int i=0; i<Size(); i++)
		{
			cif=NEXTIF(cif);
			if( (GetIF(GetOrd(cif)).ffw&Cons.FFWBYP) == 0		)	
			{
				return cif;
			}
		}
		return -1;
	}		

	int Prev_if(int cif) 
	{       
		for(int i=0; i<Size(); i++)
		{
			cif=PREVIF(cif);
			if( (GetIF(GetOrd(cif)).ffw&Cons.FFWBYP) == 0		)	
				return cif;
		}
		return -1;
	}		

	/**
	 * Only under Cp424: an RTL field with flag off, or a non-RTL field with flag on, yields eif;
	 * otherwise sif.
	 */
	int Set_RTL_Cur(int nif,short flag)
	{
		if(this.sHostCodePage.equalsIgnoreCase("Cp424"))
		{
			if(RTL_FIELD(GetOrd(nif))^(flag>0)) 
				return GetIF(GetOrd(nif)).eif; 
			else return GetIF(GetOrd(nif)).sif; 
		}
		else
			return GetIF(GetOrd(nif)).sif; 
	}
	
	/**
	 * Returns the first ordinal whose field is mandatory-entry yet lacks MDT, or -1.
	 */
	int Check_man_entry()
	{
		for(int i=0; i<Size(); i++)
		{
			if( (GetIF(GetOrd(i)).ffw & Cons.FFWBYP) > 0	)		 continue; //skip BYP
        	if( (GetIF(GetOrd(i)).ffw & Cons.FFWMANE) >0	)		
			{
				if( (GetIF(GetOrd(i)).ffw & Cons.FFWMDT) == 0 )	
					return i;
			}
		}
		return -1;
	}
}
