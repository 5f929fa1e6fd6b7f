/*
 * Tests Mbr.main, which converts a file from one charset to another and, when a charset name is
 * unknown, prints the charsets it knows. The first test captures that list through
 * CliProcessTest.stdout. The second test needs a charset with no alias. It registers one through a
 * CharsetProvider service file and runs the main class in a child JVM, so the extra charset exists
 * only there. CliProcessTest reuses withNoAliasCharset for the same check on CsvProcess.
 */
package com.evrevo;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.charset.Charset;
import java.nio.charset.CharsetDecoder;
import java.nio.charset.CharsetEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.charset.spi.CharsetProvider;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Iterator;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * java com.evrevo.Mbr &lt;in&gt; &lt;inCharset&gt; &lt;out&gt; &lt;outCharset&gt;
 */
class CliMbrTest {

	@TempDir
	Path dir;

	@Test
	void convertsBetweenCharsetsAndListsCharsetsForAnUnknownOne() throws Exception {
		Path in = dir.resolve("in.txt");
		Path out = dir.resolve("out.txt");
		// writeString encodes in UTF-8, and the first line ends in CRLF; the expected bytes show
		// that line ending written as a single LF.
		Files.writeString(in, "café 日\r\nx\n");
		Mbr.main(new String[] {in.toString(), "UTF-8", out.toString(), "ISO-8859-1"});
		// é is one byte in ISO-8859-1; 日 has none and comes out as "?"
		assertArrayEquals("café ?\nx\n".getBytes(StandardCharsets.ISO_8859_1), Files.readAllBytes(out));

		// The input charset name is unknown, so Mbr reports it and lists the charsets it knows;
		// the assertions read that list from the captured System.out.
		String list = CliProcessTest.stdout(() -> Mbr.main(new String[] {in.toString(), "NO-SUCH", out.toString(), "UTF-8"}));
		assertTrue(list.contains("NO-SUCH is an unsupported charset"));
		assertTrue(list.contains("UTF-8 (aliases : "));
	}

	/** A charset with no alias, for the charset list (the JDK's all have one). */
	public static class NoAliasProvider extends CharsetProvider {
		/**
		 * A null alias array gives a charset with no aliases. The decoder and encoder are those of
		 * ISO-8859-1, and contains answers false for every charset.
		 */
		static final Charset NO_ALIAS = new Charset("x-cli-noalias", null) {
			public boolean contains(Charset cs) {
				return false;
			}

			public CharsetDecoder newDecoder() {
				return StandardCharsets.ISO_8859_1.newDecoder();
			}

			public CharsetEncoder newEncoder() {
				return StandardCharsets.ISO_8859_1.newEncoder();
			}
		};

		public Iterator<Charset> charsets() {
			return List.of(NO_ALIAS).iterator();
		}

		public Charset charsetForName(String name) {
			// The name is matched without regard to case; any other name gives null, so the lookup
			// can go on to the other providers.
			return NO_ALIAS.name().equalsIgnoreCase(name) ? NO_ALIAS : null;
		}
	}

	@Test
	void charsetWithoutAliasEndsItsLine() throws Exception {
		Path in = Files.writeString(dir.resolve("in.txt"), "x\n");
		String list = withNoAliasCharset(dir, "com.evrevo.Mbr", in.toString(), "NO-SUCH", dir.resolve("out.txt").toString(), "UTF-8");
		// With no aliases, the line closes right after "aliases : " with ")" and a newline.
		assertTrue(list.contains("x-cli-noalias (aliases : )\n"), list);
	}

	/** What the main class prints, run in a separate JVM so that the extra charset stays out of the other tests. */
	static String withNoAliasCharset(Path dir, String... args) throws Exception {
		// The service file is named after CharsetProvider and lists NoAliasProvider. It goes under
		// dir, which is on the child's classpath, so only the child JVM loads the provider.
		Path services = dir.resolve("META-INF/services");
		Files.createDirectories(services);
		Files.writeString(services.resolve(CharsetProvider.class.getName()), NoAliasProvider.class.getName() + "\n");
		// The classpath joins the code locations of Mbr and of this test class with dir, using the
		// platform path separator.
		String cp = String.join(File.pathSeparator, Path.of(Mbr.class.getProtectionDomain().getCodeSource().getLocation().toURI()).toString(),
				Path.of(NoAliasProvider.class.getProtectionDomain().getCodeSource().getLocation().toURI()).toString(),
				dir.toString());
		// The java launcher comes from java.home, so the child runs the same JDK as the tests; the
		// main class and its arguments are appended after -cp.
		ProcessBuilder pb = new ProcessBuilder(Path.of(System.getProperty("java.home"), "bin", "java").toString(), "-cp", cp);
		pb.command().addAll(List.of(args));
		// stderr is merged into stdout. All output is read before waitFor, so the child cannot
		// block on a full pipe.
		Process p = pb.redirectErrorStream(true).start();
		String out = new String(p.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
		p.waitFor();
		return out;
	}
}
