package com.valvolia.dbj.browser;

import java.io.Serializable;
import java.util.Date;
import java.util.Iterator;
import java.util.SortedMap;
import java.util.TreeMap;

/*
 * Schema Information ready for serialization
 *
 * @see SchemaDeserializer
 * @see SchemaSerializer
 */
public class SchemaInfo implements Serializable
{
	/**
	 * Changing this number makes earlier serialized instances unreadable.
	 */
	static final long serialVersionUID = 20030428L;
	/**
	 * Set to the time this object is created, so a deserialized schema carries its load time, not
	 * the source's.
	 */
	Date buildDate; // Date when this object was built
	boolean tableSize = false; // Are includes tables size ?
	boolean index = false; // Are Indexes included
	boolean includeViews = false; // Are View included
	String name; // Schema name
	/**
	 * Keyed by table name. Adding a table with an existing name replaces it.
	 */
	SortedMap tables = new TreeMap(); // Tables contained into this schema
	int nbCols; // Number of columns inside this Schema
	int nbIdx; // Number of indexes inside this Schema

	/*
	 * Constructor
	 * 
	 * @param schemaName The schema's Name
	 * 
	 * @param schemaTableSize boolean flag indicating if TableSise are included
	 * into this schema information
	 * 
	 * @param schemaIndex boolean flag indicating if Indexes are included into
	 * this schema information
	 */
	public SchemaInfo( final String schemaName,
			final boolean schemaTableSize, final boolean schemaIndex,
			final boolean includeViews )
	{
		name = schemaName;
		buildDate = new Date();
		tableSize = schemaTableSize;
		index = schemaIndex;
		this.includeViews = includeViews;
		nbCols = 0;
		nbIdx = 0;
	}

	/*
	 * Add a table info into this object
	 */
	public void addTable( final TableInfo tableInfo )
	{
		tables.put( tableInfo.name, tableInfo );
		// The totals are taken when the table is added. Columns or indexes added to the table
		// later are not counted, and a replaced table's counts are never subtracted.
		nbCols += tableInfo.getNbCols();
		nbIdx += tableInfo.getNbIdx();
	}

	/*
	 * Returns the table with the specified name or null if not found
	 */
	public TableInfo findTable( final String name )
	{
		return (TableInfo) tables.get( name );
	}

	/*
	 * Returns the table with the specified name or null if not found
	 */
	public TableInfo findTable( final String name, final boolean caseSensitive )
	{
		TableInfo tbl;
		if ( caseSensitive )
		{
			tbl = (TableInfo) tables.get( name );
		} else
		{
			// Linear scan in name order; returns the first case-insensitive match, or null.
			tbl = null;
			final Iterator iter = this.getTables();
			while ( iter.hasNext() )
			{
				tbl = (TableInfo) iter.next();
				if ( tbl.getName().equalsIgnoreCase( name ) )
				{
					break;
				}
				tbl = null;
			}
		}
		return tbl;
	}

	/*
	 * Returns an iterator of all the table's info
	 */
	public Iterator getTables()
	{
		return tables.values().iterator();
	}

	/*
	 * Returns the number of tables for this schema
	 */
	public int getNbTables()
	{
		return tables.size();
	}

	/*
	 * Are indexes included into this Schema
	 */
	public boolean getIndex()
	{
		return index;
	}

	/*
	 * Are TableSize included in this Schema
	 */
	public boolean getTableSize()
	{
		return tableSize;
	}

	/*
	 * Are Views included in this Schema
	 */
	public boolean getIncludeViews()
	{
		return includeViews;
	}

	/*
	 * Returns the date of this schema construction
	 */
	public Date getBuildDate()
	{
		return buildDate;
	}

	/*
	 * Set the Schema name
	 */
	public void setName( final String name )
	{
		this.name = name;
	}

	/*
	 * Returns the Schema name
	 */
	public String getName()
	{
		return name;
	}

	/*
	 * Returns a String representation of this object
	 */
	public String toString()
	{
		// Example: name "HR", 3 tables, index on, 4 indexes, 20 columns gives "HR 3 table(s), 4
		// idx(s), 20 col(s).".
		String result = ( name == null ? "" : name + " " ) + getNbTables()
				+ " table(s)";
		if ( index )
		{
			result += ", " + nbIdx + " idx(s)";
		}
		result += ", " + nbCols + " col(s).";
		return result;
	}
}
