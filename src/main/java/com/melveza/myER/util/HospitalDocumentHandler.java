/*
 * Builds a HospitalGroup from SAX events. startElement opens a Hospital on each hospital element,
 * characters collects the text of the current element, and endElement stores that text into the
 * open Hospital by tag. The hospital end tag finally adds the Hospital to the group and closes it.
 * The name attribute of the latest start tag is kept in a field, so a department or url end tag
 * pairs its text with its own name.
 */
package com.melveza.myER.util;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

/**
 * Reads res/raw/hospitals.xml:
 * <pre>
 * &lt;hospitals&gt;
 *   &lt;hospital name="..."&gt;
 *     &lt;address&gt;...&lt;/address&gt;
 *     &lt;mapurl&gt;...&lt;/mapurl&gt;
 *     &lt;maincontact&gt;label_number&lt;/maincontact&gt;
 *     &lt;department name="..."&gt;number or number!!extension&lt;/department&gt;
 *     &lt;url name="medical_library"&gt;...&lt;/url&gt;
 *   &lt;/hospital&gt;
 * &lt;/hospitals&gt;
 * </pre>
 */
public class HospitalDocumentHandler extends DefaultHandler {
	private HospitalGroup hospitalGroup = new HospitalGroup();
	private Hospital hospital;
	private String name;
	private StringBuilder text = new StringBuilder();

	public HospitalGroup getHospitalGroup() {
		return hospitalGroup;
	}

	@Override
	public void startElement(String uri, String localName, String qName,
			Attributes attributes) throws SAXException {
		// Clearing here and after every end tag means a leaf's buffer holds only its own text, not
		// whitespace left between siblings.
		text.setLength(0);
		name = attributes.getValue("name");
		if (qName.equals("hospital")) {
			hospital = new Hospital();
			hospital.setHospitalName(name);
		}
	}

	@Override
	public void characters(char[] ch, int start, int length)
			throws SAXException {
		text.append(ch, start, length);
	}

	@Override
	public void endElement(String uri, String localName, String qName)
			throws SAXException {
		String value = text.toString().trim();
		text.setLength(0);
		// Tags outside a hospital element, such as the root, are ignored.
		if (hospital == null) {
			return;
		}
		if (qName.equals("hospital")) {
			hospitalGroup.addHospital(hospital);
			hospital = null;
		} else if (qName.equals("address")) {
			hospital.setAddress(value);
		} else if (qName.equals("mapurl")) {
			hospital.setMapUrl(value);
		} else if (qName.equals("maincontact")) {
			hospital.setMainContact(value);
		} else if (qName.equals("department")) {
			hospital.addDepartmentContact(name, value);
		} else if (qName.equals("url")) {
			hospital.addWebAddress(name, value);
		}
	}
}
