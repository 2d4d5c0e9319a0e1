/*
 * Holds a token list with state and content ids; the constructor copies the tokens into its own
 * list, which stays empty for null or empty input.
 */
package app.message;

import java.util.ArrayList;

public final class TaggedList {
	public int stateID = 0;
	public int contentID = 0;
	public final ArrayList list =	new ArrayList();
	
	public TaggedList(ArrayList tokens, int stateID, int contentID) {
		this.stateID = stateID;
		this.contentID = contentID;
		
		if (tokens != null) {
			if (tokens.size() > 0) {
				if (tokens.size() != 0) { 
					synchronized (list) {
						list.addAll(tokens);
					}
				}
			}
		}
	}
}
