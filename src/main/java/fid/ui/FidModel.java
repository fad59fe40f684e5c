package fid.ui;

import fid.domain.attribute.DataAttributes;
import fid.domain.event.EventData;
import fid.domain.tree.Result;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang.builder.EqualsBuilder;
import org.apache.commons.lang.builder.HashCodeBuilder;
import org.apache.commons.lang.builder.ToStringBuilder;

/**
 * This is the model for the higher level I/O.  This model should hold all the values for the application that
 * would need to be hidden from the GUI in this application.
 */
final class FidModel {
    /**
     * The data attributes for this model.
     */
    private DataAttributes dataAttributes;
    
    /**
     * The event data for this model.
     */
    private EventData eventData;
    
    /**
     * The result for this model.
     */
    private Result result;
    
    /**
     * The automatically discretized attributes for this model.
     */
    private List automaticallyDiscretizedAttributes;
    
    /**
     * The manually discretized attributes for this model.
     */
    private List manuallyDiscretizedAttributes;
    
    /**
     * Gets the data attributes.
     * @return the data attributes.
     */
    public DataAttributes getDataAttributes() {
        return dataAttributes;
    }
    
    /**
     * Sets the data attributes to value.
     * @param value the data attributes to set.
     */
    public void setDataAttributes(DataAttributes value) {
        dataAttributes = value;
    }
    
    /**
     * Gets the event data.
     * @return the event data.
     */
    public EventData getEventData() {
        return eventData;
    }
    
    /**
     * Sets the event data to value.
     * @param value the event data to set.
     */
    public void setEventData(EventData value) {
        this.eventData = value;
    }
    
    /**
     * Gets the result.
     * @return the result.
     */
    public Result getResult() {
        return result;
    }
    
    /**
     * Sets the result to value.
     * @param value the result to set.
     */
    public void setResult(Result value) {
        this.result = value;
    }
        
    /**
     * Gets the automatically discretized attributes.  Note that this routine
     * returns a copy of this list.
     * @return the automatically discretized attributes.
     */
    public List getAutomaticallyDiscretizedAttributes() {
        if (automaticallyDiscretizedAttributes == null) {
            return null;
        } else {
            // A copy is returned so callers cannot change the model's list. Null is passed through
            // and stays distinct from an empty list.
            return new ArrayList(automaticallyDiscretizedAttributes);
        }
    }
    
    /**
     * Sets the automatically discretized attributes to value.  Note that this
     * routine saves only a copy of this list.
     * @param value the automatically discretized attributes to set.
     */
    public void setAutomaticallyDiscretizedAttributes(List value) {
        if (value == null) {
            automaticallyDiscretizedAttributes = null;
        } else {
            // A copy is stored so later changes to the caller's list do not reach the model.
            automaticallyDiscretizedAttributes = new ArrayList(value);
        }
    }
    
    /**
     * Gets the manually discretized attributes.  Note that this routine
     * returns a copy of this list.
     * @return the manually discretized attributes.
     */
    public List getManuallyDiscretizedAttributes() {
        if (manuallyDiscretizedAttributes == null) {
            return null;
        } else {
            return new ArrayList(manuallyDiscretizedAttributes);
        }
    }
    
    /**
     * Sets the manually discretized attributes to value.  Note that this
     * routine saves only a copy of this list.
     * @param value the manually discretized attributes to set.
     */
    public void setManuallyDiscretizedAttributes(List value) {
        if (value == null) {
            manuallyDiscretizedAttributes = null;
        } else {
            manuallyDiscretizedAttributes = new ArrayList(value);
        }
    }
    
    /**
     * {@inheritDoc}
     */
    public boolean equals(Object other) {
        // Reflection compares every field, including both lists. Any field added later joins
        // equality, hashing and toString automatically.
        return EqualsBuilder.reflectionEquals(this, other);
    }
    
    /**
     * {@inheritDoc}
     */
    public int hashCode() {
        return HashCodeBuilder.reflectionHashCode(this);
    }
    
    /**
     * {@inheritDoc}
     */
    public String toString() {
        return ToStringBuilder.reflectionToString(this);
    }   
}
