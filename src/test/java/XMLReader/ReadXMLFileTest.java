/*
 * Tests that ReadXMLFile.main turns a scope settings XML into a position text file. Each test uses
 * convert to write the XML into the working directory, run main with System.out captured, and
 * return what main printed; the test then checks that text and the output file.
 */
package XMLReader;

import static org.junit.Assert.*;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.List;
import java.util.stream.Collectors;

import org.junit.Test;

// Surefire runs these in target/, where main reads Scopesettings.xml and writes Position_and_time.txt.
public class ReadXMLFileTest {

	/**
	 * Relative path, so it resolves against the working directory that main also writes into.
	 */
	static final Path output = Paths.get("Position_and_time.txt");

	static String convert(String settings) throws Exception {
		Files.writeString(Paths.get("Scopesettings.xml"), "<Scope>" + settings + "</Scope>");
		// Removing the previous test's file keeps the existence check in the last test from
		// passing or failing on stale output.
		Files.deleteIfExists(output);
		PrintStream out = System.out;
		ByteArrayOutputStream printed = new ByteArrayOutputStream();
		System.setOut(new PrintStream(printed, true));
		try {
			ReadXMLFile.main(new String[0]);
		} finally {
			// Restored in finally so that an exception from main cannot leave later tests printing
			// into this buffer.
			System.setOut(out);
		}
		return printed.toString();
	}

	@Test
	public void writesTimeStepAndDistanceOfEachPoint() throws Exception {
		String printed = convert("<ScopeFunctionSetting><CaptureTime>5</CaptureTime></ScopeFunctionSetting>"
				+ "<ScopeFunctionSetting><CaptureTime>20</CaptureTime></ScopeFunctionSetting>"
				+ "<GraphicDescriptionIPos><double>+100</double><double>7</double><double>-40</double></GraphicDescriptionIPos>");
		assertTrue(printed.contains("Successfully converted all data"));
		List<String> points = Files.readAllLines(output, StandardCharsets.UTF_8).stream()
				.filter(line -> line.startsWith("Zeitpunkt")).collect(Collectors.toList());
		// The expected lines use a 20ms spacing, so the later CaptureTime sets the step. Distance
		// is the absolute step times about 0.2875: +100 gives 28.749999999999996 and -40 gives
		// 11.5.
		assertEquals(List.of(
				"Zeitpunkt: 0ms, Schritt: +100, Distanz: 28.749999999999996mm",
				"Zeitpunkt: 20ms, Schritt: 7, Distanz: 2.0124999999999997mm",
				"Zeitpunkt: 40ms, Schritt: -40, Distanz: 11.5mm"), points);
	}

	@Test
	public void positionWithoutPointsWritesOnlyTheHeader() throws Exception {
		String printed = convert("<ScopeFunctionSetting><CaptureTime>10</CaptureTime></ScopeFunctionSetting>"
				+ "<GraphicDescriptionIPos></GraphicDescriptionIPos>");
		assertTrue(printed.contains("Successfully converted all data"));
		List<String> lines = Files.readAllLines(output, StandardCharsets.UTF_8);
		assertEquals("Positionsdatenaufzeichnung: ", lines.get(0));
		assertFalse(lines.stream().anyMatch(line -> line.startsWith("Zeitpunkt")));
	}

	@Test
	public void exportWithoutCaptureTimeConvertsNothing() throws Exception {
		String printed = convert("<ScopeFunctionSetting></ScopeFunctionSetting>"
				+ "<GraphicDescriptionIPos><double>+100</double></GraphicDescriptionIPos>");
		// With no CaptureTime, main neither reports success nor creates the file.
		assertFalse(printed.contains("Successfully converted all data"));
		assertFalse(Files.exists(output));
	}
}
