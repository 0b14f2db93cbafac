// Stand-in for ksoap2's SoapEnvelope, written from this app's callers: a SOAP 1.1 envelope
// holding the outgoing body and the incoming result.
package org.ksoap2;

public class SoapEnvelope {

	public static final int VER11 = 110;

	public static final String ENV = "http://schemas.xmlsoap.org/soap/envelope/";

	public int version;

	public Object bodyOut;

	public Object bodyIn;

	public SoapEnvelope(int version) {
		this.version = version;
	}
}
