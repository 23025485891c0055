/*
 * Holds the string keys for attribute types and attribute data types in the repository database.
 * The interface has no methods, and BScapeDBConstants extends it, so classes implementing that
 * interface can use these names without qualification. The values use two spellings: camel-case
 * names ending in AttrType, and upper-case tokens. Each key must therefore be copied exactly as
 * written.
 */
package com.ibm.bscape.repository.db.util;

/**
 * <p>This interface defines all constants relevant for attribute definition related
 * to the WPS-DI repository database</p>
 */
public abstract interface AttributeTypeConstants
{
    //BPEL Attribute types
    public static final String ATTRIBUTE_TYPE_EXPRESSION            = "exprAttrType";
    public static final String ATTRIBUTE_TYPE_QNAME                 = "glossaryQnameAttrType";
    public static final String ATTRIBUTE_TYPE_STRUCTURE_REF         = "structureRefAttrType";
    public static final String ATTRIBUTE_TYPE_ENUMENTRY             = "enumAttrType";
    public static final String ATTRIBUTE_TYPE_ALIAS_ATTRIBUTE       = "glossaryAliasAttrType";
    public static final String ATTRIBUTE_TYPE_GLOSSARY_GENERAL_ATTR = "glossaryGeneralAttrType";     
    public static final String ATTRIBUTE_TYPE_MUSTUNDERSTAND        = "mustUnderstandAttrType";
    public static final String ATTRIBUTE_TYPE_DOC_IMPORT            = "docImportAttrType";
    public static final String ATTRIBUTE_TYPE_METADATA_CONTEXTTYPE  = "contextTypeAttrType"; 
    public static final String ATTRIBUTE_TYPE_NAMESPACE_PREFIX      = "NSPrefixAttrType";
    public static final String ATTRIBUTE_TYPE_DEF_EXTENSION         = "defExtAttrType";
    public static final String ATTRIBUTE_TYPE_WSDL_PORT_TYPE        = "wsdlPortTypeAttrType";
    public static final String ATTRIBUTE_TYPE_WSDL_OPERATION        = "wsdlOperationAttrType";
    /**
     * Unlike its neighbours, this value is an upper-case token with an SVC_ prefix. The policy
     * condition group type and context comparator below follow the same form.
     */
    public static final String ATTRIBUTE_TYPE_CTX_VALUE             = "SVC_CTX_COND_VALUE_ATT";
    
    public static final String ATTRIBUTE_TYPE_WRITE_FLAG             = "writeFlagAttrType";
    public final static String ATTRIBUTE_TYPE_POLICY_CONDITION_GRP_TYPE = "SVC_COND_GROUPTYPE_ATT";
    public final static String ATTRIBUTE_TYPE_CTX_COMPARATOR = "SVC_CTX_COND_COMPARATOR_ATT";
    
    // attribute type for valid_from
    public final static String ATTRIBUTE_TYPE_VALID_FROM = "validFromAttrType";
    // attribute type for valid_to
    public final static String ATTRIBUTE_TYPE_VALID_TO = "validToAttrType";
        
    // attribute data type
    public final static String ATTRIBUTE_DATATYPE_STRING = "DATA_TYPE_STRING";    
    /**
     * Data type values differ from their constant names: they drop the ATTRIBUTE_ prefix and split
     * DATATYPE into DATA_TYPE. For example, ATTRIBUTE_DATATYPE_NUMBER holds DATA_TYPE_NUMBER.
     */
    public final static String ATTRIBUTE_DATATYPE_NUMBER = "DATA_TYPE_NUMBER";
    public final static String ATTRIBUTE_DATATYPE_DATE = "DATA_TYPE_DATE";
    public final static String ATTRIBUTE_DATATYPE_TIME = "DATA_TYPE_TIME";
    public final static String ATTRIBUTE_DATATYPE_BIGINTEGER = "DATA_TYPE_BIGINTEGER";
    public final static String ATTRIBUTE_DATATYPE_INTEGER = "DATA_TYPE_INTEGER";
    public final static String ATTRIBUTE_DATATYPE_BOOLEAN = "DATA_TYPE_BOOLEAN";
    public final static String ATTRIBUTE_DATATYPE_OBJECT = "DATA_TYPE_OBJECT";
    public final static String ATTRIBUTE_DATATYPE_DATETIME = "DATA_TYPE_DATETIME";
    public final static String ATTRIBUTE_DATATYPE_DURATION = "DATA_TYPE_DURATION";
    public final static String ATTRIBUTE_DATATYPE_ENUMERATION = "DATA_TYPE_ENUMERATION";
    
    
    /**
     * Each value from here through IS_CLOSED equals its constant name without the ATTRIBUTE_TYPE_
     * prefix. For example, ATTRIBUTE_TYPE_TEXT holds TEXT.
     */
    public final static String ATTRIBUTE_TYPE_GATEWAY_DIRECTION = "GATEWAY_DIRECTION";
    public final static String ATTRIBUTE_TYPE_ASSOCIATION_DIRECTION = "ASSOCIATION_DIRECTION";
    public final static String ATTRIBUTE_TYPE_TEXT = "TEXT";
    
    public static final String ATTRIBUTE_TYPE_PROCESS_TYPE            = "PROCESS_TYPE";    

    public final static String ATTRIBUTE_TYPE_IS_CLOSED = "IS_CLOSED";
    
    // file path attribute type for external information type
    public final static String ATTRIBUTE_TYPE_FILE_PATH = "filePathAttrType";

    /**
     * These two form types go back to the camel-case spelling ending in AttrType.
     */
    public final static String ATTRIBUTE_TYPE_TURBO_FORM = "turboFormAttrType";
    public final static String ATTRIBUTE_TYPE_BITMAP_FORM = "bitmapFormAttrType";
    
}
