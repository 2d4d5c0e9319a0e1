/*
 * Lists the index modes a user can switch between, with None as a final value.
 */
package app.index;

//=====  IndexMode ==========================================================================
public enum IndexMode {  
	LOCAL_INDEX,
	WORLD_INDEX_DELAY,
	WORLD_INDEX_LTD,
	HSI_INDUSTRY,
	None;
	 
	//--- constructor
    private IndexMode() {
    
    }
    
}
