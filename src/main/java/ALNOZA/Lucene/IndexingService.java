/*
 * Builds two Lucene indexes from an RDF repository reached over HTTP: a full-text index of the
 * distinct objects of rdfs:label and rdfs:range statements, then a spell-check index built from
 * the terms of the label field. main must run createIndexes first, because the spell dictionary is
 * read from the index that step writes. LuceneSuggestionService reads the same static settings.
 * Errors are printed and swallowed, so the second step still runs after the first fails.
 */
package ALNOZA.Lucene;

import java.io.File;
import java.io.IOException;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.apache.lucene.analysis.Analyzer;
import org.apache.lucene.analysis.standard.StandardAnalyzer;
import org.apache.lucene.document.Document;
import org.apache.lucene.document.Field;
import org.apache.lucene.index.CorruptIndexException;
import org.apache.lucene.index.IndexReader;
import org.apache.lucene.index.IndexWriter;
import org.apache.lucene.search.spell.Dictionary;
import org.apache.lucene.search.spell.LuceneDictionary;
import org.apache.lucene.search.spell.SpellChecker;
import org.apache.lucene.store.Directory;
import org.apache.lucene.store.FSDirectory;
import org.apache.lucene.store.LockObtainFailedException;
import org.openrdf.model.Resource;
import org.openrdf.model.Statement;
import org.openrdf.model.URI;
import org.openrdf.model.Value;
import org.openrdf.model.vocabulary.RDFS;
import org.openrdf.repository.Repository;
import org.openrdf.repository.RepositoryConnection;
import org.openrdf.repository.RepositoryException;
import org.openrdf.repository.http.HTTPRepository;

public class IndexingService {
	
	/**
	 * Setting the sesameURL system property overrides the default server root.
	 */
	static String sesameURL = System.getProperty("sesameURL", "http://203.0.113.19:8080/openrdf-sesame");
	static String repositoryID = "lucene";
	static File locationOfOriginalIndex = new File("C:/app-data/sesame_data/OpenRDF Sesame/lucene/index");
	static File locationOfSpellIndex = new File("C:/app-data/sesame_data/OpenRDF Sesame/lucene/spellIndex");
	
	/**
	 * Queries must be parsed with this same analyzer, or their terms will not match the indexed
	 * tokens.
	 */
	static Analyzer analyzer = new StandardAnalyzer();
	
	/**
	 * Names the label field three times: for the documents, for the spell dictionary and for query
	 * parsing.
	 */
	static String rdfsLabels = "rdfsLabels";
	
	/**
	 * Null subject, predicate or object act as wildcards, and true includes inferred statements.
	 * Each distinct object string becomes one document with a single stored, tokenized field.
	 */
	private static void index ( RepositoryConnection connection, Resource subject, URI predicate, Value object, IndexWriter writer, String fieldName ){
		
		List<Statement> list;
		try {
			list = connection.getStatements(subject, predicate, object, true).asList();
			Set<String> set = new HashSet<String>();
			
			// only statements that belong to a named context are indexed
			for ( Statement stmt : list ){
				// Statements with no context are skipped.
				if ( stmt.getContext() != null ){
					set.add( stmt.getObject().toString() );
				}
			}
			
			// The set merges duplicates, so a label stated in two contexts yields one document.
			for ( String text : set ){
				Document document = new Document();
				document.add( new Field(fieldName, text, Field.Store.YES, Field.Index.TOKENIZED ) );
				writer.addDocument(document);		
			}
			
		} catch (RepositoryException e) {
			e.printStackTrace();
		} catch (CorruptIndexException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}		
		
	
	private static void createIndexes () {
		
		Repository repository;
		try {
			repository = new HTTPRepository(sesameURL, repositoryID);
			repository.initialize();
			
			RepositoryConnection rc = repository.getConnection();
			
			IndexWriter iw = new IndexWriter(FSDirectory.getDirectory(locationOfOriginalIndex), analyzer);
			
			index ( rc, null, RDFS.LABEL, null, iw, rdfsLabels );
			
			// Ranges get their own field, so they stay out of the spell dictionary, which reads
			// only the label field.
			index ( rc, null, RDFS.RANGE, null, iw, "rdfsRanges");	
			
			// Optimize merges segments before close commits the index.
			iw.optimize();
			iw.close();	
			
			System.out.println("Lucene indexes successfully created ...");
			
		} catch (RepositoryException re) {
			re.printStackTrace();
		} catch (CorruptIndexException e) {
			e.printStackTrace();
		} catch (LockObtainFailedException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	
	
	/**
	 * The dictionary holds the analyzer's lowercased tokens, not whole labels, so suggestions are
	 * single words.
	 */
	private static void createSpellIndex (){
		
		try {
			
			// Spell Index //
			Directory spellIndexDirectory = FSDirectory.getDirectory(locationOfSpellIndex);
			
			// Original Index //
			Directory originalIndexDirectory = FSDirectory.getDirectory(locationOfOriginalIndex);
			
			SpellChecker spellChecker = new SpellChecker(spellIndexDirectory);
			IndexReader ir = IndexReader.open(originalIndexDirectory);
			Dictionary dictionary = new LuceneDictionary(ir, rdfsLabels);
			spellChecker.indexDictionary(dictionary);		
			
			System.out.println("Lucene spell index successfully created ...");
			
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	

	public static void main (String args[]) {
		createIndexes();
		createSpellIndex();		
		
	}

}
