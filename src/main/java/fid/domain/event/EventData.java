package fid.domain.event;

import fid.domain.ValidationUtil;
import fid.domain.attribute.DataAttributes;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang.Validate;
import org.apache.commons.lang.builder.EqualsBuilder;
import org.apache.commons.lang.builder.HashCodeBuilder;
import org.apache.commons.lang.builder.ToStringBuilder;

/**
 * Class to represent a data collection of {@link Event}s that has exactly
 * {@link DataAttributes} and every event in the collection must have the same
 * set of attributes specified by the <code>DataAttributes</code> object.
 * 
 */
public final class EventData {
   
   private final List events;
   
   private EventData(List events) {
      // Copied so later changes to the caller's list do not alter this data.
      this.events = new ArrayList(events);
   }
   
   /**
    * Creates a new instance of this <code>EventData</code> with the specified
    * list of <code>Event</code>s and a <code>DataAttributes</code> object
    * 
    * @param events
    *           a list of <code>Event</code>s
    * @param numberOfAttributes
    *           number of unique attributes specified in the attribute file
    * @param dataAttributes
    *           an attribute file representation
    * @return a new instance of this <code>EventData</code> with the specified
    *         list of <code>Event</code>s and a <code>DataAttributes</code>
    *         object
    * @throws IllegalArgumentException
    *            if <code>dataAttributes</code> is <code>null</code> or
    *            <code>numberOfAttributes</code> does not match the number of
    *            attributes defined in <code>dataAttributes</code>
    */
   public static EventData create(List events, int numberOfAttributes, DataAttributes dataAttributes) {
      Validate.notNull(dataAttributes, "dataAttributes cannot be null");
      // Only the element type is checked; the events themselves are never compared against
      // dataAttributes here.
      ValidationUtil.checkCollectionType(events, Event.class);
      
      // make sure each event has the same number of attributes as specified in the attribute file
      Validate.isTrue(dataAttributes.getAttributeCount() == numberOfAttributes, "Need same number of attributes as defined in the attribute file");
      
      // An empty list is accepted and gives getEventCount of 0, so every getEvent call then fails.
      return new EventData(events);
   }
   
   /**
    * Returns the number of events in the data
    * 
    * @return the number of events in the data
    */
   public int getEventCount() {
      return events.size();
   }
   
   /**
    * Returns the event associated with the specified index
    * 
    * @param index
    * @return the event associated with the specified index
    * @throws IllegalArgumentException
    *            if <code>index</code> is out of bounds
    */
   public Event getEvent(int index) {
      int numberOfEvents = getEventCount();
      // Rejects negatives and index equal to the count; with 3 events, 0 to 2 pass and 3 fails,
      // though the message says the count is included.
      Validate.isTrue(index >= 0 && index < numberOfEvents, "The index is invalid: it must be between 0 and " + numberOfEvents + " inclusive. ", index);
      
      // return the event associated with the index
      return (Event) events.get(index);
   }
   
   /*
    * (non-Javadoc)
    * 
    * @see java.lang.Object#equals(java.lang.Object)
    */
   public boolean equals(Object other) {
      // Reflection compares the copied lists, so order of events matters for equality.
      return EqualsBuilder.reflectionEquals(this, other);
   }
   
   /*
    * (non-Javadoc)
    * 
    * @see java.lang.Object#hashCode()
    */
   public int hashCode() {
      return HashCodeBuilder.reflectionHashCode(this);
   }
   
   /*
    * (non-Javadoc)
    * 
    * @see java.lang.Object#toString()
    */
   public String toString() {
      return ToStringBuilder.reflectionToString(this);
   }
   
}
