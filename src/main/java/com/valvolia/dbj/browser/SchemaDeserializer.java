/*
 * Loads a schema description from an XML document into a SchemaInfo tree by streaming it through a
 * SAX parser. The constructor does all the work: it builds a reader, attaches a handler and parses
 * at once. SAX and I/O exceptions are caught and shown in an error dialog instead of being thrown,
 * so a failed load can only be seen through getSchema. The handler keeps the table, column and
 * index being read as shared state, so elements must be nested as the serializer writes them:
 * tables in the schema, columns, indexes and keys in a table, and index columns in an index.
 */
package com.valvolia.dbj.browser;

import java.io.IOException;
import java.math.BigInteger;

import javax.swing.JOptionPane;

import org.xml.sax.Attributes;
import org.xml.sax.ContentHandler;
import org.xml.sax.InputSource;
import org.xml.sax.Locator;
import org.xml.sax.SAXException;
import org.xml.sax.XMLReader;
import org.xml.sax.helpers.XMLReaderFactory;

/*
 * SchemaInfo loader
 *
 * @see SchemaInfo
 * @see TableInfo
 * @see ColInfo
 * @see IndexInfo
 */
public class SchemaDeserializer {
	/**
	 * Names one particular SAX2 driver class; createXMLReader throws a SAXException if that class
	 * cannot be loaded, which leaves the handler null.
	 */
	private static final String PARSER =
		"org.apache.xerces.parsers.SAXParser";
	private SchemaContentHandler schemaContentHandler;

	public SchemaDeserializer(String xmlURI) {
		try {
			XMLReader reader = XMLReaderFactory.createXMLReader(PARSER);
			// External entities are never resolved while loading a schema file
			reader.setFeature(
				"http://xml.org/sax/features/external-general-entities",
				false);
			reader.setFeature(
				"http://xml.org/sax/features/external-parameter-entities",
				false);
			InputSource inputSource = new InputSource(xmlURI);
			schemaContentHandler = new SchemaContentHandler();
			reader.setContentHandler(schemaContentHandler);
			reader.parse(inputSource);
		}
		catch (SAXException e) {
			JOptionPane.showMessageDialog(
				null,
				e.getMessage(),
				"XML parsing error",
				JOptionPane.ERROR_MESSAGE);
		}
		catch (IOException e) {
			JOptionPane.showMessageDialog(
				null,
				e.getMessage(),
				"I/O Exception",
				JOptionPane.ERROR_MESSAGE);
		}
	}

	/**
	 * Returns null when the reader could not be created; after a parse error it returns whatever
	 * had been built so far, which is null if the schema element was never reached.
	 */
	public SchemaInfo getSchema() {
		if (schemaContentHandler == null)
			return null;
		return (schemaContentHandler.getSchema());
	}

	/**
	 * Objects are created at start tags from their attributes and attached to their parent at end
	 * tags, which is why the current table, column and index are kept in fields between callbacks.
	 */
	static class SchemaContentHandler implements ContentHandler {
		private Locator locator;
		private SchemaInfo schema;
		private TableInfo currentTable;
		private ColInfo currentCol;
		private IndexInfo currentIndex;
		private String currentChars;
		public SchemaContentHandler() {
			super();
			schema = null;
			currentTable = null;
			currentCol = null;
			currentIndex = null;
			currentChars = null;
		}

		public void setDocumentLocator(Locator locator) {
			this.locator = locator;
		}

		public void startDocument() throws SAXException {}

		public void endDocument() throws SAXException {}

		public void startPrefixMapping(String prefix, String uri)
			throws SAXException {}

		public void endPrefixMapping(String prefix) throws SAXException {}

		public void startElement(
			String namespaceURI,
			String localName,
			String qName,
			Attributes atts)
			throws SAXException {
			// Resetting here means the text gathered by characters belongs only to the element
			// opened last, for example the body of a tablermrk element.
			currentChars = "";
			if (localName.equals("schema")) {
				// A flag counts as true only when its attribute is exactly "true"; each of these
				// attributes must be present, since equals is called on the value getValue
				// returns.
				schema =
					new SchemaInfo(
						atts.getValue("name"),
						atts.getValue("hastablesize").equals("true"),
						atts.getValue("hasindex").equals("true"),
						atts.getValue("hasviews").equals("true"));
			}
			else
				if (localName.equals("table")) {
					// The size attribute must be a decimal integer for BigInteger. The serializer
					// writes remarks as a child element rather than an attribute, so for its files
					// the remarks argument is null and the text arrives at the tablermrk end tag.
					currentTable =
						new TableInfo(
							atts.getValue("name"),
							new java.math.BigInteger(atts.getValue("size")),
							atts.getValue("tablermrk"));
				}
				else
					if (localName.equals("col")) {
						// jdbctype and pos must parse as int, while size and deci are kept as
						// strings.
						currentCol =
							new ColInfo(
								atts.getValue("name"),
								atts.getValue("type"),
								Integer.parseInt(atts.getValue("jdbctype")),
								atts.getValue("size"),
								atts.getValue("deci"),
								atts.getValue("deft"),
								atts.getValue("colrmrk"),
								atts.getValue("isnullable").equals("true"),
								atts.getValue("ispkey").equals("true"),
								Integer.parseInt(atts.getValue("pos")),
								atts.getValue("isautoincrement").equals("true"));
					}
					else
						if (localName.equals("index")) {
							currentIndex =
								new IndexInfo(
									atts.getValue("name"),
									atts.getValue("unique").equals("true"));
						}
						else
							if (localName.equals("idxcol")) {
								// Needs an enclosing index element to have set currentIndex.
								currentIndex.addCol(atts.getValue("name"));
							}
							else
								if (localName.equals("expkey")) {
									currentTable.addExported(
										atts.getValue("table"),
										atts.getValue("col"));
								}
								else
									if (localName.equals("impkey")) {
										currentTable.addImported(
											atts.getValue("table"),
											atts.getValue("col"));
									}
		}

		public void endElement(
			String namespaceURI,
			String localName,
			String qName)
			throws SAXException {
			// The table is added only at its end tag because addTable adds the table's column and
			// index counts at that moment; adding it at the start tag would count zero of each.
			if (localName.equals("table")) {
				schema.addTable(currentTable);
			}
			else
				if (localName.equals("col")) {
					currentTable.addCol(currentCol);
				}
				else
					if (localName.equals("index")) {
						currentTable.addIdx(currentIndex);
					}
					else
						if (localName.equals("tablermrk")) {
							currentTable.setRemarks(
								"null".equals(currentChars) ? null : currentChars);
						}
						else
							if (localName.equals("colrmrk")) {
								currentCol.setRemarks(
									"null".equals(currentChars) ? null : currentChars);
							}
		}

		public void characters(char[] ch, int start, int length)
			throws SAXException {
			// A parser may split text into several calls, so the chunks are joined here and
			// cleared at each start tag. The literal text "null" stands for a missing value.
			currentChars = currentChars + new String(ch, start, length);
		}

		public void ignorableWhitespace(char[] ch, int start, int length)
			throws SAXException {}

		public void processingInstruction(String target, String data)
			throws SAXException {}

		public void skippedEntity(String name) throws SAXException {}

		public SchemaInfo getSchema() {
			return schema;
		}
	}
}
