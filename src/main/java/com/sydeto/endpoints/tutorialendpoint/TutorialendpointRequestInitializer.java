package com.sydeto.endpoints.tutorialendpoint;

import com.google.api.client.googleapis.services.json.AbstractGoogleJsonClientRequest;
import com.google.api.client.googleapis.services.json.CommonGoogleJsonClientRequestInitializer;

import java.io.IOException;

/**
 * tutorialendpoint request initializer for setting properties like key and userIp.
 *
 * <p>Override {@link #initializeTutorialendpointRequest} for per-request setup specific to this service.</p>
 */
public class TutorialendpointRequestInitializer extends CommonGoogleJsonClientRequestInitializer {

  /**
   * No key or userIp is set, so requests keep their own values unless the hook changes them.
   */
  public TutorialendpointRequestInitializer() {
    super();
  }

  /**
   * @param key API key or {@code null} to leave it unchanged
   */
  public TutorialendpointRequestInitializer(String key) {
    super(key);
  }

  /**
   * @param key API key or {@code null} to leave it unchanged
   * @param userIp user IP or {@code null} to leave it unchanged
   */
  public TutorialendpointRequestInitializer(String key, String userIp) {
    super(key, userIp);
  }

  /**
   * Final, so the shared key and userIp setup always runs. Per-service setup goes into
   * initializeTutorialendpointRequest.
   */
  @Override
  public final void initializeJsonRequest(AbstractGoogleJsonClientRequest<?> request) throws IOException {
    super.initializeJsonRequest(request);
    // Runs after the shared setup, so an override can replace the key and userIp. The cast throws
    // ClassCastException for a request that is not a TutorialendpointRequest.
    initializeTutorialendpointRequest((TutorialendpointRequest<?>) request);
  }

  /**
   * Initializes a tutorialendpoint request. The default implementation does nothing.
   *
   * @param request tutorialendpoint request
   */
  protected void initializeTutorialendpointRequest(TutorialendpointRequest<?> request) throws IOException {
  }
}
