/*
 * Prepares the sample store and index, then runs the command-line client with its standard output
 * captured. It checks what is printed for an exact word, a misspelt word, no argument and a word
 * that has no suggestions.
 */
package ALNOZA.Lucene;

import static org.junit.Assert.*;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import org.junit.Test;

public class ClientAppIT {
	
	private static String run ( String... args ){
		PrintStream out = System.out;
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		// Autoflush sends each println into the buffer at once, and the finally puts back the real
		// stream even if main throws.
		System.setOut(new PrintStream(bytes, true));
		try {
			ClientApp.main(args);
		} finally {
			System.setOut(out);
		}
		return bytes.toString();
	}
	
	@Test
	public void printsTheSuggestionsOrThatThereAreNone () throws Exception {
		SampleStore.index();
		
		assertTrue(run("Person").contains("No need to interact with the user"));
		
		String misspelt = run("persn");
		assertTrue(misspelt.contains("Did you mean: \"person\"@en\nSubject: http://example.org/Person\nContext: http://example.org/people"));
		assertFalse(misspelt.contains("No need"));
		
		// without an argument the query is "RDF"
		assertTrue(run().contains("Did you mean: \"RDF document\"@en"));
		
		assertTrue(run("xyzzy").contains("Sorry, there are no results for you."));
	}
}
