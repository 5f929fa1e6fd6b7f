package com.valvolia.util.basics;

import java.nio.charset.StandardCharsets;
import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

/**
 *  Static functions to parse, pad, clean and format strings
 */

public class StringUtilities {

	/**
	 * Letters used to build random words.
	 */
	public static char[] vowels = {'a', 'e', 'i', 'o', 'u'};

	public static char[] consonants = {'b', 'c', 'd', 'f', 'g', 'h', 'j', 'k', 'l', 'm', 'n', 'p', 'q', 'r', 's',
		't', 'v', 'w', 'x', 'y', 'z'};

	/**
	 * Key mixed into the bytes of stored passwords by encrypt and decrypt.
	 */
	private static final byte[] CRYPT_KEY = "valvolia-dbj-evrevo".getBytes(StandardCharsets.US_ASCII);

	private static final Random random = new Random();

	/**
	 * @return true for null or ""
	 */
	public static boolean isStringNull(String s) {
		return s == null || s.length() == 0;
	}

	/**
	 * @return "" for null, else s
	 */
	public static String emptiedString(String s) {
		return s == null ? "" : s;
	}

	/**
	 * @return def when s is null or empty, else s
	 */
	public static String stringDefault(String s, String def) {
		return isStringNull(s) ? def : s;
	}

	/**
	 * Splits s on the literal delimiter (one or more characters, not a regex).
	 * Empty fields are kept, in the middle and at the end: "a||b|" on "|" gives a, "", b, "".
	 * 
	 * @return the fields; an empty array for a null s
	 */
	public static String[] parseString(String s, String delimiter) {
		return parseStringToList(s, delimiter).toArray(new String[0]);
	}

	/**
	 * Splits s on the literal delimiter, except where the delimiter stands between two quote
	 * strings. The quotes stay in the fields.
	 */
	public static String[] parseString(String s, String delimiter, String quote) {
		return parseStringToList(s, delimiter, quote).toArray(new String[0]);
	}

	/**
	 * Splits s on the literal delimiter, as parseString(s, delimiter).
	 * 
	 * @param keepEmpty false drops the fields that are empty or only white space (e.g. what follows
	 *                  the last separator of an SQL script)
	 */
	public static String[] parseString(String s, String delimiter, boolean keepEmpty) {
		List<String> fields = parseStringToList(s, delimiter);
		if (!keepEmpty) {
			List<String> kept = new ArrayList<String>();
			for (String field : fields) {
				// trim() treats only characters up to U+0020 as blank.
				if (field.trim().length() > 0) {
                    kept.add(field);
                }
			}
			fields = kept;
		}
		return fields.toArray(new String[0]);
	}

	/**
	 * Same as parseString(s, delimiter), returned as a modifiable list.
	 */
	public static List<String> parseStringToList(String s, String delimiter) {
		List<String> fields = new ArrayList<String>();
		if (s == null) {
            return fields;
        }
		int start = 0;
		int idx;
		// The search resumes after each delimiter, so a delimiter at the very end still leaves an
		// empty last field.
		while ((idx = s.indexOf(delimiter, start)) >= 0) {
			fields.add(s.substring(start, idx));
			start = idx + delimiter.length();
		}
		// Always added, so a string without the delimiter gives one field, and "" gives one empty
		// field.
		fields.add(s.substring(start));
		return fields;
	}

	/**
	 * Same as parseString(s, delimiter, quote), returned as a modifiable list.
	 */
	public static List<String> parseStringToList(String s, String delimiter, String quote) {
		List<String> fields = new ArrayList<String>();
		if (s == null) {
            return fields;
        }
		boolean inQuotes = false;
		int start = 0;
		int i = 0;
		while (i < s.length()) {
			if (s.startsWith(quote, i)) {
				// An unbalanced quote leaves inQuotes on to the end, so the rest of s stays in one
				// field.
				inQuotes = !inQuotes;
				i += quote.length();
			} else if (!inQuotes && s.startsWith(delimiter, i)) {
				fields.add(s.substring(start, i));
				i += delimiter.length();
				start = i;
			} else {
				i++;
			}
		}
		fields.add(s.substring(start));
		return fields;
	}

	/**
	 * Lays out a delimited list in nbColumns text columns, one row per line.
	 * 
	 * @param aligned true pads every item to the width of the longest one
	 */
	public static String stringToColumns(String list, String delimiter, int nbColumns, boolean aligned) {
		if (list == null) {
            return "";
        }
		String[] items = parseString(list, delimiter);
		int width = 0;
		for (int i = 0; i < items.length; i++) {
			items[i] = items[i].trim();
			width = Math.max(width, items[i].length());
		}
		StringBuffer sb = new StringBuffer();
		for (int i = 0; i < items.length; i++) {
			// Every row, the first one too, starts with a newline and a tab, so the result begins
			// with "\n\t".
			if (i % nbColumns == 0) {
                sb.append("\n\t");
            }
			// width + 1 leaves one space after the longest item, like the " " of the unaligned
			// mode.
			sb.append(aligned ? rPad(items[i], width + 1) : items[i] + " ");
		}
		return sb.toString();
	}

	/**
	 * @return the int value of s, or 0 when s is not a number
	 */
	public static int parseInt(String s) {
		return parseInt(s, 0);
	}

	/**
	 * @return the int value of s, or defaultValue when s is not a number
	 */
	public static int parseInt(String s, int defaultValue) {
		try {
			// trim lets " 42 " parse; catching Exception also turns a null s into defaultValue.
			return Integer.parseInt(s.trim());
		} catch (Exception e) {
			return defaultValue;
		}
	}

	/**
	 * Parses s with the SimpleDateFormat pattern; if s cannot be parsed, parses defaultValue.
	 */
	public static Date parseDate(String s, String pattern, String defaultValue) {
		// A new instance per call, as SimpleDateFormat is not thread-safe and must not be shared.
		SimpleDateFormat sdf = new SimpleDateFormat(pattern);
		try {
			return sdf.parse(s);
		} catch (Exception e) {
			try {
				return sdf.parse(defaultValue);
			} catch (ParseException e1) {
				return null;
			}
		}
	}

	/**
	 * Replaces all occurrences of search by repl, literally (not a regex).
	 */
	public static String replace(String s, String search, String repl) {
		// An empty search returns s unchanged; String.replace would insert repl between every
		// character.
		if (s == null || isStringNull(search)) {
            return s;
        }
		return s.replace(search, repl);
	}

	/**
	 * Replaces all occurrences of search by repl, literally, ignoring case.
	 */
	public static String replaceCaseInsensitive(String s, String search, String repl) {
		if (s == null || isStringNull(search)) {
            return s;
        }
		StringBuffer sb = new StringBuffer();
		int start = 0;
		int idx;
		while ((idx = indexOfIgnoreCase(s, search, start)) >= 0) {
			sb.append(s, start, idx).append(repl);
			// The search resumes after the match, so matches never overlap and repl is never
			// searched again.
			start = idx + search.length();
		}
		sb.append(s.substring(start));
		return sb.toString();
	}

	private static int indexOfIgnoreCase(String s, String search, int from) {
		// If search is longer than the rest of s, the loop does not run.
		for (int i = from; i <= s.length() - search.length(); i++) {
			if (s.regionMatches(true, i, search, 0, search.length())) {
                return i;
            }
		}
		return -1;
	}

	/**
	 * Removes every occurrence of c.
	 */
	public static String removeChar(String s, char c) {
		return s.replace(String.valueOf(c), "");
	}

	/**
	 * Removes start from the beginning of s, when s begins with it.
	 */
	public static String removeStart(String s, String start) {
		if (s != null && s.startsWith(start)) {
            return s.substring(start.length());
        }
		return s;
	}

	/**
	 * Keeps only letters.
	 */
	public static String removeNonAlpha(String s) {
		StringBuffer sb = new StringBuffer();
		for (char c : s.toCharArray()) {
			if (Character.isLetter(c)) {
                sb.append(c);
            }
		}
		return sb.toString();
	}

	/**
	 * Keeps only digits.
	 */
	public static String removeNonNumeric(String s) {
		StringBuffer sb = new StringBuffer();
		for (char c : s.toCharArray()) {
			if (Character.isDigit(c)) {
                sb.append(c);
            }
		}
		return sb.toString();
	}

	/**
	 * Keeps only letters and digits.
	 */
	public static String removeNonAlphaNumeric(String s) {
		return removeNonAlphaNumeric(s, false);
	}

	/**
	 * Keeps only letters and digits, and spaces when keepSpaces is true.
	 */
	public static String removeNonAlphaNumeric(String s, boolean keepSpaces) {
		if (s == null) {
            return "";
        }
		StringBuffer sb = new StringBuffer();
		for (char c : s.toCharArray()) {
			if (Character.isLetterOrDigit(c) || (keepSpaces && c == ' ')) {
                sb.append(c);
            }
		}
		return sb.toString();
	}

	/**
	 * Keeps only one of consecutive repeated characters: "aaabcc" gives "abc".
	 */
	public static String removeRepeating(String s) {
		StringBuffer sb = new StringBuffer();
		for (int i = 0; i < s.length(); i++) {
			if (i == 0 || s.charAt(i) != s.charAt(i - 1)) {
                sb.append(s.charAt(i));
            }
		}
		return sb.toString();
	}

	/**
	 * Removes leading spaces.
	 */
	public static String lTrim(String s) {
		int i = 0;
		while (i < s.length() && s.charAt(i) == ' ') {
            i++;
        }
		return s.substring(i);
	}

	/**
	 * Removes trailing spaces.
	 */
	public static String rTrim(String s) {
		int i = s.length();
		while (i > 0 && s.charAt(i - 1) == ' ') {
            i--;
        }
		return s.substring(0, i);
	}

	/**
	 * Each word's first letter in upper case, the rest in lower case: "string1 string2" gives "String1 String2".
	 */
	public static String prettyCase(String s) {
		StringBuffer sb = new StringBuffer();
		boolean wordStart = true;
		for (char c : s.toCharArray()) {
			sb.append(wordStart ? Character.toUpperCase(c) : Character.toLowerCase(c));
			// Any character other than a letter or digit starts a new word: "o'neil" gives
			// "O'Neil", while "2nd" stays "2nd".
			wordStart = !Character.isLetterOrDigit(c);
		}
		return sb.toString();
	}

	/**
	 * Each word's first letter in upper case, the rest in lower case, and no spaces between words.
	 */
	public static String camelCase(String s) {
		// Only spaces are removed: "foo-bar" gives "Foo-Bar".
		return removeChar(prettyCase(s), ' ');
	}

	/**
	 * Left-pads s to length with the characters of pad: lPad("7", 4, "0000") gives "0007".
	 * s is returned as it is when it is already long enough.
	 */
	public static String lPad(String s, int length, String pad) {
		if (s.length() >= length) {
            return s;
        }
		StringBuffer sb = new StringBuffer();
		for (int i = 0; i < length - s.length(); i++) {
            // The pad characters cycle: lPad("7", 4, "ab") gives "aba7". pad must not be empty
            // when padding is needed.
            sb.append(pad.charAt(i % pad.length()));
        }
		return sb.append(s).toString();
	}

	/**
	 * Left-pads s to length with spaces.
	 */
	public static String lPad(String s, int length) {
		return lPad(s, length, " ");
	}

	/**
	 * Right-pads s to length with spaces.
	 */
	public static String rPad(String s, int length) {
		StringBuffer sb = new StringBuffer(s);
		while (sb.length() < length) {
            sb.append(' ');
        }
		return sb.toString();
	}

	/**
	 * @return count copies of c
	 */
	public static String getString(char c, int count) {
		StringBuffer sb = new StringBuffer();
		for (int i = 0; i < count; i++) {
            sb.append(c);
        }
		return sb.toString();
	}

	/**
	 * @return n on 3 digits: 7 gives "007"
	 */
	public static String get3digits(int n) {
		return lPad("" + n, 3, "000");
	}

	/**
	 * @return row zero-padded to the number of digits of max, so text sorting keeps numeric order
	 */
	public static String getPaddedRowNum(int row, int max) {
		// getPaddedRowNum(7, 120) gives "007".
		return lPad("" + row, ("" + max).length(), "0");
	}

	/**
	 * @return s cut to max characters
	 */
	public static String getTruncated(String s, int max) {
		if (s != null && s.length() > max) {
            return s.substring(0, max);
        }
		return s;
	}

	/**
	 * @return the number and the word, singular when n is 1: "7 rows", "1 row".
	 * No space is added when the word starts with one.
	 */
	public static String plural(long n, String singular, String plural) {
		// Only 1 takes the singular: 0 gives "0 rows".
		String word = (n == 1) ? singular : plural;
		if (word.length() > 0 && Character.isWhitespace(word.charAt(0))) {
            return n + word;
        }
		return n + " " + word;
	}

	/**
	 * @return a readable duration: "350 ms", "2.5 s", "3 min 07 s", "1 h 02 min 03 s"
	 */
	public static String getTime(long millis) {
		if (millis < 1000) {
            return millis + " ms";
        }
		if (millis < 60000) {
            // One to three decimals: 2500 gives "2.5 s", 1234 gives "1.234 s".
            return new DecimalFormat("0.0##").format(millis / 1000.0) + " s";
        }
		long secs = millis / 1000;
		// 187000 ms gives 187 s, so "03 min 07 s"; under an hour, one leading zero is then
		// dropped, giving "3 min 07 s".
		String res = lPad("" + (secs / 60) % 60, 2, "00") + " min " + lPad("" + secs % 60, 2, "00") + " s";
		if (secs < 3600) {
            return removeStart(res, "0");
        }
		// Hours are neither padded nor wrapped: 90000 s gives "25 h 00 min 00 s".
		return (secs / 3600) + " h " + res;
	}

	/**
	 * @return a readable size: "512 bytes", "1.5 KB", "12.3 MB", "2.1 GB"
	 */
	public static String getBytes(long size) {
		// One decimal at most: 1536 gives "1.5 KB".
		DecimalFormat df = new DecimalFormat("0.#");
		if (size < 1024) {
            return plural(size, "byte", "bytes");
        }
		if (size < 1024L * 1024) {
            return df.format(size / 1024.0) + " KB";
        }
		if (size < 1024L * 1024 * 1024) {
            return df.format(size / (1024.0 * 1024)) + " MB";
        }
		// There is no larger unit, so any bigger size stays in GB.
		return df.format(size / (1024.0 * 1024 * 1024)) + " GB";
	}

	/**
	 * @return now as "yyyy-MM-dd HH:mm:ss"
	 */
	public static String getDateTimeShort() {
		return getDateTimeShort(new Date());
	}

	/**
	 * @return d as "yyyy-MM-dd HH:mm:ss"
	 */
	public static String getDateTimeShort(Date d) {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(d);
	}

	/**
	 * @return now as "yyyyMMddHHmmssSSS", usable in file names and HTML ids
	 */
	public static String getDateTimeCompact() {
		return new SimpleDateFormat("yyyyMMddHHmmssSSS").format(new Date());
	}

	/**
	 * @return the HTML entities of the characters that must be escaped, and of the Latin-1 characters
	 */
	public static Map<Character, String> prepareEntitiesMap() {
		Map<Character, String> map = new HashMap<Character, String>();
		map.put('&', "&amp;");
		map.put('<', "&lt;");
		map.put('>', "&gt;");
		map.put('"', "&quot;");
		map.put('\'', "&#39;");
		// Latin-1 characters from the no-break space upward get numeric entities: 233 gives
		// "&#233;".
		for (char c = 160; c < 256; c++) {
            map.put(c, "&#" + (int) c + ";");
        }
		return map;
	}

	/**
	 * @return s with each character found in entities replaced by its entity
	 */
	public static String mapStringToHtml(String s, Map<Character, String> entities) {
		StringBuffer sb = new StringBuffer();
		// One pass per character, so the '&' of an entity just written is never escaped a second
		// time.
		for (char c : s.toCharArray()) {
			String entity = entities.get(c);
			if (entity != null) {
                sb.append(entity);
            } else {
                sb.append(c);
            }
		}
		return sb.toString();
	}

	/**
	 * @return the American Soundex code of s (a letter and 3 digits), or "" when s has no letter
	 */
	public static String soundex(String s) {
		// One code per letter, indexed by c - 'A'; after the first letter, letters coded '0' are
		// never appended.
		String codes = "01230120022455012623010202";
		String letters = removeNonAlpha(s).toUpperCase();
		StringBuffer sb = new StringBuffer();
		char last = 0;
		for (char c : letters.toCharArray()) {
			// removeNonAlpha keeps any Unicode letter, but only A to Z are coded, so accented
			// letters are skipped.
			if (c < 'A' || c > 'Z') {
                continue;
            }
			char code = codes.charAt(c - 'A');
			if (sb.length() == 0) {
				// The first letter is kept as a letter, not as its code.
				sb.append(c);
			} else if (code != '0' && code != last) {
				sb.append(code);
			}
			// H and W do not separate two letters of the same code; vowels do.
			if (c != 'H' && c != 'W') {
                last = code;
            }
			if (sb.length() == 4) {
                break;
            }
		}
		if (sb.length() == 0) {
            return "";
        }
		// Short codes are filled with zeros: "R2" becomes "R200".
		return rPad(sb.toString(), 4).replace(' ', '0');
	}

	/**
	 * Replaces letters with other letters and digits with other digits, to scramble information.
	 * 
	 * @param style true for "AaaBbb000" style: each upper case letter takes the next letter of the
	 *              alphabet, lower case letters repeat it, digits become 0. false for "EuaFcg153" style:
	 *              random vowels for vowels, random consonants for consonants, random digits.
	 */
	public static String obfuscate(String s, boolean style) {
		StringBuffer sb = new StringBuffer();
		char current = 'a';
		int nextUpper = 0;
		for (char c : s.toCharArray()) {
			if (style) {
				if (Character.isUpperCase(c)) {
					// Each upper case letter takes the next letter, wrapping after 26: "John
					// Smith" gives "Aaaa Bbbbb".
					current = (char) ('a' + nextUpper++ % 26);
					sb.append(Character.toUpperCase(current));
				} else if (Character.isLowerCase(c)) {
					sb.append(current);
				} else if (Character.isDigit(c)) {
					sb.append('0');
				} else {
					sb.append(c);
				}
			} else {
				char lower = Character.toLowerCase(c);
				char r;
				// Tested in lower case; case comes back below. Letters in neither array, such as
				// accented ones, are kept as they are.
				if (new String(vowels).indexOf(lower) >= 0) {
                    r = vowels[random.nextInt(vowels.length)];
                } else if (new String(consonants).indexOf(lower) >= 0) {
                    r = consonants[random.nextInt(consonants.length)];
                } else if (Character.isDigit(c)) {
                    r = (char) ('0' + random.nextInt(10));
                } else {
                    r = c;
                }
				sb.append(Character.isUpperCase(c) ? Character.toUpperCase(r) : r);
			}
		}
		return sb.toString();
	}

	/**
	 * Encodes a secret (e.g. a password) for storage in a properties file: the UTF-8 bytes mixed
	 * with a key, then Base64. The result holds no space and no line break.
	 */
	public static String encrypt(String s) {
		if (s == null) {
            return null;
        }
		// UTF-8 lets non-ASCII secrets round-trip; the basic Base64 encoder never breaks lines.
		return Base64.getEncoder().encodeToString(mix(s.getBytes(StandardCharsets.UTF_8)));
	}

	/**
	 * Decodes a text made by encrypt.
	 * 
	 * @return the secret, or null for null
	 */
	public static String decrypt(String s) {
		if (s == null) {
            return null;
        }
		// Text that is not Base64, such as a secret stored unencoded, makes decode throw
		// IllegalArgumentException.
		return new String(mix(Base64.getDecoder().decode(s)), StandardCharsets.UTF_8);
	}

	/**
	 * Xors each byte with the key; applying it twice gives the bytes back.
	 */
	private static byte[] mix(byte[] bytes) {
		for (int i = 0; i < bytes.length; i++) {
            // The key repeats: byte i takes key byte i % key length. The array passed in is
            // changed in place.
            bytes[i] = (byte) (bytes[i] ^ CRYPT_KEY[i % CRYPT_KEY.length]);
        }
		return bytes;
	}

}
