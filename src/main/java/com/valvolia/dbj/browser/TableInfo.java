package com.valvolia.dbj.browser;

import com.valvolia.util.basics.StringUtilities;

import java.io.Serializable;
import java.math.BigInteger;
import java.util.Iterator;
import java.util.SortedMap;
import java.util.SortedSet;
import java.util.TreeMap;
import java.util.TreeSet;
import java.util.Vector;

/*
 * Ready for serialization table information
 *
 * @see SchemaDeserializer
 * @see SchemaSerializer
 *
 */
public class TableInfo implements Serializable
{
	static final long serialVersionUID = 20040120L;
	String name;
	String rmrk;
	/**
	 * True only when the three-argument constructor supplied a real size.
	 */
	boolean sizeloaded; // Size is loaded
	BigInteger size; // Table size
	/**
	 * TreeMap keys keep columns in name order, not ordinal position. So the CREATE TABLE script
	 * and the XML both list columns alphabetically.
	 */
	SortedMap cols = new TreeMap(); // Table's columns
	SortedMap idxs = new TreeMap(); // Table's indexes
	/**
	 * A TreeSet needs ForeignKeyInfo to be Comparable. Equal keys are stored once.
	 */
	SortedSet exported = new TreeSet(); // Table's exported keys
	SortedSet imported = new TreeSet(); // Table's imported keys

	/*
	 * Constructor
	 * 
	 * @param tableName the table's name
	 * 
	 * @param tableSize of type BigInteger indicating the number of lines into
	 * the table
	 */
	public TableInfo( final String tableName, final BigInteger tableSize,
			final String remarks )
	{
		name = tableName;
		size = tableSize;
		rmrk = remarks;
		sizeloaded = true;
	}

	/*
	 * Constructor
	 * 
	 * @param tableName the table's name
	 */
	public TableInfo( final String tableName, final String remarks )
	{
		name = tableName;
		sizeloaded = false;
		// Zero stands in until a size is loaded; check sizeloaded to tell it from an empty table.
		size = new BigInteger( "0" );
		rmrk = remarks;
	}

	/*
	 * Add a Col information into this Table
	 */
	public void addCol( final ColInfo colInfo )
	{
		// A column with a duplicate name replaces the earlier one.
		cols.put( colInfo.name, colInfo );
	}

	/*
	 * Add a Index information into this Table
	 */
	public void addIdx( final IndexInfo idxInfo )
	{
		idxs.put( idxInfo.name, idxInfo );
	}

	/*
	 * Add a Exported key information into this Table
	 */
	public void addExported( final String table, final String col )
	{
		exported.add( new ForeignKeyInfo( table, col ) );
	}

	/*
	 * Add a Imported key information into this Table
	 */
	public void addImported( final String table, final String col )
	{
		imported.add( new ForeignKeyInfo( table, col ) );
	}

	/*
	 * Are Exported Keys Exists
	 */
	public boolean containsExported( final ForeignKeyInfo exportedKey )
	{
		return exported.contains( exportedKey );
	}

	/*
	 * Are Imported Keys Exists
	 */
	public boolean containsImported( final ForeignKeyInfo importedKey )
	{
		return imported.contains( importedKey );
	}

	/*
	 * Returns the col inforation or null
	 */
	public ColInfo findCol( final String name )
	{
		return (ColInfo) cols.get( name );
	}

	/*
	 * Returns the col information for the specified name
	 */
	public ColInfo findCol( final String name, final boolean caseSensitive )
	{
		ColInfo col;
		if ( caseSensitive )
		{
			col = (ColInfo) cols.get( name );
		} else
		{
			col = null;
			Iterator iter = this.getCols();
			while ( iter.hasNext() )
			{
				col = (ColInfo) iter.next();
				if ( col.getName().equalsIgnoreCase( name ) )
				{
					break;
				}
				col = null;
			}
		}
		return col;
	}

	/*
	 * Returns the number of columns
	 */
	public int getNbCols()
	{
		return cols.size();
	}

	/*
	 * Returns a vector of Col info
	 */
	public Vector getColsVector()
	{
		final Vector vec = new Vector( cols.size() );
		vec.addAll( cols.values() );
		return vec;
	}

	/*
	 * Returns an iterator of all the table's columns
	 */
	public Iterator getCols()
	{
		return cols.values().iterator();
	}

	/*
	 * Returns an iterator of all the table's Exported Keys
	 */
	public Iterator getExported()
	{
		return exported.iterator();
	}

	/*
	 * Returns an iterator of all the table's Imported Keys
	 */
	public Iterator getImported()
	{
		return imported.iterator();
	}

	/*
	 * Returns the number of indexes
	 */
	public int getNbIdx()
	{
		return idxs.size();
	}

	/*
	 * Returns the Index information for a given Name
	 */
	public IndexInfo findIndex( final String name )
	{
		return (IndexInfo) idxs.get( name );
	}

	/*
	 * Returns the Index information for a given Name
	 */
	public IndexInfo findIndex( final String name, final boolean caseSensitive )
	{
		IndexInfo idx;
		if ( caseSensitive )
		{
			idx = (IndexInfo) idxs.get( name );
		} else
		{
			idx = null;
			final Iterator iter = this.getIndexes();
			while ( iter.hasNext() )
			{
				idx = (IndexInfo) iter.next();
				if ( idx.getName().equalsIgnoreCase( name ) )
				{
					break;
				}
				idx = null;
			}
		}
		return idx;
	}

	/*
	 * Returns an iterator the table's index
	 */
	public Iterator getIndexes()
	{
		return idxs.values().iterator();
	}

	/*
	 * Returns the table's name
	 */
	public String getName()
	{
		return name;
	}

	/*
	 * Returns the table's remarks
	 */
	public String getRemarks()
	{
		// Callers never see null; an absent remark reads as "".
		if ( rmrk == null )
		{
			return "";
		} else
		{
			return rmrk;
		}
	}

	/*
	 * Sets the table's remarks
	 */
	public void setRemarks( final String remarks )
	{
		if ( remarks != null )
		{
			// The remark is stripped and trimmed before it is stored, so setRemarks(x) followed by
			// getRemarks() can differ from x.
			rmrk = StringUtilities.removeNonAlphaNumeric( remarks, true ).trim();
		} else
		{
			// Null is stored as "", unlike the constructor, which keeps null.
			rmrk = "";
		}
	}

	/*
	 * Returns the table's size
	 */
	public BigInteger getSize()
	{
		return size;
	}

	/*
	 * Returns a table Name
	 */
	public String toString()
	{
		return name;
	}

	/*
	 * Returns the table's creation script
	 */
	public String getTableScript()
	{
		final StringBuffer result = new StringBuffer( "CREATE TABLE " + name
				+ " (\n" );
		Iterator iter = getCols();
		while ( iter.hasNext() )
		{
			final ColInfo col = (ColInfo) iter.next();
			result.append( " " + col.getName() + " " + col.getType() );
			if ( !col.getNullable() )
			{
				result.append( " NOT NULL" );
			}
			// A comma goes after every column but the last one.
			if ( iter.hasNext() )
			{
				result.append( ",\n" );
			} else
			{
				result.append( "\n" );
			}
		}
		iter = getCols();
		final StringBuffer pk = new StringBuffer();
		while ( iter.hasNext() )
		{
			final ColInfo col = (ColInfo) iter.next();
			if ( col.getPkey() )
			{
				pk.append( col.getName() + "," );
			}
		}
		// The primary key clause is added only when at least one column is flagged. The trailing
		// comma from the loop is removed; for example, "ID,CODE," becomes "ID,CODE".
		if ( pk.length() > 0 )
		{
			result.append( " , PRIMARY KEY (" );
			result.append( pk.substring( 0, pk.length() - 1 ) );
			result.append( ")\n" );
		}
		result.append( ");" );
		return result.toString();
	}

	/*
	 * Returns the constraints creation script
	 */
	public String getConstraintsScript()
	{
		final StringBuffer result = new StringBuffer();
		Iterator iter = getIndexes();
		while ( iter.hasNext() )
		{
			final IndexInfo idx = (IndexInfo) iter.next();

			result.append( "CREATE" );
			if ( idx.getUnique() )
			{
				result.append( " UNIQUE" );
			}
			result.append( " INDEX " + idx.getName() + " ON " + name + " (" );

			final Iterator iterCol = idx.getCols();
			while ( iterCol.hasNext() )
			{
				// Columns read from the database carry their position, as in "[1:ID]"; only the
				// name goes into the statement.
				result.append( ( (String) iterCol.next() ).replaceFirst( "^\\[\\d+:(.*)\\]$", "$1" ) );
				if ( iterCol.hasNext() )
				{
					result.append( "," );
				}
			}

			result.append( ");\n" );
		}
		iter = getImported();
		while ( iter.hasNext() )
		{
			// Each imported key gives one single-column constraint with no referenced column, so a
			// composite key comes out as separate statements.
			final ForeignKeyInfo fki = (ForeignKeyInfo) iter
					.next();
			result.append( "ALTER TABLE " + name
					+ " ADD CONSTRAINT FOREIGN KEY (" + fki.getCol()
					+ ") REFERENCES " + fki.getTable() + ";\n" );
		}
		return result.toString();
	}
}
