/*
 * Checks the string helpers as the rest of the program calls them. The cases are literal and
 * quote-aware splitting, SQL script splitting, left padding, row numbers that sort as text,
 * plurals, and encrypted values stored through KeyValueFileManager. Each assertion pins one
 * behaviour a caller depends on, such as kept trailing empty fields or the empty last row after
 * TextFile.load.
 */
package com.valvolia.util.basics;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Calendar;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import com.valvolia.util.sql.SqlUtilities;

class BasicsStringUtilitiesTest {

	/** Literal split keeping empty fields, quote-aware split, SQL script split. */
	@Test
	void parsing(@TempDir Path dir) throws Exception {
		// Adjacent separators give an empty field, and a trailing separator gives an empty last
		// field: four fields in all.
		assertArrayEquals(new String[]{"a", "", "b", ""}, StringUtilities.parseString("a||b|", "|"));
		// The two-character separator is matched literally, not as a pattern.
		assertArrayEquals(new String[]{"x", "y", ""}, StringUtilities.parseString("x][y][", "]["));

		// TextFile.load ends every line with "\n"; StructureProcess.loadMap loops to length-1.
		File f = dir.resolve("map.cmp").toFile();
		// CRLF line ends and no final newline.
		Files.write(f.toPath(), "1;a\r\n2;b\r\n3;c".getBytes(StandardCharsets.UTF_8));
		String[] rows = StringUtilities.parseString(TextFile.load(f, "UTF-8"), "\n");
		// Three data lines plus the empty entry after the final "\n" make 4 rows. "3;c" comes back
		// without "\r", so load drops the carriage returns.
		assertEquals(4, rows.length);
		assertEquals("3;c", rows[rows.length - 2]);

		// CsvFileLoader with "Double-quotes can encapsulate separator": quotes kept, list modifiable.
		List<String> fields = StringUtilities.parseStringToList("1;\"a;b\";;\"c\"", ";", "\"");
		// The quoted field keeps its quotes, and the ';' inside it does not split.
		assertEquals(List.of("1", "\"a;b\"", "", "\"c\""), fields);
		// set succeeds, so the list is modifiable; a List.of result would throw here.
		fields.set(1, "x");
		// The array form also keeps both empty fields after ",,".
		assertArrayEquals(new String[]{"\"a,b\"", "", ""}, StringUtilities.parseString("\"a,b\",,", ",", "\""));

		// SqlToolControl: split on a separator alone on its line, after removeComments.
		String sql = SqlUtilities.removeComments("select 1;\n;\nselect 2\n;\n");
		// Splitting on a ';' line gives "select 1;" with its own semicolon kept and "select 2".
		// Unlike the two-argument calls, no empty entry follows the final separator.
		assertArrayEquals(new String[]{"select 1;", "select 2"},
				StringUtilities.parseString(sql, "\n" + ";" + "\n", false));
	}

	/** lPad as DateUtilities and LogManager use it, row numbers that sort as text, plural. */
	@Test
	void paddingAndPlural() {
		Calendar c = Calendar.getInstance();
		c.set(2024, Calendar.MARCH, 2);
		// Calendar months start at 0, so MARCH prints as "03".
		assertEquals("2024-03-02", DateUtilities.getFormattedDate(c));
		// "42" in width 8 takes its six fill characters from the left of the pad string.
		assertEquals("______42", StringUtilities.lPad("42", 8, "________"));
		assertEquals("0007", StringUtilities.lPad("7", 4, "0000"));
		assertEquals("007", StringUtilities.get3digits(7));

		// The width follows the digits of the maximum: 999999 has six, so 9 becomes "000009".
		assertEquals("000009", StringUtilities.getPaddedRowNum(9, 999999));
		// With maximum 120, 9 and 10 become "009" and "010", so text order matches numeric order;
		// the compare gives '0' minus '1', which is -1.
		assertEquals(-1, StringUtilities.getPaddedRowNum(9, 120).compareTo(StringUtilities.getPaddedRowNum(10, 120)));
		assertEquals("0", StringUtilities.getPaddedRowNum(0, 0));

		assertEquals("7 non-empty rows", StringUtilities.plural(7, "non-empty row", "non-empty rows"));
		// A leading space in the plural form does not double the space in the result.
		assertEquals("1 row", StringUtilities.plural(1, "row", " rows"));
		assertEquals("3 rows", StringUtilities.plural(3, "row", " rows"));
		// Zero takes the plural form, and a long count is accepted.
		assertEquals("0 columns", StringUtilities.plural(0L, "column", "columns"));
	}

	/** Stored passwords go through encrypt/decrypt and survive a KeyValueFileManager file. */
	@Test
	void encodingRoundTrip(@TempDir Path dir) throws Exception {
		// Runs the checks in StringUtilitiesTest.main; any exception from it fails this test.
		StringUtilitiesTest.main(new String[0]);

		String file = dir.resolve("dbj.keys").toString();
		KeyValueFileManager kv = new KeyValueFileManager(file);
		// Leading and trailing spaces, '=' and a non-ASCII letter are all characters a key=value
		// file could alter if they were stored raw.
		kv.setCryptedString("Connection_Password_h2", " pa ss=wörd ");
		kv.store();
		String stored = new KeyValueFileManager(file).getString("Connection_Password_h2");
		// The stored encrypted form has no outer spaces, so trimming on read cannot damage it.
		assertEquals(stored.trim(), stored);
		// A fresh manager reads the file again and decrypts the exact original, spaces included.
		assertEquals(" pa ss=wörd ", new KeyValueFileManager(file).getCryptedString("Connection_Password_h2"));
		// A missing key gives null, not an exception.
		assertNull(new KeyValueFileManager(file).getCryptedString("missing"));
	}

}
