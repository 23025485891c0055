/*
 * Names the sortable comment columns and pairs each with a column name string.
 */
package com.ibm.bscape.objects.review;

public enum CommentSortColumn {
    
    author("AUTHOR_CN"),element("TARGET_NAME"),createDate("CREATION_DATE"),modifiedDate("MODIFIED_DATE");
    
    private final String value;
    
    private CommentSortColumn(String str){
        this.value = str;
    }
    
    public String value(){
        
        return this.value;
    }
    
    /**
     * Matches on the column string, not the constant name, and is case-sensitive: "AUTHOR_CN"
     * gives author, while "author" throws IllegalArgumentException, and so does null, since equals
     * returns false for it.
     */
    public static CommentSortColumn fromValue(String str) {
        for (CommentSortColumn item: CommentSortColumn.values()) {
            if (item.value.equals(str)) {
                return item;
            }
        }
        throw new IllegalArgumentException(str);
    }
}
