// Stand-in for ksoap2's SoapObject: the method element of a request, with its parameters.
package org.ksoap2.serialization;

import java.util.ArrayList;
import java.util.List;

public class SoapObject {

	private final String namespace;

	private final String name;

	private final List<PropertyInfo> properties = new ArrayList<PropertyInfo>();

	public SoapObject(String namespace, String name) {
		this.namespace = namespace;
		this.name = name;
	}

	public SoapObject addProperty(PropertyInfo propertyInfo) {
		properties.add(propertyInfo);
		return this;
	}

	/**
	 * Writes the method element in its namespace, with one child element per property holding
	 * the value as escaped text.
	 */
	public void write(StringBuilder xml) {
		xml.append("<n0:").append(name).append(" xmlns:n0=\"").append(escape(namespace)).append("\">");
		for (PropertyInfo property : properties) {
			xml.append('<').append(property.name).append('>');
			if (property.value != null) {
				xml.append(escape(property.value.toString()));
			}
			xml.append("</").append(property.name).append('>');
		}
		xml.append("</n0:").append(name).append('>');
	}

	private static String escape(String text) {
		return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
	}
}
