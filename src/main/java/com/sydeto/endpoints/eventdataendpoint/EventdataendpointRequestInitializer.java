package com.sydeto.endpoints.eventdataendpoint;

import com.google.api.client.googleapis.services.json.AbstractGoogleJsonClientRequest;
import com.google.api.client.googleapis.services.json.CommonGoogleJsonClientRequestInitializer;

import java.io.IOException;

/**
 * eventdataendpoint request initializer for setting properties like key and userIp.
 *
 * <p>Override {@link #initializeEventdataendpointRequest} for per-request setup specific to this service.</p>
 */
public class EventdataendpointRequestInitializer extends CommonGoogleJsonClientRequestInitializer {

  public EventdataendpointRequestInitializer() {
    super();
  }

  /**
   * @param key API key or {@code null} to leave it unchanged
   */
  public EventdataendpointRequestInitializer(String key) {
    super(key);
  }

  /**
   * @param key API key or {@code null} to leave it unchanged
   * @param userIp user IP or {@code null} to leave it unchanged
   */
  public EventdataendpointRequestInitializer(String key, String userIp) {
    super(key, userIp);
  }

  /**
   * Final so subclasses cannot skip the common key and userIp setup; they hook in through
   * initializeEventdataendpointRequest, which runs after it.
   */
  @Override
  public final void initializeJsonRequest(AbstractGoogleJsonClientRequest<?> request) throws IOException {
    super.initializeJsonRequest(request);
    // Throws ClassCastException if this initializer is attached to a client whose requests are not
    // EventdataendpointRequest.
    initializeEventdataendpointRequest((EventdataendpointRequest<?>) request);
  }

  /**
   * Initializes a eventdataendpoint request. The default implementation does nothing.
   *
   * @param request eventdataendpoint request
   */
  protected void initializeEventdataendpointRequest(EventdataendpointRequest<?> request) throws IOException {
  }
}
