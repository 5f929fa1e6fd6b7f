package com.evrevo.profile;

/**
 * Helper class used during analysis of columns distribution, to keep track of
 * number of occurences of each unique value
 * 
 */
class CountValues {
	/**
	 * Starts at 1 because an instance is only created on the first occurrence.
	 */
	int nbValues = 1;
	boolean[] cols;

	CountValues(int nbCols, int firstCol) {
		cols = new boolean[nbCols];
		cols[firstCol] = true;
	}

	public void addCol(int col) {
		nbValues++;
		cols[col] = true;
	}

	public int getNbValues() {
		return nbValues;
	}

	/**
	 * colNums must be indexed the same way as cols. The output lists the matching column numbers,
	 * each followed by a space, for example "#2 #5 ".
	 */
	public String getActiveCols(int[] colNums) {
		StringBuffer present = new StringBuffer("");
		for (int iterCols = 0; iterCols < cols.length; iterCols++) {
			if (cols[iterCols]) {
				present.append("#" + colNums[iterCols] + " ");
			}
		}
		return present.toString();

	}

}
