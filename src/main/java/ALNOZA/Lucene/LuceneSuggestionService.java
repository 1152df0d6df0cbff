/*
 * Turns a user query into candidate labels from the indexes that IndexingService builds, then tags
 * each candidate with its subject and context from the repository. didYouMean calls
 * searchInBothIndexes. That method searches the label index directly. Only when this finds nothing
 * does it ask the spell index for up to 10 similar terms and search the labels again with each
 * term. Each candidate is parsed back into an RDF literal by normalize and looked up as a
 * statement object. The method returns null when neither index finds anything.
 */
package ALNOZA.Lucene;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.apache.lucene.document.Document;
import org.apache.lucene.index.IndexReader;
import org.apache.lucene.queryParser.ParseException;
import org.apache.lucene.queryParser.QueryParser;
import org.apache.lucene.search.IndexSearcher;
import org.apache.lucene.search.Query;
import org.apache.lucene.search.ScoreDoc;
import org.apache.lucene.search.TopDocs;
import org.apache.lucene.search.spell.Dictionary;
import org.apache.lucene.search.spell.LuceneDictionary;
import org.apache.lucene.search.spell.SpellChecker;
import org.apache.lucene.store.Directory;
import org.apache.lucene.store.FSDirectory;
import org.openrdf.model.Statement;
import org.openrdf.model.Value;
import org.openrdf.model.impl.LiteralImpl;
import org.openrdf.model.impl.URIImpl;
import org.openrdf.repository.Repository;
import org.openrdf.repository.RepositoryConnection;
import org.openrdf.repository.RepositoryException;
import org.openrdf.repository.http.HTTPRepository;

public class LuceneSuggestionService {

	/**
	 * Returns the stored labels of the top 10 hits in score order, or null when there are no hits
	 * or the parse or read fails.
	 */
	private static String[] searchInOriginalIndex ( String queryString ){
		
		String[] resultArray = null; 
		// Lowercasing stops words such as AND or OR from being read as query operators.
		queryString = queryString.toLowerCase();
		
		try {
			Directory directory = FSDirectory.getDirectory(IndexingService.locationOfOriginalIndex);
			IndexSearcher searcher = new IndexSearcher( directory );
			
			// create parser with the same attributes with those of the indexing (IndexingService) //
			QueryParser parser = new QueryParser( IndexingService.rdfsLabels, IndexingService.analyzer);
			// create the query
			Query query = parser.parse(queryString);
			// get top 10 hits
			TopDocs topDocs = searcher.search(query, null, 10);			
			
			ScoreDoc[] hits = topDocs.scoreDocs;
			
			// The array is created only when there are hits, so callers can take null to mean no
			// results.
			if ( hits.length > 0 )
				resultArray = new String[hits.length];
			
			for ( int i=0; i<hits.length; i++) {
				int docId = hits[i].doc;
				Document doc = searcher.doc(docId);
				resultArray[i] = doc.get(IndexingService.rdfsLabels);								
			}
			
			searcher.close();
				
		} catch (IOException e) {
			e.printStackTrace();
		} catch (ParseException e) {
			e.printStackTrace();
		}
		
		return resultArray;
	}
	
	
	/**
	 * Lowercases the query to match the lowercased dictionary terms. Returns up to 10 similar
	 * terms, or null when none are found.
	 */
	private static String[] searchInSpellIndex (String queryString) {
		queryString = queryString.toLowerCase();
		String[] suggestions = null;
		try {
			Directory originalIndexDirectory = FSDirectory.getDirectory(IndexingService.locationOfOriginalIndex);
			Directory spellIndexDirectory = FSDirectory.getDirectory(IndexingService.locationOfSpellIndex);
			
			SpellChecker spellChecker = new SpellChecker(spellIndexDirectory);
			IndexReader ir = IndexReader.open(originalIndexDirectory);
			Dictionary dictionary = new LuceneDictionary(ir, IndexingService.rdfsLabels);
			// Refreshes the spell index from the current label terms before each lookup.
			spellChecker.indexDictionary(dictionary);
			
			suggestions = spellChecker.suggestSimilar(queryString, 10);
			if ( suggestions.length ==0)
				suggestions=null;
			ir.close();
			
		} catch (IOException e) {
			e.printStackTrace();
		}
		
		return suggestions;
	}
	
	
	/**
	 * A query that finds labels returns them as they are. A misspelt query such as rdff finds
	 * none, so it may be corrected to rdf, and the results of searching for rdf come back instead.
	 * Results from several suggestions are concatenated, so there can be up to 100 entries, and
	 * duplicates are kept.
	 */
	private static String[] searchInBothIndexes(String queryString){
		
		List<String> results = null;
				
		String[] resultsFromOriginalIndex = searchInOriginalIndex(queryString);
		
		if ( resultsFromOriginalIndex != null ){
			
			results = new ArrayList<String>();
			
			for ( String result : resultsFromOriginalIndex ){				
				results.add( result );				
			}	
		} else{
			String[] resultsFromSpellIndex = searchInSpellIndex(queryString);			
			
			if ( resultsFromSpellIndex != null ){
				
				results = new ArrayList<String>();
				
				for ( String stringInSI : resultsFromSpellIndex ){
					
					String[] correspondingStringsInOriginalIndex = searchInOriginalIndex(stringInSI); 
					
					for ( String result : correspondingStringsInOriginalIndex ){
						results.add( result );
					}
				}
			}				
		}
		
		if ( results != null ){
			return results.toArray( new String[0] );
		} else {
			return null;
		}
	}
	
	/**
	 * Parses a label's string form back into a literal, in three shapes. A quoted string gives a
	 * plain literal. Text in quotes followed by ^^ and a type in angle brackets gives a typed
	 * literal. Text in quotes followed by @ and a language gives a language-tagged literal. Any
	 * other string gives null.
	 */
	private static Value normalize ( String string ) {
		
		LiteralImpl literal = null;
		
		if ( string.startsWith("\"") && string.endsWith("\"")){

			literal = new LiteralImpl(string.substring(1, string.length() - 1));	
			
		} else if ( string.startsWith("\"") && string.endsWith(">")){
			
			// Adding 4 skips the four separator characters, and length minus 1 drops the closing
			// angle bracket.
			literal = new LiteralImpl(string.substring(1, string.lastIndexOf("\"^^<")), new URIImpl(string.substring(string.lastIndexOf("\"^^<") + 4, string.length() - 1)));
			
		} else if ( string.startsWith("\"") && string.contains("\"@")){
			
			// For the string "Person"@en, this gives the label Person with the language en.
			literal = new LiteralImpl(string.substring(1, string.lastIndexOf("\"@")), string.substring(string.lastIndexOf("\"@") + 2));	
		}
		
		return literal;
	}
	
	/**
	 * Each result that matches exactly one statement as its object becomes, for example,
	 * "RDF"-hasSubject->S-hasContext->C. Results with zero matches or several matches are left
	 * unchanged, and ClientApp.getSuggestions treats those as having no subject or context.
	 */
	public static String[] didYouMean(String queryString){
		
		String[] results = searchInBothIndexes(queryString);
		
		if ( results != null ){
			
			try {
				Repository repository = new HTTPRepository(IndexingService.sesameURL, IndexingService.repositoryID);
				repository.initialize();
				
				RepositoryConnection rc = repository.getConnection();
				
				for ( int i=0; i<results.length; i++ ){					
													
					// The set collapses duplicate statements before they are counted, so one
					// statement that is returned twice still counts as one match.
					Set<Statement> set = new HashSet<Statement>( rc.getStatements(null, null, normalize( results[i] ), true).asList() );
										
					if ( set.size() == 1 ){
						Statement[] stmts = set.toArray( new Statement[0] );
						
						results[i] = results[i] + "-hasSubject->" + stmts[0].getSubject() + "-hasContext->" + stmts[0].getContext();
						
					}
				}
				
			} catch (RepositoryException e) {
				e.printStackTrace();
			}			
		}		
		return results;
	}
	

}
