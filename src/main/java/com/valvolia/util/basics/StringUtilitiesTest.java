package com.valvolia.util.basics;

public class StringUtilitiesTest {

	/**
	 * Throws on the first failure, so later tests in main do not run.
	 */
	public void assertTrue(boolean test) {
		if (test) {
            System.out.println("Test ok.");
        }
		else {
            throw new RuntimeException("Test failed !");
        }
	}
	
	/*
	 * Test for boolean isStringNull(String)
	 */
	@SuppressWarnings("ConstantConditions")
    public void testIsStringNull() {
		assertTrue(StringUtilities.isStringNull(null));
		assertTrue(StringUtilities.isStringNull(""));
		assertTrue(!StringUtilities.isStringNull("NotNull"));
	}
	
	/**
	 * Test for String emptiedString(String)
	 */
	@SuppressWarnings("ConstantConditions")
    public void testEmptiedString() {
		// Only the null case is checked.
		assertTrue(StringUtilities.emptiedString(null).equals(""));
	}
	
	/**
	 * Test for String[] parseString(String, char)
	 */
	public void testParseString() {
	}
	
	/**
	 * Test for String replace(String, String, String)
	 */
	public void testReplace() {
	}
	
	/**
	 * Test for String removeNonNumeric(String)
	 */
	public void testRemoveNonNumeric() {
	}
	
	/**
	 * Test for int parseInt(String)
	 */
	public void testParseInt() {
	}
	
	/**
	 * Test for String lPad(String, int, String)
	 */
	public void testLPadStringIntString() {
	}
	
	/**
	 * Test for String rPad(String, int, String)
	 */
	public void testRPadStringIntString() {
	}
	
	/**
	 * Test for String rPad(String, int)
	 */
	public void testRPadStringInt() {
	}
	
	/**
	 * Test for String lPad(String, int)
	 */
	public void testLPadStringInt() {
	}
	
	/**
	 * Test for String prettyCase(String)
	 */
	public void testPrettyCase() {
		System.out.println(StringUtilities.prettyCase("string1 string2 string3"));
		assertTrue("String1 String2 String3".equals(StringUtilities.prettyCase("string1 string2 string3")));
	}

	/**
	 * Test for String removeStart(String, String)
	 */
	public void testRemoveStart() {
        assertTrue("test".equals(StringUtilities.removeStart("starttest", "start")));
	}
	
	/**
	 * Test for getDateTimeShort
	 */
	public void testGetDateTimeShort() {
	}
	
	/**
	 * Test for getDateTimeShort with a date
	 */
	public void testGetDateTimeShortDate() {
	}
	
	/**
	 * Test for String makeObj(int)
	 */
	public void testMakeObj() {
	}
	
	
	/**
	 * Test for String encrypt(String)
	 */
	public void testEncrypt() {
		// Checks that decrypt(encrypt(s)) returns s, here for a string with spaces.
		String tst = StringUtilities.encrypt("Test Encryption Long");
		System.out.println(tst);
		System.out.println(StringUtilities.decrypt(tst));
		assertTrue(StringUtilities.decrypt(tst).equals("Test Encryption Long"));
	}
	

	/**
	 * Test for String decrypt(String)
	 */
	public void testDecrypt() {
		// Round trip over lower and upper case letters and digits.
		String tst = StringUtilities.encrypt("abcdefgABCDEFG0123abcABCXYZxyz");
		System.out.println(tst);
		System.out.println(StringUtilities.decrypt(tst));
		assertTrue(StringUtilities.decrypt(tst).equals("abcdefgABCDEFG0123abcABCXYZxyz"));
	}
	

	/**
	 * Runs only the tests that have bodies; the empty ones are not called.
	 */
	public static void main(String[] args) {
		StringUtilitiesTest sut = new StringUtilitiesTest();
		sut.testPrettyCase();
		sut.testEncrypt();
		sut.testDecrypt();
	}

}
