/*
 * Checks what IndexingService.main builds from the sample store. The original Lucene index must
 * hold the labels and ranges from named graphs, and the spell index must know their words. Another
 * run with write.lock files already in both index directories must print nothing, which means
 * neither index is reported as created.
 */
package ALNOZA.Lucene;

import static org.junit.Assert.*;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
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
		// Every document slot up to maxDoc is read, a missing field yields null and is skipped,
		// and the sets drop labels or ranges that several documents share.
		for ( int i=0; i<ir.maxDoc(); i++ ){
			Document document = ir.document(i);
			String label = document.get(IndexingService.rdfsLabels);
			if ( label != null ) labels.add(label);
			String range = document.get("rdfsRanges");
			if ( range != null ) ranges.add(range);
		}
		assertEquals(6, ir.maxDoc());
		ir.close();
		// "draft" stands in the default graph and is left out
		assertEquals(new HashSet<String>(Arrays.asList("\"person\"@en", "\"Mensch\"@de", "\"author\"", "\"RDF document\"@en",
				"\"title\"^^<http://www.w3.org/2001/XMLSchema#string>")), labels);
		assertEquals(new HashSet<String>(Arrays.asList("http://example.org/Person")), ranges);
		
		// The spell index holds single words: "document" comes from the label "RDF document",
		// while "draft" never reached the original index and so is absent.
		SpellChecker spellChecker = new SpellChecker(FSDirectory.getDirectory(IndexingService.locationOfSpellIndex));
		assertTrue(spellChecker.exist("document"));
		assertFalse(spellChecker.exist("draft"));
	}
	
	@Test
	public void reportsNeitherIndexAsCreatedWhenTheirLocksAreHeld () throws Exception {
		SampleStore.index();
		
		// locks that an interrupted run left behind
		File indexLock = new File(IndexingService.locationOfOriginalIndex, "write.lock");
		File spellLock = new File(IndexingService.locationOfSpellIndex, "write.lock");
		// createNewFile leaves an existing file untouched, and the finally deletes both locks so
		// that later tests can write the indexes again.
		indexLock.createNewFile();
		spellLock.createNewFile();
		PrintStream out = System.out;
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		System.setOut(new PrintStream(bytes, true));
		try {
			IndexingService.main(new String[0]);
		} finally {
			System.setOut(out);
			indexLock.delete();
			spellLock.delete();
		}
		// An empty buffer means main printed no message for either index.
		assertEquals("", bytes.toString());
	}
}
