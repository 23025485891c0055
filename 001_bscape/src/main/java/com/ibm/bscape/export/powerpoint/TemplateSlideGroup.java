/*
 * Builds a tree of template slides in which each group keeps its own slides and child groups.
 * Constructing a group with a non-null parent records that parent and appends the new group to the
 * parent's child list, so the tree grows top-down as groups are created.
 */
package com.ibm.bscape.export.powerpoint;

import java.util.ArrayList;

public class TemplateSlideGroup {

	TemplateSlideGroup parentGroup;
	ArrayList<TemplateSlide> slides;
	ArrayList<TemplateSlideGroup> childGroups;

	public TemplateSlideGroup(TemplateSlideGroup parentGroup) {
		if (parentGroup != null) {
			this.parentGroup = parentGroup;
			parentGroup.addChildGroup(this);
		}
		this.slides = new ArrayList<TemplateSlide>();
		this.childGroups = new ArrayList<TemplateSlideGroup>();
	}

	public void addSlide(TemplateSlide templateSlide) {
		this.slides.add(templateSlide);
	}

	public void addChildGroup(TemplateSlideGroup childGroup) {
		this.childGroups.add(childGroup);
	}

	/**
	 * Returns the live list, so changes a caller makes to it change this group's children.
	 */
	public ArrayList<TemplateSlideGroup> getChildGroups() {
		return childGroups;
	}

	public ArrayList<TemplateSlide> getSlides() {
		return slides;
	}
}
