/*
 * Stores objects for lookup by their hash code with the sign bit cleared, either in a HashMap or
 * in a three-dimensional array whose slot is that code modulo each dimension. In array mode each
 * slot holds one object. On a collision, add collects every stored object with getList and passes
 * them to sync, which searches for new dimensions that leave no two objects in one slot and swaps
 * the rebuilt array in under syncObject. Lookups confirm the occupant's code, since different
 * codes can share a slot.
 */
package com.ibm.bscape.rest.util;

import java.io.BufferedReader;
import java.io.FileReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.StringTokenizer;

/**
 * Implements a memory inefficient search table keyed by hash code.
 */
public class ClauseTable {
	
	public static final String COPYRIGHT = "(C) Copyright Sample Vendor 2006, 2009.";
	
	/**
	 * Current lengths of array in each dimension; they start at 1 while array is still null, and
	 * sync sets them to the lengths it built.
	 */
	private int dimX = 1, dimY = 1, dimZ = 1;
	private Object[][][] array= null;
	
	/**
	 * Exclusive upper bounds for the dimension search in sync; if no collision-free sizes are
	 * found below them, sync throws.
	 */
	int Y_MAX = 200, X_MAX = 200, Z_MAX = 200;
	/**
	 * Lock guarding array and the dimensions together, so a lookup never pairs a new array with
	 * old lengths.
	 */
	private Object syncObject = new Object();
	
	/**
	 * Fixed at construction; when true every call goes to hashTable, which is created only in that
	 * case.
	 */
	private boolean scalable;
	private HashMap hashTable;
	
	public ClauseTable()
	{	
		scalable = false;
	}
	
	public ClauseTable(boolean toHash)
	{
		scalable = toHash;
		if (toHash)
		{
			hashTable = new HashMap();
		}
	}
	
	/**
	 * return the Object that has given hashcode
	 * thread safe to some extent
	 */
	public Object get(int hashCode)
	{
		if (scalable)
			return hashTable.get(new Integer(hashCode));
		
		try
		{			
			Object result = null;
			synchronized(syncObject)
			{
				// A negative code makes an index negative, so the access throws and the catch
				// returns null; before the first add array is null and the same catch applies.
				result = array[hashCode%dimX][hashCode%dimY][hashCode%dimZ];
			}
			if (result == null)
				return null;
			// Codes 7 and 13 both land in slot [1][1][0] when the dimensions are 2, 3 and 1, so
			// the occupant is returned only if its own masked code equals the one asked for.
			if ((result.hashCode()&0x7fffffff) == hashCode)
				return result;
			else
				return null;
		}
		catch(Exception e)
		{
			return null;
		}
	}
	
	public Object get(Object obj)
	{
		if (scalable)
			return hashTable.get(new Integer(obj.hashCode()&0x7fffffff));
		else
			return get(obj.hashCode()&0x7fffffff);
	}

    public void remove(Object obj)
    {
        if (scalable)
        {
            // Removes whatever entry has the same masked code, even one not equal to obj.
            hashTable.remove(new Integer(obj.hashCode()&0x7fffffff));
        }
        else
        {
            // The object is dropped by equals from a full copy and the whole array is rebuilt,
            // even when obj was not stored.
            ArrayList contents = getList();
            contents.remove(obj);
            sync(contents);
        }
    }
	
	/**
	 * Will extract all object out now an
	 * ArrayList BEWARE TO USE WITH CAUTION
	 */
	public ArrayList getList()
	{
		if (scalable)
		{
			return new ArrayList(hashTable.values());
		}
		ArrayList result = new ArrayList();
		if (array == null)
			return result;
		synchronized(syncObject)
		{
			for (int x = 0; x < dimX; x ++)
			{
				for (int y = 0; y < dimY; y ++)
				{
					for (int z = 0; z < dimZ; z ++)
					{
						if (array[x][y][z] != null)
						{
							result.add(array[x][y][z]);
						}
					}
				}
			}			
		}
		return result;
	}

	/**
	 * Returns the number of stored objects
	 * potentially inefficient
	 */
	public int size()
	{
		if (scalable)
			return hashTable.size();
		
		return getList().size();
	}
	
	/**
	 * Add Thread Safe
	 * try to add with no collisions.. then returns with failure
	 */
	private boolean tryWithoutCollisions(Object obj)
	{
		try
		{
			int hash = obj.hashCode()&0x7fffffff;
			// With no array yet this returns false, so add falls through to building the first
			// array.
			if (array == null)
				return false;
			synchronized(syncObject)
			{
				if (array[hash%dimX][hash%dimY][hash%dimZ] == null)
				{
					array[hash%dimX][hash%dimY][hash%dimZ] = obj;
					return true;
				}
				else
				{
					return false;
				}
			}
		}
		catch(Exception e)
		{
			return false;
		}	
	}
	
	/**
	 * Add Thread Safe
	 * Adds an object to this table
	 * then syncs the table thread safe
	 */
	public Object add(Object obj)
	{
		// Returns the previous object with that code, or null, while array mode returns obj
		// itself.
		if (scalable)
			return hashTable.put(new Integer(obj.hashCode()&0x7fffffff), obj);
		
		if (tryWithoutCollisions(obj))
			return obj;
		
		// An object with the same masked hash code can never be separated from it, so it is
		// replaced in its slot, as in hash mode.
		if (get(obj) != null)
		{
			int hash = obj.hashCode()&0x7fffffff;
			synchronized(syncObject)
			{
				array[hash%dimX][hash%dimY][hash%dimZ] = obj;
			}
			return obj;
		}
		
		// A collision with a different code sends all stored objects plus the new one to sync,
		// which throws if no dimensions fit.
		ArrayList contents = getList();
		synchronized(syncObject)
		{
			contents.add(obj);
		}
		sync(contents);
		return obj;
	}
	
	/**
	 * Searches for table dimensions in which all contents fit without
	 * collisions and rebuilds the table with them.
	 */
	private void sync(ArrayList contents)
	{
		int x =0, y=0, z=0;
		Object[][][] myTable = null;
		int size = contents.size();
		boolean success = false;
		// Tries triples x, y and z of pairwise different lengths, each from 1 up to below the
		// running maxX, maxY and maxZ; a triple succeeds when placing every object at its code
		// modulo each length never meets an occupied slot.
		for (int maxX = size/3; maxX < X_MAX && !success; maxX ++)
		{
			for (int maxY = size/6; maxY < Y_MAX && !success; maxY ++)
			{
				for (int maxZ = size/9; maxZ < Z_MAX && !success; maxZ ++)
				{
					for (x = 1; x < maxX && !success; x ++)
					{
						for (y = 1; y < maxY && !success; y ++)
						{
							if (x != y)
							{
								for (z = 1; z < maxZ && !success; z ++)
								{
									if (z != y && z != x)
									{
										myTable = new Object[x][y][z];
										success = true;
										for (int k = 0; k < size; k ++)
										{
											int xx = (contents.get(k).hashCode()&0x7fffffff)%x;
											int yy = (contents.get(k).hashCode()&0x7fffffff)%y;
											int zz = (contents.get(k).hashCode()&0x7fffffff)%z;
											if (myTable[xx][yy][zz] == null)
												myTable[xx][yy][zz] = contents.get(k);
											else
											{
												success = false;
												break;
											}
										}										
									}							
								}							
							}
						}
					}
				}
			}
		}
		if (!success)
			throw new RuntimeException("com.ibm.bspace.manager.rest.util.ClauseTable FAILURE!!!!!!!!!!!!!!!!! couldn't add items");
		synchronized(syncObject)
		{
			array = myTable;
			// Each loop's increment runs once more after success before its condition stops it, so
			// success at x=2, y=3, z=1 leaves 3, 4 and 2, and subtracting 1 restores 2, 3 and 1.
			dimX = x-1;
			dimY = y-1;
			dimZ = z-1;
		}
	}
	
	public void print()
	{
		for (int x = 0; x < dimX; x ++)
		{
			for (int y = 0; y < dimY; y ++)
			{				
				for (int z = 0; z < dimZ; z ++)
				{
					// Empty slots print as null; each x plane ends with a line break.
					System.out.print(array[x][y][z]);
				}
			}
			System.out.println("");
		}
	}
	
	public static void main(String[] arg)
	{
		try
		{
			HashMap m = new HashMap();
			Hashtable ht = new Hashtable();
			ClauseTable bt = new ClauseTable();
	        BufferedReader r = new BufferedReader(new FileReader("m1.txt"));
	        try
	        {
	        String line = r.readLine();
	        while (line != null)
	        {
	        	if (line.equals(""))
	        	{
	        		line = r.readLine();
	        		continue;	       		
	        	}
	        	StringTokenizer tok = new StringTokenizer(line);
	        	// Each non-blank line needs at least two whitespace-separated tokens; a shorter
	        	// line throws and ends the run through the outer catch.
	        	m.put(tok.nextToken(), tok.nextToken());
	        	line = r.readLine();
	        }
	        }
	        finally
	        {
	        	r.close();
	        }
	        Object[] objs = m.keySet().toArray();
	        long start = System.currentTimeMillis();
	        // All keys but the last 30 are added in the timed span; with 30 keys or fewer this
	        // loop does nothing and the next loop adds them all.
	        for (int i = 0; i < objs.length-30; i ++)
        	{		
		        bt.add(objs[i]);
        	}
	        long putTime2 = System.currentTimeMillis();
            for(int i=Math.max(0, objs.length-30); i<objs.length; i++) 
    		{
                bt.add(objs[i]);
    		}

			System.out.println(bt.get("/rdf.example/people/sample/notes/sample-biblio.rdf"));
			
	        long start2 = System.currentTimeMillis();
	        
	        int trials = 40;
	        for (int i =0; i < trials; i ++)
	        {
	        	bt.get("/rdf.example/people/sample/notes/sample-biblio.rdf");
	        }
	        long end2 = System.currentTimeMillis();
	        
	        System.out.println("Average put time = "+(putTime2-start)/206.0);
	        System.out.println("Average match time = "+(end2-start2)/(double)trials);
	        System.out.println("Size = "+bt.size());
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}		
	}	
}
