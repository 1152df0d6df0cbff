package ALNOZA.Lucene;

import static org.junit.Assert.*;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

import org.apache.lucene.document.Document;
import org.apache.lucene.index.IndexReader;
import org.apache.lucene.search.spell.SpellChecker;
import org.apache.lucene.store.FSDirectory;
import org.junit.Test;

public class IndexingServiceIT {
	
	@Test
	public void indexesTheLabelsAndRangesOfNamedGraphsThenTheirTermsForSpelling () throws Exception {
		SampleStore.index();
		
		IndexReader ir = IndexReader.open(FSDirectory.getDirectory(IndexingService.locationOfOriginalIndex));
		Set<String> labels = new HashSet<String>();
		Set<String> ranges = new HashSet<String>();
		for ( int i=0; i<ir.maxDoc(); i++ ){
			Document document = ir.document(i);
			String label = document.get(IndexingService.rdfsLabels);
			if ( label != null ) labels.add(label);
			String range = document.get("rdfsRanges");
			if ( range != null ) ranges.add(range);
		}
		assertEquals(4, ir.maxDoc());
		ir.close();
		// "draft" stands in the default graph and is left out
		assertEquals(new HashSet<String>(Arrays.asList("\"person\"@en", "\"author\"", "\"RDF document\"@en")), labels);
		assertEquals(new HashSet<String>(Arrays.asList("http://example.org/Person")), ranges);
		
		SpellChecker spellChecker = new SpellChecker(FSDirectory.getDirectory(IndexingService.locationOfSpellIndex));
		assertTrue(spellChecker.exist("document"));
		assertFalse(spellChecker.exist("draft"));
	}
}
