/*
 * Wraps the repeated EventItem children of EventList_Type in one lazily created list.
 */
package com.ibm.bscape.visio.objects;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "EventList_Type", namespace = "http://schemas.microsoft.com/visio/2003/core", propOrder = {
    "eventItem"
})
public class EventListType {

    @XmlElement(name = "EventItem")
    protected List<EventItemType> eventItem;

    // Returns the live field, creating it on first call; since there is no setter, callers change
    // the content by editing this list.
    public List<EventItemType> getEventItem() {
        if (eventItem == null) {
            eventItem = new ArrayList<EventItemType>();
        }
        return this.eventItem;
    }

}
