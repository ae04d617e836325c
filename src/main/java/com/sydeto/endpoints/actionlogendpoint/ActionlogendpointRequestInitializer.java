package com.sydeto.endpoints.actionlogendpoint;

import com.google.api.client.googleapis.services.json.AbstractGoogleJsonClientRequest;
import com.google.api.client.googleapis.services.json.CommonGoogleJsonClientRequestInitializer;

import java.io.IOException;

/**
 * actionlogendpoint request initializer for setting properties like key and userIp.
 *
 * <p>Override {@link #initializeActionlogendpointRequest} for per-request setup specific to this service.</p>
 */
public class ActionlogendpointRequestInitializer extends CommonGoogleJsonClientRequestInitializer {

  public ActionlogendpointRequestInitializer() {
    super();
  }

  /**
   * @param key API key or {@code null} to leave it unchanged
   */
  public ActionlogendpointRequestInitializer(String key) {
    super(key);
  }

  /**
   * @param key API key or {@code null} to leave it unchanged
   * @param userIp user IP or {@code null} to leave it unchanged
   */
  public ActionlogendpointRequestInitializer(String key, String userIp) {
    super(key, userIp);
  }

  /**
   * Final so subclasses cannot skip the common key and userIp setup; they hook in through
   * initializeActionlogendpointRequest, which runs after it.
   */
  @Override
  public final void initializeJsonRequest(AbstractGoogleJsonClientRequest<?> request) throws IOException {
    super.initializeJsonRequest(request);
    // Throws ClassCastException if this initializer is attached to a client whose requests are not
    // ActionlogendpointRequest.
    initializeActionlogendpointRequest((ActionlogendpointRequest<?>) request);
  }

  /**
   * Initializes a actionlogendpoint request. The default implementation does nothing.
   *
   * @param request actionlogendpoint request
   */
  protected void initializeActionlogendpointRequest(ActionlogendpointRequest<?> request) throws IOException {
  }
}
