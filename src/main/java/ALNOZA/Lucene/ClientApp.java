package ALNOZA.Lucene;


public class ClientApp {
	
	/**
	 * Splits a string of the form label-hasSubject->subject-hasContext->context into three slots.
	 * When the marker is absent, only slot 0 is filled and slots 1 and 2 stay null.
	 */
	public static String[] getSuggestions ( String resultString ) {
		
		String[] suggestionSubjectContext = new String[3];
		
		int subjectIndex = resultString.indexOf("-hasSubject->");
		int contextIndex = resultString.indexOf("-hasContext->");
		
		// a label found on more than one (or no) statement carries no subject and context
		if ( subjectIndex < 0 ){
			suggestionSubjectContext[0] = resultString;
			return suggestionSubjectContext;
		}
		
		String didYouMean = resultString.substring(0, subjectIndex);
		// Both markers are 13 characters long. For example, "\"rdf\"-hasSubject->s-hasContext->c"
		// gives "\"rdf\"", "s" and "c".
		String subject = resultString.substring(subjectIndex + 13, contextIndex);
		String context = resultString.substring(contextIndex + 13, resultString.length() );
		
		suggestionSubjectContext[0] = didYouMean;
		suggestionSubjectContext[1] = subject;
		suggestionSubjectContext[2] = context;
		
		return suggestionSubjectContext;
	}
	
	/**
	 * Case-insensitive match that treats quotes as optional on one side, so "RDF" equals
	 * "\"rdf\"".
	 */
	public static boolean equals ( String s1, String s2 ) {		
		s1 = s1.toLowerCase();
		s2 = s2.toLowerCase();
		
		if ( !s1.startsWith("\"") && s2.startsWith("\"") && s2.endsWith("\"") ){
			s1 = "\"" + s1 + "\"";
		} else if ( !s2.startsWith("\"") && s1.startsWith("\"") && s1.endsWith("\"") ){
			s2 = "\"" + s2 + "\"";
		} else if ( s1.startsWith("\"") && !s1.endsWith("\"") && s1.lastIndexOf("\"") > 0 ){
			s2 = "\"" + s2 + s1.substring(s1.lastIndexOf("\""));
		} else if ( s2.startsWith("\"") && !s2.endsWith("\"") && s2.lastIndexOf("\"") > 0 ){
			s1 = "\"" + s1 + s2.substring(s2.lastIndexOf("\""));
		}
		
		// Interning both strings makes this reference check a content comparison.
		if ( s1.intern() == s2.intern() ){
			return true;
		} else {
			return false;
		}
	}
	
	public static void main (String args[]) {
	
		String userQuery = args.length > 0 ? args[0] : "RDF";

		/*
		 * User's input query could be plain text or text based on rdfs:labels 
		 * based on which index was the search (original index or spell index)
		 */
		String results[] = LuceneSuggestionService.didYouMean(userQuery);
		
		if ( results != null ){
			
			System.out.println(results[0]);
			// Only the top-ranked result decides whether the user must choose.
			String[] suggestions = getSuggestions(results[0]);			
			
			if ( !equals( suggestions[0], userQuery) ){
				/*
				 * Interact with the user for him to provide one (and only one) of the ALL suggested query terms:
				 * all presented suggestions are displayed for the user to choose one
				 */
				for ( String result : results ){
					suggestions = getSuggestions(result);					
					System.out.println("Did you mean: " + suggestions[0]);
					System.out.println("Subject: " + suggestions[1]);
					System.out.println("Context: " + suggestions[2] + "\n");
				}
			} else{
				System.out.println("No need to interact with the user because the suggested term is identical with the user term.");
				System.out.println("Did you mean: " + suggestions[0]);
				System.out.println("Subject: " + suggestions[1]);
				System.out.println("Context: " + suggestions[2]);
				System.out.println("Create SPARQL query and submit!");
			}			
		} else{
			System.out.println("Sorry, there are no results for you. ");
		}
	}
}
