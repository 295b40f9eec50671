package org.kie.kogito.index.event;

/**
 * The CloudEvent attributes that the event consumer reads, as bean properties so that a JSON
 * payload binds to them.
 */
public abstract class CloudEventPayload {

    /**
     * Either field stays null when the payload lacks it, and the consumer then logs "null".
     */
    private String id;
    private String type;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }
}
