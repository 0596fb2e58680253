/*
 * Holds one reflected field together with a name, a value, and flags for primary key, key,
 * nullability, inclusion and ignoring, plus an option string. Each property has a getter and a
 * same-named setter overload, so the class's state changes only through those calls.
 */
package kr.co.rendania.zddb.db;

import java.lang.reflect.Field;

public class _Field 
{
	private boolean pk;
	private boolean _key;
	private Field field;
	private String name;
	private Object value;
	private String _option;
	private boolean _null;
	private boolean _field;
	private boolean _ignore;

	/**
	 * Starts with these defaults: not a primary or plain key, nullable, included, not ignored, and
	 * an empty option.
	 */
	public _Field(Field field, String name, Object value)
	{
		pk				= false;
		_key			= false;
		_option			= "";
		_null			= true;
		_field			= true;
		_ignore			= false;		
		this.name 		= name;
		this.value  	= value;
		this.field 		= field;
	}
	
	public boolean FIELD() {
		return _field;
	}
	
	public boolean KEY() {
		return _key;
	}

	public boolean NULL() {
		return _null;
	}

	public void PK(boolean primary_) {
		pk = primary_;
	}
		
	public Field field() {
		return field;
	}
	
	public boolean ignore() {
		return _ignore;
	}

	public String name() {
		return name;
	}
	
	public String option() {
		return _option;
	}
	

	public Object value() {
		return value;
	}
	
	/**
	 * Needs a non-null field, so after the no-arg constructor call field(Field) first. An int
	 * field yields "int" and a String field yields "java.lang.String", matching the JAVA_
	 * constants in TYPEDEF.
	 */
	public String variable() {
		return field.getType().getName(); 
	}

	public void FIELD(boolean field) {
		this._field = field;
	}
	
	public void KEY(boolean key) {
		this._key = key;
	}
		
	public void NULL(boolean null_) {
		this._null = null_;
	}

	public boolean PK() {
		return pk;
	}
	
	public void field(Field field) {
		this.field = field;
	}
	
	public void ignore(boolean ignore_) {
		this._ignore = ignore_;
	}

	public void name(String name) {
		this.name = name;
	}
	
	public void option(String option) {
		this._option = option;
	}
	
	public void value(Object value) {
		this.value = value;
	}

	/**
	 * Uses the same defaults as the other constructor, but leaves field, name and value null.
	 */
	public _Field() {
		pk				= false;
		_key			= false;		
		name 			= null;
		value  			= null;
		_option			= "";
		_null			= true;
		_field			= true;
		_ignore			= false;		
		this.field 		= null;
	}


}
