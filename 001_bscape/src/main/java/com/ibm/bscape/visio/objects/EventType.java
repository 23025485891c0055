/*
 * Binds an Event_Type row, a RowType subclass, whose children are five kinds of cell kept in one
 * mixed list in document order.
 */
package com.ibm.bscape.visio.objects;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlElements;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "Event_Type", namespace = "http://schemas.microsoft.com/visio/2003/core", propOrder = {
    "theDataOrTheTextOrEventDblClick"
})
public class EventType
    extends RowType
{

    // Each element name maps to its own CellType subclass: reading TheText creates a TheTextType,
    // and writing picks the element name from each entry's class.
    @XmlElements({
        @XmlElement(name = "EventDrop", type = EventDropType.class),
        @XmlElement(name = "EventXFMod", type = EventXFModType.class),
        @XmlElement(name = "EventDblClick", type = EventDblClickType.class),
        @XmlElement(name = "TheText", type = TheTextType.class),
        @XmlElement(name = "TheData", type = TheDataType.class)
    })
    protected List<CellType> theDataOrTheTextOrEventDblClick;

    // Lazily created live list, never null; add cells to it directly.
    public List<CellType> getTheDataOrTheTextOrEventDblClick() {
        if (theDataOrTheTextOrEventDblClick == null) {
            theDataOrTheTextOrEventDblClick = new ArrayList<CellType>();
        }
        return this.theDataOrTheTextOrEventDblClick;
    }

}
