/*
 * Writes a SchemaInfo to a character stream as the XML that SchemaDeserializer reads back.
 * writeSchema drives the walk and calls writeTable for each table. writeTable then calls the
 * column, index and key writers, and each of them appends its piece straight to the writer. The
 * writer is neither flushed nor closed here, so the caller owns it and does both after writeSchema
 * returns.
 */
package com.valvolia.dbj.browser;

import com.valvolia.util.basics.XmlUtilities;

import java.io.FileWriter;
import java.io.IOException;
import java.util.Iterator;

/*
 * Stores schema information to an XML File
 *
 * @see SchemaDeserializer
 * @see SchemaSerializer
 *
 */
public class SchemaSerializer
{
	SchemaInfo schema;
	FileWriter out;

	public SchemaSerializer( final SchemaInfo schema, final FileWriter out )
	{
		super();
		this.schema = schema;
		this.out = out;
	}

	public void writeSchema() throws IOException
	{
		StringBuffer objText = new StringBuffer( XmlUtilities.HEAD );
		objText.append( XmlUtilities.open( "schema"
				+ XmlUtilities.attribute( "name", schema.name )
				+ XmlUtilities.attribute( "hastablesize", schema.tableSize )
				+ XmlUtilities.attribute( "hasindex", schema.index )
				+ XmlUtilities.attribute( "hasviews", schema.includeViews ) ) );
		objText.append( "\n" );
		out.write( objText.toString() );
		// Tables come from a TreeMap, so they are written in ascending name order.
		Iterator iter = schema.getTables();
		while ( iter.hasNext() )
		{
			writeTable( (TableInfo) iter.next() );
		}
		out.write( XmlUtilities.close( "schema" ) );
	}

	private void writeTable( final TableInfo table ) throws IOException
	{
		StringBuffer objText = new StringBuffer( "  " );
		Iterator iter;
		objText.append( XmlUtilities.open( "table"
				+ XmlUtilities.attribute( "name", table.name )
				+ XmlUtilities.attribute( "size", table.size ) ) );
		// Remarks go out as a child element, not an attribute; getRemarks turns a null remark into
		// an empty element.
		objText
				.append( XmlUtilities.element( "tablermrk", table.getRemarks() )
						+ "\n" );
		out.write( objText.toString() );
		iter = table.getCols();
		while ( iter.hasNext() )
		{
			writeCol( (ColInfo) iter.next() );
		}
		iter = table.getIndexes();
		while ( iter.hasNext() )
		{
			writeIdx( (IndexInfo) iter.next() );
		}
		iter = table.getExported();
		while ( iter.hasNext() )
		{
			writeExp( (ForeignKeyInfo) iter.next() );
		}
		iter = table.getImported();
		while ( iter.hasNext() )
		{
			writeImp( (ForeignKeyInfo) iter.next() );
		}
		// The literal end tag comes after every child, so the reader has added all columns and
		// indexes to the table before this tag adds the table to the schema.
		out.write( "  </table>\n" );
	}

	private void writeCol( final ColInfo col ) throws IOException
	{
		StringBuffer objText = new StringBuffer( "   " );
		// jdbctype is made a string by concatenation and isautoincrement is spelled out as "true"
		// or "false", matching the reader's Integer.parseInt and equals("true") checks.
		objText.append( XmlUtilities.open( "col"
				+ XmlUtilities.attribute( "name", col.name )
				+ XmlUtilities.attribute( "pos", col.position )
				+ XmlUtilities.attribute( "isnullable", col.getNullable() )
				+ XmlUtilities.attribute( "ispkey", col.getPkey() )
				+ XmlUtilities.attribute( "type", col.getRawType() )
				+ XmlUtilities.attribute( "jdbctype", "" + col.getJdbcDataType() )
				+ XmlUtilities.attribute( "size", col.size )
				+ XmlUtilities.attribute( "deci", col.deci )
				+ XmlUtilities.attribute( "deft", col.getDefault() )
				+ XmlUtilities.attribute( "isautoincrement",
						col.getAutoInc() ? "true" : "false" ) ) );
		objText.append( XmlUtilities.element( "colrmrk", col.getRmrk() )
				+ "\n" );
		objText.append( XmlUtilities.close( "col" ) + "\n" );
		out.write( objText.toString() );
	}

	private void writeIdx( final IndexInfo idx ) throws IOException
	{
		StringBuffer objText = new StringBuffer( "   " );
		objText.append( XmlUtilities.open( "index"
				+ XmlUtilities.attribute( "name", idx.name )
				+ XmlUtilities.attribute( "unique", idx.getUnique() ) ) )
				.append( "\n" );

		Iterator iter = idx.getCols();
		while ( iter.hasNext() )
		{
			// Each index column becomes an empty idxcol element, which the reader appends to the
			// current index at its start tag.
			objText.append( "    "
					+ XmlUtilities.openClose( "idxcol"
							+ XmlUtilities.attribute( "name", (String) iter.next() ) ) )
					.append( "\n" );
		}
		objText.append( "   " + XmlUtilities.close( "index" ) + "\n" );
		out.write( objText.toString() );
	}

	private void writeExp( final ForeignKeyInfo fk ) throws IOException
	{
		// Exported and imported keys differ only in element name; each is an empty element
		// carrying the referenced table and column.
		StringBuffer objText = new StringBuffer( "   "
				+ XmlUtilities.openClose( "expkey"
						+ XmlUtilities.attribute( "table", fk.getTable() )
						+ XmlUtilities.attribute( "col", fk.getCol() ) ) );
		objText.append( "\n" );
		out.write( objText.toString() );
	}

	private void writeImp( final ForeignKeyInfo fk ) throws IOException
	{
		StringBuffer objText = new StringBuffer( "   "
				+ XmlUtilities.openClose( "impkey"
						+ XmlUtilities.attribute( "table", fk.getTable() )
						+ XmlUtilities.attribute( "col", fk.getCol() ) ) );
		objText.append( "\n" );
		out.write( objText.toString() );
	}
}
