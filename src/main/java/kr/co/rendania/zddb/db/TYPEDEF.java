/*
 * Holds shared integer and string constants: status codes, statement-kind codes, SQLite column
 * type names and Java type names, all static so they are read without an instance.
 */
package kr.co.rendania.zddb.db;

public class TYPEDEF
{
	/**
	 * The four status codes are distinct, so equality alone tells them apart.
	 */
	public final static int SQLITE_STATUS_NONE   = 3;
	public final static int SQLITE_STATUS_CREATE = 1;
	public final static int SQLITE_STATUS_UPGRADE = 2;	
	public final static int SQLITE_STATUS_OPEN = 4;	

	public final static int  SELECT		= 1;  
	public final static int  UPDATE		= 2;  
	public final static int  INSERT 	= 3; 
	public final static int  DELETE  	= 4; 
	public final static int  JOIN  		= 5; 
	public final static int  WHERE  	= 6; 	
	
	public static final String SQLITE_INT 		= "INTEGER";
	public static final String SQLITE_SHORT 	= "SHORT INTEGER";
	public static final String SQLITE_LONG 		= "LONG";
	public static final String SQLITE_DOUBLE 	= "DOUBLE";
	public static final String SQLITE_FLOAT 	= "FLOAT";
	public static final String SQLITE_STRING 	= "TEXT";
	
	/**
	 * These strings match Class.getName() for these types, e.g. "int" for an int field and
	 * "java.lang.String" for a String field, so they compare directly with _Field.variable().
	 */
	public static final String JAVA_INT 	= "int";
	public static final String JAVA_SHORT 	= "short";
	public static final String JAVA_LONG 	= "long";
	public static final String JAVA_DOUBLE 	= "double";
	public static final String JAVA_FLOAT 	= "float";
	public static final String JAVA_STRING 	= "java.lang.String";
	
}
