/*
 * Bundles a column position, column name and error message; they start as zero and empty strings.
 */
package com.evrevo.structure;

class ColReturned 
{    
    int colPos = 0;
    String colName = "";
    String errorMessage = "";
    
    public ColReturned() 
    {
    }
}
