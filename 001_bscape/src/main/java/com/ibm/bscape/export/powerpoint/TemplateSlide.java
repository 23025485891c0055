/*
 * Loads one slide part of an Office Open XML package along with the parts it depends on: its
 * parsed XML, a per-tag attribute map from PptxModel.getFieldMap, its relationships, and the
 * parsed layout, master and theme documents. The constructor follows the first slideLayout
 * relationship of the slide, then the first slideMaster relationship of that layout, then the
 * first theme relationship of that master. Every part is read up front, so any parse or lookup
 * failure surfaces as a constructor exception, and the getters only return cached results.
 */
package com.ibm.bscape.export.powerpoint;

import java.io.IOException;
import java.util.Map;

import javax.xml.parsers.ParserConfigurationException;

import org.apache.poi.openxml4j.exceptions.InvalidFormatException;
import org.apache.poi.openxml4j.opc.PackagePart;
import org.apache.poi.openxml4j.opc.PackageRelationshipCollection;
import org.w3c.dom.Document;
import org.xml.sax.SAXException;

public class TemplateSlide {
	PackagePart part;
	Document doc;
	Document layoutDoc;
	Document masterDoc;
	Document themeDoc;

	/**
	 * Tag name to that tag's attribute-name to value map.
	 */
	Map<String, Map<String, String>> tagMap;
	PackageRelationshipCollection relations;

	public TemplateSlide(PackagePart part) throws SAXException, IOException, ParserConfigurationException,
			InvalidFormatException {
		this.part = part;
		this.doc = PptxModel.readDom(this.part);
		this.tagMap = PptxModel.getFieldMap(this.part);
		this.relations = this.part.getRelationships();

		String RELATIONSHIP = "http://schemas.openxmlformats.org/officeDocument/2006/relationships/slideLayout";
		// Each step resolves from the part found in the step before, so the slide, layout, master,
		// theme order cannot change.
		PackagePart layoutPart = PptxModel.getRelationTargetPart(this.part.getPackage(),
				PptxModel.getFirstRelationship(this.part, RELATIONSHIP));

		this.layoutDoc = PptxModel.readDom(layoutPart);

		String RELATIONSHIP_MASTER = "http://schemas.openxmlformats.org/officeDocument/2006/relationships/slideMaster";
		PackagePart masterPart = PptxModel.getRelationTargetPart(this.part.getPackage(),
				PptxModel.getFirstRelationship(layoutPart, RELATIONSHIP_MASTER));

		this.masterDoc = PptxModel.readDom(masterPart);

		String RELATIONSHIP_THEME = "http://schemas.openxmlformats.org/officeDocument/2006/relationships/theme";
		PackagePart themePart = PptxModel.getRelationTargetPart(this.part.getPackage(),
				PptxModel.getFirstRelationship(masterPart, RELATIONSHIP_THEME));

		this.themeDoc = PptxModel.readDom(themePart);
	}

	public Document getDoc() {
		return doc;
	}

	public PackagePart getPart() {
		return this.part;
	}

	/**
	 * Returns null when either the tag or the attribute is absent.
	 */
	public String getAttribute(String tag, String attr) {
		Map<String, String> tagSpecificMap = tagMap.get(tag);
		return tagSpecificMap == null ? null : tagSpecificMap.get(attr);
	}

	public String getAttribute(String tag, String attr, String theDefault) {
		String ret = this.getAttribute(tag, attr);
		return ret == null ? theDefault : ret;
	}

	public Map<String, String> getAttributeMap(String tag) {
		return tagMap.get(tag);
	}

	public PackageRelationshipCollection getRelationships() {
		return relations;

	}

	public PackageRelationshipCollection getRelationships(String relationShip) {
		return relations.getRelationships(relationShip);
	}

	public Document getLayoutDoc() {
		return this.layoutDoc;
	}

	public Document getMasterDoc() {
		return this.masterDoc;
	}

	public Document getThemeDoc() {
		return this.themeDoc;
	}

}
