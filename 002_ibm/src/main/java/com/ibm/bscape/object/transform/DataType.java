/*
 * Fixed two-way table between the compass data type names, such as DATA_TYPE_NUMBER, and XSD type
 * names, such as decimal, held as nine instances that the private constructor keeps from growing.
 * Both static lookups scan the same array in declaration order and return null when nothing
 * matches, and every numeric XSD type is first folded into decimal on the way in.
 */
package com.ibm.bscape.object.transform;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public final class DataType {

	//CompassDataType 
	private String compassDataType = null;
	//XSDDataType 
	private String xsdDataType = null;
	
	
	//XSD -> DaTA Type
	public static final DataType DATA_TYPE_STRING = new DataType("DATA_TYPE_STRING", "string");
	public static final DataType DATA_TYPE_NUMBER = new DataType("DATA_TYPE_NUMBER", "decimal");
	public static final DataType DATA_TYPE_DATE = new DataType("DATA_TYPE_DATE", "date");
	public static final DataType DATA_TYPE_TIME = new DataType("DATA_TYPE_TIME", "time");
	public static final DataType DATA_TYPE_BOOLEAN = new DataType("DATA_TYPE_BOOLEAN", "boolean");
	public static final DataType DATA_TYPE_DATETIME = new DataType("DATA_TYPE_DATETIME", "dateTime");
	public static final DataType DATA_TYPE_DURATION = new DataType("DATA_TYPE_DURATION", "duration");
	public static final DataType DATA_TYPE_ENUMERATION = new DataType("DATA_TYPE_ENUMERATION", "enumeration");
	public static final DataType DATA_TYPE_LIST = new DataType("DATA_TYPE_LIST", "list");
	/**
	 * Static fields initialize in textual order, so this array must stay below the nine constants;
	 * placed above them it would hold nulls.
	 */
	private static final DataType[] VALUES_ARRAY =
        new DataType[] {
			DATA_TYPE_STRING,
			DATA_TYPE_NUMBER,
			DATA_TYPE_DATE,
			DATA_TYPE_TIME,
			DATA_TYPE_BOOLEAN,
			DATA_TYPE_DATETIME,
			DATA_TYPE_DURATION,
			DATA_TYPE_ENUMERATION,
			DATA_TYPE_LIST
    };
	
    /**
     * Read-only list view over the same array, in the same order.
     */
    public static final List<DataType> VALUES = Collections.unmodifiableList(Arrays.asList(VALUES_ARRAY));
    
    /**
     * Example: "int" passes isNumber, becomes "decimal" and yields "DATA_TYPE_NUMBER". A null or
     * unknown name matches no entry, since equals(null) is false, and gives null.
     */
    public static String getCompassDataType(String xsdDataType) {
    	if (isNumber(xsdDataType)) {
    		xsdDataType = "decimal";
    	}
		for (int i = 0; i < VALUES_ARRAY.length; i++) {
		    DataType result = VALUES_ARRAY[i];
		    if (result.getXSDDataType().equals(xsdDataType)) {
				return result.getCompassDataType();
		    }
		}
		return null;
	}
    
    /**
     * The reverse lookup does not fold numbers, so "DATA_TYPE_NUMBER" always comes back as
     * "decimal", never as "int".
     */
    public static String getXSDDataType(String compassDataType) {
		for (int i = 0; i < VALUES_ARRAY.length; i++) {
		    DataType result = VALUES_ARRAY[i];
		    if (result.getCompassDataType().equals(compassDataType)) {
		        return result.getXSDDataType();
		    }
		}
		return null;
	}
    
    private DataType(String compassDatatype, String xsdDataType) {
		this.compassDataType = compassDatatype;
		this.xsdDataType = xsdDataType;
	}  
	
	public String getCompassDataType(){
		return compassDataType;
	}
      
	public String getXSDDataType(){
		return xsdDataType;
	}  
	
	/**
	 * Only exact, case-sensitive matches of these sixteen names count; null gives false.
	 */
	private static boolean isNumber(String xsdDataType) {
		boolean result = false;
		if ("long".equals(xsdDataType)||
		"integer".equals(xsdDataType)||
		"int".equals(xsdDataType)||
		"short".equals(xsdDataType)||
		"byte".equals(xsdDataType)||
		"nonPositiveInteger".equals(xsdDataType)||
		"negativeInteger".equals(xsdDataType)||
		"nonNegativeInteger".equals(xsdDataType)||
		"unsignedLong".equals(xsdDataType)||
		"positiveInteger".equals(xsdDataType)||
		"unsignedInt".equals(xsdDataType)||
		"unsignedShort".equals(xsdDataType)||
		"unsignedByte".equals(xsdDataType)||
		"decimal".equals(xsdDataType)||
		"double".equals(xsdDataType)||
		"float".equals(xsdDataType)) {
			result = true;
		}

		return result;
	}
}
