/*
 * Process instance event payload; it adds nothing to the inherited id and type.
 */
package org.kie.kogito.index.event;

public class KogitoProcessCloudEvent extends CloudEventPayload {
}
