package com.sydeto.endpoints.eventendpoint;

import com.google.api.client.googleapis.services.json.AbstractGoogleJsonClientRequest;
import com.google.api.client.googleapis.services.json.CommonGoogleJsonClientRequestInitializer;

import java.io.IOException;

/**
 * eventendpoint request initializer for setting properties like key and userIp.
 *
 * <p>Override {@link #initializeEventendpointRequest} for per-request setup specific to this service.</p>
 */
public class EventendpointRequestInitializer extends CommonGoogleJsonClientRequestInitializer {

  /**
   * No key or userIp is set, so the common parameters of each request are left as they are and
   * only the per-service hook can add anything.
   */
  public EventendpointRequestInitializer() {
    super();
  }

  /**
   * @param key API key or {@code null} to leave it unchanged
   */
  public EventendpointRequestInitializer(String key) {
    super(key);
  }

  /**
   * @param key API key or {@code null} to leave it unchanged
   * @param userIp user IP or {@code null} to leave it unchanged
   */
  public EventendpointRequestInitializer(String key, String userIp) {
    super(key, userIp);
  }

  /**
   * Final, so a subclass cannot skip the shared key and userIp setup. Per-service work belongs in
   * initializeEventendpointRequest.
   */
  @Override
  public final void initializeJsonRequest(AbstractGoogleJsonClientRequest<?> request) throws IOException {
    super.initializeJsonRequest(request);
    // Runs after the shared setup, so an override sees the key and userIp and may replace them.
    // The cast throws ClassCastException for any request that is not an EventendpointRequest.
    initializeEventendpointRequest((EventendpointRequest<?>) request);
  }

  /**
   * Initializes a eventendpoint request. The default implementation does nothing.
   *
   * @param request eventendpoint request
   */
  protected void initializeEventendpointRequest(EventendpointRequest<?> request) throws IOException {
  }
}
