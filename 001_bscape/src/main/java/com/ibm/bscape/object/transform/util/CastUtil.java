/*
 * Converts values between types by way of their string form: the value is first rendered as a
 * string, then parsed into a boxed number, a Boolean or an enum. Enum values are read and built by
 * reflection through the enum's value() and fromValue(String) methods. For the process type,
 * gateway direction and association direction enums of both BPMN packages, a constant name given
 * in any case is first rewritten into the literal passed to fromValue. A target type that matches
 * no branch yields null, and so does a caught reflection failure.
 */
package com.ibm.bscape.object.transform.util;

import com.ibm.bscape.bpmn20.objects.TAssociationDirection;
import com.ibm.bscape.bpmn20.objects.TGatewayDirection;
import com.ibm.bscape.bpmn20.objects.TProcessType;

import java.lang.reflect.Method;
import java.util.logging.Logger;

public class CastUtil {
	private static final String CLASSNAME = CastUtil.class.getName();
	protected static Logger logger = Logger.getLogger(CLASSNAME, null);

	/**
	 * Attempts to cast one object to another
	 * 
	 * @param from -
	 *            object from which to convert
	 * @param toClass -
	 *            the class to which the object should be converted
	 * @return Object of the class requested or null
	 */
	public static Object cast(Object from, Class<?> toClass) {
		// A String target needs only castToString. Every other target goes through castToString
		// and then castFromString, so cast(Long 42, int.class) gives "42" and then Integer 42.
		Object toReturn = null;

		if (toClass.getName().equals("java.lang.String")) {
			toReturn = castToString(from);
		} else {
			toReturn = castFromString(castToString(from), toClass);
		}
		return toReturn;
	}

	public static String castToString(Object from) {
		String toReturn = null;

		// Types are matched on their exact class name, and anything not listed falls through to
		// the later branches. A null from throws NullPointerException at getClass.
		if (from.getClass().getName().equals("java.lang.String"))
		
			toReturn = (String) from;
		else if (from.getClass().getName().equals("java.lang.Integer"))
			toReturn = ((Integer) from).toString();
		else if (from.getClass().getName().equals("java.lang.Long"))
			toReturn = ((Long) from).toString();
		else if (from.getClass().getName().equals("java.lang.Short"))
			toReturn = ((Short) from).toString();
		else if (from.getClass().getName().equals("java.lang.Double"))
			toReturn = ((Double) from).toString();
		else if (from.getClass().getName().equals("java.lang.Float"))
			toReturn = ((Float) from).toString();
		else if (from.getClass().getName().equals("java.lang.Boolean"))
			toReturn = ((Boolean) from).toString();
		else if (from.getClass().isEnum()) {
			// An enum must have a public no-argument value() method that returns a String. If the
			// call fails, the stack trace is printed and null is returned.
			try {
				Method _value = from.getClass().getMethod("value");
				toReturn = (String) _value.invoke(from);
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		} else {
			toReturn = from.toString();
		}

		return toReturn;
	}

	public static Object castFromString(String from, Class<?> toClass) {
		Object toReturn = null;
		String toClassString = toClass.getName();

		// Each branch accepts both the boxed and the primitive class name and always returns a
		// boxed value. A malformed or null number string throws NumberFormatException to the
		// caller. A Boolean is TRUE only for "true" in any case and FALSE for any other text.
		if (toClassString.equals("java.lang.Integer")
				|| toClassString.equals("int")) {
			toReturn = new Integer(from);
		} else if (toClassString.equals("java.lang.Long")
				|| toClassString.equals("long"))
			toReturn = new Long(from);
		else if (toClassString.equals("java.lang.Short")
				|| toClassString.equals("short"))
			toReturn = new Short(from);
		else if (toClassString.equals("java.lang.Double")
				|| toClassString.equals("double"))
			toReturn = new Double(from);
		else if (toClassString.equals("java.lang.Float")
				|| toClassString.equals("float"))
			toReturn = new Float(from);
		else if (toClassString.equals("java.lang.Boolean")
				|| toClassString.equals("boolean"))
			toReturn = new Boolean(from.toLowerCase());
		else if (toClass.isEnum()) {
			// The input is first mapped by enumValueMapping; for example, DIVERGING gives
			// diverging for the beta gateway enum and Diverging for the final one. If the enum has
			// no constants, indexing enumConstants fails, the stack trace is printed and null is
			// returned.
			try {
				Object[] enumConstants = toClass.getEnumConstants();
				Method _fromValue = toClass.getMethod("fromValue", String.class);
				String enumValue = enumValueMapping(toClass, from);
				toReturn = (Object) _fromValue.invoke(enumConstants[0],
						enumValue);
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		}

		return toReturn;

	}

	@SuppressWarnings("unchecked")
	private static String enumValueMapping(Class toClass, String value) {
		// The input is returned unchanged unless the target is one of the six handled enums and
		// the input equals one of its constant names, ignoring case. Beta enums map to lower-case
		// literals and final-package enums to capitalised ones. For example, non_executable for
		// the beta TProcessType gives non-executable, and private for the final TProcessType gives
		// Private.
		String enumValue = value;

		if (toClass.getName().equals(TProcessType.class.getName())) {
			if (TProcessType.EXECUTABLE.name().equalsIgnoreCase(value)) {
				enumValue = "executable";
			} else if (TProcessType.NON_EXECUTABLE.name().equalsIgnoreCase(
					value)) {
				enumValue = "non-executable";
			} else if (TProcessType.PUBLIC.name().equalsIgnoreCase(value)) {
				enumValue = "public";
			} else if (TProcessType.NONE.name().equalsIgnoreCase(value)) {
				enumValue = "none";
			}
		}
		// for BPDM final enumeration
		else if (toClass.getName().equals("com.ibm.bscape.bpmn20.fn.objects.TProcessType")) {
			if (com.ibm.bscape.bpmn20.fn.objects.TProcessType.NONE.name().equalsIgnoreCase(value)) {
				enumValue = "None";
			} else if (com.ibm.bscape.bpmn20.fn.objects.TProcessType.PUBLIC.name().equalsIgnoreCase(value)) {
				enumValue = "Public";
			} else if (com.ibm.bscape.bpmn20.fn.objects.TProcessType.PRIVATE.name().equalsIgnoreCase(value)) {
				enumValue = "Private";
			}
		}
		
		else if (toClass.getName().equals(TGatewayDirection.class.getName())) {
			if (TGatewayDirection.UNSPECIFIED.name().equalsIgnoreCase(value)) {
				enumValue = "unspecified";
			} else if (TGatewayDirection.DIVERGING.name()
					.equalsIgnoreCase(value)) {
				enumValue = "diverging";
			} else if (TGatewayDirection.CONVERGING.name().equalsIgnoreCase(
					value)) {
				enumValue = "converging";
			} else if (TGatewayDirection.MIXED.name().equalsIgnoreCase(value)) {
				enumValue = "mixed";
			}
		}// for BPDM final enumeration
		else if (toClass.getName().equals("com.ibm.bscape.bpmn20.fn.objects.TGatewayDirection")) {
			if (com.ibm.bscape.bpmn20.fn.objects.TGatewayDirection.UNSPECIFIED.name().equalsIgnoreCase(value)) {
				enumValue = "Unspecified";
			} else if (com.ibm.bscape.bpmn20.fn.objects.TGatewayDirection.CONVERGING.name()
					.equalsIgnoreCase(value)) {
				enumValue = "Converging";
			} else if (com.ibm.bscape.bpmn20.fn.objects.TGatewayDirection.DIVERGING.name().equalsIgnoreCase(
					value)) {
				enumValue = "Diverging";
			} else if (com.ibm.bscape.bpmn20.fn.objects.TGatewayDirection.MIXED.name().equalsIgnoreCase(value)) {
				enumValue = "Mixed";
			}
		}
		else if (toClass.getName().equals(TAssociationDirection.class.getName())) {
			if (TAssociationDirection.NONE.name().equalsIgnoreCase(value)) {
				enumValue = "none";
			} else if (TAssociationDirection.BOTH.name().equalsIgnoreCase(
					value)) {
				enumValue = "both";
			} else if (TAssociationDirection.ONE.name()
					.equalsIgnoreCase(value)) {
				enumValue = "one";
			}
		}
		// for BPDM final enumeration
		else if (toClass.getName().equals("com.ibm.bscape.bpmn20.fn.objects.TAssociationDirection")) {
				if (com.ibm.bscape.bpmn20.fn.objects.TAssociationDirection.NONE.name().equalsIgnoreCase(value)) {
					enumValue = "None";
				} else if (com.ibm.bscape.bpmn20.fn.objects.TAssociationDirection.BOTH.name()
						.equalsIgnoreCase(value)) {
					enumValue = "Both";
				} else if (com.ibm.bscape.bpmn20.fn.objects.TAssociationDirection.ONE.name()
						.equalsIgnoreCase(value)) {
					enumValue = "One";
				}
			}

		return enumValue;
	}

}
