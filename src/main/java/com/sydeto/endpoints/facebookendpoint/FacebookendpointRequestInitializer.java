package com.sydeto.endpoints.facebookendpoint;

import com.google.api.client.googleapis.services.json.AbstractGoogleJsonClientRequest;
import com.google.api.client.googleapis.services.json.CommonGoogleJsonClientRequestInitializer;

import java.io.IOException;

/**
 * facebookendpoint request initializer for setting properties like key and userIp.
 *
 * <p>Override {@link #initializeFacebookendpointRequest} for per-request setup specific to this service.</p>
 */
public class FacebookendpointRequestInitializer extends CommonGoogleJsonClientRequestInitializer {

  /**
   * No key or userIp is set, so only the per-service hook can change a request.
   */
  public FacebookendpointRequestInitializer() {
    super();
  }

  /**
   * @param key API key or {@code null} to leave it unchanged
   */
  public FacebookendpointRequestInitializer(String key) {
    super(key);
  }

  /**
   * @param key API key or {@code null} to leave it unchanged
   * @param userIp user IP or {@code null} to leave it unchanged
   */
  public FacebookendpointRequestInitializer(String key, String userIp) {
    super(key, userIp);
  }

  /**
   * Final, so subclasses cannot bypass the shared key and userIp setup. Their own work goes into
   * initializeFacebookendpointRequest.
   */
  @Override
  public final void initializeJsonRequest(AbstractGoogleJsonClientRequest<?> request) throws IOException {
    super.initializeJsonRequest(request);
    // Called after the shared setup, so an override may read or replace the key and userIp. The
    // cast throws ClassCastException for a request that is not a FacebookendpointRequest.
    initializeFacebookendpointRequest((FacebookendpointRequest<?>) request);
  }

  /**
   * Initializes a facebookendpoint request. The default implementation does nothing.
   *
   * @param request facebookendpoint request
   */
  protected void initializeFacebookendpointRequest(FacebookendpointRequest<?> request) throws IOException {
  }
}
