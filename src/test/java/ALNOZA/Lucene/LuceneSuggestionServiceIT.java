/*
 * Queries the suggestion service against the sample index, which is built before any test runs.
 * Each answer is an array of strings in the form label-hasSubject->subject-hasContext->graph. A
 * label is found when it matches the query apart from case, or through the spell index's nearest
 * word, and the answer is null when nothing is close.
 */
package ALNOZA.Lucene;

import static org.junit.Assert.*;

import org.junit.BeforeClass;
import org.junit.Test;

public class LuceneSuggestionServiceIT {
	
	/**
	 * SampleStore.index keeps a flag, so the store is loaded and indexed only once per JVM,
	 * however many test classes call it.
	 */
	@BeforeClass
	public static void index () throws Exception {
		SampleStore.index();
	}
	
	@Test
	public void suggestsTheMatchingLabelWithItsSubjectAndNamedGraph () {
		assertArrayEquals(new String[] { "\"author\"-hasSubject->http://example.org/author-hasContext->http://example.org/people" },
				LuceneSuggestionService.didYouMean("Author"));
	}
	
	@Test
	public void suggestsTheLabelsOfTheSpellIndexsNearestWords () {
		assertArrayEquals(new String[] { "\"RDF document\"@en-hasSubject->http://example.org/Document-hasContext->http://example.org/documents" },
				LuceneSuggestionService.didYouMean("documnet"));
	}
	
	@Test
	public void annotatesLabelsInOtherLanguagesAndOfADatatype () {
		assertArrayEquals(new String[] { "\"Mensch\"@de-hasSubject->http://example.org/Person-hasContext->http://example.org/people" },
				LuceneSuggestionService.didYouMean("Mensch"));
		assertArrayEquals(new String[] { "\"title\"^^<http://www.w3.org/2001/XMLSchema#string>-hasSubject->http://example.org/title-hasContext->http://example.org/documents" },
				LuceneSuggestionService.didYouMean("title"));
	}
	
	@Test
	public void answersNullWhenNothingMatches () {
		assertNull(LuceneSuggestionService.didYouMean("xyzzy"));
	}
}
