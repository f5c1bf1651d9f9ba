/*
 * Collects the features XML into a HospitalFeatures: each feature end tag adds its trimmed text as
 * the label and the image attribute of its start tag as the tag, keeping XML order.
 */
package com.melveza.myER.util;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

/**
 * Reads res/raw/hospital_features.xml:
 * <pre>
 * &lt;features&gt;
 *   &lt;feature image="tag"&gt;label&lt;/feature&gt;
 * &lt;/features&gt;
 * </pre>
 */
public class HospitalFeatureDocumentHandler extends DefaultHandler {
	private HospitalFeatures hospitalFeatures = new HospitalFeatures();
	private String image;
	private StringBuilder text = new StringBuilder();

	public HospitalFeatures getHospitalFeatures() {
		return hospitalFeatures;
	}

	@Override
	public void startElement(String uri, String localName, String qName,
			Attributes attributes) throws SAXException {
		text.setLength(0);
		// Null for elements without an image attribute; only feature end tags read it.
		image = attributes.getValue("image");
	}

	@Override
	public void characters(char[] ch, int start, int length)
			throws SAXException {
		text.append(ch, start, length);
	}

	@Override
	public void endElement(String uri, String localName, String qName)
			throws SAXException {
		if (qName.equals("feature")) {
			hospitalFeatures.addFeature(text.toString().trim(), image);
		}
		// Cleared after every end tag so text between elements never joins the next label.
		text.setLength(0);
	}
}
