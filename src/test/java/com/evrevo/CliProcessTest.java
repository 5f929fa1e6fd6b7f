/*
 * Tests CsvProcess.main, which runs a command file of KEY=VALUE lines on an input file and writes
 * an output file, and also CsvProcessDialog, opened from Evrevo's Process button. log writes
 * in.csv and cmd.cfg to the temp directory, runs main with out.csv, and returns what main prints.
 * run also reads out.csv back in a given charset. Some tests show Swing dialogs. For these, the
 * command runs on another thread while StructureGui helpers drive the windows from the test
 * thread. After each test, restore closes the windows and reloads the properties.
 */
package com.evrevo;

import static com.evrevo.StructureGui.chooseFile;
import static com.evrevo.StructureGui.edt;
import static com.evrevo.StructureGui.find;
import static com.evrevo.StructureGui.later;
import static com.evrevo.StructureGui.waitUntil;
import static com.evrevo.StructureGui.waitWindow;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.evrevo.structure.StructureAction;
import com.valvolia.util.basics.PropertiesManager;

import java.awt.Window;
import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.concurrent.FutureTask;

import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JOptionPane;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * java com.evrevo.CsvProcess &lt;commandfile&gt; [&lt;in&gt; &lt;out&gt;], and the same from Evrevo's Process
 * button (CsvProcessDialog).
 */
class CliProcessTest {

	@TempDir
	Path dir;

	@AfterEach
	void restore() throws Exception {
		// Closes any window a test left open, then reloads evrevo.properties so the next test
		// starts from the file's values.
		StructureGui.closeAll();
		PropertiesManager.init("evrevo.properties");
	}

	/** Runs the command file with the input and output files given on the command line. */
	String run(String commands, String input) throws Exception {
		return run(commands, input, StandardCharsets.UTF_8, StandardCharsets.UTF_8);
	}

	String run(String commands, String input, Charset in, Charset out) throws Exception {
		// The input text is encoded in the input charset before it is written, and the output
		// bytes are decoded with the output charset, so each test can check a charset conversion.
		log(commands, input.getBytes(in));
		return new String(Files.readAllBytes(dir.resolve("out.csv")), out);
	}

	/** Runs the command file on in.csv to out.csv; gives what it prints. */
	String log(String commands, byte[] input) throws Exception {
		Path cmd = dir.resolve("cmd.cfg");
		Files.write(dir.resolve("in.csv"), input);
		Files.writeString(cmd, commands);
		// main gets the command file, the input and the output path; stdout returns everything
		// main printed to System.out during the run.
		return stdout(() -> CsvProcess.main(new String[] {cmd.toString(), dir.resolve("in.csv").toString(), dir.resolve("out.csv").toString()}));
	}

	/**
	 * Swaps System.out for an autoflushing buffer while r runs and restores the old stream in
	 * finally, even when r throws. Only System.out is captured, and the bytes are decoded with the
	 * platform default charset. Any other thread printing during the run lands in the buffer too.
	 */
	static String stdout(Runnable r) {
		PrintStream old = System.out;
		ByteArrayOutputStream buf = new ByteArrayOutputStream();
		System.setOut(new PrintStream(buf, true));
		try {
			r.run();
		} finally {
			System.setOut(old);
		}
		return buf.toString();
	}

	@Test
	void usageWithoutArgument() {
		String usage = stdout(() -> CsvProcess.main(new String[0]));
		assertTrue(usage.contains("java CsvProcess <commandfile>"));
		assertTrue(usage.contains("COPY_NONBLANKS"));
	}

	@Test
	void copyAllWithCharsetsSeparatorsAndHeaderRows() throws Exception {
		// ROWS_HEADERS=1 drops "h1;h2". Each remaining row is read as ISO-8859-1 with ';' between
		// fields and written as UTF-16 with '|', so "café;1" becomes "café|1".
		String out = run("ACTION=COPY_ALL\nINPUT_CHR=ISO-8859-1\nINPUT_SEPARATOR=SEMICOLON\nOUTPUT_CHR=UTF-16\n"
				+ "OUTPUT_SEPARATOR=PIPE\nROWS_HEADERS=1\n", "h1;h2\ncafé;1\nthé;2\n", StandardCharsets.ISO_8859_1,
				StandardCharsets.UTF_16);
		assertEquals("café|1\nthé|2\n", out);
	}

	@Test
	void removeMultibytes() throws Exception {
		// Each character outside one byte is dropped: "naïve" becomes "nave", and "日本" becomes an
		// empty field.
		assertEquals("nave,,x\n", run("REMOVE_MULTIBYTES=true\nINPUT_SEPARATOR=COMMA\n", "naïve,日本,x\n"));
	}

	@Test
	void copyInclude() throws Exception {
		// Columns are 0-based and come out in the listed order, so "2 0" writes c before a.
		assertEquals("c,a\n3,1\n", run("ACTION=COPY_INCLUDE\nCOLUMNS=2 0\nINPUT_SEPARATOR=COMMA\n", "a,b,c\n1,2,3\n"));
	}

	@Test
	void copyExclude() throws Exception {
		assertEquals("a,c\n1,3\n", run("ACTION=COPY_EXCLUDE\nCOLUMNS=1\nINPUT_SEPARATOR=COMMA\n", "a,b,c\n1,2,3\n"));
	}

	@Test
	void copyNonBlanksKeepsColumnsWithAValue() throws Exception {
		// Column 1 holds only " ", and column 3 is empty in both rows, so a blank counts as no
		// value and both go. Column 2 stays because of its "c", and row 1 writes its empty value
		// there.
		assertEquals("a,c\n1,\n", run("ACTION=COPY_NONBLANKS\nINPUT_SEPARATOR=COMMA\n", "a, ,c,\n1,,,\n"));
	}

	@Test
	void unknownInputCharsetIsReported() throws Exception {
		Path ccn = Files.writeString(dir.resolve("p.ccn"), "x\n");
		// Each action gets a profile file, so the profile actions reach the charset check; all
		// three must report the unknown name.
		for (String action : new String[] {"COPY_ALL", "PROFILE_CHECK", "TRANSFORM_NUM"}) {
			String log = log("ACTION=" + action + "\nPROFILE_FILE=" + ccn + "\nINPUT_CHR=NO-SUCH\n", "a\n".getBytes());
			assertTrue(log.contains("NO-SUCH is an unsupported charset"), action);
		}
	}

	@Test
	void charsetListClosesACharsetWithoutAlias() throws Exception {
		Path cmd = Files.writeString(dir.resolve("cmd.cfg"), "INPUT_CHR=NO-SUCH\nVERBOSITY=3\n");
		// The command file also serves as the input file. Unlike Mbr's list, the expected text
		// puts the closing ")" of an empty alias list on a new line.
		String list = CliMbrTest.withNoAliasCharset(dir, "com.evrevo.CsvProcess", cmd.toString(), cmd.toString(), dir.resolve("o").toString());
		assertTrue(list.contains("x-cli-noalias (aliases : \n)\n"), list);
	}

	@Test
	void columnsListWithoutANumberProcessesNothing() throws Exception {
		// Commas do not separate the column list. The command is refused and no output file is
		// created.
		assertTrue(log("ACTION=COPY_INCLUDE\nCOLUMNS=1,3\n", "a\n".getBytes()).contains("incorrect columns list"));
		assertFalse(Files.exists(dir.resolve("out.csv")));
	}

	@Test
	void copyNonBlanksWritesAValueMissingFromARowEmpty() throws Exception {
		// Column 1 has a value only in the second row, so it is kept, and the shorter first row
		// writes it empty.
		assertEquals("a,\n1,2\n", run("ACTION=COPY_NONBLANKS\nINPUT_SEPARATOR=COMMA\n", "a\n1,2\n"));
	}

	@Test
	void correctionNoneAppendsBlankColumns() throws Exception {
		// With NONE, the short row "1,2" is padded with an empty third column, to the header's
		// width of three.
		assertEquals("a,b,c\n1,2,\n", run("CORRECTION=NONE\nINPUT_SEPARATOR=COMMA\n", "a,b,c\n1,2\n"));
	}

	@Test
	void correctionSkip() throws Exception {
		// SKIP with CORRECTION_COLS=3 drops the row "1,2" because it has only two columns.
		assertEquals("a,b,c\n4,5,6\n",
				run("CORRECTION=SKIP\nCORRECTION_COLS=3\nINPUT_SEPARATOR=COMMA\n", "a,b,c\n1,2\n4,5,6\n"));
	}

	@Test
	void correctionAppend() throws Exception {
		// APPEND joins a short row with the next ones until it reaches three columns: "1,2"
		// followed by ",3" gives "1,2,3".
		assertEquals("a,b,c\n1,2,3\n4,5,6\n",
				run("CORRECTION=APPEND\nCORRECTION_COLS=3\nINPUT_SEPARATOR=COMMA\n", "a,b,c\n1,2\n,3\n4,5,6\n"));
	}

	@Test
	void profileCheckWithCcnProfile() throws Exception {
		// one line per column, as GridProfileControl saves them
		Path ccn = dir.resolve("p.ccn");
		Files.writeString(ccn, "id§TRUE§FALSE§0§0§DIGIT§0§§COMMA\nname§FALSE§FALSE§0§0§ALPHA§0§§COMMA\n");
		String out = run("ACTION=PROFILE_CHECK\nPROFILE_FILE=" + ccn + "\nINPUT_SEPARATOR=COMMA\n", "1,ann\nx,bob\n3,b0b\n");
		// With no ROWS_HEADERS, every line is checked. Each report line gives the 1-based row and
		// column and then the message. Here "x" fails the id column and "b0b" fails the name
		// column.
		assertEquals("2,1,On row 2, col 1 [id]:Not digits. \n3,2,On row 3, col 2 [name]:Not an alpha. \n", out);
	}

	@Test
	void profileCheckLeavesColumnsOfAWiderLaterRowUnchecked() throws Exception {
		Path ccn = Files.writeString(dir.resolve("p.ccn"), "id§FALSE§FALSE§0§0§DIGIT§0§§COMMA\nname§FALSE§FALSE§0§0§ALPHA§0§§COMMA\n");
		// The second row has three columns. Its first two pass, its third is not checked, and only
		// row 3 is reported.
		String out = run("ACTION=PROFILE_CHECK\nPROFILE_FILE=" + ccn + "\nINPUT_SEPARATOR=COMMA\n", "1,ann\n2,bob,x\n3,b0b\n");
		assertEquals("3,2,On row 3, col 2 [name]:Not an alpha. \n", out);
	}

	@Test
	void profileCheckDateRefusesImpossibleDatesAndTrailingText() throws Exception {
		Path ccn = Files.writeString(dir.resolve("p.ccn"), "day§FALSE§FALSE§0§0§DATE§0§yyyy-MM-dd§COMMA\n");
		// 2024-02-29 is a real leap day and passes. 2024-02-30 does not exist, and "2024-03-01x"
		// has text after the date, so both are reported.
		String out = run("ACTION=PROFILE_CHECK\nPROFILE_FILE=" + ccn + "\nINPUT_SEPARATOR=COMMA\n", "2024-02-29\n2024-02-30\n2024-03-01x\n");
		assertEquals("2,1,On row 2, col 1 [day]:Not a date. \n3,1,On row 3, col 1 [day]:Not a date. \n", out);
	}

	@Test
	void profileCheckCountsTheProfileLines() throws Exception {
		Path ccn = Files.writeString(dir.resolve("p.ccn"), "id§FALSE§FALSE§0§0§DIGIT§0§§COMMA\n");
		String log = log("ACTION=PROFILE_CHECK\nPROFILE_FILE=" + ccn + "\nINPUT_SEPARATOR=COMMA\n", "1,x\n".getBytes());
		// The row "1,x" counts as two input columns against one profile line.
		assertTrue(log.contains("Found 2 columns in input file and 1 column in profile check file."), log);
	}

	@Test
	void profileActionsWithoutProfileFileReportItMissing() throws Exception {
		for (String action : new String[] {"PROFILE_CHECK", "TRANSFORM_NUM", "TRANSFORM_NAME"}) {
			// Without a profile file, the command shows a modal "File not found" dialog before it
			// returns. It therefore runs on its own thread while the test closes the dialog. Only
			// PROFILE_CHECK's printed log names the profile file as mandatory.
			FutureTask<String> cli = new FutureTask<>(() -> log("ACTION=" + action + "\n", "a\n".getBytes()));
			new Thread(cli).start();
			JDialog missing = waitWindow(JDialog.class, w -> "File not found".equals(w.getTitle()));
			edt(missing::dispose);
			assertEquals(action.startsWith("PRO"), cli.get().contains("Profile Check file is mandatory"));
		}
	}

	@Test
	void profileCheckEndsWhenAColumnCannotBePrepared() throws Exception {
		// a check against values from a file: cancelling its file chooser gives -1
		Path ccn = dir.resolve("f.ccn");
		Files.writeString(ccn, "id§FALSE§FALSE§0§0§COLFILE§1§§COMMA\n");
		Thread cli = new Thread(() -> {
			try {
				run("ACTION=PROFILE_CHECK\nPROFILE_FILE=" + ccn + "\n", "1\n2\n3\n");
			} catch (Exception e) {
				throw new AssertionError(e);
			}
		});
		cli.start();
		int choosers = 0;
		// Polls the windows every 100 ms while the command runs and cancels each file chooser it
		// finds. A count of one shows that processing stopped at the first cancelled chooser
		// instead of asking again for rows 2 and 3.
		while (cli.isAlive()) {
			for (Window w : Window.getWindows()) {
				if (w.isShowing() && StructureGui.find(w, JFileChooser.class, c -> true) != null) {
					edt(() -> StructureGui.find(w, JFileChooser.class, c -> true).cancelSelection());
					waitUntil(() -> !w.isShowing());
					choosers++;
				}
			}
			Thread.sleep(100);
		}
		cli.join();
		assertEquals(1, choosers);
	}

	/** A .cmp map as EditStructure saves it: upper-cased name, id-city, a sequence. */
	Path map() throws Exception {
		// The three lines are the getAllValues text of each StructureAction, separated by
		// newlines.
		Path cmp = dir.resolve("m.cmp");
		Files.writeString(cmp, new StructureAction(1, "NAME", 0, 9, 2, "name", 0, "", 0, "").getAllValues() + "\n"
				+ new StructureAction(2, "key", 2, 14, 1, "id", 3, "city", 0, "").getAllValues() + "\n"
				+ new StructureAction(3, "seq", 1, 3, 0, "", 0, "", 0, "").getAllValues());
		return cmp;
	}

	@Test
	void transformNumMapsByPosition() throws Exception {
		// Each output row gives the upper-cased name, the id and city joined by '-', and a counter
		// from 1; the header line is the map's three names.
		assertEquals("NAME,key,seq\nANN,1-Paris,1\nBOB,2-Oslo,2\n",
				run("ACTION=TRANSFORM_NUM\nPROFILE_FILE=" + map() + "\nINPUT_SEPARATOR=COMMA\n",
						"id,name,city\n1,ann,Paris\n2,bob,Oslo\n"));
	}

	@Test
	void transformNameMapsByLabel() throws Exception {
		// The input columns come in a different order, but TRANSFORM_NAME finds them by header
		// label and gives the same row as by position.
		assertEquals("NAME,key,seq\nANN,1-Paris,1\n",
				run("ACTION=TRANSFORM_NAME\nPROFILE_FILE=" + map() + "\nINPUT_SEPARATOR=COMMA\n",
						"city,id,name\nParis,1,ann\n"));
	}

	CsvProcessDialog openDialog() throws Exception {
		Evrevo ev = StructureGui.start(null, 0);
		// The click is queued with later, because the dialog it opens would block an event-thread
		// call made through edt.
		later(ev.btProcess::doClick);
		return waitWindow(CsvProcessDialog.class, d -> true);
	}

	@Test
	void dialogSavesTheCommandFileWithItsColumnsExampleAndLoadsIt() throws Exception {
		Path in = dir.resolve("d.csv");
		Path out = dir.resolve("d.out");
		Path cfg = dir.resolve("d.cfg");
		Files.writeString(in, "a,b,,d\n");
		CsvProcessDialog d = openDialog();
		edt(() -> {
			d.cbInputFile.setText(in.toString());
			d.cbOutputFile.setText(out.toString());
			d.cblInputSeparator.setCode("COMMA");
			d.cblOutputSeparator.setCode("PIPE");
			d.cblAction.setSelectedIndex(1);
			// types the example of the column list hint
			String hint = d.lblIncludeExclude.getText();
			// Takes the example between '(' and ".." from the hint label; the load below expects
			// it to be "0 2 3". On "a,b,,d" with a pipe separator, columns 0, 2 and 3 give "a||d".
			d.tfIncludeExclude.setText(hint.substring(hint.indexOf('(') + 1, hint.indexOf("..")));
		});
		// Save opens a file chooser. chooseFile picks cfg in it, and the test waits until the file
		// is written.
		later(d.btnSave::doClick);
		chooseFile(cfg.toFile());
		waitUntil(() -> Files.exists(cfg));
		edt(d.btnCancel::doClick);
		// Only the command file is passed, so the input and output paths come from the saved file.
		CsvProcess.main(new String[] {cfg.toString()});
		assertEquals("a||d\n", Files.readString(out));

		CsvProcessDialog d2 = openDialog();
		later(d2.btnLoad::doClick);
		chooseFile(cfg.toFile());
		// Load completes after the chooser closes, so the test waits until the saved action index
		// shows before it checks the other fields.
		waitUntil(() -> d2.cblAction.getSelectedIndex() == 1);
		assertEquals(in.toString(), d2.cbInputFile.getText());
		assertEquals("0 2 3", d2.tfIncludeExclude.getText());
	}

	@Test
	void dialogReportsAMissingInputFileOnce() throws Exception {
		CsvProcessDialog d = openDialog();
		edt(() -> d.cbInputFile.setText(dir.resolve("none.csv").toString()));
		later(d.btnProcess::doClick);
		JDialog msg = waitWindow(JDialog.class, w -> find(w, JOptionPane.class, p -> true) != null);
		// The message lists a single problem line for the missing input file.
		assertEquals("Invalid parameters to process file\n- Input file not found.\n", find(msg, JOptionPane.class, p -> true).getMessage());
	}

	@Test
	void dialogProcessCopiesNonEmptyColumns() throws Exception {
		Path in = dir.resolve("n.csv");
		Path out = dir.resolve("n.out");
		Files.writeString(in, "a,,c\n1,,\n");
		CsvProcessDialog d = openDialog();
		edt(() -> {
			d.cbInputFile.setText(in.toString());
			d.cbOutputFile.setText(out.toString());
			d.cblInputSeparator.setCode("COMMA");
			d.cblOutputSeparator.setCode("COMMA");
			// Action index 3 keeps only the columns with a value. Column 1 is empty in both rows
			// and goes; the dialog closes after processing.
			d.cblAction.setSelectedIndex(3);
			d.btnProcess.doClick();
		});
		waitUntil(() -> !d.isShowing());
		assertEquals("a,c\n1,\n", Files.readString(out));
	}
}
