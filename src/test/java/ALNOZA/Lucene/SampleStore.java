package ALNOZA.Lucene;

import java.io.File;

import org.openrdf.model.impl.URIImpl;
import org.openrdf.repository.RepositoryConnection;
import org.openrdf.repository.RepositoryException;
import org.openrdf.repository.http.HTTPRepository;
import org.openrdf.rio.RDFFormat;

/*
 * Readies the Sesame server that the test command started: creates the repository "lucene",
 * loads the sample data into it and runs IndexingService.main once, from no index.
 */
public class SampleStore {
	
	/**
	 * Set once per JVM; index is synchronized so concurrent callers build the sample index only
	 * once.
	 */
	private static boolean indexed = false;
	
	public static synchronized void index () throws Exception {
		if ( indexed ){
			return;
		}
		HTTPRepository system = new HTTPRepository(IndexingService.sesameURL, "SYSTEM");
		system.initialize();
		RepositoryConnection sc = null;
		// Retries once a second until the server answers, and rethrows after the attempt with i at
		// 120, about two minutes.
		for ( int i=0; sc == null; i++ ){
			try {
				sc = system.getConnection();
				// size() makes a request, so an unreachable server fails here and not later.
				sc.size();
			} catch (RepositoryException e) {
				sc = null;
				if ( i == 120 ) throw e;
				Thread.sleep(1000);
			}
		}
		// the configuration replaces the one that an earlier run left
		sc.clear(new URIImpl("urn:lucene"));
		sc.add(SampleStore.class.getResource("/lucene-repository.ttl"), "", RDFFormat.TURTLE, new URIImpl("urn:lucene"));
		
		HTTPRepository repository = new HTTPRepository(IndexingService.sesameURL, IndexingService.repositoryID);
		repository.initialize();
		RepositoryConnection rc = repository.getConnection();
		// Clears earlier data so only the sample data is indexed.
		rc.clear();
		rc.add(SampleStore.class.getResource("/sample-data.trig"), "", RDFFormat.TRIG);
		
		// Removes the index directories so main starts from no index.
		delete(IndexingService.locationOfOriginalIndex.getParentFile());
		IndexingService.main(new String[0]);
		// Set only after main returns; if anything threw, the next call starts over.
		indexed = true;
	}
	
	/**
	 * Depth-first, since a directory must be empty before it can be deleted; listFiles gives null
	 * for a plain file.
	 */
	private static void delete ( File file ){
		File[] children = file.listFiles();
		if ( children != null ){
			for ( File child : children ){
				delete(child);
			}
		}
		file.delete();
	}
}
