/*
 * Converts a value to a target Java type by passing it through its string form. cast first renders
 * the source with castToString, then parses that string with castFromString into a boxed or
 * primitive number, a Boolean or an enum. Enums are written with their value() method and read
 * back through their static fromValue method. Before fromValue is called, enumValueMapping turns
 * constant names of three BPMN enums into the lexical text that fromValue expects.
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

	public static Object cast(Object obj, Class<?> type) {
		Object retObj = null;
		// A String target needs only the rendered form, so it skips parsing.
		if (type.getName().equals("java.lang.String")) {
			retObj = castToString(obj);
		} else {
			String value = castToString(obj);
			retObj = castFromString(value, type);
		}
		return retObj;
	}

	public static String castToString(Object obj) {
		String field = null;
		// Types are matched by their exact class name, and any type not listed falls through to
		// toString().
		if (obj.getClass().getName().equals("java.lang.String")) {
			field = (String) obj;
		} else if (obj.getClass().getName().equals("java.lang.Integer")) {
			field = ((Integer) obj).toString();
		} else if (obj.getClass().getName().equals("java.lang.Long")) {
			field = ((Long) obj).toString();
		} else if (obj.getClass().getName().equals("java.lang.Short")) {
			field = ((Short) obj).toString();
		} else if (obj.getClass().getName().equals("java.lang.Double")) {
			field = ((Double) obj).toString();
		} else if (obj.getClass().getName().equals("java.lang.Float")) {
			field = ((Float) obj).toString();
		} else if (obj.getClass().getName().equals("java.lang.Boolean")) {
			field = ((Boolean) obj).toString();
		} else if (obj.getClass().isEnum()) {
			try {
				// Enums are rendered with value(), not name(). If an enum has no value() method,
				// the stack trace is printed and null is returned.
				Method method = obj.getClass().getMethod("value");
				field = (String) method.invoke(obj);
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else {
			field = obj.toString();

		}

		return field;
	}

	public static Object castFromString(String value, Class<?> type) {
		Object retObj = null;
		String className = type.getName();
		// Wrapper and primitive names give the same boxed result. Parse errors such as
		// NumberFormatException reach the caller, so "12" gives 12 but "abc" throws.
		if (className.equals("java.lang.Integer") || className.equals("int")) {
			retObj = new Integer(value);
		} else if (className.equals("java.lang.Long") || className.equals("long")) {
			retObj = new Long(value);
		} else if (className.equals("java.lang.Short") || className.equals("short")) {
			retObj = new Short(value);
		} else if (className.equals("java.lang.Double") || className.equals("double")) {
			retObj = new Double(value);
		} else if (className.equals("java.lang.Float") || className.equals("float")) {
			retObj = new Float(value);
		} else if (className.equals("java.lang.Boolean") || className.equals("boolean")) {
			// Any text other than "true", in any case, gives false. For example, "TRUE" gives true
			// and "yes" gives false.
			retObj = new Boolean(value.toLowerCase());
		} else if (type.isEnum()) {
			try {
				Object[] objs = type.getEnumConstants();
				// fromValue is invoked with the first constant as its receiver, which a static
				// method ignores. The name is mapped first, so NON_EXECUTABLE becomes
				// "non-executable".
				Method method = type.getMethod("fromValue", String.class);
				String text = enumValueMapping(type, value);
				retObj = method.invoke(objs[0], text);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		// Target types that are not listed leave the result null.
		return retObj;
	}

	// maps enum constant names to the lexical values accepted by fromValue
	private static String enumValueMapping(Class type, String value) {
		// Types and values that are not listed pass through unchanged, so text already in lexical
		// form still reaches fromValue intact.
		String text = value;
		if (type.getName().equals(TProcessType.class.getName())) {
			if (TProcessType.EXECUTABLE.name().equals(value)) {
				text = "executable";
			} else if (TProcessType.NON_EXECUTABLE.name().equals(value)) {
				text = "non-executable";
			} else if (TProcessType.PUBLIC.name().equals(value)) {
				text = "public";
			} else if (TProcessType.NONE.name().equals(value)) {
				text = "none";
			}
		} else if (type.getName().equals(TGatewayDirection.class.getName())) {
			if (TGatewayDirection.UNSPECIFIED.name().equals(value)) {
				text = "unspecified";
			} else if (TGatewayDirection.DIVERGING.name().equals(value)) {
				text = "diverging";
			} else if (TGatewayDirection.CONVERGING.name().equals(value)) {
				text = "converging";
			} else if (TGatewayDirection.MIXED.name().equals(value)) {
				text = "mixed";
			}
		} else if (type.getName().equals(TAssociationDirection.class.getName())) {
			if (TAssociationDirection.NONE.name().equals(value)) {
				text = "none";
			} else if (TAssociationDirection.BOTH.name().equals(value)) {
				text = "both";
			} else if (TAssociationDirection.ONE.name().equals(value)) {
				text = "one";
			}
		}
		return text;
	}

}
