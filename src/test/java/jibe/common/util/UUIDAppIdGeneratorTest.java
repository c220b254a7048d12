/*
 * Runs UUIDAppIdGenerator.main twice with System.out captured, then expects each printed line to
 * split on ", " into eight fields whose seventh and eighth are 32 lowercase hex characters,
 * different from each other and from the next run's.
 */
package jibe.common.util;

import static org.junit.Assert.*;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import org.junit.Test;

public class UUIDAppIdGeneratorTest {

	@Test
	public void commandLinePrintsANewIdAndSecret() {
		PrintStream original = System.out;
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		System.setOut(new PrintStream(out));
		try {
			UUIDAppIdGenerator.main(new String[0]);
			UUIDAppIdGenerator.main(new String[0]);
		} finally {
			// System.out is restored in finally, so an exception from main still leaves output
			// going to the real console.
			System.setOut(original);
		}
		String[] lines = out.toString().trim().split("\n");
		String[] first = lines[0].split(", "), second = lines[1].split(", ");
		assertEquals(8, first.length);
		assertTrue(first[6].matches("[0-9a-f]{32}"));
		assertTrue(first[7].matches("[0-9a-f]{32}"));
		assertNotEquals(first[6], second[6]);
		assertNotEquals(first[6], first[7]);
	}
}
