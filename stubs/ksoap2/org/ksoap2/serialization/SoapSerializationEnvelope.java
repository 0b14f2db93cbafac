// Stand-in for ksoap2's SoapSerializationEnvelope, written from this app's callers: it writes
// the request envelope and reads the reply's return value with the platform's XML parser.
package org.ksoap2.serialization;

import java.io.IOException;
import java.io.InputStream;

import javax.xml.parsers.DocumentBuilderFactory;

import org.ksoap2.SoapEnvelope;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

public class SoapSerializationEnvelope extends SoapEnvelope {

	public SoapSerializationEnvelope(int version) {
		super(version);
	}

	public void setOutputSoapObject(Object soapObject) {
		bodyOut = soapObject;
	}

	/**
	 * The text of the reply's return element, or null when the reply has none.
	 */
	public Object getResponse() {
		return bodyIn;
	}

	public String createRequest() {
		StringBuilder xml = new StringBuilder("<?xml version=\"1.0\" encoding=\"utf-8\"?>");
		xml.append("<v:Envelope xmlns:v=\"").append(ENV).append("\"><v:Body>");
		((SoapObject) bodyOut).write(xml);
		return xml.append("</v:Body></v:Envelope>").toString();
	}

	/**
	 * Reads the reply envelope. A SOAP fault throws an IOException with the fault string.
	 */
	public void parseResponse(InputStream in) throws IOException {
		bodyIn = null;
		Element body;
		try {
			DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
			factory.setNamespaceAware(true);
			Element root = factory.newDocumentBuilder().parse(in).getDocumentElement();
			body = firstElement(root);
		} catch (Exception e) {
			throw new IOException("Unreadable SOAP reply", e);
		}
		Element method = body == null ? null : firstElement(body);
		if (method == null) {
			return;
		}
		if ("Fault".equals(method.getLocalName())) {
			Node faultString = method.getElementsByTagName("faultstring").item(0);
			throw new IOException(faultString == null ? "SOAP fault" : faultString.getTextContent());
		}
		Element result = firstElement(method);
		if (result != null) {
			bodyIn = new SoapPrimitive(result.getTextContent());
		}
	}

	private static Element firstElement(Element parent) {
		for (Node node = parent.getFirstChild(); node != null; node = node.getNextSibling()) {
			if (node instanceof Element) {
				return (Element) node;
			}
		}
		return null;
	}
}
