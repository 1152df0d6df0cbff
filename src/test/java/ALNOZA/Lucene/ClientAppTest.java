/*
 * Tests the static helpers of ClientApp without a store. The equals checks show it ignores quotes,
 * case and any language or datatype suffix. getSuggestions splits a suggestion at its
 * -hasSubject-> and -hasContext-> markers and leaves null where a part is missing.
 */
package ALNOZA.Lucene;

import static org.junit.Assert.*;

import org.junit.Test;

public class ClientAppTest {
	
	@Test
	public void comparesLabelsWithTheQueryAndSplitsAnnotatedSuggestions () {
		assertTrue(ClientApp.equals("\"RDF\"@en", "rdf"));
		assertTrue(ClientApp.equals("rdf", "\"RDF\""));
		assertTrue(ClientApp.equals("\"Rdf\"", "RDF"));
		// A label must match the whole query, so a longer label that merely begins with the query
		// is not equal.
		assertFalse(ClientApp.equals("\"RDF document\"@en", "RDF"));
		assertTrue(ClientApp.equals("\"RDF\"@de", "RDF"));
		assertTrue(ClientApp.equals("title", "\"Title\"^^<http://www.w3.org/2001/XMLSchema#string>"));
		
		assertArrayEquals(new String[] { "\"author\"", "http://example.org/author", "http://example.org/people" },
				ClientApp.getSuggestions("\"author\"-hasSubject->http://example.org/author-hasContext->http://example.org/people"));
		// a label that is not annotated
		assertArrayEquals(new String[] { "\"person\"@en", null, null }, ClientApp.getSuggestions("\"person\"@en"));
	}
}
