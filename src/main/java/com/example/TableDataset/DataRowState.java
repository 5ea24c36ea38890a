/*
 * Lists row edit states, each with its own power-of-two code. valueOf(int) maps a code back to its
 * constant and returns null for any other number, so 16 gives Modified and 3 gives null.
 */
package com.example.TableDataset;

enum DataRowState {
	Detached(1),
	Unchanged(2),
	Added(4),
	Deleted(8),
	Modified(16);
	
	private final int value;
	    public int getValue() {
        return value;
    }
	    DataRowState(int value) {
        this.value = value;
    }
	
    public static DataRowState valueOf(int value) {
        switch (value) {
            case 1:
                return Detached;
            case 2:
                return Unchanged;
            case 4:
                return Added;
            case 8:
                return Deleted;
            case 16:
                return Modified;
            default:
                return null;
        }
    }
    
}
